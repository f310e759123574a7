package com.lorlalia.xanc.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 首页新闻栏目的分页适配器: one page per subscribed category, titled by the category name.
 *
 * HomeFragment builds a new adapter with new fragments whenever the subscriptions change. A
 * state pager adapter removes the old adapter's fragments when the new one is set, so the pages
 * show the new categories instead of reattaching the old fragments kept under the same position
 * tags.
 */
public class HomeFragmentAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public HomeFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
