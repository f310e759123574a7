package com.lorlalia.xanc.views.horizontalrefreshlayout;

/**
 * 刷新回调接口
 */
public interface RefreshCallBack {
    /**
     * 左侧刷新
     */
    void onLeftRefreshing();

    /**
     * 右侧刷新
     */
    void onRightRefreshing();
}
