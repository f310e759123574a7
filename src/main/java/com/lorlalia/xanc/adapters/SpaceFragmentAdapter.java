/*
 * Builds the page titles from the space types and hands them, with the fragments, to the shared
 * pager adapter, where page i shows fragment i.
 */
package com.lorlalia.xanc.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lorlalia.xanc.beans.SpaceTypeBean;

import java.util.List;

/**
 * 空间页的分页适配器: each page is titled by its SpaceTypeBean's title.
 */
public class SpaceFragmentAdapter extends FragmentPagerAdapter {

    public SpaceFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<SpaceTypeBean> types) {
        super(fm, getTitles(types), fragments);
    }

    private static String[] getTitles(List<SpaceTypeBean> types) {
        // The titles keep the types' order, so the type list must match the fragment list index by
        // index.
        String[] titles = new String[types.size()];
        for (int i = 0; i < types.size(); i++) {
            titles[i] = types.get(i).getTitle();
        }
        return titles;
    }
}
