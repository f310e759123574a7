/*
 * Shows the promotion page in a JavaScript-enabled WebView and turns links that begin with "xnc"
 * into app actions. A share link opens a share target chosen by shareType, with the decoded
 * promotionValue as the text and the user's photo or a default image. A rule link opens the rules
 * page in WebDetailsActivity.
 */
package com.lorlalia.xanc.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.request.UrlAddress;
import com.lorlalia.xanc.sharesdk.onekeyshare.OnekeyshareBean;
import com.lorlalia.xanc.sharesdk.onekeyshare.Tool;
import com.lorlalia.xanc.utils.WebUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键推广
 */
public class RecommendActivity extends BaseActivity implements View.OnClickListener {

    private WebView webview;
    private ProgressBar pb_web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recomend);

        initView();
        initData();
        initListener();


        // The loaded address adds the "&app=app" parameter, while the URL handed to share targets
        // is the plain page from getRecommendPage.
        String url = UrlAddress.getRecommendPage() + "&app=app";
        webview.loadUrl(url);

    }

    @Override
    protected void initView() {
        pb_web = (ProgressBar) findViewById(R.id.pb_web);
        webview = (WebView) findViewById(R.id.webview);
    }

    @Override
    protected void initListener() {


        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pb_web.setProgress(newProgress);
                // When loading reaches 100 the bar is set back to 0, so it shows empty.
                if (newProgress == 100) {
                    pb_web.setProgress(0);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                boolean isOverrideUrlLoading = false;
                // Every "xnc" link is consumed, even ones interceptWebViewUrl does not act on.
                // Only when parsing throws does the WebView's default handling decide.
                if (url.startsWith("xnc")) { // 判断xnc开头返回ture
                    try {

                        interceptWebViewUrl(url);
                        isOverrideUrlLoading = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        isOverrideUrlLoading = super.shouldOverrideUrlLoading(view, url);
                    }
                } else {
                    isOverrideUrlLoading = super.shouldOverrideUrlLoading(view, url);
                }
                return isOverrideUrlLoading;
            }
        });
    }

    /**
     * 处理网页中的xnc协议链接
     *
     * @param parameter
     * @throws JSONException
     */

    private void interceptWebViewUrl(String parameter) throws JSONException {
        // xnc://share?parameter={"shareType":"2","promotionValue":""}
        // shareType 1 朋友圈 2 微信 3微博 4 QQ 5 QQ空间 6 短信
        //  promotionValue 分享内容

        if (parameter.startsWith("xnc://share")) {
            String str = parameter.substring(parameter.lastIndexOf("parameter=") + 10);
            JSONObject jsonObject = new JSONObject(str);
            String shareType = jsonObject.optString("shareType");
            // promotionValue arrives URL-encoded and is decoded as UTF-8 before it is used as the
            // share title and SMS body.
            String title = WebUtils.Urldecode(jsonObject.optString("promotionValue"), "utf-8");
            // A shareType outside 1 to 6, or a missing one (optString returns ""), matches no
            // branch, so nothing happens.
            if (shareType.equals("1")) {//朋友圈

                Tool.showShare(this, "WechatMoments", true, getOnkeyShareBean(title));

            } else if (shareType.equals("2")) {//微信

                Tool.showShare(this, "Wechat", true, getOnkeyShareBean(title));
            } else if (shareType.equals("3")) {//微博

                Tool.showShare(this, "SinaWeibo", true, getOnkeyShareBean(title));

            } else if (shareType.equals("4")) {//qq

                Tool.showShare(this, "QQ", true, getOnkeyShareBean(title));
            } else if (shareType.equals("5")) {//qq空间

                Tool.showShare(this, "QZone", true, getOnkeyShareBean(title));
            } else if (shareType.equals("6")) {//短信

                // "smsto:" with no number opens the SMS composer with the body filled in and lets
                // the user choose the recipient.
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                sendIntent.putExtra("sms_body", title);
                startActivity(sendIntent);
            }
        } else if (parameter.startsWith("xnc://rule")) {
            startActivity(new Intent(this, WebDetailsActivity.class)
                    .putExtra("mode", 99)
                    .putExtra("url", UrlAddress.getRecommend())
                    .putExtra("titleStr", "推广规则"));
        }
    }

    @Override
    protected void initData() {
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true); // 支持Js
        // setMixedContentMode exists only from API 21, so older devices keep their default
        // behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//加入这行 5.0支持
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setDomStorageEnabled(true); // 网页中dom标签
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_rank:
                startActivity(new Intent(this, RecommendRankActivity.class));
                break;
        }
    }


    /**
     * 获取分享bean
     *
     * @return
     */

    public OnekeyshareBean getOnkeyShareBean(String title) {
        OnekeyshareBean onekeyshareBean = new OnekeyshareBean();
        // Uses the user's photo when it is not empty and the default share image string otherwise.
        if (!TextUtils.isEmpty(loginInfo.getPhoto()))
            onekeyshareBean.setImageUrl(loginInfo.getPhoto());
        else
            onekeyshareBean.setImageUrl(getString(R.string.share_defaultImgurl));
        onekeyshareBean.setTitle(title);

        onekeyshareBean.setShareUrl(UrlAddress.getRecommendPage());
        return onekeyshareBean;
    }



}
