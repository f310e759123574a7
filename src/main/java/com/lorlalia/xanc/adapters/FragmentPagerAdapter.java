package com.lorlalia.xanc.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Pages of fragments with a title per page, for a ViewPager with a PagerSlidingTabStrip or a
 * TabLayout. Page i shows fragments.get(i) under titles[i]; there is one page per fragment.
 */
public class FragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private String[] titles;
    private List<Fragment> fragments;

    public FragmentPagerAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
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
        return titles[position];
    }
}
