/*
 * Builds a three-tab favourites screen: initData makes one fragment per entry of titles, in the
 * same order, and hands the fragments and titles to CollectFragmentAdapter for the ViewPager, then
 * binds the tab strip to that pager. onClick finishes on back, and for the search button it opens
 * the search screen that matches the current page index, so page 0, 1 and 2 follow the order of
 * titles. initListener registers nothing.
 */
package com.lorlalia.xanc.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lorlalia.xanc.BaseFragmentActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.adapters.CollectFragmentAdapter;
import com.lorlalia.xanc.fragments.CollectNewsFragment;
import com.lorlalia.xanc.fragments.CollectReadFragment;
import com.lorlalia.xanc.fragments.CollectSpaceFragment;
import com.lorlalia.xanc.views.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * @ClassName:CollectActivity
 * @Description: 收藏
 */
public class CollectActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private PagerSlidingTabStrip pageTab;
	private CollectFragmentAdapter adapter;
	private ArrayList<Fragment> fragments;
	/**
	 * The order of these titles fixes the fragment order and the page indexes that onClick maps to
	 * search screens.
	 */
	private String[] titles = { "新闻", "空间", "读报" };
	private ViewPager viewpager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);
		initView();
		initData();
		initListener();
	}

	@Override
	protected void initView() {
		pageTab = (PagerSlidingTabStrip) findViewById(R.id.pageTab);
		viewpager = (ViewPager) findViewById(R.id.vp_collect);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {

		fragments = new ArrayList<Fragment>();

		// Each title is matched against the array entries, so the fragment at index i belongs to
		// titles[i].
		for (String str : titles) {
			if (str.equals(titles[0])) {// 新闻
				CollectNewsFragment collectNewsFragment = new CollectNewsFragment();
				fragments.add(collectNewsFragment);
			} else if (str.equals(titles[1])) {// 空间
				CollectSpaceFragment collectSpaceFragment = new CollectSpaceFragment();
				fragments.add(collectSpaceFragment);
			} else if (str.equals(titles[2])) {// 读报
				CollectReadFragment collectReadFragment = new CollectReadFragment();
				fragments.add(collectReadFragment);
			}
		}
		adapter = new CollectFragmentAdapter(getSupportFragmentManager(),
				fragments, titles);
		viewpager.setAdapter(adapter);
		// The strip is bound after the pager has its adapter, so it can read the pages and their
		// titles.
		pageTab.setViewPager(viewpager);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.top_right:// 搜索
				// The index comes from the order of titles: 0 for news, 1 for space, 2 for
				// newspapers.
				int currentPage = viewpager.getCurrentItem();
				if (currentPage == 0) {
					startActivity(new Intent(this,
							SearchCollectNewsActivity.class));
				} else if (currentPage == 1) {
					startActivity(new Intent(this,
							SearchCollectSpaceActivity.class));
				} else if (currentPage == 2) {
					startActivity(new Intent(this,
							SearchCollectPagesActivity.class));
				}
				break;
		}
	}
}
