/*
 * Collects an invite code, checks it locally, then sends it with the current user's id through
 * XANCNetWorkUtils.inviteCode. The reply arrives on MyHandler, which always dismisses the loading
 * indicator first. On reply code 180 it marks the inherited loginInfo as having entered an invite
 * code, saves it through storageManager, opens RecommendActivity and closes this screen. Codes 2
 * and 181 only show an error toast and leave the screen open for another try.
 */
package com.lorlalia.xanc.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.InviteCodeBean;
import com.lorlalia.xanc.beans.upLoaderBean.InviteCodeUpBean;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.views.CustomToast;

import java.lang.ref.WeakReference;

/**
 * 输入邀请码界面
 */

public class InviteCodeActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_code;
    /**
     * Holds the activity only weakly, so a network reply that arrives after the activity is gone
     * is dropped.
     */
    private MyHandler myHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_code);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void initView() {
        et_code = (EditText) findViewById(R.id.et_code);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sure:
                if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
                    et_code.setError("请输入邀请码");
                    return;
                }
                // Rejects the user's own code, taken as the last six digits of an 11-character
                // phone, e.g. "12345678901".substring(5,11) is "678901". The check is skipped when
                // the phone is null or not 11 characters long.
                if (loginInfo.getPhone()!=null && loginInfo.getPhone().length()==11 && et_code.getText().toString().trim().equals(loginInfo.getPhone().substring(5,11))) {
                    et_code.setError("不能输入自己的邀请码");
                    return;
                }
                // The loading indicator stays up until MyHandler receives any message for this
                // request.
                showLoading();
                InviteCodeUpBean inviteCodeUpBean = new InviteCodeUpBean();
                inviteCodeUpBean.id = loginInfo.getId();
                inviteCodeUpBean.inviteCode = et_code.getText().toString().trim();
                XANCNetWorkUtils.inviteCode(inviteCodeUpBean,myHandler);
                break;
        }
    }

    private static class MyHandler extends Handler {
        private final WeakReference<InviteCodeActivity> mActivity;

        public MyHandler(InviteCodeActivity activity) {
            mActivity = new WeakReference<InviteCodeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            InviteCodeActivity activity = mActivity.get();
            if (activity != null) {
                // Dismissed before the switch, so even an unknown message code clears the
                // indicator.
                activity.dimssLoading();
                switch (msg.what) {
                    case 2: // 网络错误
                        CustomToast.getToast().setLongMsg(R.string.toast_connect_error);
                        break;
                    case 180:
                        InviteCodeBean inviteCodeBean = (InviteCodeBean) msg.obj;
                        if (inviteCodeBean != null && !TextUtils.isEmpty(inviteCodeBean.cue)) {
                            CustomToast.getToast().setShortMsg(inviteCodeBean.cue);
                        }
                        // The flag must be set before saving; LoginActivity reads isInputInvite to
                        // decide whether to open this screen.
                        activity.loginInfo.setInputInvite(true);
                        activity.storageManager.saveLoginUserInfo(true, activity.loginInfo);
                        activity.startActivity(new Intent(activity, RecommendActivity.class));
                        activity.finish();
                        break;
                    case 181:
                        // For code 181, msg.obj is expected to be a String; a null or empty one
                        // falls back to the generic failure string.
                        if (TextUtils.isEmpty((String)msg.obj)) {
                            CustomToast.getToast().setLongMsg(R.string.toast_handler_fali);
                            return;
                        }
                        CustomToast.getToast().setLongMsg((String)msg.obj);
                        break;

                }
            }
        }
    }
}
