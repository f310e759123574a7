/*
 * Receives the position of the banner image that was clicked.
 */
package com.lorlalia.xanc.interfaces;

/**
 * banner图片点击事件
 */
public interface OnClickBannerListener {
    void clickBanner(int position);
}
