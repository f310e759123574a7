/*
 * Signs a user in either by phone number plus SMS verification code or through a third-party
 * platform from ShareSDK. onCreate first loads a dictionary whose isOff value decides which
 * register request a third-party login sends. Every server reply comes back on one MyHandler and
 * is dispatched by msg.what. Login (31) or register (87) success triggers a full user info request
 * (35), which saves the user, posts a sticky login event, opens InviteCodeActivity if no invite
 * code was entered, and finishes. A newRegister reply (176) either fetches user info by id or
 * starts ChangePhoneActivity to bind a phone, whose RESULT_OK result also finishes this screen.
 */
package com.lorlalia.xanc.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.FindDicBaseBean;
import com.lorlalia.xanc.beans.NewRegisterBean;
import com.lorlalia.xanc.beans.UserLoginInfo;
import com.lorlalia.xanc.beans.resultbeans.LoginResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.FindDicBaseUpBean;
import com.lorlalia.xanc.beans.upLoaderBean.RegisterUpBean;
import com.lorlalia.xanc.login.LoginApi;
import com.lorlalia.xanc.login.OnLoginListener;
import com.lorlalia.xanc.login.Tool;
import com.lorlalia.xanc.login.UserInfo;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.rxbus.RxBus;
import com.lorlalia.xanc.views.CustomToast;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_wechat;
    private ImageView iv_webo;
    private ImageView iv_qq;
    private TextView tv_send;
    private TextView tv_login;
    private EditText et_phone;
    private EditText et_code;
    /**
     * Holds the trimmed code field text, read only when the login button is pressed.
     */
    private String verfiyCode;//验证码
    private String onlyKey;
    /**
     * Set to 1 just before an SMS login request.
     */
    private int type;//登录类型（1、短信）
    /**
     * Sent as 0 with every SMS login request.
     */
    private int types;
    private CountDownTimer timer;
    private RegisterUpBean registerUpBean;
    private AppCompatCheckBox cb_agreement;
    private TextView tv_agreement;
    /**
     * Stays 0 until the dictionary reply (code 174) sets it from FindDicBaseBean.isOff.
     */
    private int isOff;  //   默认为零   显示原来的界面   为1  显示前往绑定手机界面根据ID进行判断进行

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        initListener();
        initData();
        // This indicator is cleared by reply 174 or 175; on 175 the whole screen closes, so login
        // cannot proceed without the dictionary.
        showLoading();
        FindDicBaseUpBean findDicBaseUpBean = new FindDicBaseUpBean();
        XANCNetWorkUtils.findDicBase(findDicBaseUpBean, myHandler);
    }

    @Override
    protected void initView() {
        iv_wechat = (ImageView) findViewById(R.id.iv_login_wechat);
        iv_webo = (ImageView) findViewById(R.id.iv_login_webo);
        iv_qq = (ImageView) findViewById(R.id.iv_login_qq);
        tv_send = (TextView) findViewById(R.id.tv_send);
        tv_login = (TextView) findViewById(R.id.tv_login);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        cb_agreement = (AppCompatCheckBox) findViewById(R.id.cb_agreement);
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);
    }

    @Override
    protected void initListener() {
        tv_send.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        // Only the login button, the QQ icon and the WeChat icon are enabled or greyed out by the
        // agreement checkbox; each gets both a new drawable and a new enabled state.
        cb_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tv_login.setBackgroundResource(R.drawable.bg_selector_btn_red_conners2);
                    iv_qq.setImageResource(R.drawable.bg_selector_qq);
                    iv_wechat.setImageResource(R.drawable.bg_selector_wechat);
                    tv_login.setEnabled(true);
                    iv_qq.setEnabled(true);
                    iv_wechat.setEnabled(true);
                } else {
                    tv_login.setBackgroundResource(R.drawable.shape_gray_conners2);
                    iv_qq.setImageResource(R.mipmap.qq_enable);
                    iv_wechat.setImageResource(R.mipmap.weichat_enable);

                    tv_login.setEnabled(false);
                    iv_qq.setEnabled(false);
                    iv_wechat.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void initData() {
        SpannableString spanString = new SpannableString("用户协议");
        UnderlineSpan span = new UnderlineSpan();
        // The span runs from 0 to 4, covering all four characters of the text.
        spanString.setSpan(span, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_agreement.setText(spanString);
        // Each listed platform that passes Tool.canGetUserInfo is stored as its icon's tag, which
        // login(View) later reads back. Otherwise the row holding that icon is hidden. A platform
        // missing from the list leaves its icon without a tag, so tapping it does nothing.
        Platform[] platformlist = ShareSDK.getPlatformList();
        if (platformlist != null) {
            for (Platform p : platformlist) {
                if (p.getName().equals("Wechat")) {
                    if (Tool.canGetUserInfo(p)) {
                        iv_wechat.setTag(p);
                    } else {
                        View ll_login_wechat = findViewById(R.id.ll_login_wechat);
                        ll_login_wechat.setVisibility(View.GONE);
                    }
                }
                if (p.getName().equals("SinaWeibo")) {
                    if (Tool.canGetUserInfo(p)) {
                        iv_webo.setTag(p);
                    } else {
                        View ll_login_weibo = findViewById(R.id.ll_login_weibo);
                        ll_login_weibo.setVisibility(View.GONE);
                    }
                }
                if (p.getName().equals("QQ")) {
                    if (Tool.canGetUserInfo(p)) {
                        iv_qq.setTag(p);
                    } else {
                        View ll_login_qq = findViewById(R.id.ll_login_qq);
                        ll_login_qq.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Runs 60 seconds with 1-second ticks and is started only by reply 29. Integer division
        // shows whole seconds, e.g. 59999 ms becomes 59.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                tv_send.setText("重新发送（" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                // Restores the original label and re-enables the send button, which reply 29
                // disabled.
                tv_send.setText(getString(R.string.login_get_erification_code));
                tv_send.setEnabled(true);
                //将按钮的状态设置为未选中
                tv_send.setSelected(false);
            }
        };

    }

    @Override
    public void onClick(View v) {
        // The soft keyboard is hidden before any branch runs, whichever view was tapped.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_send:
                if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    CustomToast.getToast().setShortMsg(R.string.toast_login_empty_phone);
                    break;
                }
                // Only the trimmed length is checked; any 11 characters pass, digits or not.
                if (et_phone.getText().toString().trim().length() != 11) {
                    CustomToast.getToast().setShortMsg(R.string.toast_error_phone);
                    break;
                }
                showLoading();
                XANCNetWorkUtils.getVerfiyCode(et_phone.getText().toString().trim(), myHandler);
                break;
            case R.id.tv_agreement:
                startActivity(new Intent(LoginActivity.this, AgreementActivity.class));
                break;
            case R.id.tv_login:
                verfiyCode = et_code.getText().toString().trim();
                if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    CustomToast.getToast().setLongMsg(R.string.toast_login_empty_phone);
                    break;
                }
                if (et_phone.getText().toString().trim().length() != 11) {
                    CustomToast.getToast().setShortMsg(R.string.toast_error_phone);
                    break;
                }
                if (TextUtils.isEmpty(verfiyCode)) {
                    CustomToast.getToast().setLongMsg(R.string.toast_login_empty_password);
                    break;
                }
                // An SMS login sends type 1, an empty onlyKey and types 0 along with the phone and
                // code.
                type = 1;
                onlyKey = "";
                types = 0;
                showLoading();
                XANCNetWorkUtils.login(type, et_phone.getText().toString().trim(), onlyKey, verfiyCode, types, myHandler);
                break;
            case R.id.iv_login_wechat:
                login(v);
                break;
            case R.id.iv_login_webo:
                login(v);
                break;
            case R.id.iv_login_qq:
                login(v);
                break;
        }
    }

    /**
     * 获取用户全部信息
     *
     * @param loginInfo 登陆信息
     */
    private void getUserInfo(UserLoginInfo loginInfo) {
        // The reply arrives as code 35 on success or 36 on failure.
        XANCNetWorkUtils.getLoginUserInfo(loginInfo.getId(), myHandler);
    }

    /**
     * 获取用户全部信息
     *
     * @param loignId 登陆ID
     */
    private void getUserInfo(long loignId) {
        // Used after a newRegister reply, which yields only an id rather than a UserLoginInfo.
        XANCNetWorkUtils.getLoginUserInfo(loignId, myHandler);
    }

    /**
     * 保存登陆信息
     */
    private void saveUserInfo(UserLoginInfo userInfo) {
        // The old stored record is deleted first, so only the newly fetched user remains saved.
        storageManager.deleteLoginUserInfo();
        storageManager.saveLoginUserInfo(false, userInfo);
    }

    /**
     * 第三方登陆
     *
     * @param v v
     */
    public void login(View v) {
        // Reads the Platform tag set in initData; an icon without a tag does nothing.
        Object tag = v.getTag();
        if (tag != null) {
            Platform plat = (Platform) tag;
            String platformName = plat.getName();
            login(platformName);
        }
    }

    /**
     * 第三方登录
     *
     * @param platformName 平台名字
     */
    private void login(final String platformName) {
        LoginApi api = new LoginApi();
        api.setPlatform(platformName);
        api.setOnLoginListener(new OnLoginListener() {
            public boolean onLogin(final String platform, final HashMap<String, Object> res) {
                // Kept in a field because bindPhone later hands this same bean to
                // ChangePhoneActivity.
                registerUpBean = new RegisterUpBean();
                // The onlyKey is set to the platform string passed back by the callback.
                registerUpBean.setOnlyKey(platform);
                // Platform type codes: 1 Wechat, 2 QQ, 3 SinaWeibo, 0 otherwise.
                int type = 0;
                if (platformName.equals("Wechat")) {
                    type = 1;
                    registerUpBean.setImageurl((String) res.get("headimgurl"));
                    registerUpBean.setNickname((String) res.get("nickname"));
                } else if (platformName.equals("QQ")) {
                    // A missing or empty QQ avatar is stored as "" rather than null.
                    if (!TextUtils.isEmpty((String) res.get("figureurl_qq_2"))) {
                        registerUpBean.setImageurl((String) res.get("figureurl_qq_2"));
                    } else {
                        registerUpBean.setImageurl("");
                    }
                    registerUpBean.setNickname((String) res.get("nickname"));
                    type = 2;
                } else if (platformName.equals("SinaWeibo")) {
                    registerUpBean.setImageurl((String) res.get("avatar_hd"));
                    registerUpBean.setNickname((String) res.get("screen_name"));
                    type = 3;
                }
                registerUpBean.setType(type);
                showLoading();
                // isOff from the dictionary reply chooses the endpoint: 0 sends register (reply
                // 87/88), 1 sends newRegister (reply 176/177).
                if (isOff == 0) {
                    XANCNetWorkUtils.register(registerUpBean, myHandler);
                } else if (isOff == 1) {
                    XANCNetWorkUtils.newRegister(registerUpBean, myHandler);
                }

                return false;
            }

            public boolean onRegister(final UserInfo info) {
                CustomToast.getToast().setShortMsg("1111");
                return true;
            }
        });
        api.login(this);
    }

    /**
     * 绑定手机
     */
    public void bindPhone() {
        // Its result comes back to onActivityResult under CODE_CHANGEPHONE.
        startActivityForResult(new Intent(this, ChangePhoneActivity.class).putExtra("registerUpBean", registerUpBean), CODE_CHANGEPHONE);
    }

    /**
     * 100 is used both as the phone-binding request code and as the value posted to RxBus on
     * login.
     */
    public final int CODE_CHANGEPHONE = 100;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the binding screen counts as success; any other result leaves this
        // screen open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_CHANGEPHONE:
                    CustomToast.getToast().setLongMsg(R.string.toast_login_success);
                    setResult(RESULT_OK);
                    RxBus.getDefault().postStickyLogin(CODE_CHANGEPHONE);
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks from writing to tv_send after the activity is destroyed; timer is
        // always created in initData during onCreate.
        timer.cancel();
    }

    /**
     * Created with the activity, so it exists before onCreate issues the dictionary request.
     */
    private MyHandler myHandler = new MyHandler(this);


    private static class MyHandler extends Handler {

        private final WeakReference<LoginActivity> mActivity;

        public MyHandler(LoginActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final LoginActivity activity = mActivity.get();
            if (activity != null) {
                // Unlike the other cases, 87 and 31 keep the loading indicator on success, because
                // they chain straight into the user info request that 35 or 36 later dismisses.
                switch (msg.what) {
                    case 2: // 网络错误
                        activity.dimssLoading();
                        CustomToast.getToast().setLongMsg(R.string.toast_connect_error);
                        break;
                    case 29: // 获取验证码成功
                        activity.dimssLoading();
                        activity.tv_send.setEnabled(false);
                        // The send button stays disabled until the 60-second timer finishes.
                        activity.timer.start();
                        break;
                    case 30:// 获取验证码失败
                        activity.dimssLoading();
                        if (TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setLongMsg(R.string.toast_login_getcode_failure);
                            return;
                        }
                        CustomToast.getToast().setLongMsg((String) msg.obj);
                        break;

                    case 87: // 注册成功
                        LoginResultBean registerResult = (LoginResultBean) msg.obj;
                        UserLoginInfo registerInfo = registerResult.getDataList();
                        // An id of -1 is treated as a failed registration, the same as a null
                        // user.
                        if (registerInfo == null || registerInfo.getId() == -1) {
                            activity.dimssLoading();
                            CustomToast.getToast().setLongMsg(R.string.toast_login_failure);
                            return;
                        }
                        activity.getUserInfo(registerInfo);
                        break;
                    case 88: // 注册失败
                        activity.dimssLoading();
                        if (TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setLongMsg(R.string.toast_login_failure);
                            return;
                        }
                        CustomToast.getToast().setLongMsg((String) msg.obj);
                        break;

                    case 31: // 登录成功
                        LoginResultBean loginResult = (LoginResultBean) msg.obj;
                        UserLoginInfo loginInfo = loginResult.getDataList();
                        // An id of -1 is treated as a failed login, the same as a null user.
                        if (loginInfo == null || loginInfo.getId() == -1) {
                            activity.dimssLoading();
                            CustomToast.getToast().setLongMsg(R.string.toast_login_failure);
                            return;
                        }
                        activity.getUserInfo(loginInfo);
                        break;
                    case 32: // 登录失败
                        activity.dimssLoading();
                        if (TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setLongMsg(R.string.toast_login_failure);
                            return;
                        }
                        CustomToast.getToast().setLongMsg((String) msg.obj);
                        break;
                    case 35:// 获取用户全部信息
                        activity.dimssLoading();
                        LoginResultBean userInfoResult = (LoginResultBean) msg.obj;
                        UserLoginInfo userInfo = userInfoResult.getDataList();
                        if (userInfo == null) {
                            CustomToast.getToast().setLongMsg(R.string.toast_login_failure);
                            return;
                        }
                        // The user is saved before the success toast and the sticky login event,
                        // so it is already stored when the event is posted.
                        activity.saveUserInfo(userInfo);
                        CustomToast.getToast().setLongMsg(R.string.toast_login_success);
                        activity.setResult(RESULT_OK);
                        RxBus.getDefault().postStickyLogin(activity.CODE_CHANGEPHONE);
                        // A user who has not entered an invite code is sent to InviteCodeActivity;
                        // this screen finishes either way.
                        if (!userInfo.isInputInvite()) {
                            activity.startActivity(new Intent(activity, InviteCodeActivity.class));
                        }
                        activity.finish();
                        break;
                    case 36:// 获取用户全部信息
                        activity.dimssLoading();
                        if (TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setLongMsg(R.string.toast_login_failure);
                            return;
                        }
                        CustomToast.getToast().setLongMsg((String) msg.obj);
                        break;
                    case 174://加载字典接口成功
                        activity.dimssLoading();
                        FindDicBaseBean findDicBaseBean = (FindDicBaseBean) msg.obj;
                        // A null bean leaves isOff at 0, so third-party login uses register.
                        if (findDicBaseBean != null) {
                            activity.isOff = findDicBaseBean.isOff;
                        }
                        break;
                    case 175://加载字典接口失败
                        activity.dimssLoading();
                        if (TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setLongMsg(R.string.toast_login_failure);
                        } else {
                            CustomToast.getToast().setLongMsg((String) msg.obj);
                        }

                        // The screen closes on dictionary failure whichever message is shown.
                        activity.finish();
                        break;
                    case 176:
                        activity.dimssLoading();
                        NewRegisterBean newRegisterBean = (NewRegisterBean) msg.obj;
                        if (newRegisterBean != null) {
                            // boo true means the account can sign in directly with the returned
                            // id; false sends the user to bind a phone first.
                            if (newRegisterBean.boo) {
                                activity.getUserInfo(newRegisterBean.id);
                            } else {
                                activity.bindPhone();
                            }
                        }
                        break;
                    case 177:
                        activity.dimssLoading();
                        if (TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setLongMsg(R.string.toast_login_failure);
                            return;
                        }
                        CustomToast.getToast().setLongMsg((String) msg.obj);
                        break;
                }
            }

        }

    }
}
