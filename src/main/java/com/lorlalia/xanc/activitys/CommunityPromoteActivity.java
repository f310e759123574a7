/*
 * Shows a community's promotion details loaded from the server. onCreate shows a loading indicator
 * and calls XANCNetWorkUtils.findComyEstate with MyHandler, which gets message 143 with a
 * FindComyEstateBean or message 144 with an error string. On success the bean is stored in the
 * activity and upDataUi copies its rules, email and phone into the three text views. The click
 * handler reads the same stored bean to dial the phone or open the apply address, and ignores
 * those two clicks until the bean has arrived.
 */
package com.lorlalia.xanc.activitys;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.FindComyEstateBean;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.views.CustomToast;

import java.lang.ref.WeakReference;

public class CommunityPromoteActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Created with the field initializers, before onCreate runs, so the request sent in onCreate
     * already has a handler to reply to; it holds the activity only weakly.
     */
    private MyHandler myHandler = new MyHandler(this);
    /**
     * Stays null until message 143 brings a non-null bean; the phone and apply clicks test it
     * before use.
     */
    private FindComyEstateBean findComyEstateBean;
    private TextView tv_email;
    private TextView tv_phone;
    private TextView tv_rule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_community_promote);
        initView();

        initData();
        initListener();
        showLoading();
        // The handler dismisses the loading indicator shown just before this call, whatever
        // message comes back.
        XANCNetWorkUtils.findComyEstate(1, myHandler);
    }

    @Override
    protected void initView() {

        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_phone= (TextView) findViewById(R.id.tv_phone);
        tv_rule= (TextView) findViewById(R.id.tv_rule);


    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {

        // Lets long rule text scroll inside the TextView. This needs tv_rule, which initView found
        // because onCreate calls initView first.
        tv_rule.setMovementMethod(ScrollingMovementMethod.getInstance());

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_phone:

                if (findComyEstateBean == null) {
                    break;
                }
                Intent daily = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + findComyEstateBean.servicePhone));
                startActivity(daily);
                break;
            case R.id.tv_apply:
                if (findComyEstateBean == null) {
                    break;
                }
                startActivity(new Intent(this, OtherWebActivity.class).putExtra("urlStr", findComyEstateBean.applyAddress));

                break;
            case R.id.tv_copy:
                ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the trimmed text the email view shows right now, so before the data loads
                // it copies the layout's initial text.
                cm.setPrimaryClip(ClipData.newPlainText("text",tv_email.getText().toString().trim()));
                CustomToast.getToast().setShortMsg("复制成功");

                break;
        }
    }



    /**
     * Callers must set findComyEstateBean first; only the handler calls this, right after that
     * assignment.
     */
    private void upDataUi(){

        tv_rule.setText(findComyEstateBean.businessRules);
        tv_email.setText(findComyEstateBean.serviceEmail);
        tv_phone.setText("业务热线 " + findComyEstateBean.servicePhone);

    }


    // 构造Handler消息机制类，防内存泄漏
    private static class MyHandler extends android.os.Handler {

        /**
         * A weak reference lets the activity be collected while a request is pending; the handler
         * then drops the late reply.
         */
        private final WeakReference<com.lorlalia.xanc.activitys.CommunityPromoteActivity> mActivity;

        public MyHandler(com.lorlalia.xanc.activitys.CommunityPromoteActivity activity) {

            mActivity = new WeakReference<com.lorlalia.xanc.activitys.CommunityPromoteActivity>(activity);

        }

        @Override
        public void handleMessage(final Message msg) {
            final com.lorlalia.xanc.activitys.CommunityPromoteActivity activity = mActivity.get();
            if (activity != null) {
                // Runs before the switch, so the indicator is dismissed even for message codes not
                // handled below.
                activity.dimssLoading();
                switch (msg.what) {

                    // 获取推广信息成功
                    case 143:


                        activity.dimssLoading();
                        FindComyEstateBean findComyEstateBean = (FindComyEstateBean) msg.obj;
                        // A null payload leaves the stored bean and the views unchanged.
                        if (findComyEstateBean != null) {

                            activity.findComyEstateBean = findComyEstateBean;

                            activity.upDataUi();
                        }

                        break;
                    // 获取推广信息失败
                    case 144:
                        activity.dimssLoading();
                        // The failure payload is read as a String; when it is null or empty a
                        // generic resource message is shown.
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        }
                        break;
                }
            }
        }
    }
}
