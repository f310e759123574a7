/*
 * Shows a news article by placing a ReadNewsFragment in contentFrame and passing it the "url" and
 * "paperType" extras from the launching Intent as its arguments.
 */
package com.lorlalia.xanc.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.lorlalia.xanc.BaseFragmentActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.fragments.ReadNewsFragment;

/**
 * 新闻阅读详情
 */
public class ReadNewsActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_readnews);
		String url = getIntent().getStringExtra("url");
		String paperType = getIntent().getStringExtra("paperType");
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("paperType", paperType);
		// After recreation the fragment manager restores the earlier fragment, so a new one is
		// added only when none is found, which prevents stacked copies.
		ReadNewsFragment readNewsFragment = (ReadNewsFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
		if (readNewsFragment == null) {
			readNewsFragment = new ReadNewsFragment();

			readNewsFragment.setArguments(bundle);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.contentFrame, readNewsFragment);
			transaction.commit();
		}
	}


	@Override
	protected void initView() {

	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {

	}
}
