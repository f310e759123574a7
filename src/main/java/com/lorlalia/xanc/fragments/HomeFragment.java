/*
 * Builds the home screen's tabbed news pager from the user's subscribed categories, picking one of
 * four list fragment types for each category. Subscriptions are read from StorageManager first;
 * when none are stored, a network request is made and its reply goes to MyHandler, which saves the
 * categories, subscribes a default set and then builds the pages from storage. A broadcast with
 * action "action_news_tag_update" only raises updateTags, and the next onResume rebuilds the tabs.
 * The user icon reflects whether login info is present, and tapping it opens UserCenterActivity.
 */
package com.lorlalia.xanc.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorlalia.xanc.BaseFragment;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.activitys.UserCenterActivity;
import com.lorlalia.xanc.adapters.HomeFragmentAdapter;
import com.lorlalia.xanc.beans.NewsCategoryBean;
import com.lorlalia.xanc.beans.resultbeans.NewsCategoryResultBean;
import com.lorlalia.xanc.db.StorageManager;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.views.CustomToast;
import com.lorlalia.xanc.views.PagerSlidingTabStrip;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页Fragment
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = HomeFragment.class.getName();

    private View view;

    private PagerSlidingTabStrip pageTab;
    private ViewPager mViewPager;

    private List<Fragment> fragments;
    private List<String> titles;

    private ImageView iv_user;
    private RelativeLayout rl_user;

    /**
     * Raised by mReceiver when subscriptions change. onResume reads it and resets it, so the tabs
     * are rebuilt at most once per resume however many broadcasts arrive.
     */
    private boolean updateTags = false;

    /**
     * Holds the fragment only through a weak reference, so pending messages (network replies or
     * the delayed page switch) do not keep a strong reference to it.
     */
    private MyHandler myHandler = new MyHandler(this);

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        // initView must run first because initListener and initData use the views it finds.
        // loginInfo, an inherited field, is read just before setMe, which depends on it.
        initView();
        initListener();
        initData();
        loginInfo = storageManager.getLoginUserInfo();
        setMe();
        return view;
    }

    /**
     * Chooses the icon only by whether loginInfo is null. It runs in onCreateView and on every
     * onResume, so the icon follows login changes made in other screens.
     */
    public void setMe(){
        if (loginInfo != null) {
            iv_user.setImageResource(R.drawable.bg_selector_me2);
        } else {
            iv_user.setImageResource(R.drawable.bg_selector_me);
        }
    }

    @Override
    protected void initView() {
        pageTab = (PagerSlidingTabStrip) view.findViewById(R.id.pageTab);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        iv_user = (ImageView) view.findViewById(R.id.iv_user);
    }

    @Override
    protected void initListener() {
        iv_user.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_news_tag_update");
        // Registered against the context here and unregistered in onDestroy. The receiver only
        // sets a flag; the rebuild itself waits for onResume.
        getContext().registerReceiver(mReceiver, intentFilter);
        getCategoryData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Titles and fragments are emptied before getCategoryData because setCategoryPage appends
        // to these lists instead of replacing them.
        if (updateTags) { //先重置所有订阅
            if (titles == null)
                titles = new ArrayList<>();
            if (fragments == null)
                fragments = new ArrayList<>();
            titles.clear();
            fragments.clear();
            pageTab = (PagerSlidingTabStrip) view.findViewById(R.id.pageTab);
            getCategoryData();
            // When the old pager was on a later tab, moves it back to the first tab and redraws
            // the tab strip.
            if (pageTab.getViewPager() != null && pageTab.getViewPager().getCurrentItem() > 0) {
                pageTab.getViewPager().setCurrentItem(0);
                pageTab.notifyDataSetChanged();
            }
            updateTags = false;
        }
        setMe();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user:
                startActivity(new Intent(getContext(), UserCenterActivity.class));
                break;
            default:
                break;
        }
    }

    //首页分类列表
    private void getCategoryData() {
        // Reassigns the inherited storageManager to the shared instance before reading. A
        // non-empty stored list builds the pages immediately. A null or empty list shows loading
        // and requests categories from the network, and MyHandler handles the reply.
        storageManager = StorageManager.getInstance();
        List<NewsCategoryBean> newsCategorys = storageManager.getSubscribeMine("");
        if (newsCategorys != null && newsCategorys.size() > 0) {
            setCategoryPage(newsCategorys);
        } else {
            showLoading();
            XANCNetWorkUtils.getNewsCategory(myHandler);
        }
    }

    //分类添加fragment
    private void setCategoryPage(List<NewsCategoryBean> newsCategorys) {
        if (titles == null)
            titles = new ArrayList<>();
        if (fragments == null)
            fragments = new ArrayList<>();
        // Each category adds one title and one fragment, so the two lists stay index-aligned. The
        // name "看点" gets Type1 and "政闻" gets Type3. Any other category with non-empty comments
        // gets Type4, and the rest get Type2. Every fragment receives its bean under "cate". For
        // example, [看点, A with comments, B] yields Type1, Type4, Type2 in that order.
        for (int i = 0; i < newsCategorys.size(); i++) {
            titles.add(newsCategorys.get(i).getName());
            if(newsCategorys.get(i).getName().equals("看点")){
                NewsListType1Fragment fragment = new NewsListType1Fragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("cate",newsCategorys.get(i));
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }else if(newsCategorys.get(i).getName().equals("政闻")){
                NewsListType3Fragment fragment = new NewsListType3Fragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("cate",newsCategorys.get(i));
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }else if(!TextUtils.isEmpty(newsCategorys.get(i).getComments())){
                NewsListType4Fragment fragment = new NewsListType4Fragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("cate",newsCategorys.get(i));
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }else{
                NewsListType2Fragment fragment = new NewsListType2Fragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("cate",newsCategorys.get(i));
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }

        }
        // A new adapter is created on each call over the accumulated lists, then bound to the
        // pager and to the tab strip.
        HomeFragmentAdapter adapter = new HomeFragmentAdapter(getChildFragmentManager(), fragments, titles);
        mViewPager.setAdapter(adapter);
        pageTab.setViewPager(mViewPager);
    }

    /**
     * Shows a toast, then after 3000 ms posts MSG_SCROLLER_CHANGE_PAGE, which MyHandler turns into
     * a switch to pager index 1.
     */
    public void intenToScoller() {
        CustomToast.getToast().setShortMsg("内容已加载完，正在为您跳转更多精彩……");
        myHandler.sendEmptyMessageDelayed(MyHandler.MSG_SCROLLER_CHANGE_PAGE, 3000L);
    }

    private static class MyHandler extends Handler {
        private final WeakReference<HomeFragment> mActivity;
        public static final int MSG_SCROLLER_CHANGE_PAGE = 272;

        public MyHandler(HomeFragment activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Null once the fragment has been collected. In that case the message is ignored and
            // loading is not dismissed.
            HomeFragment activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case MSG_SCROLLER_CHANGE_PAGE:
                        activity.mViewPager.setCurrentItem(1);
                        break;
                    case 2:
                        CustomToast.getToast().setLongMsg(R.string.toast_connect_error);
                        break;
                    case 4:
                        // Shows the server text carried in msg.obj when present, otherwise the
                        // default subscribe-failure text.
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setLongMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setLongMsg(R.string.toast_subscribe_failure);
                        }
                        break;
                    case 3:
                        // Saves every received category, subscribes each tag under the parent
                        // named "内容分类", then subscribes the category named "西安" if it exists. Both
                        // subscription steps are skipped when the reply list is null or empty.
                        NewsCategoryResultBean newsCategoryResultBean = (NewsCategoryResultBean) msg.obj;
                        List<NewsCategoryBean> categorys = newsCategoryResultBean.getDataList();
                        if (categorys != null && categorys.size() > 0) { //设置初次默认订阅
                            //内容分类
                            activity.storageManager.saveSubscribeInfo(categorys);
                            int parentId = activity.storageManager.getSubscribeIdByName("内容分类");
                            List<NewsCategoryBean> mtagData = activity.storageManager.getSubscribeTag(parentId);
                            if (mtagData != null && mtagData.size() > 0) {
                                for (int i = 0; i < mtagData.size(); i++) {
                                    NewsCategoryBean bean = mtagData.get(i);
                                    bean.setIsSelect(1);
                                    activity.storageManager.doSubscribe(bean, 1);
                                }
                            }
                            //默认本地选择
                            NewsCategoryBean newsCategoryBean = activity.storageManager.getSubscribeByName("西安");
                            if (newsCategoryBean != null) {
                                newsCategoryBean.setIsSelect(1);
                                activity.storageManager.doSubscribe(newsCategoryBean, 1);
                            }
                        }
                        // Reloads from storage. When nothing was stored, no further request is sent.
                        List<NewsCategoryBean> stored = activity.storageManager.getSubscribeMine("");
                        if (stored != null && stored.size() > 0) {
                            activity.setCategoryPage(stored);
                        }
                        break;
                    default:
                        break;
                }
                // Runs after every message that reaches a live fragment, including codes with no
                // case.
                activity.dimssLoading();
            }
        }
    }

    /**
     * @function 更新标签的分发
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // Any other action is ignored, so only this action marks the tabs for rebuilding.
                if (intent.getAction().equals("action_news_tag_update")) {
                    updateTags = true;
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in initData.
        getContext().unregisterReceiver(mReceiver);
        super.onDestroy();
    }
}
