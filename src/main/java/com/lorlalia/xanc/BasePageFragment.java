package com.lorlalia.xanc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;

import com.lorlalia.xanc.activitys.LoginActivity;
import com.lorlalia.xanc.beans.UserLoginInfo;
import com.lorlalia.xanc.db.StorageManager;
import com.lorlalia.xanc.views.LoadingDialog;
import com.lorlalia.xanc.views.NoticeDialog;

/**
 * Base for the pages of a ViewPager. Like BaseFragment it provides screen size, storage access,
 * login state and the shared login and loading dialogs. It also loads lazily: fetchData() runs
 * once the page's view exists and the page is visible to the user, and again only when
 * forceUpdate is set.
 */
public abstract class BasePageFragment extends Fragment {

    protected StorageManager storageManager; //数据库管理类

    protected UserLoginInfo loginInfo; //登录信息

    protected int screenWidth;
    protected int screenHeight;

    private Dialog loadingDialog;

    //登录提示对话框
    protected NoticeDialog loginDialog;

    protected boolean isViewInitiated; //控件是否已创建
    protected boolean isVisibleToUser; //是否对用户可见
    protected boolean isDataInitiated; //数据是否已加载
    protected boolean forceUpdate; //可见时是否强制重新加载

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

    /**
     * 加载数据（页面可见时调用）
     */
    public abstract void fetchData();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取手机屏幕信息
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        storageManager = StorageManager.getInstance();
        // Read here too, because the first fetchData runs before onResume.
        loginInfo = storageManager.getLoginUserInfo();

        initLoginDialog();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        prepareFetchData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A pager drops the views of pages far from the current one. Until onActivityCreated
        // runs again for the new view, becoming visible must not fetch into the old views.
        isViewInitiated = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        prepareFetchData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so a login made on another screen is visible here when the user
        // returns.
        loginInfo = storageManager.getLoginUserInfo();
    }

    /**
     * Fetches when the view exists and the page is visible, the first time or whenever
     * forceUpdate is set.
     */
    private void prepareFetchData() {
        if (isVisibleToUser && isViewInitiated && (!isDataInitiated || forceUpdate)) {
            isDataInitiated = true;
            fetchData();
        }
    }

    /**
     * 设置下次可见时是否重新加载
     */
    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    /**
     * 初始化登陆提示框
     */
    private void initLoginDialog(){
        loginDialog = new NoticeDialog(getContext());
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
                // Request code 1. The result comes back to this fragment's onActivityResult.
                startActivityForResult(new Intent(getContext(), LoginActivity.class), 1);
            }
        });
    }

    /**
     * 隐藏加载框
     */
    public void dimssLoading(){
        if (loadingDialog!=null&&loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 显示加载框
     */
    public void showLoading(){
        // Created once and reused. Touching outside the dialog does not close it.
        if(loadingDialog==null){
            loadingDialog = new LoadingDialog(getContext());
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
    }
}
