/*
 * Hosts five community tabs in a swipeable pager and controls the publish/promote button by the
 * user's community application status. getStatus loads the login info and, when a user is logged
 * in, requests that status; MyHandler stores the reply in listStatus and then either builds the
 * tab fragments, once, guarded by isCreatFragments, or only posts an update on RxBus. An RxBus
 * subscription runs getStatus again for some integer events and clears the login and status for
 * another. checkIntent looks in listStatus for an entry with status 1 and defaultComm 0, then
 * opens the publish or promote screen or shows a tips dialog.
 */
package com.lorlalia.xanc.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlalia.xanc.BaseFragment;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.activitys.CommunityEnterActivity;
import com.lorlalia.xanc.activitys.CommunityInfoActivity;
import com.lorlalia.xanc.activitys.CommunityPromoteActivity;
import com.lorlalia.xanc.activitys.CommunityReleaseActivity;
import com.lorlalia.xanc.adapters.FragmentPagerAdapter;
import com.lorlalia.xanc.beans.FindCommunityApplyStatusBean;
import com.lorlalia.xanc.beans.resultbeans.ListResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.FindCommunityApplyStatusUpBean;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.rxbus.RxBus;
import com.lorlalia.xanc.views.CustomToast;
import com.lorlalia.xanc.views.MyViewPager;
import com.lorlalia.xanc.views.PagerSlidingTabStrip;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 社区总类
 */

public class CommunityFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = CommunityFragment.class.getName();
    private PagerSlidingTabStrip pageTab;
    private MyViewPager vp_community;
    private TextView release;
    /**
     * These titles are both the tab labels and the key initData uses to pick each page's fragment,
     * so their order sets the page indexes; index 3 is the page that switches the button to "推广".
     */
    private String[] titleText = new String[]{"热推", "家园", "在行", "邻里", "我的"};
    private AlertDialog.Builder dialogTips;
    /**
     * Becomes true once initData has built the tabs; every later path checks it so the pager
     * adapter is set only once per view.
     */
    private boolean isCreatFragments;
    /**
     * Null means the status has not loaded yet or was cleared by event 109; checkIntent then does
     * nothing for a logged-in user.
     */
    private ArrayList<FindCommunityApplyStatusBean> listStatus;
    private MyHandler myHandler = new MyHandler(this);
    private Subscription rxSubscription;

    public ArrayList<FindCommunityApplyStatusBean> getListStatus() {
        return listStatus;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community, container, false);
        // Reset on every view creation, so a new view gets its tabs built again.
        isCreatFragments = false;
        initViews(view);
        initListener();
        // Without a logged-in user the tabs are built right away; with one, they are built when
        // the status reply reaches MyHandler.
        getStatus();
        rxSubscription = RxBus.getDefault().toObservable(Integer.class).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // After event 109 isCreatFragments stays true, so a later getStatus only
                // re-queries and never rebuilds the tabs. The error callback ignores failures.
                if (integer == 100 || integer == 107) {
                    getStatus();//获取用户申请信息
                } else if (integer == 109) {//退出登录
                    loginInfo = null;
                    listStatus = null;
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });

        return view;
    }

    private void initViews(View view) {
        pageTab = (PagerSlidingTabStrip) view.findViewById(R.id.pageTab);
        vp_community = (MyViewPager) view.findViewById(R.id.vp_community);
        release = (TextView) view.findViewById(R.id.release);
    }

    public void getStatus() {
        if (loginInfo == null) {
            loginInfo = storageManager.getLoginUserInfo();
        }
        // The stored login info is read only while loginInfo is null; if it is still null, status
        // is never requested.
        if (loginInfo == null) {
            if (!isCreatFragments) {
                initData();
            }
        } else {
            FindCommunityApplyStatusUpBean findCommunityApplyStatusUpBean = new FindCommunityApplyStatusUpBean();
            findCommunityApplyStatusUpBean.acctId = loginInfo.getId();
            showLoading();//联网
            XANCNetWorkUtils.findCommunityApplyStatus(findCommunityApplyStatusUpBean, myHandler);
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        release.setOnClickListener(this);
        vp_community.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moving to any page other than the first checks the status without opening a
                // screen. This can show the login dialog or a tips dialog, or do nothing if the
                // status has not loaded.
                if (position != 0) {
                    checkIntent(false, 0);
                }
                // onClick reads this text back to choose between publish and promote, so the label
                // and the mode must stay in step.
                if (position == 3) {
                    release.setText("推广");
                } else {
                    release.setText("发布");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {
        // Each title is compared with the array entries in order, which gives exactly one fragment
        // per title in tab order.
        isCreatFragments = true;
        ArrayList<Fragment> listFragments = new ArrayList<>();
        for (String title : titleText) {
            if (title.equals(titleText[0])) {
                CommunityHotFragment communityHotFragment = new CommunityHotFragment();
                listFragments.add(communityHotFragment);
            } else if (title.equals(titleText[1])) {
                CommunityHomeFragment communityHomeFragment = new CommunityHomeFragment();
                listFragments.add(communityHomeFragment);
            } else if (title.equals(titleText[2])) {
                CommunityGoodAtFragment communityGoodAtFragment = new CommunityGoodAtFragment();
                listFragments.add(communityGoodAtFragment);
            } else if (title.equals(titleText[3])) {
                CommunityNeighborhoodFragment communityNeighborhoodFragment = new CommunityNeighborhoodFragment();
                // The neighborhood page can turn pager swiping on or off, for example while it
                // handles its own horizontal gestures.
                communityNeighborhoodFragment.setOnCanScroll(new CommunityNeighborhoodFragment.OnCanScroll() {
                    @Override
                    public void setCanSroll(boolean isCanSrcoll) {
                        vp_community.setIsCanScoll(isCanSrcoll);
                    }
                });
                listFragments.add(communityNeighborhoodFragment);
            } else if (title.equals(titleText[4])) {
                CommunityMineFragment communityMineFragment = new CommunityMineFragment();
                listFragments.add(communityMineFragment);
            }
        }
        // The child fragment manager ties the tab fragments to this fragment's lifecycle.
        FragmentPagerAdapter activityFragmentAdapter = new FragmentPagerAdapter(getChildFragmentManager(), titleText, listFragments);
        vp_community.setAdapter(activityFragmentAdapter);
        pageTab.setViewPager(vp_community);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.release:
                // Publishing and promoting both need a login; the mode comes from the button's
                // current label.
                if (loginInfo == null) {
                    loginDialog.show();
                } else {
                    if (release.getText().toString().trim().equals("发布")) {
                        checkIntent(true, 0);
                    } else if (release.getText().toString().trim().equals("推广")) {
                        checkIntent(true, 1);
                    }
                }
                break;
        }
    }

    /**
     * 检查状态
     *
     * @param isIntent
     * @param intentMode
     */
    public void checkIntent(boolean isIntent, int intentMode) {
        if (loginInfo == null) {
            loginDialog.show();
        } else {
            if (listStatus != null) {
                if (listStatus.size() != 0) {
                    FindCommunityApplyStatusBean bean = null;
                    boolean pass = false;
                    // When a match is found, the loop leaves bean on that entry and its id is sent
                    // as "commId". For example, entries [status 0] and [status 1, defaultComm 0,
                    // id 7] give pass true and commId 7.
                    for (Iterator ite = listStatus.iterator(); ite.hasNext(); ) {
                        bean = (FindCommunityApplyStatusBean) ite.next();
                        if (bean.status == 1 && bean.defaultComm == 0) {
                            pass = true;
                            break;
                        }
                    }
                    if (pass) {
                        if (isIntent) {
                            if (intentMode == 0) {
                                startActivity(new Intent(getContext(), CommunityReleaseActivity.class).putExtra("commId", bean.id));
                            } else if (intentMode == 1) {
                                startActivity(new Intent(getContext(), CommunityPromoteActivity.class).putExtra("commId", bean.id));
                            }
                        }
                    } else {
                        showDialogTips(1);
                    }
                } else {
                    // An empty list leads to mode 0, asking to enter a community; a non-empty list
                    // without a match leads to mode 1, asking to view the application info.
                    showDialogTips(0);
                }
            }
        }
    }

    /**
     * 提示
     *
     * @param mode
     */
    public void showDialogTips(final int mode) {
        // The builder is reused, but the message and listeners are set again on every call because
        // the listener captures mode; Builder.show makes a new dialog each time.
        if (dialogTips == null) {
            dialogTips = new AlertDialog.Builder(getContext());
            dialogTips.create();
        }
        dialogTips.setTitle("提示");
        if (mode == 0) {
            dialogTips.setMessage("前往入驻家园?");
        } else if (mode == 1) {
            dialogTips.setMessage("前往查看审核信息?");
        }
        DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (mode == 0) {
                            getContext().startActivity(new Intent(getContext(), CommunityEnterActivity.class).putExtra("isIntentToInfo", true));
                        } else if (mode == 1) {
                            getContext().startActivity(new Intent(getContext(), CommunityInfoActivity.class));
                        }
                        break;
                }
                dialog.dismiss();
            }
        };
        dialogTips.setPositiveButton("确认", dialogOnClickListener);
        dialogTips.setNegativeButton("取消", dialogOnClickListener);
        dialogTips.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the RxBus subscription so that events after the view is gone do not call getStatus
        // or change fields.
        if (rxSubscription != null && !rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }
    }

    private static class MyHandler extends Handler {
        private final WeakReference<CommunityFragment> mActivity;

        public MyHandler(CommunityFragment activity) {
            mActivity = new WeakReference<CommunityFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CommunityFragment activity = mActivity.get();
            if (activity != null) {
                // The loading indicator is dismissed for every message, whatever its code.
                activity.dimssLoading();
                switch (msg.what) {
                    // Even when the network fails, the tabs are built so the pager is not left
                    // empty.
                    case 2://网络问题
                        CustomToast.getToast().setLongMsg(R.string.toast_connect_error);
                        if (!activity.isCreatFragments) {
                            activity.initData();
                        }
                        break;
                    case 135://获取申请状态成功
                        ListResultBean<FindCommunityApplyStatusBean> resultBean = (ListResultBean<FindCommunityApplyStatusBean>) msg.obj;
                        if (resultBean != null && resultBean.getDataList() != null) {
                            activity.listStatus = resultBean.getDataList();
                            if (!activity.isCreatFragments) {//尚未创建Fragments则创建
                                // On the first load the RxBus map is cleared and 102 is posted
                                // normally before the tabs exist; after that 102 goes out through
                                // the sticky variant for the existing fragments.
                                RxBus.getDefault().clearMapCom();
                                RxBus.getDefault().post(102);
                                activity.initData();
                            } else {//已经创建的Fragments就只是发送通知
                                RxBus.getDefault().postStickyCom(102);
                            }
                        }
                        break;
                    case 136:
                        // A failed status reply still builds the tabs, then shows the server's
                        // message or a default text.
                        if (!activity.isCreatFragments) {
                            activity.initData();
                        }
                        String str1 = (String) msg.obj;
                        if (!TextUtils.isEmpty(str1)) {
                            CustomToast.getToast().setShortMsg(str1);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        }
                        break;
                }
            }
        }
    }
}
