/*
 * Collects a community manager application made of free-text fields and three required images,
 * then validates, compresses, uploads and submits it. Tapping an image slot records the slot in
 * funcPosition and either opens the image selector popup or a full-screen viewer; the selector's
 * result returns through onActivityResult, which stores the path in that slot. Submitting runs
 * checkSubmit, compresses the three images on a background thread, and then hands off to
 * MyHandler, which starts the upload, calls commit with the upload results and reacts to the
 * server reply. funcPosition is shared by the picker, viewer and delete dialog, so every tap or
 * long press sets it before any of them opens. Image paths survive activity recreation through the
 * saved-state bundle.
 */
package com.lorlalia.xanc.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.OSSResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.FilesUploadBean;
import com.lorlalia.xanc.config.ApplicationConfig;
import com.lorlalia.xanc.popup.ImageSelectorPopWindow;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.lorlalia.xanc.utils.NumberUtil;
import com.lorlalia.xanc.utils.OSSUploadUtils;
import com.lorlalia.xanc.utils.PictureUtil;
import com.lorlalia.xanc.utils.SensitiveWordUtils;
import com.lorlalia.xanc.views.CustomToast;
import com.lorlalia.xanc.views.NoticeDialog;
import com.lorlalia.xanc.views.photoview.PhotoBean;
import com.lorlalia.xanc.views.photoview.PhotoViewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 社区管理员申请
 */

public class CommunityManagerApplyActivity extends BaseActivity implements View.OnLongClickListener {
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_job)
    EditText et_job;
    @BindView(R.id.et_chargename)
    EditText et_chargename;
    @BindView(R.id.et_chargephone)
    EditText et_chargephone;
    @BindView(R.id.iv_pic1)
    ImageView iv_pic1;
    @BindView(R.id.iv_pic2)
    ImageView iv_pic2;
    @BindView(R.id.iv_pic3)
    ImageView iv_pic3;
    @BindView(R.id.tv_sure)
    TextView tv_sure;
    /**
     * Shared image loader and fade display options used to draw every slot preview from a local
     * file path.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options = ImageOptionUtils.getBaseImageOptionsFade();
    /**
     * Slot (1, 2 or 3) that the pending pick, view or delete applies to. It is read later, when an
     * activity result or dialog click arrives, so it must be set before those open.
     */
    private int funcPosition; // 1 图片1 2图片2  3图片3
    /**
     * Created lazily on the first tap on an empty slot and then reused for all three slots.
     */
    private ImageSelectorPopWindow imagesPopWindow;
    /**
     * Path handed back by the popup's save listener. Case 257 of onActivityResult reads it. It is
     * kept in saved state because the activity may be recreated while another activity is in
     * front.
     */
    private String photoPath;
    /**
     * Local paths of the three chosen images. A null or empty value means the slot is empty, and
     * checkSubmit rejects a submission until all three are set.
     */
    private String imgpath1;
    private String imgpath2;
    private String imgpath3;
    /**
     * Written by the compression thread and read on the main thread by upLoadFilesOss only after
     * message 38183 arrives, so the three assignments finish before they are read.
     */
    private FilesUploadBean file1;
    private FilesUploadBean file2;
    private FilesUploadBean file3;
    private NoticeDialog noticeDialog;
    @BindView(R.id.et_qq)
    EditText et_qq;
    @BindView(R.id.et_email)
    EditText et_email;
    @BindView(R.id.et_introduction)
    EditText etIntroduction;
    @BindView(R.id.et_propertyAgency)
    EditText etPropertyAgency;
    @BindView(R.id.et_propertyPhone)
    EditText etPropertyPhone;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_msg)
    EditText et_msg;
    /**
     * Builder for the single delete-confirmation dialog. It is built lazily and shared by all
     * slots; the slot it clears comes from funcPosition at click time.
     */
    private AlertDialog.Builder dialogDel;
    /**
     * Created with the activity on the main thread, so every message posted to it, including those
     * from the worker thread and the network helpers, is handled on the main thread.
     */
    private MyHandler myHandler = new MyHandler(this);
    /**
     * Community id from the "commid" intent extra. It is required, and commit sends it with the
     * application.
     */
    private String commId;

    /**
     * Holds the activity only weakly, so queued messages do not keep a closed activity alive.
     * Messages that arrive after it has been collected are ignored.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<CommunityManagerApplyActivity> mActivity;

        public MyHandler(CommunityManagerApplyActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CommunityManagerApplyActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    // Upload results from OSSUploadUtils. Only a non-null, non-empty list goes on
                    // to commit.
                    case 89:
                        List<OSSResultBean> uploadResult = (List<OSSResultBean>) msg.obj;
                        if (uploadResult != null && uploadResult.size() > 0) {
                            activity.commit(uploadResult);
                        }
                        break;
                    // Failure: shows the generic failure toast and hides the loading indicator.
                    case 90:
                        CustomToast.getToast().setShortMsg(R.string.toast_handler_fali);
                        activity.dimssLoading();
                        break;
                    // Success of the submission: shows a toast and closes the screen.
                    case 129:
                        activity.dimssLoading();
                        CustomToast.getToast().setShortMsg(R.string.toast_handler_success);
                        activity.finish();
                        break;
                    // Submission rejected: shows the message carried in msg.obj if there is one,
                    // otherwise the generic failure text.
                    case 130:
                        activity.dimssLoading();
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_handler_fali);
                        }
                        break;
                    // Posted by the compression thread in onClick. It moves the upload back onto
                    // the main thread once file1 to file3 are filled.
                    case 38183:
                        activity.upLoadFilesOss();
                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_apply);
        ButterKnife.bind(this);
        // Without a community id the screen closes at once and none of the init methods run.
        commId = this.getIntent().getStringExtra("commid");
        if (TextUtils.isEmpty(commId)) {
            finish();
        } else {
            initView();
            initData();
            initListener();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the paths written by onSaveInstanceState under the same keys and redraws each
        // non-empty slot, because the recreated image views start empty.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
            funcPosition = savedInstanceState.getInt("funcPosition");
            imgpath1 = savedInstanceState.getString("path1");
            imgpath2 = savedInstanceState.getString("path2");
            imgpath3 = savedInstanceState.getString("path3");

            if (!TextUtils.isEmpty(imgpath1)) {
                imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(imgpath1), iv_pic1, options);
            }
            if (!TextUtils.isEmpty(imgpath2)) {
                imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(imgpath2), iv_pic2, options);
            }
            if (!TextUtils.isEmpty(imgpath3)) {
                imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(imgpath3), iv_pic3, options);
            }
        }
    }


    @Override
    protected void initView() {

    }

    /**
     * One listener serves both buttons. The positive button clears whichever slot funcPosition
     * names at the moment of the click and empties its preview; any other button only dismisses.
     */
    private void initDelDialog() {
        dialogDel = new AlertDialog.Builder(this);
        dialogDel.setTitle("提示");
        dialogDel.setMessage("是否确认删除?");
        DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case AlertDialog.BUTTON_POSITIVE:
                        if (funcPosition == 1) {
                            imgpath1 = null;
                            iv_pic1.setImageDrawable(null);
                        } else if (funcPosition == 2) {
                            imgpath2 = null;
                            iv_pic2.setImageDrawable(null);
                        } else if (funcPosition == 3) {
                            imgpath3 = null;
                            iv_pic3.setImageDrawable(null);
                        }
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        };
        dialogDel.setPositiveButton("确认", dialogOnClickListener);
        dialogDel.setNegativeButton("取消", dialogOnClickListener);

        // The created dialog is not kept. Later, dialogDel.show() builds and shows a new dialog
        // from this builder.
        dialogDel.create();
    }


    @Override
    protected void initListener() {
        // Long presses open the delete dialog, while plain clicks are bound through the @OnClick
        // annotation.
        iv_pic1.setOnLongClickListener(this);
        iv_pic2.setOnLongClickListener(this);
        iv_pic3.setOnLongClickListener(this);

    }

    @Override
    protected void initData() {


    }

    /**
     * Hides the keyboard before any action. Slot taps set funcPosition before clickPic, because
     * clickPic and the later activity result both read it.
     */
    @OnClick({R.id.back, R.id.iv_pic1, R.id.iv_pic2, R.id.iv_pic3, R.id.tv_sure})
    public void onClick(View view) {
        hideInput();
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_pic1:
                funcPosition = 1;
                clickPic();
                break;
            case R.id.iv_pic2:
                funcPosition = 2;
                clickPic();
                break;
            case R.id.iv_pic3:
                funcPosition = 3;
                clickPic();
                break;
            case R.id.tv_sure:
                // Validation must pass before loading is shown. The three images are then
                // compressed one after another on a new thread, and only after all three does it
                // post 38183.
                if (checkSubmit()) {
                    showLoading();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The second argument is a per-slot type tag stored on each upload
                            // bean: 29, 30 and 31 for slots 1 to 3.
                            file1 = compressPicture(imgpath1, 29);
                            file2 = compressPicture(imgpath2, 30);
                            file3 = compressPicture(imgpath3, 31);
                            myHandler.sendEmptyMessage(38183);
                        }
                    }).start();
                }
                break;
        }
    }

    /**
     * Puts the three compressed files into a list in slot order and lets OSSUploadUtils upload
     * them. The result comes back to myHandler as message 89 or 90.
     */
    private void upLoadFilesOss() {
        //上传文件到OSS
        ArrayList<FilesUploadBean> files = new ArrayList<>();
        files.add(file1);
        files.add(file2);
        files.add(file3);
        OSSUploadUtils ossUpload = new OSSUploadUtils();
        ossUpload.uploadFilesWithType(files, myHandler);
    }

    /**
     * Reads the fields again at commit time, so any edits made while the upload ran are what gets
     * sent. The user id comes from loginInfo as a string, and the helper reports back to myHandler
     * with 129 or 130.
     */
    private void commit(List<OSSResultBean> uploadResult) {
        String etNameStr = et_name.getText().toString().trim();
        String etJobStr = et_job.getText().toString().trim();
        String etChargeNameStr = et_chargename.getText().toString().trim();
        String etChargePhoneStr = et_chargephone.getText().toString().trim();
        String etQqCodeStr = et_qq.getText().toString().trim();
        String etMsgStr = et_msg.getText().toString().trim();
        String etEmailStr = et_email.getText().toString().trim();
        String etIntroductionStr = etIntroduction.getText().toString().trim();
        String etPropertyAgencyStr = etPropertyAgency.getText().toString().trim();
        String etPropertyPhoneStr = etPropertyPhone.getText().toString().trim();
        String etAddressStr = etAddress.getText().toString().trim();
        XANCNetWorkUtils.allpyCommManage("" + loginInfo.getId(), commId, etNameStr, etJobStr, etChargeNameStr,
                etChargePhoneStr, etQqCodeStr, etMsgStr, etEmailStr, uploadResult, etIntroductionStr, etPropertyAgencyStr, etPropertyPhoneStr, etAddressStr, myHandler);
    }

    /**
     * Compresses imgpath into a new JPEG in the picture directory, named by the current time in
     * milliseconds. It returns a bean tagged with belongType, or null when PictureUtil produced no
     * output file.
     */
    private FilesUploadBean compressPicture(String imgpath, int belongType) {
        File photoDir = new File(ApplicationConfig.pictureDir);
        if (!photoDir.exists()) {
            photoDir.mkdirs();
        }
        File outFile = new File(photoDir, System.currentTimeMillis() + ".jpg");
        PictureUtil.compressPicture(imgpath, outFile);
        FilesUploadBean file = null;
        if (outFile.exists()) {
            file = new FilesUploadBean();
            file.setFile(outFile);
            file.setName(outFile.getName());
            file.setBelongType(belongType);
        }
        return file;
    }

    /**
     * Checks fields in a fixed order and stops at the first failure: a field gets an inline error
     * and focus, and an image gets a toast. For example, if job and QQ are both empty, only job is
     * marked. Sensitive words are checked only in name, job, charge name and message. Email and
     * phone formats are checked last.
     */
    private boolean checkSubmit() {
        boolean check = false;
        String etNameStr = et_name.getText().toString().trim();
        String etJobStr = et_job.getText().toString().trim();
        String etChargeNameStr = et_chargename.getText().toString().trim();
        String etChargePhoneStr = et_chargephone.getText().toString().trim();
        String etQqCodeStr = et_qq.getText().toString().trim();
        String etMsgStr = et_msg.getText().toString().trim();
        String etEmailStr = et_email.getText().toString().trim();
        String etIntroductionStr = etIntroduction.getText().toString().trim();
        String etPropertyAgencyStr = etPropertyAgency.getText().toString().trim();
        String etPropertyPhoneStr = etPropertyPhone.getText().toString().trim();
        String etAddressStr = etAddress.getText().toString().trim();

        if (TextUtils.isEmpty(etNameStr)) {
            et_name.setError("请输入真实姓名");
            et_name.requestFocus();
        } else if (TextUtils.isEmpty(etJobStr)) {
            et_job.setError("请输入社区职务");
            et_job.requestFocus();
        } else if (TextUtils.isEmpty(etQqCodeStr)) {
            et_qq.setError("请输入QQ号");
            et_qq.requestFocus();
        } else if (TextUtils.isEmpty(etEmailStr)) {
            et_email.setError("请输入电子邮箱");
            et_email.requestFocus();
        } else if (TextUtils.isEmpty(etChargeNameStr)) {
            et_chargename.setError("请输入社区负责人姓名");
            et_chargename.requestFocus();
        } else if (TextUtils.isEmpty(etChargePhoneStr)) {
            et_chargephone.setError("请输入社区负责人电话");
            et_chargephone.requestFocus();
        } else if (TextUtils.isEmpty(etIntroductionStr)) {
            etIntroduction.setError("请输入社区简介");
            etIntroduction.requestFocus();
        } else if (TextUtils.isEmpty(etPropertyAgencyStr)) {
            etPropertyAgency.setError("请输入物业公司名称");
            etPropertyAgency.requestFocus();
        } else if (TextUtils.isEmpty(etPropertyPhoneStr)) {
            etPropertyPhone.setError("请输入物业电话");
            etPropertyPhone.requestFocus();
        } else if (TextUtils.isEmpty(etAddressStr)) {
            etAddress.setError("请输入您所在社区的位置");
            etAddress.requestFocus();
        } else if (TextUtils.isEmpty(imgpath1)) {
            CustomToast.getToast().setShortMsg("请选择身份证正面照片");
        } else if (TextUtils.isEmpty(imgpath2)) {
            CustomToast.getToast().setShortMsg("请选择身份证反面照片");
        } else if (TextUtils.isEmpty(imgpath3)) {
            CustomToast.getToast().setShortMsg("请选择授权书照片");
        } else if (SensitiveWordUtils.getInstance().isContaintSensitiveWord(etNameStr, 0)
                || SensitiveWordUtils.getInstance().isContaintSensitiveWord(etJobStr, 0)
                || SensitiveWordUtils.getInstance().isContaintSensitiveWord(etChargeNameStr, 0)
                || SensitiveWordUtils.getInstance().isContaintSensitiveWord(etMsgStr, 0)) {
            // The notice dialog is built on first need and reused afterwards.
            if (noticeDialog == null) {
                initNoticDialog();
            }
            noticeDialog.show();
        } else {
            // Only reached when every required field is filled and no sensitive word is found. It
            // returns true only when the email and the charge phone also match their formats.
            if (!NumberUtil.isEmail(etEmailStr)) {
                CustomToast.getToast().setShortMsg(R.string.toast_error_email);
            } else if (!NumberUtil.isMobileNO(etChargePhoneStr)) {
                CustomToast.getToast().setShortMsg(R.string.toast_error_phone);
            } else {
                check = true;
            }
        }
        return check;
    }

    /**
     * Builds a non-cancelable notice with a single close button that only dismisses it.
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
     * The local photoPath hides the field of the same name; here it only holds the current slot's
     * path. An empty slot opens the selector limited to one image and anchored at tv_sure. A
     * filled slot opens the viewer with that single photo at index 0 and the noLoad extra.
     */
    private void clickPic() {
        String photoPath = null;
        if (funcPosition == 1) {
            photoPath = imgpath1;
        } else if (funcPosition == 2) {
            photoPath = imgpath2;
        } else if (funcPosition == 3) {
            photoPath = imgpath3;
        }
        if (TextUtils.isEmpty(photoPath)) {
            if (imagesPopWindow == null) {
                imagesPopWindow = new ImageSelectorPopWindow(this);
                imagesPopWindow.setSaveInstanceStateListener(new ImageSelectorPopWindow.SaveInstanceStateListener() {
                    @Override
                    public void onSave(String path) {
                        // Assigns the field, not the local variable, so case 257 of
                        // onActivityResult can read the path later.
                        CommunityManagerApplyActivity.this.photoPath = path;

                    }
                });
            }
            imagesPopWindow.setImagesize(1);
            imagesPopWindow.show(tv_sure);
        } else {
            ArrayList<PhotoBean> photos = new ArrayList<>();
            PhotoBean photoBean = new PhotoBean();
            photoBean.setPath(photoPath);
            photos.add(photoBean);
            Intent intentPhoto = new Intent(this, PhotoViewActivity.class);
            intentPhoto.putExtra("photos", photos);
            intentPhoto.putExtra("index", 0);
            intentPhoto.putExtra("noLoad", true);
            startActivity(intentPhoto);
        }
    }

    /**
     * Writes the slot, the pending photo path and the three image paths before calling super. The
     * keys must match those read in onRestoreInstanceState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("photoPath", photoPath);
        outState.putInt("funcPosition", funcPosition);
        outState.putString("path1", imgpath1);
        outState.putString("path2", imgpath2);
        outState.putString("path3", imgpath3);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. The slot to fill is whatever funcPosition was when
        // the selector was opened.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Takes only the first path of the returned "imgPaths" list and stores it in the
                // current slot. An empty first path is ignored.
                case 256:
                    if (data.hasExtra("imgPaths")) {
                        ArrayList<String> paths = data.getStringArrayListExtra("imgPaths");
                        String path = paths.get(0);
                        if (!TextUtils.isEmpty(path)) {
                            if (funcPosition == 1) {
                                imgpath1 = path;
                                imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(path), iv_pic1, options);
                            } else if (funcPosition == 2) {
                                imgpath2 = path;
                                imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(path), iv_pic2, options);
                            } else if (funcPosition == 3) {
                                imgpath3 = path;
                                imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(path), iv_pic3, options);
                            }
                        }
                    }
                    break;

                // Uses the path saved by the popup listener and rotates it into a new timestamped
                // JPEG. If rotation produced no file, the original path is kept and stored
                // instead.
                case 257:
                    String path = photoPath;
                    if (!TextUtils.isEmpty(path)) {
                        File photoDir = new File(ApplicationConfig.pictureDir);
                        if (!photoDir.exists()) {
                            photoDir.mkdirs();
                        }
                        File outFile = new File(photoDir, System.currentTimeMillis() + ".jpg");
                        PictureUtil.rotateBitmap(path, outFile);
                        if (outFile.exists()) {
                            path = outFile.getAbsolutePath();
                        }
                        if (funcPosition == 1) {
                            imgpath1 = path;
                            imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(path), iv_pic1, options);
                        } else if (funcPosition == 2) {
                            imgpath2 = path;
                            imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(path), iv_pic2, options);
                        } else if (funcPosition == 3) {
                            imgpath3 = path;
                            imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(path), iv_pic3, options);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Records the pressed slot so the shared delete dialog clears the right image. Returning true
     * consumes the long press, so the plain click handler does not also run.
     */
    @Override
    public boolean onLongClick(View v) {
        hideInput();
        switch (v.getId()) {
            case R.id.iv_pic1:
                funcPosition = 1;
                if (dialogDel == null) {
                    initDelDialog();
                }
                dialogDel.show();
                break;
            case R.id.iv_pic2:
                funcPosition = 2;
                if (dialogDel == null) {
                    initDelDialog();
                }
                dialogDel.show();
                break;
            case R.id.iv_pic3:
                funcPosition = 3;
                if (dialogDel == null) {
                    initDelDialog();
                }
                dialogDel.show();
                break;
        }
        return true;


    }

    /**
     * Hides the keyboard using the focused view's window token, so it only acts when some view has
     * focus.
     */
    private void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
}
