/*
 * Shows the app's version, opens web pages for two external links, unlocks a developer-info screen
 * after two taps, and logs the user out. onCreate binds the views, then sets the version text,
 * then the listener. onResume shows or hides the logout button from the inherited loginInfo each
 * time the screen comes to the foreground. Logout first drops any stored ShareSDK sign-in, then
 * deletes the locally stored user and posts an RxBus exit event before finishing.
 */
package com.lorlalia.xanc.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.rxbus.RxBus;
import com.lorlalia.xanc.utils.SharedPreferenceUtils;
import com.lorlalia.xanc.utils.VersionUtil;
import com.lorlalia.xanc.views.CustomToast;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private TextView logout, codename;
    /**
     * Counts taps on the developer-info row. Nothing resets it over time, so any second tap,
     * however late, opens the screen.
     */
    private int clickTime;

    @Override
       protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void initView() {
        logout = (TextView) findViewById(R.id.logout);
        codename = (TextView) findViewById(R.id.codename);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (loginInfo == null) {
            logout.setVisibility(View.GONE);
        } else {
            logout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        logout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        codename.setText(" " + VersionUtil.getVersionName(getApplicationContext()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.guanwang:
                startActivity(new Intent(AboutActivity.this, OtherWebActivity.class).
                        putExtra("titleStr", "官方网站").putExtra("urlStr", "http://www.newsportal.example"));
                break;
            case R.id.weibo:
                startActivity(new Intent(AboutActivity.this, OtherWebActivity.class).
                        putExtra("titleStr", "官方微博").putExtra("urlStr", "http://weibo.com/example"));
                break;
            case R.id.ll_developer_info:
                // 连续点击两次进入开发者信息
                if (clickTime > 0) {
                    Intent intent = new Intent(AboutActivity.this, DeveloperInformationActivity.class);
                    clickTime = 0;
                    startActivity(intent);
                } else {
                    clickTime++;
                }
                break;
            case R.id.logout:
                logout();
                break;
            default:
                break;
        }
    }

    private void logout() {
        // A platform name is stored only for a sign-in made through a ShareSDK platform. It is
        // cleared only when that platform's authorization is still valid, so an expired
        // authorization leaves the name stored.
        if (!TextUtils.isEmpty(SharedPreferenceUtils.getInstance().getPlatform())) {
            Platform plat = ShareSDK.getPlatform(SharedPreferenceUtils.getInstance().getPlatform());
            if (plat.isAuthValid()) {
                plat.removeAccount(true);
                SharedPreferenceUtils.getInstance().setPlatform("");
            }
        }
        // deleteLoginUserInfo returning -1 is treated as failure and keeps the screen open. Any
        // other value counts as success: the exit event goes out on RxBus before the toast and
        // finish.
        if (storageManager.deleteLoginUserInfo() != -1) {
            RxBus.getDefault().postStickyExit(109);
            CustomToast.getToast().setLongMsg(R.string.toast_logout_success);
            finish();
        } else {
            CustomToast.getToast().setLongMsg(R.string.toast_logout_failure);
        }
    }
}
