package com.lorlalia.xanc.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * 收藏页的分页适配器: the collected news, spaces and papers pages, titled by titles.
 */
public class CollectFragmentAdapter extends FragmentPagerAdapter {

    public CollectFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        super(fm, titles, fragments);
    }
}
