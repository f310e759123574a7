package com.lorlalia.xanc.wheelview;

/**
 * 滚轮开始、结束滚动的回调
 */
public interface OnWheelScrollListener {
    /**
     * 手指开始拖动滚轮
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 滚动（包括惯性滑动和最后的对齐）结束
     */
    void onScrollingFinished(WheelView wheel);
}
