/*
 * Passes one flag saying whether scrolling the refresh list is enabled.
 */
package com.lorlalia.xanc.interfaces;

/**
 * 刷新列表滑动回调
 */

public interface RefreshViewScorllerManagerListener {
    void canScoller(boolean enable);
}
