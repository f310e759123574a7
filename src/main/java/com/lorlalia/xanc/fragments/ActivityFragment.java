/*
 * Builds a three-tab pager whose pages are child fragments, one per entry of titleText, and binds
 * a tab strip to it. onCreateView runs initView(View), initData and initListener in that order,
 * because initData fills vp_activity and initListener uses iv_right, both looked up first. The
 * first tab's fragment gets a callback that turns swiping of the pager on or off. Tapping the
 * right-hand image opens the search screen.
 */
package com.lorlalia.xanc.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorlalia.xanc.BaseFragment;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.activitys.SearchLehuoActivity;
import com.lorlalia.xanc.adapters.FragmentPagerAdapter;
import com.lorlalia.xanc.views.MyViewPager;
import com.lorlalia.xanc.views.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * fragment 活动主界面
 */
public class ActivityFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = ActivityFragment.class.getName();
    private PagerSlidingTabStrip pageTab;
    private MyViewPager vp_activity;
    private ImageView iv_right;
    /**
     * Order matters: initData picks each page's fragment by comparing with titleText[0], [1] and
     * [2], and the adapter gets titles and fragments as parallel lists, so tab i shows fragment i.
     */
    private String[] titleText = {"精彩", "分类", "我的"};
    private ArrayList<Fragment> listFragments;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activity, container, false);
        initView(view);
        initData();
        initListener();
        return view;
    }

    private void initView(View view) {
        pageTab = (PagerSlidingTabStrip) view.findViewById(R.id.pageTab);
        vp_activity = (MyViewPager) view.findViewById(R.id.vp_activity);
        iv_right = (ImageView) view.findViewById(R.id.right);
    }

    /**
     * Left empty to satisfy the base class; the real view lookup is the initView(View) overload,
     * which needs the inflated root.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        iv_right.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        listFragments = new ArrayList<>();
        for (String title : titleText) {
            if (title.equals(titleText[0])) {
                ActivityNewFragment activityListFragment = new ActivityNewFragment();
                // Lets the first page decide when the outer pager may be swiped, by forwarding its
                // flag to MyViewPager.
                activityListFragment.setOnCanScroll(new ActivityNewFragment.OnCanScroll() {
                    @Override
                    public void setCanSroll(boolean isCanSrcoll) {
                        vp_activity.setIsCanScoll(isCanSrcoll);
                    }
                });
                listFragments.add(activityListFragment);
            } else if (title.equals(titleText[1]))
            {
                ActivityWonderFragment activityWonderFragment = new ActivityWonderFragment();
                listFragments.add(activityWonderFragment);
            }else if(title.equals(titleText[2])){
                ActivityMineFragment activityMineFragment = new ActivityMineFragment();
                listFragments.add(activityMineFragment);
            }
        }
        // The child fragment manager is used because these pages live inside this fragment, not
        // directly in the activity.
        FragmentPagerAdapter activityFragmentAdapter = new FragmentPagerAdapter(getChildFragmentManager(), titleText, listFragments);
        vp_activity.setAdapter(activityFragmentAdapter);
        // The tab strip is bound only after the adapter is set, since it reads the pages from the
        // pager.
        pageTab.setViewPager(vp_activity);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right:
                startActivity(new Intent(getContext(), SearchLehuoActivity.class));
                break;
        }
    }
}
