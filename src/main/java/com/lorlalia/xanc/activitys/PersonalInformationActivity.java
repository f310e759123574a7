/*
 * Shows the logged-in user's profile and lets them change the avatar, nickname, gender, birthday,
 * signature and position; each change goes to the server and, on success, into the cached login
 * record. Text fields are edited in PersonalInfoEditActivity and come back through
 * onActivityResult, while gender and birthday are picked on this screen. The avatar goes through a
 * picker, the system crop activity and an OSS upload before the profile update is sent. Before
 * each request the field name and value are held in currentUpdateKey and currentUpdateValue, and
 * mHandler's success branch reads them in saveLoginUserInfo to patch the views and loginInfo.
 * onResume redraws everything from loginInfo, which initData loads from storageManager.
 */
package com.lorlalia.xanc.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.OSSResultBean;
import com.lorlalia.xanc.beans.TimesBean;
import com.lorlalia.xanc.beans.resultbeans.FilesResultBean;
import com.lorlalia.xanc.beans.resultbeans.UpdateUserInfoResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.FilesUploadBean;
import com.lorlalia.xanc.config.ApplicationConfig;
import com.lorlalia.xanc.popup.ImageSelectorPopWindow;
import com.lorlalia.xanc.popup.TimeSelectorPopWindow;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.utils.DateUtil;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.lorlalia.xanc.utils.OSSUploadUtils;
import com.lorlalia.xanc.utils.PictureUtil;
import com.lorlalia.xanc.views.CustomToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 功能：显示与编辑自己的个人信息
 */
public class PersonalInformationActivity extends BaseActivity implements View.OnClickListener {
    //头像编辑用的PopWindow
    private ImageSelectorPopWindow imagesPopWindow;
    //图片文件
    private File outFile;
    //图片最大可选数量
    private static final int MAXSIZE_PHOTO = 1;
    //当前正在修改的信息名称
    private String currentUpdateKey;
    //当前正在修改的字段的内容
    private Object currentUpdateValue;
    /**
     * The selected state of these two labels mirrors the stored gender (1 for male, any other
     * value for female), and onClick checks it to skip a request for the option already shown.
     */
    private TextView tv_male;
    private TextView tv_female;
    //账户头像
    private ImageView iv_account;
    //昵称
    private TextView nickName;
    //生日
    private TextView birthday;
    //个性签名
    private TextView description;
    //职位的布局
    private LinearLayout ll_job;
    //职务相关
    private TextView job;
    //图片加载器
    private ImageLoader imageLoader;
    //日期转换器
    private SimpleDateFormat sdf;
    //生日的选择器PopWindow
    private TimeSelectorPopWindow timeSelectorPopWindow;
    /**
     * 处理网络请求结果的Handler
     */
    private Handler mHandler = new Handler() {
        // The Handler is created on the thread that builds the activity, so view updates here are
        // allowed; msg.what picks the result kind, and msg.obj carries a bean, a list or an error
        // string depending on the code.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //修改个人信息成功
                case 45: {
                    // The update succeeded: the server's message is preferred for the toast, then
                    // the pending field is applied locally. For example, after tapping female,
                    // saveLoginUserInfo highlights the female label and caches gender 2.
                    dimssLoading();
                    UpdateUserInfoResultBean result = (UpdateUserInfoResultBean) msg.obj;
                    if (!TextUtils.isEmpty(result.getMessage())) {
                        CustomToast.getToast().setLongMsg(result.getMessage());
                    } else {
                        CustomToast.getToast().setLongMsg(R.string.toast_personal_info_update_success);
                    }
                    saveLoginUserInfo();
                }
                break;
                //修改个人信息失败
                case 46: {
                    dimssLoading();
                    // msg.obj is read as a String error text here; null or empty falls back to the
                    // generic failure text.
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        CustomToast.getToast().setLongMsg((String) msg.obj);
                    } else {
                        CustomToast.getToast().setLongMsg(R.string.toast_personal_info_update_failure);
                    }
                }
                break;
                //连接异常
                case 90:
                // Codes 90 and 2 share one connection-error toast.
                case 2: {
                    dimssLoading();
                    CustomToast.getToast().setLongMsg(R.string.toast_connect_error);
                }
                break;
                //头像上传到OSS成功
                case 89: {
                    // OSS upload path: the cropped image in outFile is shown at once, resized to
                    // 110, and only the first result's attach path is used. The key and value are
                    // set here because the list overload of updateInfo does not set them, and the
                    // later success message needs them to save the photo path.
                    List<OSSResultBean> uploadResult = (List<OSSResultBean>) msg.obj;
                    if (uploadResult != null && uploadResult.size() > 0) {
                        Bitmap mBitmap = BitmapFactory.decodeFile(outFile.getAbsolutePath());
                        iv_account.setImageBitmap(PictureUtil.resizeBitmap(mBitmap, 110));
                        currentUpdateKey = "photo";
                        currentUpdateValue = uploadResult.get(0).getAttachPath();
                        updateInfo(1, uploadResult);
                    }
                    break;
                }
                //文件上传成功
                case 39: {
                    // The server returns the file id as a string, which is parsed to an int; a
                    // non-numeric id leaves fileid at 0, and the update is still sent.
                    FilesResultBean filesResultBean = (FilesResultBean) msg.obj;
                    if (filesResultBean != null && filesResultBean.getDataList() != null) {
                        Bitmap mBitmap = BitmapFactory.decodeFile(outFile.getAbsolutePath());
                        iv_account.setImageBitmap(PictureUtil.resizeBitmap(mBitmap, 110));
                        String fileids = filesResultBean.getDataList().getIds();
                        int fileid = 0;
                        try {
                            fileid = Integer.parseInt(fileids);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // This overload stores an empty key and value, so the photo key and path
                        // must be assigned after it; if the order were swapped, saveLoginUserInfo
                        // would see an empty key and only re-save the cache.
                        updateInfo(1, fileid, "", "");
                        currentUpdateKey = "photo";
                        currentUpdateValue = filesResultBean.getDataList().getPath();
                    }
                }
                break;
                //文件上传失败
                case 40: {
                    // Upload failure uses short toasts, unlike the update branches.
                    dimssLoading();
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        CustomToast.getToast().setShortMsg((String) msg.obj);
                    } else {
                        CustomToast.getToast().setShortMsg(R.string.toast_uploader_fail);
                    }
                }
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information);
        initView();
        initListener();
        initData();
    }

    /**
     * The pre-draw listener below switches the signature to left gravity once the text wraps past
     * one line, and nothing here switches it back.
     */
    @Override
    protected void initView() {
        tv_male = (TextView) findViewById(R.id.tv_personal_gender_male);
        tv_female = (TextView) findViewById(R.id.tv_personal_gender_female);
        iv_account = (ImageView) findViewById(R.id.iv_account);
        nickName = (TextView) findViewById(R.id.nickName);
        birthday = (TextView) findViewById(R.id.tv_personal_birthday);
        description = (TextView) findViewById(R.id.description);
        ll_job = (LinearLayout) findViewById(R.id.ll_job);
        job = (TextView) findViewById(R.id.job);
        ViewTreeObserver vto = description.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Returning true lets the frame draw; the check runs before every draw because the
                // listener is never removed.
                int lineCount = description.getLineCount();
                if (lineCount > 1) {
                    description.setGravity(Gravity.LEFT);
                }
                return true;
            }
        });
    }

    @Override
    protected void initListener() {
        iv_account.setOnClickListener(this);
        nickName.setOnClickListener(this);
        birthday.setOnClickListener(this);
        description.setOnClickListener(this);
    }

    /**
     * The pattern of sdf matches the full date-time held in loginInfo's birthday, which
     * saveLoginUserInfo builds by appending a midnight time.
     */
    @Override
    protected void initData() {
        imageLoader = ImageLoader.getInstance();
        loginInfo = storageManager.getLoginUserInfo();
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    }

    /**
     * Repaints from loginInfo every time this screen comes back to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (loginInfo != null) {
            setLoginInfo();
        }
    }

    /**
     * Text fields open PersonalInfoEditActivity with a title and the current value; the request
     * code (4 nickname, 5 signature, 8 position) decides in onActivityResult which key is sent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回键
                finish();
                break;
            case R.id.iv_account://头像
                // The picker is created once and reused; for request code 257 its captured photo
                // path is read back.
                if (imagesPopWindow == null) {
                    imagesPopWindow = new ImageSelectorPopWindow(this);
                }
                imagesPopWindow.setImagesize(MAXSIZE_PHOTO);
                imagesPopWindow.show(findViewById(R.id.ll_whole));
                break;
            case R.id.nickName://昵称
                startActivityForResult(new Intent(mContext, PersonalInfoEditActivity.class)
                        .putExtra("title", "昵称").putExtra("value", loginInfo.getNickName()), 4);
                break;
            case R.id.tv_personal_gender_male://性别
                // Gender is sent as 1 for male and 2 for female, and only when the tapped label is
                // not already selected, so repeat taps make no request.
                if (!tv_male.isSelected()) {
                    updateInfo(0, 0, "gender", 1);
                }
                break;
            case R.id.tv_personal_gender_female://性别
                if (!tv_female.isSelected()) {
                    updateInfo(0, 0, "gender", 2);
                }
                break;
            case R.id.tv_personal_birthday://生日
                // Built once together with its listener; later taps only show it again.
                if (timeSelectorPopWindow == null) {
                    timeSelectorPopWindow = new TimeSelectorPopWindow(this, 2);
                    timeSelectorPopWindow.initDatas();
                    timeSelectorPopWindow.setTimeListener(new TimeSelectorPopWindow.TimeListener() {
                        @Override
                        public void setTime(TimesBean time) {
                            // Joins year, month and day with hyphens in that order;
                            // saveLoginUserInfo later appends the time so that sdf can parse the
                            // string.
                            StringBuilder builder = new StringBuilder();
                            builder.append(time.getYears());
                            builder.append("-");
                            builder.append(time.getMonths());
                            builder.append("-");
                            builder.append(time.getDays());
                            String birthday = builder.toString();
                            updateInfo(0, 0, "birthday", birthday);
                        }
                    });
                }
                timeSelectorPopWindow.show(findViewById(R.id.ll_whole));
                break;
            case R.id.description://个性签名
                startActivityForResult(new Intent(mContext, PersonalInfoEditActivity.class)
                        .putExtra("title", "个性签名").putExtra("value", loginInfo.getDescription()), 5);
                break;
            case R.id.job://职务
                startActivityForResult(new Intent(mContext, PersonalInfoEditActivity.class)
                        .putExtra("title", "职务描述").putExtra("value", loginInfo.getPosition()), 8);
                break;
            case R.id.tv_personal_change_phone://修改手机号码
                startActivity(new Intent(PersonalInformationActivity.this, ChangePhoneActivity.class));
                break;
        }
    }

    /**
     * 修改信息
     *
     * @param type    上传头像时需要的类型（0：不上传图片，1：上传头像）
     * @param fileId  头像文件的ID
     * @param key     字段名称
     * @param value   字段内容
     */
    private void updateInfo(int type, int fileId, String key, Object value) {
        // The key and value are stored first so that, when mHandler gets the success code,
        // saveLoginUserInfo knows what to apply; a second call before the reply replaces them.
        // type 0 sends a plain field, and type 1 sends the avatar by fileId with an empty key.
        showLoading();
        currentUpdateKey = key;
        currentUpdateValue = value;
        XANCNetWorkUtils.updateLoginUserInfo(type, fileId, loginInfo.getId(), key, value, mHandler);
    }

    /**
     * 修改用户信息（去新头像服务器上传后，直接调用这个）
     *
     * @param type 上传头像时需要的类型（0：不上传图片，1：上传头像）
     * @param fileInfo 头像信息
     */

    private void updateInfo(int type, List<OSSResultBean> fileInfo) {
        // Unlike the other overload, this one leaves currentUpdateKey and currentUpdateValue as
        // the caller set them, sends an empty key and value, and describes the avatar by the OSS
        // result list.
        showLoading();
        XANCNetWorkUtils.updateLoginUserInfo(type, fileInfo, loginInfo.getId(), "", "", mHandler);
    }

    /**
     * 保存请求服务器后改变的信息
     */
    private void saveLoginUserInfo() {
        // Called only from the success branch. Keys with no branch here, such as address or an
        // empty key, change no view, but loginInfo is still written to the cache below.
        if (currentUpdateKey.equals("photo")) {
            // The new avatar is already on screen from the upload branch, so only the stored path
            // changes.
            loginInfo.setPhoto(currentUpdateValue + "");
        } else if (currentUpdateKey.equals("nickName")) {
            nickName.setText(currentUpdateValue + "");
            loginInfo.setNickName(currentUpdateValue + "");
        } else if (currentUpdateKey.equals("gender")) {
            int value = 1;
            try {
                // The value is parsed from its string form, with 1 as the fallback, so a bad value
                // shows male; the cast below still needs an Integer, which the gender clicks pass.
                value = Integer.parseInt(currentUpdateValue + "");
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (value == 1) {
                tv_male.setSelected(true);
                tv_male.setTextColor(getResources().getColor(R.color.textColor_red));
                tv_female.setSelected(false);
                tv_female.setTextColor(getResources().getColor(R.color.textColor_gray));
            } else {
                tv_male.setSelected(false);
                tv_male.setTextColor(getResources().getColor(R.color.textColor_gray));
                tv_female.setSelected(true);
                tv_female.setTextColor(getResources().getColor(R.color.textColor_red));
            }
            loginInfo.setGender((Integer) currentUpdateValue);
        } else if (currentUpdateKey.equals("birthday")) {
            if (!TextUtils.isEmpty(currentUpdateValue + "")) {
                // Worked example: the value 1990-5-3 becomes 1990-5-3 00:00:00, sdf parses it, and
                // the label reads 1990年5月, with the month raised by one because Calendar months
                // start at 0.
                loginInfo.setBirthday(currentUpdateValue + " 00:00:00");
                Calendar calendar = DateUtil.getCalendarFromStr(loginInfo.getBirthday(), sdf);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                birthday.setText(year + "年" + month + "月");
            }
        } else if (currentUpdateKey.equals("description")) {
            description.setText(currentUpdateValue + "");
            loginInfo.setDescription(currentUpdateValue + "");
        } else if (currentUpdateKey.equals("position")) {
            // Casts straight to String; position values come from the edit screen's string extra.
            job.setText((String) currentUpdateValue);
            loginInfo.setPosition((String) currentUpdateValue);
        }
        //保存数据到缓存
        storageManager.saveLoginUserInfo(true, loginInfo);
    }

    /**
     * 将登录信息显示在界面上
     */
    private void setLoginInfo() {
        // With no photo URL, the default avatar is set as the background instead of the image.
        if (!TextUtils.isEmpty(loginInfo.getPhoto())) {
            imageLoader.displayImage(loginInfo.getPhoto(), iv_account, ImageOptionUtils.getAvatarImageOptions());
        } else {
            iv_account.setBackgroundResource(R.mipmap.img_default_account);
        }
        if (!TextUtils.isEmpty(loginInfo.getNickName())) {
            nickName.setText(loginInfo.getNickName());
        }
        // Any gender other than 1, including 0, highlights the female label.
        if (loginInfo.getGender() == 1) {
            tv_male.setSelected(true);
            tv_male.setTextColor(getResources().getColor(R.color.textColor_red));
            tv_female.setSelected(false);
            tv_female.setTextColor(getResources().getColor(R.color.textColor_gray));
        } else {
            tv_male.setSelected(false);
            tv_male.setTextColor(getResources().getColor(R.color.textColor_gray));
            tv_female.setSelected(true);
            tv_female.setTextColor(getResources().getColor(R.color.textColor_red));
        }
        if (!TextUtils.isEmpty(loginInfo.getBirthday())) {
            // Same display rule as in saveLoginUserInfo: year and month only.
            Calendar calendar = DateUtil.getCalendarFromStr(loginInfo.getBirthday(), sdf);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            birthday.setText(year + "年" + month + "月");
        }
        if (!TextUtils.isEmpty(loginInfo.getDescription())) {
            description.setText(loginInfo.getDescription());
        }
        //大咖才显示职位
        if (loginInfo.getBigShotVip().equals("1")) {
            ll_job.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(loginInfo.getPosition())) {
                job.setText(loginInfo.getPosition());
            }
        } else {
            ll_job.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled picker, crop or edit does nothing.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 256://相册/相机
                    // Gallery results carry a path list; only the first path is cropped, which
                    // matches the one-image limit set on the picker.
                    if (data.hasExtra("imgPaths")) {
                        ArrayList<String> paths = data.getStringArrayListExtra("imgPaths");
                        if (paths != null && paths.size() > 0) {
                            String path = paths.get(0);
                            if (!TextUtils.isEmpty(path)) {
                                File photoFile = new File(path);
                                File photoDir = new File(ApplicationConfig.pictureDir);
                                if (!photoDir.exists()) {
                                    photoDir.mkdirs();
                                }
                                // Each crop writes to a new file named after the current time in
                                // milliseconds, so successive picks do not reuse one file.
                                outFile = new File(photoDir, System.currentTimeMillis() + ".jpg");
                                cutPhoto(photoFile, outFile);
                            }
                        }
                    }
                    break;
                case 257://照相
                    if (imagesPopWindow != null) {
                        // Camera results carry no path in the intent; the file the picker asked
                        // the camera to write is read back from the picker.
                        String path = imagesPopWindow.getPhotoPath().getAbsolutePath();
                        if (!TextUtils.isEmpty(path)) {
                            File photoFile = new File(path);
                            File photoDir = new File(ApplicationConfig.pictureDir);
                            if (!photoDir.exists()) {
                                photoDir.mkdirs();
                            }
                            outFile = new File(photoDir, System.currentTimeMillis() + ".jpg");
                            cutPhoto(photoFile, outFile);
                        }
                    }
                    break;
                case 258://裁剪照片
                    // Crop result: outFile, set before the crop started, now holds the cropped
                    // image and is uploaded to OSS, and the reply arrives on mHandler.
                    if (outFile != null) {
                        //头像上传
                        List<FilesUploadBean> files = new ArrayList<>();
                        FilesUploadBean file = new FilesUploadBean();
                        file.setName(outFile.getName());
                        file.setFile(outFile);
                        files.add(file);
                        showLoading();
                        OSSUploadUtils ossUpload = new OSSUploadUtils();
                        ossUpload.uploadFiles(files,mHandler);
                    }
                    break;
                case 4://昵称修改完后
                    if (data != null && data.hasExtra("content")) {
                        updateInfo(0, 0, "nickName", data.getStringExtra("content"));
                    }
                    break;
                case 5://个性签名修改后
                    if (data != null && data.hasExtra("content")) {
                        updateInfo(0, 0, "description", data.getStringExtra("content"));
                    }
                    break;
                case 6://地址修改后，继续执行职务描述的处理
                    if (data != null && data.hasExtra("content")) {
                        // With no break, an address result also sends position with the same text;
                        // the second call overwrites currentUpdateKey, so a success reply applies
                        // position locally.
                        updateInfo(0, 0, "address", data.getStringExtra("content"));
                    }
                case 8://职务描述修改后
                    if (data != null && data.hasExtra("content")) {
                        updateInfo(0, 0, "position", data.getStringExtra("content"));
                    }
                    break;
            }
        }
    }


    /**
     * 裁剪图片方法实现
     */
    private void cutPhoto(File inputFile, File outFile) {
        // Asks the system crop activity to read inputFile and, with return-data off, to write the
        // result to outFile instead of returning a bitmap in the intent; the result comes back as
        // request code 258.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(inputFile), "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX,aspectY 是宽高的比例,这里设置正方形
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是裁剪图片宽高
        intent.putExtra("outputX", 240);
        intent.putExtra("outputY", 240);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
        startActivityForResult(intent, 258);
    }
}
