/*
 * Collects user feedback, with required content and email and optional name and phone, and sends
 * it to the server. The commit button's click trims and checks the fields, then calls
 * submitFeedBack, which shows a loading dialog and sends the request through
 * XANCNetWorkUtils.userFeedBack. The reply arrives on mHandler: 47 carries a FeedBackResultBean
 * and closes the screen, 48 carries an error String, and 2 reports a connection error. acctId
 * comes from the stored login, or 0 when nobody is logged in.
 */
package com.lorlalia.xanc.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.resultbeans.FeedBackResultBean;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.utils.FontUtils;
import com.lorlalia.xanc.utils.NumberUtil;
import com.lorlalia.xanc.views.CustomToast;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    private long acctId;
    private TextView tv_commit;
    private String content;
    private String email;
    private EditText et_content, et_name, et_phone, et_email;
    private String name,phone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void initView() {
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        et_content = (EditText) findViewById(R.id.et_content);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_email = (EditText) findViewById(R.id.et_email);

        // The hint is built from HTML, with grey hint text followed by a red asterisk that marks
        // email as required.
        String str = "<font color=\"#CCCCCC\">" + getString(R.string.feedback_hint_mail) + "</font>" +
                "<font color=\"#DC2222\">*</font>";
        et_email.setHint(Html.fromHtml(str));
    }

    @Override
    protected void initListener() {
        tv_commit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // loginInfo is read from storage here, so acctId reflects the login at the time the screen
        // opens.
        loginInfo = storageManager.getLoginUserInfo();
        if(null!=loginInfo){
            acctId = loginInfo.getId();
        }else{
            acctId = 0;
        }
        // All four fields get the same emoji filter.
        FontUtils.addEmojiFilter(et_content);
        FontUtils.addEmojiFilter(et_name);
        FontUtils.addEmojiFilter(et_phone);
        FontUtils.addEmojiFilter(et_email);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any button acts, including the back button.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_commit:
                // The values are trimmed before checking, so text made only of spaces counts as
                // empty. Name and phone are sent without any checks.
                content = et_content.getText().toString().trim();
                name = et_name.getText().toString().trim();
                phone = et_phone.getText().toString().trim();
                email = et_email.getText().toString().trim();
                if(TextUtils.isEmpty(content)){
                    CustomToast.getToast().setLongMsg(R.string.toast_feedback_empty_content);
                    return;
                }
                // The email must first be present and then pass NumberUtil.isEmail; each failure
                // shows its own message and stops the submit.
                if(TextUtils.isEmpty(email)){
                    CustomToast.getToast().setLongMsg(R.string.toast_feedback_empty_email);
                    return;
                }
                if(!NumberUtil.isEmail(email)){
                    CustomToast.getToast().setShortMsg(R.string.toast_error_email);
                    return;
                }
                submitFeedBack();
                break;
        }
    }

    private void submitFeedBack() {
        showLoading();
        // All five fields and the account id are sent together; mHandler receives the reply and
        // closes the dialog shown here.
        XANCNetWorkUtils.userFeedBack(acctId, content, name, phone, email, mHandler);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is closed before the switch, so every reply closes it, whatever its code.
            dimssLoading();
            switch (msg.what) {
                case 47:
                    FeedBackResultBean result = (FeedBackResultBean)msg.obj;
                    // The server's message is shown when present, otherwise a default success
                    // text, and then the screen closes.
                    if(!TextUtils.isEmpty(result.getMessage())){
                        CustomToast.getToast().setLongMsg(result.getMessage());
                    }else{
                        CustomToast.getToast().setLongMsg(R.string.toast_feedback_success);
                    }
                    finish();
                    break;
                case 48:
                    // On failure the screen stays open with the input kept, so the user can submit
                    // again.
                    if(!TextUtils.isEmpty((String) msg.obj)){
                        CustomToast.getToast().setLongMsg((String) msg.obj);
                    }else{
                        CustomToast.getToast().setLongMsg(R.string.toast_feedback_failure);
                    }
                    break;
                case 2:
                    CustomToast.getToast().setLongMsg(R.string.toast_connect_error);
                    break;
            }
        }
    };
}
