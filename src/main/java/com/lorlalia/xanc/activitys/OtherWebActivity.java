/*
 * Shows a web page in an X5WebView. The address comes from the intent's "urlStr" extra, and an
 * optional "titleStr" sets the header. Without a usable URL the screen shows a toast and closes
 * before loading anything. Links with the "xnc:" scheme are swallowed, and a progress bar follows
 * page loading.
 */
package com.lorlalia.xanc.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.utils.X5WebView;
import com.lorlalia.xanc.views.CustomToast;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class OtherWebActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout back;
	private TextView title;
	private X5WebView web_other;
	private ProgressBar pb_web;
	private String urlStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_other);
		initView();
		initListener();
		initData();
	}

	@Override
	protected void initView() {
		back = (LinearLayout) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		pb_web = (ProgressBar) findViewById(R.id.pb_web);
		web_other = (X5WebView) findViewById(R.id.web_other);

	}

	@Override
	protected void initListener() {
		back.setOnClickListener(this);
		web_other.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the view from loading "xnc:" links, and nothing else is
				// done with them; every other URL gets the default handling.
				if (url.startsWith("xnc:")) {
					return true;
				} else {
					return super.shouldOverrideUrlLoading(view, url);
				}
			}
		});
		web_other.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				pb_web.setProgress(newProgress);
				// Resetting to 0 at 100 empties the bar once loading completes.
				if (newProgress == 100)
					pb_web.setProgress(0);
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	@Override
	protected void initData() {
		if (getIntent().hasExtra("urlStr")) {
			urlStr = getIntent().getStringExtra("urlStr");
		}
		// Covers both a missing extra (urlStr stays null) and an empty string.
		if (TextUtils.isEmpty(urlStr)) {
			CustomToast.getToast().setLongMsg("无效的链接,请重试");
			finish();
			return;
		}
		if (getIntent().hasExtra("titleStr")) {
			String title = getIntent().getStringExtra("titleStr");
			if (!TextUtils.isEmpty(title)) {
				this.title.setText(title);
			}
		}
		web_other.loadUrl(urlStr);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
		}
	}
}
