package com.lorlalia.xanc;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;

import com.lorlalia.xanc.activitys.LoginActivity;
import com.lorlalia.xanc.beans.UserLoginInfo;
import com.lorlalia.xanc.db.StorageManager;
import com.lorlalia.xanc.views.LoadingDialog;
import com.lorlalia.xanc.views.NoticeDialog;

/**
 * Base for activities. It provides the context, screen size, storage access, login state and the
 * shared login and loading dialogs, and keeps the activity on the ActivityManager stack while it
 * lives. Subclasses call initView, initData and initListener themselves after setContentView.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;

    protected StorageManager storageManager; //数据库管理类

    protected UserLoginInfo loginInfo; //登录信息

    protected int screenWidth;
    protected int screenHeight;

    private Dialog loadingDialog;

    //登录提示对话框
    protected NoticeDialog loginDialog;

    /**
     * 初始化控件
     */
    protected abstract void initView();

    /**
     * 初始化监听器
     */
    protected abstract void initListener();

    /**
     * 初始化数据
     */
    protected abstract void initData();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ActivityManager.getInstance().addActivity(this);
        // 获取手机屏幕信息
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        storageManager = StorageManager.getInstance();
        // Read here as well as in onResume, because subclasses use it in their init methods,
        // which run inside onCreate.
        loginInfo = storageManager.getLoginUserInfo();

        initLoginDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so a login or logout made on another screen is visible here
        // when the user returns.
        loginInfo = storageManager.getLoginUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().removeActivity(this);
    }

    /**
     * 初始化登陆提示框
     */
    private void initLoginDialog() {
        loginDialog = new NoticeDialog(mContext);
        loginDialog.setTitleText("\u63d0\u793a");
        loginDialog.setMsgText("\u767b\u5f55\u540e\u624d\u80fd\u8fdb\u884c\u66f4\u591a\u64cd\u4f5c");
        loginDialog.setCancelText("\u53d6\u6d88");
        loginDialog.setOkText("\u786e\u5b9a");
        loginDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginDialog.dismiss();
            }
        });
        loginDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginDialog.dismiss();
                // Screens learn about the login through the RxBus login event and onResume, so no
                // result is requested.
                startActivity(new Intent(mContext, LoginActivity.class));
            }
        });
    }

    /**
     * 隐藏加载框
     */
    public void dimssLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 显示加载框
     */
    public void showLoading() {
        // Created once and reused. Touching outside the dialog does not close it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mContext);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
    }
}
