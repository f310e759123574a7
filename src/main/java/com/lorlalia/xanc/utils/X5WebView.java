/*
 * WebView from the Tencent X5 SDK whose two constructors both apply one fixed set of settings, so
 * every instance, whether from code or from a layout, behaves the same.
 */
package com.lorlalia.xanc.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * 腾讯X5内核的WebView，统一打开页面需要的设置：JavaScript（页面和AndroidMessage等接口通信）、
 * DOM存储、自适应屏幕宽度
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
        initWebViewSettings();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebViewSettings();
    }

    private void initWebViewSettings() {
        WebSettings webSetting = getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);
        // Wide viewport together with overview mode lays the page out at its declared viewport
        // width and then zooms it out to fit the screen. Zoom is turned off just below.
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSupportZoom(false);
        // LOAD_DEFAULT lets the HTTP cache headers decide between cached content and the network.
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        // http的图片也能在https的页面里显示
        webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
}
