/*
 * Shows a pull-to-refresh community feed as one list shared with the adapter, holding a banner row
 * (item type 0), a service-menu row (type 1) and content rows (type 2). Requests go out through
 * XANCNetWorkUtils, and their replies come back as messages to a handler that holds the fragment
 * weakly; the handler edits the list and notifies the adapter. The query bean is created on the
 * first fetch and carries the page number: refresh sets it to 1, load-more adds one, and failures
 * step it back. An RxBus event with code 103 also rebuilds the menu row from locally stored
 * subscriptions. A clicked banner is kept until a parameter reply arrives for it.
 */
package com.lorlalia.xanc.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlalia.xanc.BasePageFragment;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.activitys.CommunityOtherActivity;
import com.lorlalia.xanc.activitys.CommunitySubscribeActivity;
import com.lorlalia.xanc.activitys.OtherWebActivity;
import com.lorlalia.xanc.activitys.WebDetailsActivity;
import com.lorlalia.xanc.adapters.CommunityHotAdapter;
import com.lorlalia.xanc.beans.CommunityBean;
import com.lorlalia.xanc.beans.CommunitySubscribeBean;
import com.lorlalia.xanc.beans.HomeDatasItemBean;
import com.lorlalia.xanc.beans.NewsBean;
import com.lorlalia.xanc.beans.QueryParmaBean;
import com.lorlalia.xanc.beans.resultbeans.AdvertResultBean;
import com.lorlalia.xanc.beans.resultbeans.QueryParmaResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.FindHomeDatasUpBean;
import com.lorlalia.xanc.dborm.CommunitySubscribeDao;
import com.lorlalia.xanc.interfaces.OnClickBannerListener;
import com.lorlalia.xanc.interfaces.RefreshViewScorllerManagerListener;
import com.lorlalia.xanc.request.UrlAddress;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.rxbus.RxBus;
import com.lorlalia.xanc.utils.NewsUtil;
import com.lorlalia.xanc.views.CustomToast;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullToRefreshLayout;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullableRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 社区资讯-热推
 */
public class CommunityHotFragment extends BasePageFragment implements PullToRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnRecyclerViewItemChildClickListener, View.OnClickListener {
    private PullableRecyclerView recyclerview;
    private PullToRefreshLayout refresh_view;
    private CommunityHotAdapter adapter;
    /**
     * Backing list for the adapter, which receives this same instance in initData. Banner and menu
     * rows are kept at the top: banner first when present, then the menu row.
     */
    private ArrayList<HomeDatasItemBean> listDatas;
    /**
     * Stays null until the first getDatas call. Several methods use that null to tell whether a
     * first load has happened, and its currentPage drives paging.
     */
    private FindHomeDatasUpBean findHomeDatasUpBean;//查询传参
    /**
     * Banner item from the last click, held until a parameter reply (message 93) consumes it in
     * intentToActivity.
     */
    private NewsBean newsBean;
    private Subscription rxSubscription;//RxBus订阅
    /**
     * Handler that receives every network reply this fragment requests.
     */
    private MyHandler myHandler = new MyHandler(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community_hot, container, false);
        initViews(view);
        initData();
        initListener();
        // Listens for Integer events for as long as the view exists. onDestroyView unsubscribes,
        // so events stop reaching a destroyed view.
        rxSubscription = RxBus.getDefault().toObservable(Integer.class).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer code) {
                if (code == 103) {//订阅服务变更,刷新菜单
                    // Reads the subscriptions from the local database rather than the network, so
                    // the menu reflects what was last stored.
                    CommunitySubscribeDao communitySubscribeDao = new CommunitySubscribeDao(getContext());
                    upDataSub(communitySubscribeDao.getCommunitySubscribe());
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
        refresh_view = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        recyclerview = (PullableRecyclerView) view.findViewById(R.id.recyclerview);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        refresh_view.setOnRefreshListener(this);
        adapter.setOnRecyclerViewItemChildClickListener(this);
        // Lets the adapter switch the pull-to-refresh scrolling on or off, as the adapter decides.
        adapter.setRefreshViewScorllerManagerListener(new RefreshViewScorllerManagerListener() {
            @Override
            public void canScoller(boolean isCanScoller) {
                refresh_view.setCanScroll(isCanScoller);
            }
        });
        adapter.setOnClickBannerListener(new OnClickBannerListener() {
            @Override
            public void clickBanner(int position) {
                // Banner clicks are handled only while index 0 really is the banner row; otherwise
                // the click is ignored.
                if (listDatas.get(0).getItemType() == 0) {
                    newsBean = listDatas.get(0).banners.get(position);
                    // Only a link type 2 with model type 3 shows the loading indicator. Any
                    // message the handler receives hides it again.
                    if (newsBean.getLinkType() == 2 && newsBean.getModelType() == 3) {
                        showLoading();
                    }
                    NewsUtil.intentModel(newsBean, getContext(), myHandler);
                }
            }
        });
    }

    //查询参数返回后跳转activity
    public void intentToActivity(QueryParmaBean queryParmaBean) {
        // Uses the held banner once and then clears it, so a later parameter reply does nothing
        // unless a new banner was clicked.
        if (newsBean != null) {
            NewsUtil.intentToActivity(newsBean, queryParmaBean, getContext());
            newsBean = null;
        }
    }

    @Override
    protected void initData() {
        // With no item animator, notify calls redraw rows without change animations.
        recyclerview.setItemAnimator(null);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        // Creates the list only if it is missing, so an existing list survives a rebuilt view and
        // keeps the same instance.
        if (listDatas == null) {
            listDatas = new ArrayList<>();
        }
        adapter = new CommunityHotAdapter(listDatas, screenWidth);
        adapter.setIsHideFocus(true);
        adapter.setIsHideImpress(true);
        // The footer is added once here, below all data rows.
        View foot = View.inflate(getContext(), R.layout.item_footview, null);//底部布局
        adapter.addFooterView(foot);
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void fetchData() {
        // Loads only when no query has been made yet. After that, new data comes only from
        // pull-to-refresh or load-more.
        if (findHomeDatasUpBean == null)
            getDatas(true, true);
    }

    public void getDatas(boolean isShowLoading, boolean isRefresh) {
        // First call: builds the query with type 1 and zero community and account ids, and
        // currentPage at its default value.
        if (findHomeDatasUpBean == null) {
            findHomeDatasUpBean = new FindHomeDatasUpBean();
            findHomeDatasUpBean.type = 1;
            findHomeDatasUpBean.commId = 0L;
            findHomeDatasUpBean.acctId = 0L;
        }
        if (isShowLoading) {
            showLoading();
        }
        // A refresh also reloads the banner ads, looked up by a fixed subscription name, and the
        // service menu. Load-more fetches only the next page of content.
        if (isRefresh) {
            XANCNetWorkUtils.advertNew(2, storageManager.getSubscribeIdByName2("\u793e\u533a\u70ed\u63a8"), 2, myHandler);
            XANCNetWorkUtils.findFwServices(myHandler);//查询订阅服务
        }
        XANCNetWorkUtils.findHomeDatas(findHomeDatasUpBean, myHandler);
    }

    /**
     * Keeps at most four services; when exactly four remain, adds a placeholder with id -1 as a
     * fifth slot. The fifth slot (ll_sub4) opens the subscription screen. For example, 6 services
     * become the first 4 plus the placeholder, while 3 services stay at 3 with no placeholder.
     */
    public void upDataSub(List<CommunitySubscribeBean> listSub) {
        // Stepping i back after a removal makes the same index be checked again, so every element
        // past index 3 is dropped.
        for (int i = 0; i < listSub.size(); i++) {
            if (i > 3) {
                listSub.remove(i);
                i--;
            }
        }
        if (listSub.size() == 4) {
            CommunitySubscribeBean subscribeBean = new CommunitySubscribeBean();
            subscribeBean.setId(-1L);
            listSub.add(subscribeBean);
        }
        HomeDatasItemBean homeDatasItemBean = new HomeDatasItemBean();
        homeDatasItemBean.setItemType(1);
        homeDatasItemBean.services = listSub;
        // Removes only the first menu row found, so at most one old menu row is replaced.
        for (int i = 0; i < listDatas.size(); i++) {
            if (listDatas.get(i).getItemType() == 1) {
                listDatas.remove(i);
                break;
            }
        }
        // With a banner at index 0 the menu goes to index 1, otherwise to the top.
        // The row may be new, so the rows below move down: the whole list is redrawn.
        if (listDatas.size() > 0 && listDatas.get(0).getItemType() == 0) {
            listDatas.add(1, homeDatasItemBean);
        } else {
            listDatas.add(0, homeDatasItemBean);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // i is the adapter position; the clicked view's id decides what happens next.
        HomeDatasItemBean info = (HomeDatasItemBean) baseQuickAdapter.getItem(i);
        switch (view.getId()) {
            // Each picture id opens the photo viewer at its own index in info.files, from 0 for
            // iv_picture to 8 for iv_picture8.
            case R.id.iv_picture:
                NewsUtil.intentPhoto(info.files, 0, getContext());
                break;
            case R.id.iv_picture1:
                NewsUtil.intentPhoto(info.files, 1, getContext());
                break;
            case R.id.iv_picture2:
                NewsUtil.intentPhoto(info.files, 2, getContext());
                break;
            case R.id.iv_picture3:
                NewsUtil.intentPhoto(info.files, 3, getContext());
                break;
            case R.id.iv_picture4:
                NewsUtil.intentPhoto(info.files, 4, getContext());
                break;
            case R.id.iv_picture5:
                NewsUtil.intentPhoto(info.files, 5, getContext());
                break;
            case R.id.iv_picture6:
                NewsUtil.intentPhoto(info.files, 6, getContext());
                break;
            case R.id.iv_picture7:
                NewsUtil.intentPhoto(info.files, 7, getContext());
                break;
            case R.id.iv_picture8:
                NewsUtil.intentPhoto(info.files, 8, getContext());
                break;
            case R.id.whole:
                // The read count is raised only locally, and only this row is redrawn before the
                // detail page opens.
                info.readCount++;
                adapter.notifyItemChanged(i);
                Intent webIntent = new Intent(getContext(), WebDetailsActivity.class);
                webIntent.putExtra("url", UrlAddress.getViewHomeInfo(info.id + ""));
                webIntent.putExtra("mode", 9);
                webIntent.putExtra("createId", info.createId);//发布人ID
                // A share image is passed only when the item has at least one attachment; the
                // first one is used.
                if (info.files != null && info.files.size() > 0) {
                    webIntent.putExtra("shareImgUrl", info.files.get(0).getAttachPath());
                }
                webIntent.putExtra("titleStr", info.context);
                startActivity(webIntent);
                break;
            case R.id.iv_photo://点击头像
                startActivity(new Intent(getContext(), CommunityOtherActivity.class).putExtra("id", info.createId));
                break;
            // Service slots 0 to 3 open the link of the service at the same index in the menu row.
            case R.id.ll_sub0:
                startActivity(new Intent(getContext(), OtherWebActivity.class).putExtra("urlStr", info.services.get(0).getLink()));
                break;
            case R.id.ll_sub1:
                startActivity(new Intent(getContext(), OtherWebActivity.class).putExtra("urlStr", info.services.get(1).getLink()));
                break;
            case R.id.ll_sub2:
                startActivity(new Intent(getContext(), OtherWebActivity.class).putExtra("urlStr", info.services.get(2).getLink()));
                break;
            case R.id.ll_sub3:
                startActivity(new Intent(getContext(), OtherWebActivity.class).putExtra("urlStr", info.services.get(3).getLink()));
                break;
            // Slot 4 matches the placeholder that upDataSub adds, so it opens the subscription
            // screen instead of a link.
            case R.id.ll_sub4:
                startActivity(new Intent(getContext(), CommunitySubscribeActivity.class));
                break;
        }
    }

    /**
     * Stops whichever spinner is active: the refresh spinner when on page 1, otherwise the
     * load-more spinner. It does nothing before the first query exists.
     */
    public void reFreshComplete() {
        if (findHomeDatasUpBean != null) {
            if (findHomeDatasUpBean.currentPage == 1) {
                refresh_view.refreshFinish(0);
            } else {
                refresh_view.loadmoreFinish(0);
            }
        }
    }

    /*去掉热度为0的广告,按热度等级升序排列,最多保留5条*/
    public void upAds(ArrayList<NewsBean> list) {
        // Stepping i back after a removal means consecutive zero-level ads are all removed.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAdHotLevel() == 0) {
                list.remove(i);
                i--;
            }
        }
        if (list.size() != 0) {
            // Bubble sort: pass j moves the largest remaining level to position size minus j. For
            // example, levels 3,1,2 become 1,2,3 after two passes.
            for (int j = 1; j < list.size(); j++) {
                for (int k = 0; k < list.size() - j; k++) {
                    //前面的数据比后面的大,交换顺序
                    if (list.get(k).getAdHotLevel() > list.get(k + 1).getAdHotLevel()) {
                        NewsBean entity = list.get(k);
                        list.set(k, list.get(k + 1));
                        list.set(k + 1, entity);
                    }
                }
            }
            // Only indices 0 to 4 are kept. For example, 7 ads become the 5 with the lowest
            // levels, and exactly 5 stay as they are.
            if (list.size() > 4) {
                for (int i = 0; i < list.size(); i++) {
                    if (i > 4) {
                        list.remove(i);
                        i--;
                    }
                }
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Before the first load there is no page to reset, so the spinner is ended at once.
        // getDatas then creates the query, which starts at its default page.
        if (findHomeDatasUpBean != null) {
            findHomeDatasUpBean.currentPage = 1;
        } else {
            refresh_view.refreshFinish(0);
        }
        getDatas(false, true);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Load-more before any first query just ends the spinner; otherwise it requests the next
        // page.
        if (findHomeDatasUpBean == null) {
            refresh_view.loadmoreFinish(0);
        } else {
            findHomeDatasUpBean.currentPage += 1;
            getDatas(false, false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rxSubscription != null && !rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }
    }

    /**
     * 内部类代替匿名内部类(防止内存泄露)
     */
    private static class MyHandler extends Handler {

        /**
         * A weak reference, so a queued message does not keep the fragment alive. Messages that
         * arrive after it is collected are dropped.
         */
        private final WeakReference<CommunityHotFragment> mActivity;

        public MyHandler(CommunityHotFragment activity) {
            mActivity = new WeakReference<CommunityHotFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CommunityHotFragment activity = mActivity.get();
            if (activity != null) {
                // Every reply, success or failure, hides the loading indicator and ends the
                // spinner before the message code is checked.
                activity.dimssLoading();
                activity.reFreshComplete();
                switch (msg.what) {
                    case 2: // 网络连接失败
                        // A failed load-more moves the page back by one, so the next load-more
                        // asks for the same page again. Page 1 is never lowered.
                        if (activity.findHomeDatasUpBean != null && activity.findHomeDatasUpBean.currentPage > 1) {
                            activity.findHomeDatasUpBean.currentPage -= 1;
                        }
                        CustomToast.getToast().setLongMsg(R.string.toast_connect_error);
                        break;
                    case 93:// 根据Url查询参数
                        QueryParmaResultBean queryParmaResultBean = (QueryParmaResultBean) msg.obj;
                        if (queryParmaResultBean != null && queryParmaResultBean.getDataList() != null) {
                            // Only replies tagged with arg1 3 open the pending banner target; any
                            // other reply with code 93 is ignored here.
                            if (msg.arg1 == 3) {
                                activity.intentToActivity(queryParmaResultBean.getDataList());
                            }
                        }
                        break;
                    case 27://获取广告 广告 -- 成功
                        AdvertResultBean result27 = (AdvertResultBean) msg.obj;
                        // Filters and trims the ads first, then puts them in a banner row at index
                        // 0, replacing an old banner row there.
                        if (result27 != null && result27.getDataList() != null && result27.getDataList().size() != 0) {
                            activity.upAds(result27.getDataList());
                            HomeDatasItemBean homeDatasItemBean = new HomeDatasItemBean();
                            homeDatasItemBean.setItemType(0);
                            homeDatasItemBean.banners = result27.getDataList();
                            if (activity.listDatas.size() > 0 && activity.listDatas.get(0).getItemType() == 0) {
                                activity.listDatas.remove(0);
                            }
                            activity.listDatas.add(0, homeDatasItemBean);
                            // The row may be new, so the rows below move down: the whole list is redrawn.
                            activity.adapter.notifyDataSetChanged();
                        } else {
                            // When no ads come back, an existing banner row at the top is taken
                            // away.
                            if (activity.listDatas.size() > 0 && activity.listDatas.get(0).getItemType() == 0) {
                                activity.adapter.notifyItemRangeRemoved(0, 1);
                                activity.listDatas.remove(0);
                            }
                        }
                        break;
                    case 28://获取广告 广告-- 失败
                        String message28 = (String) msg.obj;
                        if (TextUtils.isEmpty(message28)) {
                            CustomToast.getToast().setLongMsg(R.string.toast_getdata_failure);
                        } else {
                            CustomToast.getToast().setLongMsg(message28);
                        }
                        break;
                    case 142://首页数据查询-- 失败
                        // Same rollback as for a network failure: a failed page after the first is
                        // requested again next time.
                        if (activity.findHomeDatasUpBean != null && activity.findHomeDatasUpBean.currentPage > 1) {
                            activity.findHomeDatasUpBean.currentPage -= 1;
                        }
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        }
                        break;
                    case 141://首页数据查询-- 成功
                        CommunityBean communityBean = (CommunityBean) msg.obj;
                        if (communityBean != null && communityBean.dataList != null) {
                            // Every received item is marked as a content row (type 2) before it is
                            // added.
                            ArrayList<HomeDatasItemBean> list = communityBean.dataList;
                            for (HomeDatasItemBean item : list) {
                                item.setItemType(2);
                            }
                            // Page 1 replaces all content rows but keeps the banner and menu rows
                            // at the top, in that order. For example, [banner, menu, a, b] with
                            // reply [c] becomes [banner, menu, c].
                            if (activity.findHomeDatasUpBean.currentPage == 1) {//重新加载
                                if (activity.listDatas.size() > 0) {
                                    HomeDatasItemBean itemBanner = null;
                                    HomeDatasItemBean itemMenu = null;
                                    if (activity.listDatas.get(0).getItemType() == 0) {
                                        itemBanner = activity.listDatas.get(0);
                                        activity.listDatas.remove(0);
                                    }
                                    if (activity.listDatas.size() > 0 && activity.listDatas.get(0).getItemType() == 1) {
                                        itemMenu = activity.listDatas.get(0);
                                    }
                                    activity.listDatas.clear();
                                    if (itemBanner != null) {
                                        activity.listDatas.add(itemBanner);
                                    }
                                    if (itemMenu != null) {
                                        activity.listDatas.add(itemMenu);
                                    }
                                }
                                activity.listDatas.addAll(list);
                                // The number of rows may change on a reload, so the whole list is redrawn.
                                activity.adapter.notifyDataSetChanged();
                            } else if (activity.findHomeDatasUpBean.currentPage == communityBean.currentPage) {//加载更多
                                if (list.size() == 0) {
                                    CustomToast.getToast().setShortMsg(R.string.toast_nomore);
                                } else {
                                    // pos is the old size, so the new rows are reported as
                                    // inserted starting at the first index after the old ones.
                                    int pos = activity.listDatas.size();
                                    activity.listDatas.addAll(list);
                                    activity.adapter.notifyItemRangeInserted(pos, list.size());
                                }
                            } else {//异常数据
                                CustomToast.getToast().setShortMsg(R.string.toast_nomore);
                            }
                        }
                        break;
                    case 145://查询订阅服务
                        // Services with status 0 are dropped first. Stepping i back keeps
                        // neighbouring zero-status entries from being skipped.
                        List<CommunitySubscribeBean> services = (ArrayList<CommunitySubscribeBean>) msg.obj;
                        if (services != null) {
                            for (int i = 0; i < services.size(); i++) {
                                if (services.get(i).getStatus() == 0) {
                                    services.remove(i);
                                    i--;
                                }
                            }
                        }
                        // Non-empty results are stored in the local database and then read back,
                        // so the menu row is built from the stored list.
                        if (services != null && services.size() != 0) {
                            CommunitySubscribeDao communitySubscribeDao = new CommunitySubscribeDao(activity.getContext());
                            communitySubscribeDao.updateCommunitySubscribes(services);
                            List<CommunitySubscribeBean> listSub = communitySubscribeDao.getCommunitySubscribe();
                            activity.upDataSub(listSub);
                        } else {
                            // With no active services, the menu row is removed from the list; only
                            // the first type 1 row is removed.
                            for (int i = 0; i < activity.listDatas.size(); i++) {
                                if (activity.listDatas.get(i).getItemType() == 1) {
                                    activity.adapter.notifyItemRangeRemoved(i, 1);
                                    activity.listDatas.remove(i);
                                    break;
                                }
                            }
                        }
                        break;
                }
            }
        }
    }
}
