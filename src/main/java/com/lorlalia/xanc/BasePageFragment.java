package com.lorlalia.xanc;

import android.os.Bundle;

/**
 * Base for the pages of a ViewPager: BaseFragment that loads lazily. fetchData() runs once the
 * page's view exists and the page is visible to the user, and again only when forceUpdate is set.
 */
public abstract class BasePageFragment extends BaseFragment {

    protected boolean isViewInitiated; //控件是否已创建
    protected boolean isVisibleToUser; //是否对用户可见
    protected boolean isDataInitiated; //数据是否已加载
    protected boolean forceUpdate; //可见时是否强制重新加载

    /**
     * 加载数据（页面可见时调用）
     */
    public abstract void fetchData();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here too, because the first fetchData runs before onResume.
        loginInfo = storageManager.getLoginUserInfo();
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

}
