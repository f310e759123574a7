/*
 * Builds the space screen: a tab strip over a ViewPager with four pages, built from the parallel
 * title and type arrays, plus a publish button. onCreateView inflates the layout, then runs
 * initView, initListener and initData in that order, because the listeners and the adapter both
 * use the views that initView finds. Selecting the second or fourth page, or tapping publish,
 * shows the login dialog while no login info is held. Otherwise publish opens ReleaseActivity.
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
import com.lorlalia.xanc.activitys.ReleaseActivity;
import com.lorlalia.xanc.adapters.SpaceFragmentAdapter;
import com.lorlalia.xanc.beans.SpaceTypeBean;
import com.lorlalia.xanc.views.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:空间主界面
 */

public class SpaceFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = SpaceFragment.class.getName();
    private ViewPager mViewPager;
    private PagerSlidingTabStrip pageTab;
    private TextView publish;
    private View view;

    /**
     * Parallel arrays: index i gives the tab title and the type that initData switches on, so both
     * must keep the same length and the same order.
     */
    private String[] titleText = {"热榜", "关注", "大咖", "我的"};
    private int[] titleType = {1, 2, 3, 4};
    private List<SpaceTypeBean> titles = new ArrayList<>();
    /**
     * Filled by initData in the same order as titles, so page i of the pager shows fragment i
     * under title i.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_space, container, false);

        initView();
        initListener();
        initData();

        return view;
    }

    @Override
    protected void initView() {
        publish = (TextView) view.findViewById(R.id.publish);
        pageTab = (PagerSlidingTabStrip) view.findViewById(R.id.pageTab);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
    }

    @Override
    protected void initListener() {
        publish.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions 1 and 3 are the pages built from types 2 and 4. A user without login
                // info is shown the login dialog but is still left on that page.
                if ((position == 1 || position == 3) && loginInfo == null) {
                    loginDialog.show();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void initData() {
        // Both lists are cleared first, so running initData again rebuilds the four tabs instead
        // of appending a second set.
        titles.clear();
        fragments.clear();
        for (int i = 0; i < titleText.length; i++) {
            SpaceTypeBean bean = new SpaceTypeBean();
            bean.setTitle(titleText[i]);
            bean.setType(titleType[i]);
            titles.add(bean);

            // Each type adds exactly one fragment. A type outside 1 to 4 would add a title with no
            // fragment and leave the two lists out of step.
            switch (titleType[i]) {
                case 1:
                    SpaceListHotFragment hotFragment = new SpaceListHotFragment();
                    fragments.add(hotFragment);
                    break;
                case 2:
                    SpaceListAttentionFragment attentionFragment = new SpaceListAttentionFragment();
                    fragments.add(attentionFragment);
                    break;
                case 3:
                    SpaceListSportyFragment sportyFragment = new SpaceListSportyFragment();
                    fragments.add(sportyFragment);
                    break;
                case 4:
                    SpaceMineFragment mineFragment = new SpaceMineFragment();
                    fragments.add(mineFragment);
                    break;
            }
        }
        // The pages are held by the child fragment manager, so they belong to this fragment; the
        // tab strip is bound only after the pager has its adapter.
        SpaceFragmentAdapter adapter = new SpaceFragmentAdapter(getChildFragmentManager(),
                fragments, titles);
        mViewPager.setAdapter(adapter);
        pageTab.setViewPager(mViewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish:
                if (loginInfo == null) {
                    loginDialog.show();
                } else {
                    startActivity(new Intent(getContext(), ReleaseActivity.class));
                }
                break;
        }
    }
}
