/*
 * Lets the user write a community post with a text, one required tag, a public flag and up to nine
 * images, then publishes it. Tags load once from XANCNetWorkUtils.labelType unless saved instance
 * state restored them. Publishing first passes checkSubmit, then a worker thread compresses each
 * chosen image into files and posts message 38183. MyHandler then uploads the files to OSS, and on
 * message 89 sends the post with the upload results, or sends it straight away when there are no
 * files. imagePaths, typeBeanArrayList, photoPath and files are activity fields shared by the
 * adapters, dialogs, worker thread and handler.
 */
package com.lorlalia.xanc.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.adapters.ImagePathsAdapter;
import com.lorlalia.xanc.adapters.ScoopEventAdapter;
import com.lorlalia.xanc.beans.OSSResultBean;
import com.lorlalia.xanc.beans.ReportTypeBean;
import com.lorlalia.xanc.beans.resultbeans.ReportTypeResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.FilesUploadBean;
import com.lorlalia.xanc.beans.upLoaderBean.SendHomeUpBean;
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
import com.lorlalia.xanc.views.togglebutton.ToggleButton;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布消息的界面
 */
public class CommunityReleaseActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnRecyclerViewItemChildClickListener {

    private EditText et_content;

    private ImageSelectorPopWindow imagesPopWindow;

    /**
     * Cap on real images; the empty placeholder entry in imagePaths is not counted.
     */
    private final int MAXSIZE_PHOTO = 9;

    /**
     * Path the camera writes to, passed in through the selector's save listener. It is kept in
     * saved state so the camera result (request 257) can still find the file after the activity is
     * recreated.
     */
    private String photoPath;

    /**
     * Real image paths followed by one empty string that acts as the "add" tile, while there are
     * fewer than 9 images. With 9 images the placeholder is removed.
     */
    private ArrayList<String> imagePaths;

    private RecyclerView rec_image;

    private RecyclerView rec_eventType;

    private ScoopEventAdapter adapterEvent;

    private ImagePathsAdapter adapterImages;

    /**
     * Set by a long-click on an image and read by the delete dialog's confirm button.
     */
    private int delPosition;

    /**
     * Same list instance as adapterEvent's data, so changes here only need a notify. The
     * isSelected flags mark the single chosen tag.
     */
    private ArrayList<ReportTypeBean> typeBeanArrayList;

    private long commId;

    /**
     * Sent as the post's public flag; it stays 0 until the toggle reports a change.
     */
    private int isPublic;

    private ToggleButton morningToggle;

    private MyHandler myHandler = new MyHandler(this);
    private NoticeDialog noticeDialog;

    // 要上传的文件集合
    private ArrayList<FilesUploadBean> files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to 0 when the starting intent has no commId.
        commId = getIntent().getLongExtra("commId", 0);
        setContentView(R.layout.activity_community_release);
        // Recreation restores the image list, pending camera path and loaded tags, so initData
        // keeps them instead of building new ones.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
            imagePaths = savedInstanceState.getStringArrayList("imagePaths");
            typeBeanArrayList = (ArrayList<ReportTypeBean>) savedInstanceState.getSerializable("typeBeanArrayList");
        }
        // Order matters: initData needs the views from initView, and initListener needs the two
        // adapters that initData creates.
        initView();

        initData();
        initListener();

        // Only an empty tag list triggers the request; restored tags are just redrawn.
        if (typeBeanArrayList.size() == 0) {
            showLoading();
            XANCNetWorkUtils.labelType(myHandler);
        } else {
            adapterEvent.notifyDataSetChanged();
        }


    }


    @Override
    protected void initView() {
        rec_image = (RecyclerView) findViewById(R.id.rlv_release_images);
        et_content = (EditText) findViewById(R.id.et_content);
        rec_eventType = (RecyclerView) findViewById(R.id.rec_eventType);
        morningToggle = (ToggleButton) findViewById(R.id.morningToggle);
    }

    @Override
    protected void initListener() {
        adapterEvent.setOnRecyclerViewItemChildClickListener(this);
        adapterImages.setOnRecyclerViewItemChildClickListener(this);

        adapterImages.setOnItemLongClickListner(new ImagePathsAdapter.OnItemLongClickListner() {
            @Override
            public void OnLongClickItem(int position) {
                hideInput();
                delPosition = position;
                if (dialogDel == null) {
                    initDelDialog();
                }
                dialogDel.show();
            }
        });

        morningToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {
                if (on) {
                    isPublic = 1;
                } else {
                    isPublic = 0;
                }
            }
        });

    }

    @Override
    protected void initData() {
        // screenHeight comes from BaseActivity; the text box is at least a quarter of the screen
        // tall.
        et_content.setMinHeight(screenHeight / 4);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rec_image.setLayoutManager(linearLayoutManager);


        // A fresh list starts with only the placeholder, so the row shows a single add tile.
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
            imagePaths.add("");
        }


        adapterImages = new ImagePathsAdapter(R.layout.item_imagepaths, imagePaths);

        rec_image.setAdapter(adapterImages);


        rec_eventType.setLayoutManager(new GridLayoutManager(this, 3));
        // With no item animator, the full-range notify on each tag selection redraws without a
        // change animation.
        rec_eventType.setItemAnimator(null);


        if (typeBeanArrayList == null) {
            typeBeanArrayList = new ArrayList<>();
        }
        adapterEvent = new ScoopEventAdapter(R.layout.item_scoop_event_type, typeBeanArrayList);
        rec_eventType.setAdapter(adapterEvent);
        FontUtils.addEmojiFilter(et_content);
    }

    @Override
    public void onClick(View v) {
        // Any click closes the soft keyboard first.
        hideInput();
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.publish:
                if (checkSubmit()) {
                    showLoading();
                    // Compression runs off the main thread. The handler reads files only after
                    // message 38183 arrives, which is posted when the loop is done.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // A repeat publish reuses the list, clearing the previous attempt's
                            // entries.
                            if (files == null) {
                                files = new ArrayList<>();
                            } else {
                                files.clear();
                            }
                            // Empty entries are placeholders and are skipped.
                            for (String path : imagePaths) {
                                if (!TextUtils.isEmpty(path)) {
                                    File photoDir = new File(ApplicationConfig.pictureDir);
                                    if (!photoDir.exists()) {
                                        photoDir.mkdirs();
                                    }
                                    // Each compressed copy is named by the current millisecond
                                    // timestamp inside ApplicationConfig.pictureDir.
                                    File outFile = new File(photoDir, System.currentTimeMillis() + ".jpg");
                                    PictureUtil.compressPicture(path, outFile);
                                    // An image whose compressed file was not written is left out
                                    // of the upload; no error is reported.
                                    if (outFile.exists()) {
                                        FilesUploadBean filesUploadBean = new FilesUploadBean();
                                        filesUploadBean.setFile(outFile);
                                        filesUploadBean.setName(outFile.getName());
                                        files.add(filesUploadBean);
                                    }
                                }
                            }
                            myHandler.sendEmptyMessage(38183);
                        }
                    }).start();

                }
                break;
        }
    }


    /**
     * Runs three checks in order and stops at the first that fails. Empty text sets an error on
     * the field, no selected tag shows a toast, and a sensitive word shows the notice dialog. It
     * returns true only when all three pass.
     */
    private boolean checkSubmit() {
        boolean isHasSelected = false;
        if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
            et_content.setError("请输入发布内容");
            return false;
        } else {
            for (ReportTypeBean typeBean : typeBeanArrayList) {
                if (typeBean.isSelected()) {
                    isHasSelected = true;
                    break;
                }
            }
            if (!isHasSelected) {
                CustomToast.getToast().setShortMsg("请选择标签");
                return false;
            }
            if (SensitiveWordUtils.getInstance().isContaintSensitiveWord(et_content.getText().toString().trim(), 0)) {
                if (noticeDialog == null) {
                    initNoticDialog();
                }
                noticeDialog.show();
                return false;
            }
        }
        return true;
    }

    /**
     * One button and not cancelable, so the user can only close it with that button. It is built
     * lazily the first time a sensitive word is found.
     */
    public void initNoticDialog() {
        noticeDialog = new NoticeDialog(mContext);
        noticeDialog.setCancelable(false);
        noticeDialog.setCanceledOnTouchOutside(false);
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
     * Counts real images by skipping empty entries. With 4 images plus the placeholder it returns
     * 4.
     */
    public int getImagesSize() {
        int size = 0;
        for (String path : imagePaths) {
            if (!TextUtils.isEmpty(path)) {
                size++;
            }
        }
        return size;
    }

    /**
     * Does nothing when no view has focus.
     */
    private void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } // 强制隐藏
    }

    /**
     * Inserts the new paths just before the trailing placeholder. Example: 7 images plus the
     * placeholder is 8 entries; adding 2 gives 10, so the placeholder is removed and 9 images
     * remain. The selector is given only the remaining room, MAXSIZE_PHOTO minus the current
     * count.
     */
    public void addImgs(ArrayList<String> paths) {
        adapterImages.notifyItemRangeInserted(imagePaths.size() - 1, paths.size());
        imagePaths.addAll(imagePaths.size() - 1, paths);
        if (imagePaths.size() == 10) {
            adapterImages.notifyItemRemoved(imagePaths.size() - 1);

            imagePaths.remove(imagePaths.size() - 1);
        }
    }


    /**
     * Built once by initDelDialog and reused; each long-click calls show() on the builder.
     */
    private AlertDialog.Builder dialogDel;

    public void initDelDialog() {
        dialogDel = new AlertDialog.Builder(this);
        dialogDel.setTitle("提示");
        dialogDel.setMessage("是否确认删除?");
        DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Removes the entry at the long-clicked position from the adapter and the
                        // list.
                        adapterImages.notifyItemRemoved(delPosition);
                        imagePaths.remove(delPosition);
                        // Only a count of 8 means the list was full with no placeholder, so the
                        // add tile is appended again. Example: 9 images, delete one, 8 remain,
                        // then "" is added. With 5 images plus the placeholder, a delete leaves 4
                        // and the placeholder is already there.
                        if (getImagesSize() == MAXSIZE_PHOTO - 1) {
                            imagePaths.add("");
                            adapterImages.notifyItemInserted(imagePaths.size() - 1);
                        }
                        break;
                }
                // Both confirm and cancel reach this listener, so the dialog closes either way.
                dialog.dismiss();
            }
        };
        dialogDel.setPositiveButton("确认", dialogOnClickListener);
        dialogDel.setNegativeButton("取消", dialogOnClickListener);
        dialogDel.create();
    }

    /**
     * 上传到oss
     */
    private void upLoadFilesOss() {
        // The upload reports back through myHandler, with message 89 and a list of OSSResultBean
        // on success or message 90 on failure.
        OSSUploadUtils ossUpload = new OSSUploadUtils();
        ossUpload.uploadFiles(files, myHandler);
    }


    /**
     * Builds the request from the current fields. It is only reached after checkSubmit passed, so
     * a tag is selected and typeTag is set.
     */
    public SendHomeUpBean setDatas() {
        // 组装发布的数据
        SendHomeUpBean sendHomeUpBean = new SendHomeUpBean();

        sendHomeUpBean.commId = commId;
        // loginInfo is provided by BaseActivity; the logged-in user's id is sent as the creator.
        sendHomeUpBean.createId = loginInfo.getId();
        sendHomeUpBean.contexts = et_content.getText().toString().trim();
        sendHomeUpBean.isPublic = isPublic;
        // Tag selection is single-choice (see tv_event below), so the first selected tag is the
        // only one.
        for (ReportTypeBean typeBean : typeBeanArrayList) {
            if (typeBean.isSelected()) {
                sendHomeUpBean.typeTag = typeBean.getCode();
                break;
            }
        }
        return sendHomeUpBean;
    }


    /**
     * 请求发布数据
     */
    private void release(SendHomeUpBean sendHomeUpBean) {
        // The handler receives the reply as message 131 on success or 132 on failure.
        XANCNetWorkUtils.sendHome(sendHomeUpBean, myHandler);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        hideInput();
        switch (view.getId()) {
            case R.id.iv_image:

                // An empty path means the placeholder tile was tapped, so the image selector
                // opens; tapping a real image opens the viewer instead.
                if (TextUtils.isEmpty(imagePaths.get(i))) {
                    if (imagesPopWindow == null) {
                        imagesPopWindow = new ImageSelectorPopWindow(this);
                        imagesPopWindow.setSaveInstanceStateListener(new ImageSelectorPopWindow.SaveInstanceStateListener() {
                            @Override
                            public void onSave(String path) {
                                photoPath = path;

                            }
                        });
                    }
                    // Limits the selection to the remaining room. Example: 6 images gives 9 minus
                    // 6, which is 3.
                    imagesPopWindow.setImagesize(MAXSIZE_PHOTO - getImagesSize());
                    imagesPopWindow.show(findViewById(R.id.whole));

                } else {
                    ArrayList<PhotoBean> photos = new ArrayList<>();
                    for (String path : imagePaths) {
                        if (!TextUtils.isEmpty(path)) {
                            PhotoBean photoBean = new PhotoBean();
                            photoBean.setPath(path);
                            photos.add(photoBean);
                        }
                    }
                    Intent intentPhoto = new Intent(this, PhotoViewActivity.class);
                    intentPhoto.putExtra("photos", photos);
                    // Because the placeholder is always last, position i in imagePaths is also the
                    // index in the photos list, which skips empty entries.
                    intentPhoto.putExtra("index", i);
                    intentPhoto.putExtra("noLoad", true);
                    startActivity(intentPhoto);
                }
                break;
            case R.id.tv_event:
                // Clears every flag before setting the tapped one, which keeps exactly one tag
                // selected.
                for (ReportTypeBean bean : typeBeanArrayList) {
                    bean.setIsSelected(false);
                }
                typeBeanArrayList.get(i).setIsSelected(true);
                baseQuickAdapter.notifyItemRangeChanged(0,typeBeanArrayList.size());
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //相册返回
                case 256:
                    // A result without the imgPaths extra adds nothing.
                    if (data.hasExtra("imgPaths")) {
                        ArrayList<String> paths = data.getStringArrayListExtra("imgPaths");
                        addImgs(paths);
                    }


                    break;
                //拍照返回
                case 257:
                    String path = photoPath;
                    // Without a recorded camera path there is nothing to add.
                    if (!TextUtils.isEmpty(path)) {
                        File photoDir = new File(ApplicationConfig.pictureDir);
                        if (!photoDir.exists()) {
                            photoDir.mkdirs();
                        }
                        File outFile = new File(photoDir, System.currentTimeMillis() + ".jpg");

                        // The rotated copy is written to outFile. If the returned path is empty,
                        // the original camera file is used instead.
                        String newPath = PictureUtil.rotateBitmap(path, outFile);

                        ArrayList<String> paths = new ArrayList<>();
                        if (!TextUtils.isEmpty(newPath)) {
                            paths.add(newPath);
                        } else {
                            paths.add(path);
                        }
                        addImgs(paths);

                    }

                    break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These three values are read back in onCreate after the activity is recreated.
        outState.putString("photoPath", photoPath);
        outState.putStringArrayList("imagePaths", imagePaths);
        outState.putSerializable("typeBeanArrayList", typeBeanArrayList);

    }

    // 构造Handler消息机制类，防内存泄漏
    private static class MyHandler extends android.os.Handler {

        /**
         * A weak reference, so replies that arrive after the activity is collected are dropped.
         */
        private final WeakReference<CommunityReleaseActivity> mActivity;

        public MyHandler(CommunityReleaseActivity activity) {

            mActivity = new WeakReference<CommunityReleaseActivity>(activity);

        }

        @Override
        public void handleMessage(final Message msg) {
            final CommunityReleaseActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {

                    //获取标签成功
                    case 37:


                        activity.dimssLoading();
                        ReportTypeResultBean labelTypeResultBean = (ReportTypeResultBean) msg.obj;
                        if (labelTypeResultBean != null && labelTypeResultBean.getDataList() != null) {
                            // Appends to the list adapterEvent already holds, then redraws every
                            // row.
                            activity.typeBeanArrayList.addAll(labelTypeResultBean.getDataList());
                            activity.adapterEvent.notifyItemRangeChanged(0, activity.typeBeanArrayList.size());

                        }
                        break;
                    // 获取标签失败
                    case 38:
                        activity.dimssLoading();
                        // The failure payload is read as a String, and a generic resource message
                        // is used when it is null or empty.
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        }
                        break;
                    // 连接错误
                    case 2:
                        activity.dimssLoading();
                        CustomToast.getToast().setLongMsg(R.string.toast_connect_error);
                        break;


                    // 发送事件成功
                    case 131:
                        activity.dimssLoading();
                        // Posts the code 102 on RxBus before the toast and finish().
                        RxBus.getDefault().postStickyCom(102);
                        CustomToast.getToast().setShortMsg("发布成功");
                        activity.finish();
                        break;
                    // 发送事件失败
                    case 132:
                        activity.dimssLoading();
                        break;


                    // 成功生成了 压缩文件
                    case 38183:
                        // The loading indicator stays up here; it is dismissed later by the upload
                        // or publish reply.
                        if (activity.files.size() > 0) {
                            // 将图片上传到oss
                            activity.upLoadFilesOss();
                        } else {
                            // 直接请求 发布状态
                            activity.release(activity.setDatas());
                        }

                        break;

                    // 文件上传成功
                    case 89:

                        // Upload results become the post's files. A null or empty list sends
                        // nothing.
                        List<OSSResultBean> uploadResult = (List<OSSResultBean>) msg.obj;
                        // 上传成功后再添加到发布接口
                        if (uploadResult != null && uploadResult.size() > 0) {
                            // 上传图片结果集合不为空
                           SendHomeUpBean sendHomeUpBean=activity.setDatas();
                            // The post is built only now, so the server gets the uploaded file
                            // results and not the local paths.
                            sendHomeUpBean.files=uploadResult;
                            activity.release(sendHomeUpBean);
                        }
                        break;
                    // 文件上传失败
                    case 90:
                        // Only the indicator is dismissed. The compressed files stay in files and
                        // are rebuilt on the next publish.
                        activity.dimssLoading();
                        break;
                }
            }
        }
    }
}
