/*
 * Builds the page titles from the live types and passes them with the fragments to the shared
 * pager adapter, which pairs fragment i with titles[i].
 */
package com.lorlalia.xanc.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lorlalia.xanc.beans.LiveTypeBean;

import java.util.List;

/**
 * 现场页的分页适配器: each page is titled by its LiveTypeBean's title.
 */
public class LiveFragmentAdapter extends FragmentPagerAdapter {

    public LiveFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<LiveTypeBean> types) {
        super(fm, getTitles(types), fragments);
    }

    private static String[] getTitles(List<LiveTypeBean> types) {
        // One title per type in list order, so the types must line up with the fragments by index.
        String[] titles = new String[types.size()];
        for (int i = 0; i < types.size(); i++) {
            titles[i] = types.get(i).getTitle();
        }
        return titles;
    }
}
