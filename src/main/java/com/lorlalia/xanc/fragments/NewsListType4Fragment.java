/*
 * Displays a web page whose URL is the category's comments field, with JavaScript, wide viewport
 * and zoom enabled and caching disabled, while a progress bar follows loading. Clients are
 * attached in initListener before initData calls loadUrl, so progress of the first load is
 * reported.
 */
package com.lorlalia.xanc.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lorlalia.xanc.BaseFragment;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.NewsCategoryBean;

//更多
public class NewsListType4Fragment extends BaseFragment {
    private static final String TAG=NewsListType4Fragment.class.getName();
    private View view;
    private NewsCategoryBean category;
    private ProgressBar pb_web;
    private WebView web_other;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The 'cate' argument is required; initData reads the URL from it.
            category= (NewsCategoryBean) getArguments().getSerializable("cate");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_newslist_type4, container, false);
        // Order matters: the views must exist before listeners are set, and the listeners must be
        // set before the page starts loading.
        initView();
        initListener();
        initData();
        return view;
    }

    @Override
    protected void initView() {
        pb_web = (ProgressBar) view.findViewById(R.id.pb_web);
        web_other = (WebView) view.findViewById(R.id.web_other);
    }
    @Override
    protected void initListener() {
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        web_other.setWebViewClient(new WebViewClient() {
        });
        web_other.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pb_web.setProgress(newProgress);
                // The bar is hidden at 100 and shown again while a later load is in progress.
                if (newProgress == 100) {
                    pb_web.setVisibility(View.GONE);
                } else {
                    pb_web.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    protected void initData() {
        WebSettings webSettings = web_other.getSettings();
        webSettings.setJavaScriptEnabled(true);//启用JavaScript
        webSettings.setUseWideViewPort(true);//支持viewport
        webSettings.setSupportZoom(true);//支持缩放
        // LOAD_NO_CACHE fetches from the network each time and ignores any cached copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不加载缓存内容
        web_other.loadUrl(category.getComments());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
