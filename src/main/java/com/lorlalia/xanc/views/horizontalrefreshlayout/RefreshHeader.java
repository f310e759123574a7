package com.lorlalia.xanc.views.horizontalrefreshlayout;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

/**
 * The header for the horizontal refresh layout is told about each drag stage through these
 * callbacks.
 */
public interface RefreshHeader {

    /**
     * This must not return null. The returned view is the header placed in the given container.
     */
    @NonNull
    View getView(ViewGroup layoutContainer);


    /**
     * 开始拖动头部
     *
     * @param holdViewDirection 拖动方向（相对于RefreshLayout,注意不是headerView）
     * @param headerView        header视图
     */
    void onStart(int holdViewDirection, View headerView);

    /**
     * 当拖动距离还不够触发刷新，但是已经超过初始，即将达到可刷新高度时会回调
     * <p>
     * 格式： onDragging(0.32,30,headerView) 0.32是拖动进度百分比，30是此时header和content的距离距离单位是像素
     *
     * @param progress         拖动的进度 0-1
     * @param dragOffsetPixels 拉动的距离，单位像素
     * @param headerView       header视图
     */
    void onDragging(float progress, float dragOffsetPixels, View headerView);

    /**
     * 当松手后可以触发刷新时会回调
     *
     * @param headerView header位置
     */
    void onReadyToRelease(View headerView);

    /**
     * 当拖动了一定的距离触发了刷新请求时会回调
     *
     * @param headerView header位置
     */
    void onRefreshing(View headerView);

}
