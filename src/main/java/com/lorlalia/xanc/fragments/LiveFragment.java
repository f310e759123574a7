/*
 * Shows three fixed tabs built from the parallel arrays titleText and titleType. Types 1, 2 and 3
 * map to LiveSokolListFragment, LiveLiveListFragment and LiveInquireListFragment, and the tabs are
 * bound to the pager and the tab strip. Tapping the sokol view opens ScoopActivity.
 */
package com.lorlalia.xanc.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlalia.xanc.BaseFragment;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.activitys.ScoopActivity;
import com.lorlalia.xanc.adapters.LiveFragmentAdapter;
import com.lorlalia.xanc.beans.LiveTypeBean;
import com.lorlalia.xanc.views.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播Fragment
 */
public class LiveFragment extends BaseFragment implements View.OnClickListener {
 	public static final String TAG = LiveFragment.class.getName();

    private View view;

    private PagerSlidingTabStrip pageTab;
    private ViewPager mViewPager;

    /**
     * Parallel arrays: index i pairs a title with its type. initData loops over titleText's length
     * and indexes titleType with it, so both arrays must keep the same length.
     */
    private String[] titleText = {"报料","直播","调查"};
    private int[] titleType = {1,2,3};

    private List<LiveTypeBean> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private TextView  sokol;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_live, container, false);
        initView();
        initListener();
        initData();
        return view;
    }

    @Override
    protected void initView() {
        sokol = (TextView) view.findViewById(R.id.sokol);
        pageTab = (PagerSlidingTabStrip) view.findViewById(R.id.pageTab);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
    }

    @Override
    protected void initListener() {
        sokol.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // titles and fragments are fields that outlive the view. Clearing them stops a repeated
        // onCreateView on the same instance from appending a second set of tabs.
        titles.clear();
        fragments.clear();
        for (int i = 0; i < titleText.length; i++) {
            LiveTypeBean bean = new LiveTypeBean();
            bean.setTitle(titleText[i]);
            bean.setType(titleType[i]);
            titles.add(bean);
            // Only types 1 to 3 add a fragment. Every entry in titleType must be one of them, or
            // titles and fragments would end up with different lengths.
            if(titleType[i] == 1){
                LiveSokolListFragment fragment1 = new LiveSokolListFragment();
                fragments.add(fragment1);
            }else if(titleType[i] == 2){
                LiveLiveListFragment fragment2 = new LiveLiveListFragment();
                fragments.add(fragment2);
            }else if(titleType[i] == 3){
                LiveInquireListFragment fragment3 = new LiveInquireListFragment();
                fragments.add(fragment3);
            }
        }
        // The adapter receives LiveTypeBean titles rather than strings, keeping each tab's type
        // alongside its text.
        LiveFragmentAdapter adapter = new LiveFragmentAdapter(getChildFragmentManager(), fragments, titles);
        mViewPager.setAdapter(adapter);
        pageTab.setViewPager(mViewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sokol:
                Intent scoop = new Intent(getContext(), ScoopActivity.class);
                getContext().startActivity(scoop);
                break;
        }
    }


}
