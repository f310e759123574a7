/*
 * Shows one activity's details and lets the user write off their sign-up by entering a password.
 * onCreate reads id, verifyCode and isOff from the Intent before building views, then initData
 * requests the details with the stored user's id. Replies from XANCNetWorkUtils come back through
 * MyHandler, which fills the views via upDatas or shows an error. The verify button works in two
 * steps: it first reveals the password field, then sends id, user id, verify code and password. A
 * positive verdict sets RESULT_OK and closes the screen.
 */
package com.lorlalia.xanc.activitys;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.ViewActivityBean;
import com.lorlalia.xanc.beans.resultbeans.VerifyActivityResultBean;
import com.lorlalia.xanc.beans.resultbeans.ViewActivityResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.VerifyActivityUploadBean;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.utils.ColorUtils;
import com.lorlalia.xanc.utils.DateUtil;
import com.lorlalia.xanc.utils.FontUtils;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.lorlalia.xanc.views.CustomToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 活动核销
 */

public class ActivityDestroyActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_activityTitle;//主题
    private TextView tv_date;//时间
    private TextView tv_adress;//地址
    private TextView tv_number;//名额
    private EditText et_destory_code;//核销码
    private ImageView iv_pic;//图片
    /**
     * This static handler holds only a weak reference, so queued network replies don't keep a
     * finished screen alive. onDestroy also clears its queue.
     */
    private MyHandler handler = new MyHandler(this);
    /**
     * Read from the launching Intent. It stays 0 when the extra is absent.
     */
    private long id;
    private boolean isOff;
    /**
     * Starts as the Intent extra. upDatas replaces it with the server's value when the details
     * arrive, and it is sent with the password when verifying.
     */
    private String verifyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_destory);
        if (getIntent().hasExtra("id")) {
            id = getIntent().getLongExtra("id", 0);
        }
        if (getIntent().hasExtra("verifyCode")) {
            verifyCode = getIntent().getStringExtra("verifyCode");
        }
        if (getIntent().hasExtra("isOff")) {
            isOff = getIntent().getBooleanExtra("isOff", false);
        }
        // An already verified entry shows the success toast at once. The extras must be read
        // before initView, because initView uses isOff to relabel the button.
        if (isOff) {
            CustomToast.getToast().setShortMsg(getString(R.string.toast_destory_success));
        }
        initView();
        initData();
        initListener();
    }

    @Override
    protected void initView() {
        tv_activityTitle = (TextView) findViewById(R.id.tv_order_activitytitle);
        tv_date = (TextView) findViewById(R.id.tv_order_date);
        tv_adress = (TextView) findViewById(R.id.tv_order_adress);
        tv_number = (TextView) findViewById(R.id.tv_order_number);
        et_destory_code = (EditText) findViewById(R.id.et_order_destory_code);
        iv_pic = (ImageView) findViewById(R.id.iv_activity_wonder_pic);
        // The grey background and the 已核销 label mark the button as used. In this state onClick
        // only repeats the success toast and submits nothing.
        if (isOff) {
            ((TextView) findViewById(R.id.tv_order_destory)).setText("已核销");
            findViewById(R.id.tv_order_destory).setBackgroundResource(R.drawable.bg_shape_btn_gray_conners2);
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        FontUtils.addEmojiFilter(et_destory_code);//添加特殊字符过滤器
        showLoading();
        // loginInfo is reloaded from storage because its id goes into the detail request. The
        // reply returns as message 55 or 56.
        loginInfo = storageManager.getLoginUserInfo();
        XANCNetWorkUtils.ViewEndActivity(id, loginInfo.getId(), handler);
    }

    @Override
    public void onClick(View v) {
        // 代码隐藏软件盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
        }
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_order_destory:
                if (isOff) {
                    CustomToast.getToast().setShortMsg(getString(R.string.toast_destory_success));
                    return;
                }
                // While the password field is visible, each tap validates and submits. While it is
                // hidden, the tap falls through to the branch below, which reveals the field and
                // hides the tip, so the first tap never sends anything.
                if (et_destory_code.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(et_destory_code.getText().toString().trim())) {
                        CustomToast.getToast().setShortMsg(getString(R.string.activity_destory_input_password));
                        return;
                    } else {
                        VerifyActivityUploadBean uploadBean = new VerifyActivityUploadBean();
                        uploadBean.setId(id);
                        uploadBean.setAcctId(loginInfo.getId());
                        uploadBean.setVerifyCode(verifyCode);
                        // The password is trimmed, matching the emptiness check above, so leading
                        // or trailing spaces are never sent.
                        uploadBean.setPwd(et_destory_code.getText().toString().trim());
                        showLoading();
                        // The reply arrives as message 57 with a result bean or 58 with error
                        // text. The loading indicator stays up until then.
                        XANCNetWorkUtils.VerifyActivity(uploadBean, handler); //验证核销码
                        return;
                    }
                }
                if (et_destory_code.getVisibility() == View.GONE) {
                    et_destory_code.setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_order_tip).setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    public void upDatas(ViewActivityBean dataList) {

        tv_activityTitle.setText(dataList.getActivityTitle());
        // The start time must be in yyyy-MM-dd HH:mm:ss form. It is rebuilt as year年month月day日
        // followed by whatever DateUtil.getWeekFromCalendar returns for argument 0.
        Date startDate = DateUtil.getDateFromStr(dataList.getStartDate(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        StringBuffer buffer = new StringBuffer();
        buffer.append(DateUtil.getYearFromCalendar(calendar))
                .append("年").append(DateUtil.getMonthFromCalendar(calendar)).append("月")
                .append(DateUtil.getDayFromCalendar(calendar))
                .append("日").append(DateUtil.getWeekFromCalendar(calendar, 0));
        // From here on, the server's verify code takes precedence over the Intent extra.
        verifyCode = dataList.getVerfiyCode();
        tv_date.setText(buffer.toString());
        tv_adress.setText(dataList.getActivityAddress());
        // With 12 people signed up and a limit of 50, this reads 已有12人报名   限50人报名.
        tv_number.setText("已有" + dataList.getActivityBasicNum() + "人报名" + "   限" + dataList.getActivityMaxNum() + "人报名");

        // Only the first attachment is shown. A null or empty file list, or an empty path, leaves
        // the image view untouched.
        String url = (dataList.getFiles() == null || dataList.getFiles().isEmpty())
                ? null : dataList.getFiles().get(0).getAttachPath();
        if (!TextUtils.isEmpty(url)) {
            // A random solid colour fills the view until ImageLoader's fade-in replaces it with
            // the downloaded picture.
            iv_pic.setImageDrawable(new ColorDrawable(ColorUtils.getRandomRGBColor()));
            ImageLoader.getInstance().displayImage(url, iv_pic,
                    ImageOptionUtils.getBaseImageOptionsFade());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued network replies so none is handled after the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }

    private static class MyHandler extends Handler {
        private final WeakReference<ActivityDestroyActivity> mActivity;

        public MyHandler(ActivityDestroyActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ActivityDestroyActivity activity = mActivity.get();
            // If the activity has already been collected, the reply is discarded without effect.
            if (activity != null) {
                // Messages 55 and 57 carry a result bean in obj; 56 and 58 carry an error string.
                // Every case hides the loading indicator first.
                switch (msg.what) {
                    case 55:  //ViewEndActivity
                        activity.dimssLoading();
                        ViewActivityResultBean resultBean = (ViewActivityResultBean) msg.obj;
                        // A null bean or null data leaves the fields blank and shows no message.
                        if (resultBean != null) {
                            if (resultBean.getDataList() != null) {
                                activity.upDatas(resultBean.getDataList());
                            }
                        }
                        break;
                    case 56:  //ViewEndActivity
                        activity.dimssLoading();
                        // The server's text is preferred. An empty or null string falls back to a
                        // generic fetch-failure message.
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        }
                        break;
                    case 57:  //VerifyActivity
                        activity.dimssLoading();
                        VerifyActivityResultBean verifyPasswordResultBean = (VerifyActivityResultBean) msg.obj;
                        if (verifyPasswordResultBean != null) {
                            // When true, RESULT_OK is set for the caller before the screen closes.
                            // When false, the screen stays open so the password can be entered
                            // again.
                            if (verifyPasswordResultBean.isDataList()) {
                                CustomToast.getToast().setShortMsg(R.string.activity_destory_success);
                                activity.setResult(RESULT_OK);
                                activity.finish();
                            } else {
                                CustomToast.getToast().setShortMsg(R.string.activity_destory_fail);
                            }
                        }
                        break;
                    case 58:  //VerifyActivity
                        activity.dimssLoading();
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_handler_fali);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
