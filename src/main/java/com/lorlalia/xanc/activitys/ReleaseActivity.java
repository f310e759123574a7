/*
 * Builds and submits a post made of text, an optional link, an address and up to nine pictures.
 * The picture strip is backed by imagePaths, which holds the chosen paths plus a trailing empty
 * entry that acts as the add tile; gallery picks, camera shots and deletions all edit that list
 * and notify the adapter by position. Publishing first checks the text, then compresses the
 * pictures on a worker thread, and every later step runs in MyHandler: compression done, picture
 * upload result, then the post request and its outcome. The network helpers report back only
 * through handler messages, and the screen closes by itself only when message 43 arrives.
 */
package com.lorlalia.xanc.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.adapters.ImagePathsAdapter;
import com.lorlalia.xanc.beans.LocationInfo;
import com.lorlalia.xanc.beans.OSSResultBean;
import com.lorlalia.xanc.beans.resultbeans.FilesResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.FilesUploadBean;
import com.lorlalia.xanc.beans.upLoaderBean.ReleaseUploadBean;
import com.lorlalia.xanc.config.ApplicationConfig;
import com.lorlalia.xanc.popup.ImageSelectorPopWindow;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.rxbus.RxBus;
import com.lorlalia.xanc.utils.FontUtils;
import com.lorlalia.xanc.utils.OSSUploadUtils;
import com.lorlalia.xanc.utils.PictureUtil;
import com.lorlalia.xanc.utils.SensitiveWordUtils;
import com.lorlalia.xanc.views.CustomToast;
import com.lorlalia.xanc.views.NoticeDialog;
import com.lorlalia.xanc.views.photoview.PhotoBean;
import com.lorlalia.xanc.views.photoview.PhotoViewActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ReleaseActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnRecyclerViewItemChildClickListener {

    /**
     * Created with the activity and passed to every network helper, so all upload and post results
     * come back on the main thread through this one handler.
     */
    private MyHandler handler = new MyHandler(this);

    /**
     * Upper bound on real pictures; imagePaths may hold MAXSIZE_PHOTO + 1 entries only for a
     * moment inside addImgs before the placeholder is dropped.
     */
    private final int MAXSIZE_PHOTO = 9;

    private RecyclerView rlv_images;
    /**
     * Compressed copies that are ready to upload, rebuilt on every publish attempt by the worker
     * thread and read later by MyHandler.
     */
    private ArrayList<FilesUploadBean> files;

    private EditText et_content;
    private TextView tv_textLength;
    private EditText et_adress;
    private EditText et_url;
    /**
     * Selected local picture paths; while fewer than MAXSIZE_PHOTO are chosen, the last entry is
     * the empty placeholder shown as the add tile.
     */
    private ArrayList<String> imagePaths;
    private ImagePathsAdapter adapterImages;
    private AlertDialog.Builder dialogDel;
    /**
     * Adapter position picked by a long press, read later when the delete dialog's confirm button
     * is pressed.
     */
    private int delPosition;

    private ImageSelectorPopWindow imagesPopWindow;
    /**
     * Camera output path reported by the popup's onSave callback; it is kept in the saved state so
     * request 257 can still find the photo after the activity is recreated.
     */
    private String photoPath;
    private ImageView iv_address;
    private NoticeDialog noticeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release);
        // State is restored before initData, so initData builds a fresh placeholder-only list only
        // when nothing was saved.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
            imagePaths = savedInstanceState.getStringArrayList("imagePaths");
        }
        // The order matters: initData needs the views found by initView, and initListener needs
        // the adapter created in initData, or it would throw NullPointerException.
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued upload and post results so none of them are handled after the screen is
        // gone; MyHandler only holds a weak reference, so it cannot keep the activity alive
        // either.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void initView() {
        rlv_images = (RecyclerView) findViewById(R.id.rlv_release_images);
        et_content = (EditText) findViewById(R.id.et_release_content);
        tv_textLength = (TextView) findViewById(R.id.tv_release_textLength);
        et_adress = (EditText) findViewById(R.id.tv_release_adress);
        et_url = (EditText) findViewById(R.id.et_release_url);
        iv_address = (ImageView) findViewById(R.id.iv_address);
    }

    @Override
    protected void initListener() {
        adapterImages.setOnRecyclerViewItemChildClickListener(this);
        adapterImages.setOnItemLongClickListner(new ImagePathsAdapter.OnItemLongClickListner() {
            @Override
            public void OnLongClickItem(int position) {
                hideInput();
                // The position is stored in a field because the dialog listener runs later and has
                // no access to this argument.
                delPosition = position;
                // The builder is made once and reused; each show() call creates and shows a new
                // dialog from it.
                if (dialogDel == null) {
                    initDelDialog();
                }
                dialogDel.show();
            }
        });
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current character count against 1000, for example "12/1000" after
                // twelve characters.
                tv_textLength.setText(et_content.length() + "/1000");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        iv_address.setOnClickListener(this);
    }

    private void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // getCurrentFocus() is null when no view has focus, and then there is no window token to
        // hide the keyboard from.
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    protected void initData() {
        // Gives the text box at least a quarter of the screen height, using screenHeight from the
        // base activity.
        et_content.setMinHeight(screenHeight / 4);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // 0 is RecyclerView's horizontal orientation, so the pictures scroll sideways in one row.
        linearLayoutManager.setOrientation(0);
        rlv_images.setLayoutManager(linearLayoutManager);
        rlv_images.setItemAnimator(new DefaultItemAnimator());
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
            // A new list starts with only the placeholder, so the strip shows a single add tile.
            imagePaths.add("");
        }

        adapterImages = new ImagePathsAdapter(R.layout.item_imagepaths, imagePaths);
        rlv_images.setAdapter(adapterImages);
        FontUtils.addEmojiFilter(et_content);
        FontUtils.addEmojiFilter(et_adress);
        FontUtils.addEmojiFilter(et_url);
    }

    @Override
    public void onClick(View v) {
        hideInput();
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.publish:
                // checkSubmit returns true when publishing must stop (empty text or a sensitive
                // word), so the upload starts only on false.
                if (!checkSubmit()) {
                    showLoading();
                    // Compress the selected pictures off the main thread before uploading
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The list is cleared rather than replaced so a retry after a failed
                            // upload does not send the files from the earlier attempt again.
                            if (files == null) {
                                files = new ArrayList<>();
                            } else {
                                files.clear();
                            }
                            for (String path : imagePaths) {
                                // Skips the placeholder entry, which is the only empty path in the
                                // list.
                                if (!TextUtils.isEmpty(path)) {
                                    File photoDir = new File(ApplicationConfig.pictureDir);
                                    if (!photoDir.exists()) {
                                        photoDir.mkdirs();
                                    }

                                    // Each compressed copy gets a name from the current time in
                                    // milliseconds, in the shared picture folder that is created
                                    // on first use.
                                    File outFile = new File(photoDir, System.currentTimeMillis() + ".jpg");
                                    PictureUtil.compressPicture(path, outFile);
                                    // Only pictures whose compressed file was actually written are
                                    // uploaded; a picture that fails to compress is left out with
                                    // no message.
                                    if (outFile.exists()) {
                                        FilesUploadBean filesUploadBean = new FilesUploadBean();
                                        filesUploadBean.setFile(outFile);
                                        filesUploadBean.setName(outFile.getName());
                                        files.add(filesUploadBean);
                                    }
                                }
                            }
                            // Signals the end of compression back to the main thread, where
                            // MyHandler decides between uploading files and posting at once.
                            handler.sendEmptyMessage(38183);
                        }
                    }).start();
                }

                break;
            case R.id.iv_address:
                startActivityForResult(new Intent(mContext, MapLocationSelectActivity.class), 7);
                break;
        }
    }

    /**
     * Uploads the compressed files through XANCNetWorkUtils and reports to the same handler; the
     * handler's 39 and 40 branches deal with results that carry a FilesResultBean or an error
     * text.
     */
    public void upLoadFiles() {
        XANCNetWorkUtils.FileUpload(files, handler);
    }

    /**
     * Uploads the compressed files through OSSUploadUtils; this is the path MyHandler takes for
     * message 38183 when files is not empty.
     */
    public void upLoadFilesOss(){
        OSSUploadUtils ossUpload = new OSSUploadUtils();
        ossUpload.uploadFiles(files,handler);
    }


    public void Submit(ReleaseUploadBean releaseUploadParBean) {
        // 上传发布的信息
        XANCNetWorkUtils.SaveSpace(releaseUploadParBean, handler);
    }


    /**
     * Builds the post payload from the form; the account id is set only when loginInfo is present.
     */
    private ReleaseUploadBean SetDatas() {
        ReleaseUploadBean releaseUploadParBean = new ReleaseUploadBean();
        if (loginInfo != null) {
            releaseUploadParBean.setAcctId(loginInfo.getId());
        }
        String url = et_url.getText().toString().trim();
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
        }

        releaseUploadParBean.setUrl(url);
        // Content and address are set only when they are not blank after trimming; otherwise those
        // fields stay at the bean's defaults.
        if (!TextUtils.isEmpty(et_content.getText().toString().trim())) {
            releaseUploadParBean.setContent(et_content.getText().toString().trim());
        }

        if (!TextUtils.isEmpty(et_adress.getText().toString().trim())) {
            releaseUploadParBean.setPositions(et_adress.getText().toString().trim());
        }
        return releaseUploadParBean;
    }

    private boolean checkSubmit() {
        boolean isContaintSensitiveWord = false;
        if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
            isContaintSensitiveWord = true;
            CustomToast.getToast().setShortMsg(R.string.release_error_content);
        } else if (SensitiveWordUtils.getInstance().isContaintSensitiveWord(et_content.getText().toString().trim(), 0)) {
            isContaintSensitiveWord = true;
            if (noticeDialog == null) {
                initNoticDialog();
            }
            noticeDialog.show();
        }
        // True means stop: the text was empty or contained a sensitive word.
        return isContaintSensitiveWord;
    }

    public void initNoticDialog() {
        // One-button notice that cannot be dismissed by the back key or by touching outside, only
        // by its OK button; it is created once and reused.
        noticeDialog = new NoticeDialog(mContext);
        noticeDialog.setCancelable(false);
        // 禁止点击返回键
        noticeDialog.setCanceledOnTouchOutside(false);// 禁止外部点击取消
        noticeDialog.setTitleText("提示");
        noticeDialog.setOnlyOneBut();
        noticeDialog.setMsgText("您输入的内容包含敏感词，请修改后重新提交");
        noticeDialog.setOkText("关闭");
        noticeDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeDialog.dismiss();
            }
        });
    }


    /**
     * Static, holding the activity only through a WeakReference, so queued messages do not keep a
     * finished activity alive; messages arriving after the activity is collected are ignored.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<ReleaseActivity> mActivity;

        public MyHandler(ReleaseActivity activity) {
            mActivity = new WeakReference<ReleaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final ReleaseActivity activity = mActivity.get();
            if (activity != null) {
                // 2 reports a connection error and 90 a failed upload; 43 is a successful post, which posts sticky event
                // 108 and closes the screen; 44 shows the server message or a generic failure.
                switch (msg.what) {
                    case 90:
                    case 2:
                        activity.dimssLoading();
                        CustomToast.getToast().setShortMsg(R.string.toast_connect_error);
                        break;
                    case 43:
                        activity.dimssLoading();
                        CustomToast.getToast().setShortMsg(R.string.release_success);
                        RxBus.getDefault().postStickySpace(108);
                        activity.finish();
                        break;
                    case 44:
                        activity.dimssLoading();
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_handler_fali);
                        }
                        break;
                    // Posted by the compression thread; with files to send, the upload starts,
                    // otherwise the text-only post is sent at once and the loading view stays up
                    // until 43 or 44.
                    case 38183:
                        // Only compressed files that exist are counted, so a post whose pictures
                        // all failed to compress is sent without pictures.
                        if (activity.files.size() > 0) {
                            activity.upLoadFilesOss();
                        } else {
                            activity.Submit(activity.SetDatas());
                        }
                        break;
                    case 89:
                        // 上传图片成功
                        List<OSSResultBean> uploadResult= (List<OSSResultBean>) msg.obj;
                        if (uploadResult !=null && uploadResult.size()>0) {
                            ReleaseUploadBean releaseUploadParBean = activity.SetDatas();
                            releaseUploadParBean.setFiles(uploadResult);
                            // 上传发布的信息
                            activity.Submit(releaseUploadParBean);
                        }
                        break;
                    case 39:
                        // Carries a FilesResultBean; the ids from its data list are attached to
                        // the post before it is sent.
                        FilesResultBean filesResultBean = (FilesResultBean) msg.obj;
                        if (filesResultBean != null && filesResultBean.getDataList() != null) {
                            ReleaseUploadBean releaseUploadParBean = activity.SetDatas();
                            releaseUploadParBean.setFileIds(filesResultBean.getDataList().getIds());
                            // 上传发布的信息
                            activity.Submit(releaseUploadParBean);
                        }
                        break;
                    case 40:
                        // Shows the server's error text when there is one, otherwise the generic
                        // upload-failure string.
                        activity.dimssLoading();
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_uploader_fail);
                        }
                        break;
                }
            }
        }
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        hideInput();
        switch (view.getId()) {
            case R.id.iv_image:
                // Tapping the empty placeholder opens the picker; tapping a real picture opens the
                // viewer.
                if (TextUtils.isEmpty(imagePaths.get(position))) {
                    if (imagesPopWindow == null) {
                        imagesPopWindow = new ImageSelectorPopWindow(this);
                        imagesPopWindow.setSaveInstanceStateListener(new ImageSelectorPopWindow.SaveInstanceStateListener() {
                            @Override
                            public void onSave(String path) {
                                photoPath = path;
                            }
                        });
                    }
                    // The picker may offer only the free slots, for example 9 - 6 = 3 when six
                    // pictures are already chosen, so addImgs never gets more than the list can
                    // hold.
                    imagesPopWindow.setImagesize(MAXSIZE_PHOTO - getImagesSize());
                    imagesPopWindow.show(findViewById(R.id.ll_whole));
                } else {
                    ArrayList<PhotoBean> photos = new ArrayList<>();
                    // The viewer gets the real pictures only; since the placeholder is always
                    // last, each adapter position equals the picture's index in this list.
                    for (String path : imagePaths) {
                        if (!TextUtils.isEmpty(path)) {
                            PhotoBean photoBean = new PhotoBean();
                            photoBean.setPath(path);
                            photos.add(photoBean);
                        }
                    }
                    Intent intentPhoto = new Intent(this, PhotoViewActivity.class);
                    intentPhoto.putExtra("photos", photos);
                    intentPhoto.putExtra("index", position);
                    intentPhoto.putExtra("noLoad", true);
                    startActivity(intentPhoto);
                }
                break;
        }
    }

    /**
     * 获取所选图片数量
     */
    public int getImagesSize() {
        // Counts real pictures by skipping empty entries, so the placeholder is never counted.
        int size = 0;
        for (String path : imagePaths) {
            if (!TextUtils.isEmpty(path)) {
                size++;
            }
        }
        return size;
    }

    /**
     * 批量添加图片
     */
    public void addImgs(ArrayList<String> paths) {
        // New paths go in just before the placeholder, which is the last entry, so the add tile
        // stays at the end of the strip.
        adapterImages.notifyItemRangeInserted(imagePaths.size() - 1, paths.size());
        imagePaths.addAll(imagePaths.size() - 1, paths);
        // Reaching MAXSIZE_PHOTO + 1 entries means nine real pictures plus the placeholder; for
        // example, eight pictures plus one camera shot gives 10 entries, and the add tile is
        // removed.
        if (imagePaths.size() == MAXSIZE_PHOTO + 1) {
            adapterImages.notifyItemRemoved(imagePaths.size() - 1);
            imagePaths.remove(imagePaths.size() - 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Gallery result: the chosen paths arrive in the imgPaths extra and are added only
                // when there is at least one.
                case 256:
                    //读取SD卡已有照片

                    if (data.hasExtra("imgPaths")) {
                        ArrayList<String> imgPaths = data.getStringArrayListExtra("imgPaths");
                        if (imgPaths != null && imgPaths.size() > 0) {
                            addImgs(imgPaths);
                        }
                    }
                    break;
                case 257:
                    //自己照相后获取图片
                    final String path = photoPath;
                    if (!TextUtils.isEmpty(path)) {
                        File photoDir = new File(ApplicationConfig.pictureDir);
                        if (!photoDir.exists()) {
                            photoDir.mkdirs();
                        }

                        File outFile = new File(photoDir, System.currentTimeMillis() + ".jpg");
                        // The photo is written upright to a new file; if that fails and no path
                        // comes back, the original camera file is added instead.
                        String newPath = PictureUtil.rotateBitmap(path, outFile);
                        ArrayList<String> list = new ArrayList<>();
                        if (!TextUtils.isEmpty(newPath)) {
                            list.add(newPath);
                        } else {
                            list.add(path);
                        }
                        addImgs(list);
                    }

                    break;
                // Result of the map screen started by the address icon; only the place name is
                // copied into the address field.
                case 7:
                    LocationInfo locationInfo = (LocationInfo) data.getSerializableExtra("locationInfo");
                    if (locationInfo != null) {
                        et_adress.setText(locationInfo.getLocationName());
                    }
                    break;

            }
        }
    }

    public void initDelDialog() {
        dialogDel = new AlertDialog.Builder(this);
        dialogDel.setTitle("提示");
        dialogDel.setMessage("是否确认删除?");
        DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:

                        // Removes the picture at the long-pressed position; only real pictures are
                        // expected here.
                        adapterImages.notifyItemRemoved(delPosition);
                        imagePaths.remove(delPosition);
                        // Dropping from nine pictures to eight means the placeholder had been
                        // removed, so it is appended again to bring back the add tile.
                        if (getImagesSize() == (MAXSIZE_PHOTO - 1)) {
                            imagePaths.add("");
                            adapterImages.notifyItemInserted(imagePaths.size() - 1);
                        }
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
                dialog.dismiss();
            }
        };
        // 设置提示框的按钮
        dialogDel.setPositiveButton("确认", dialogOnClickListener);
        dialogDel.setNegativeButton("取消", dialogOnClickListener);
        dialogDel.create();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are saved so the picture list and a pending camera path survive the activity
        // being recreated.
        outState.putString("photoPath", photoPath);
        outState.putStringArrayList("imagePaths", imagePaths);
    }
}
