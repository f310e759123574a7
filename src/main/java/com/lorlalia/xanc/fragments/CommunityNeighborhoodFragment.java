/*
 * Shows a horizontally paged list of community activities and loads them from the network one page
 * at a time, with results coming back through a Handler that holds the fragment only by weak
 * reference. getDatas builds a request bean from the login info and the first community in the
 * parent's status list with defaultComm == 0, then reuses that bean. Its currentPage goes up on a
 * right-edge pull and back down on failure. The handler merges each result into listDatas, sets
 * isComplete from the total page count and updates the three indicator dots. Two sticky RxBus
 * subscriptions reset this state (code 109 clears the list and login, code 102 drops the request
 * bean and reloads), and onDestroyView unsubscribes both.
 */
package com.lorlalia.xanc.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlalia.xanc.BasePageFragment;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.activitys.WebDetailsActivity;
import com.lorlalia.xanc.adapters.CommunityNeighborAdapter;
import com.lorlalia.xanc.beans.ComyActivityInfoBean;
import com.lorlalia.xanc.beans.FindCommunityApplyStatusBean;
import com.lorlalia.xanc.beans.upLoaderBean.ComyActivityInfosUpBean;
import com.lorlalia.xanc.request.UrlAddress;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.rxbus.RxBus;
import com.lorlalia.xanc.views.CustomToast;
import com.lorlalia.xanc.views.horizontalrefreshlayout.HorizontalRefreshLayout;
import com.lorlalia.xanc.views.horizontalrefreshlayout.MaterialRefreshHeader;
import com.lorlalia.xanc.views.horizontalrefreshlayout.RefreshCallBack;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class CommunityNeighborhoodFragment extends BasePageFragment implements RefreshCallBack, BaseQuickAdapter.OnRecyclerViewItemChildClickListener {
    private static final String TAG = CommunityNeighborhoodFragment.class.getName();
    /**
     * Three page-indicator dots: reFreshComplete sets how many are visible, and OnPageChanged
     * picks the focused one from the page position modulo 3.
     */
    private ImageView iv_point1;
    private ImageView iv_point2;
    private ImageView iv_point3;


    /**
     * Backing list handed to the adapter; initData creates it only when null, so items survive the
     * fragment's view being recreated.
     */
    private ArrayList<ComyActivityInfoBean.ComyActivityInfo> listDatas;

    private RecyclerViewPager recyclerviewpager;
    private HorizontalRefreshLayout refreshLayout;
    /**
     * Request state, including currentPage. Null means no community has been chosen yet: getDatas
     * builds it lazily, and the handler discards a code 139 result while it is null.
     */
    private ComyActivityInfosUpBean comyActivityInfosUpBean;
    private CommunityNeighborAdapter adapter;
    private Subscription rxBusCom;

    private Subscription rxBusExit;
    /**
     * Created with the fragment instance, so messages posted by the network call reach this
     * fragment's handler.
     */
    private MyHandler handler = new MyHandler(this);
    /**
     * True once the last loaded page is at or past the server's total page count; the scroll
     * listener reads it to decide whether more can be loaded.
     */
    private boolean isComplete = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        forceUpdate = true;
        View view = inflater.inflate(R.layout.fragment_community_neighborhood, container, false);
        // Order matters: initViews finds the views, initData creates the adapter, and initListener
        // then registers on that adapter, so calling initListener first would hit a null adapter.
        initViews(view);
        initData();
        initListener();

        rxBusExit = RxBus.getDefault().toObservableStickyExit(Integer.class, this.getClass().getName())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer code) {
                        switch (code) {
                            // Sent on exit. The list is emptied on screen, and both the request
                            // bean and loginInfo are dropped, so the next getDatas re-reads the
                            // user and rebuilds the request.
                            case 109:
                                RxBus.getDefault().addObserveMapExit(CommunityNeighborhoodFragment.this.getClass().getName());
                                listDatas.clear();
                                adapter.notifyDataSetChanged();
                                comyActivityInfosUpBean = null;
                                loginInfo = null;
                                break;
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
        rxBusCom = RxBus.getDefault().toObservableStickyCom(Integer.class, this.getClass().getName())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer code) {
                        switch (code) {
                            // Dropping the bean makes getDatas rebuild it from the parent's
                            // current status list with page reset. The reload with spinner runs
                            // only while the page is visible; otherwise it waits for the next
                            // fetchData.
                            case 102:
                                RxBus.getDefault().addObserveMapCom(CommunityNeighborhoodFragment.this.getClass().getName());
                                comyActivityInfosUpBean = null;
                                if (isVisibleToUser) {
                                    getDatas(true);
                                }
                                break;

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });

        return view;
    }

    /**
     * Static, with a weak reference, so queued messages do not keep the fragment alive; when the
     * fragment has been collected, the message is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<CommunityNeighborhoodFragment> mActivity;

        public MyHandler(CommunityNeighborhoodFragment activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CommunityNeighborhoodFragment activity = mActivity.get();
            if (activity != null) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Success: msg.obj carries the ComyActivityInfoBean for the page that was
                    // requested.
                    case 139:
                        // This break leaves only the switch, so reFreshComplete and dimssLoading
                        // below still run for a discarded result.
                        if (activity.comyActivityInfosUpBean == null) {
                            break;
                        }
                        ComyActivityInfoBean resultData = (ComyActivityInfoBean) msg.obj;
                        List<ComyActivityInfoBean.ComyActivityInfo> list = resultData.getDataList();
                        // A page is accepted only when it is non-empty and not newer than what the
                        // server reports. For example, a request for page 3 answered with page 2
                        // falls into the "no more" branch.
                        if (list != null && list.size() > 0 &&
                                activity.comyActivityInfosUpBean.currentPage <= resultData.getCurrentPage()) {
                            // Page 1 replaces the list and later pages append. pos records where
                            // the new items start: with 10 items held, a second page of 10 is
                            // announced as 10 inserted at position 10.
                            if (activity.comyActivityInfosUpBean.currentPage == 1) {
                                activity.listDatas.clear();
                            }
                            int pos = activity.listDatas.size();
                            activity.listDatas.addAll(list);
                            if (activity.comyActivityInfosUpBean.currentPage == 1) {
                                activity.adapter.notifyDataSetChanged();
                            } else {
                                activity.adapter.notifyItemRangeInserted(pos, list.size());
                            }
                            // A fresh first page rewinds the pager to its first item.
                            if (activity.comyActivityInfosUpBean.currentPage == 1)
                                activity.recyclerviewpager.scrollToPosition(0);
                        } else {
                            // On an empty page 1, stale items are cleared. On later pages the list
                            // is left as is and only the toast is shown.
                            if (activity.comyActivityInfosUpBean.currentPage == 1) {
                                activity.listDatas.clear();
                                activity.adapter.notifyDataSetChanged();
                            }
                            CustomToast.getToast().setShortMsg(R.string.toast_nomore);
                        }
                        // Example: currentPage 2 with totalPage 2 sets isComplete, which stops the
                        // scroll listener from asking for more.
                        if (activity.comyActivityInfosUpBean.currentPage >= resultData.getTotalPage()) {
                            activity.isComplete = true;
                        } else {
                            activity.isComplete = false;
                        }
                        break;
                    // Server-side failure: the page advance is undone, and the server's message is
                    // shown, or a default when it is empty.
                    case 140:
                        activity.restorePage();
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        }
                        break;

                    // Connection failure: the page is rolled back the same way, with a fixed
                    // toast.
                    case 2:
                        activity.restorePage();
                        CustomToast.getToast().setShortMsg(R.string.toast_connect_error);
                        break;
                    default:
                        break;
                }
                // Runs after every message while the fragment is alive, so the refresh animation
                // and loading dialog always end.
                activity.reFreshComplete();
                mActivity.get().dimssLoading();
            }
        }
    }


    private void initViews(View view) {
        recyclerviewpager = (RecyclerViewPager) view.findViewById(R.id.recyclerviewpager_activitylist);
        refreshLayout = (HorizontalRefreshLayout) view.findViewById(R.id.refreshLayout);
        iv_point1 = (ImageView) view.findViewById(R.id.imageview_neighordhoodpoint1);
        iv_point2 = (ImageView) view.findViewById(R.id.imageview_neighordhoodpoint2);
        iv_point3 = (ImageView) view.findViewById(R.id.imageview_neighordhoodpoint3);
        // Mode 2, plus a header registered for each side (0 and 1). With this fragment as
        // callback, pulls arrive in onLeftRefreshing and onRightRefreshing.
        refreshLayout.setEnable(true);
        refreshLayout.setRefreshMode(2);
        refreshLayout.setRefreshHeader(new MaterialRefreshHeader(0), 0);
        refreshLayout.setRefreshHeader(new MaterialRefreshHeader(1), 1);
        refreshLayout.setRefreshCallback(this);
        // Dots stay hidden until a first-page result tells reFreshComplete how many items exist.
        iv_point1.setVisibility(View.GONE);
        iv_point2.setVisibility(View.GONE);
        iv_point3.setVisibility(View.GONE);
    }

    /**
     * Left empty; view setup happens in initViews(View), which onCreateView calls with the
     * inflated layout.
     */
    @Override
    protected void initView() {

    }

    /**
     * Set by the owner through setOnCanScroll. While it is null, the scroll listener changes
     * nothing about touch handling.
     */
    private OnCanScroll onCanScroll;

    public interface OnCanScroll {
        public void setCanSroll(boolean isCanScroll);
    }

    @Override
    protected void initListener() {
        recyclerviewpager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast relies on the LinearLayoutManager installed in initData.
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                Log.d(TAG, "current: " + manager.findFirstCompletelyVisibleItemPosition());
                if (onCanScroll != null) {
                    if (manager.findFirstCompletelyVisibleItemPosition() == 0) {
                        onCanScroll.setCanSroll(true);
                        refreshLayout.getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        onCanScroll.setCanSroll(true);
                        refreshLayout.getParent().requestDisallowInterceptTouchEvent(false);

                    }
                    // This second check decides the final state. When past the first item, with
                    // the last item fully visible and more pages left, the parent is told not to
                    // intercept touches, so the drag stays with the refresh layout for loading
                    // more. Example: 10 items, last visible index 9, isComplete false.
                    if (manager.findFirstCompletelyVisibleItemPosition() != 0
                            && manager.findLastCompletelyVisibleItemPosition() == listDatas.size() - 1
                            && !isComplete) {
                        onCanScroll.setCanSroll(false);
                        refreshLayout.getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        onCanScroll.setCanSroll(true);
                        refreshLayout.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }

            }
        });
        recyclerviewpager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int position) {
                // Three dots stand for every page, cycling by position: position 4 gives 4 % 3 ==
                // 1, so the second dot is focused.
                if (position % 3 == 0) {
                    iv_point1.setImageResource(R.mipmap.img_page_indicator_focused);
                    iv_point2.setImageResource(R.mipmap.img_page_indicator);
                    iv_point3.setImageResource(R.mipmap.img_page_indicator);
                } else if (position % 3 == 1) {
                    iv_point1.setImageResource(R.mipmap.img_page_indicator);
                    iv_point2.setImageResource(R.mipmap.img_page_indicator_focused);
                    iv_point3.setImageResource(R.mipmap.img_page_indicator);
                } else if (position % 3 == 2) {
                    iv_point1.setImageResource(R.mipmap.img_page_indicator);
                    iv_point2.setImageResource(R.mipmap.img_page_indicator);
                    iv_point3.setImageResource(R.mipmap.img_page_indicator_focused);
                }
            }
        });
        // Requires the adapter built in initData.
        adapter.setOnRecyclerViewItemChildClickListener(this);
    }


    @Override
    protected void initData() {
        LinearLayoutManager layout = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        recyclerviewpager.setLayoutManager(layout);

        // No item animator, so change notifications redraw items without the default animation.
        recyclerviewpager.setItemAnimator(null);

        if (listDatas == null) {
            listDatas = new ArrayList<>();
        }
        adapter = new CommunityNeighborAdapter(R.layout.item_community_neighbor, listDatas);
        recyclerviewpager.setAdapter(adapter);
    }


    /**
     * Page-visible load from the base class: always shows the loading dialog.
     */
    @Override
    public void fetchData() {
        getDatas(true);
    }

    /**
     * Sends one request, either for a new first page built from the parent's community list or for
     * the stored bean's current page. The reply comes back on handler as message 139, 140 or 2.
     */
    public void getDatas(boolean isShowLoading) {
        // Login is read lazily and again after the exit reset. With no logged-in user, nothing is
        // requested.
        if (loginInfo == null) {
            loginInfo = storageManager.getLoginUserInfo();
        }
        if (loginInfo != null) {
            if (comyActivityInfosUpBean == null) {
                // The parent must be a CommunityFragment. When its status list is null or has no
                // entry with defaultComm == 0, no request is sent and no loading is shown.
                if (((CommunityFragment) getParentFragment()).getListStatus() != null) {
                    // request activities of the first community with defaultComm == 0
                    for (FindCommunityApplyStatusBean bean : ((CommunityFragment) getParentFragment()).getListStatus()) {
                        if (bean.defaultComm == 0) {
                            comyActivityInfosUpBean = new ComyActivityInfosUpBean();
                            comyActivityInfosUpBean.acctId = loginInfo.getId();
                            comyActivityInfosUpBean.commId = bean.id;
                            comyActivityInfosUpBean.type = 1;
                            if (isShowLoading) {
                                showLoading();
                            }
                            XANCNetWorkUtils.findComyActivityInfos(comyActivityInfosUpBean, handler);
                            // Only the first matching community is used.
                            return;
                        }
                    }
                }
            } else {
                // The existing bean is reused with its currentPage; onRightRefreshing increments
                // that page before calling here.
                if (isShowLoading) {
                    showLoading();
                }
                XANCNetWorkUtils.findComyActivityInfos(comyActivityInfosUpBean, handler);
            }
        }


    }


    /**
     * A left pull only ends the animation; it does not reload.
     */
    @Override
    public void onLeftRefreshing() {
        refreshLayout.onRefreshComplete();

    }

    /**
     * A right pull requests the next page without the loading dialog. With no bean yet there is
     * nothing to page, so the animation is simply ended.
     */
    @Override
    public void onRightRefreshing() {
        if (comyActivityInfosUpBean != null) {
            comyActivityInfosUpBean.currentPage++;
            getDatas(false);
        } else
            refreshLayout.onRefreshComplete();
    }

    /**
     * Undoes a failed page advance but never goes below 1: a failed page 3 returns to 2, and page
     * 1 stays 1.
     */
    private void restorePage() {
        if (comyActivityInfosUpBean != null && comyActivityInfosUpBean.currentPage > 1) {
            comyActivityInfosUpBean.currentPage--;
        }
    }

    /**
     * Dot visibility is recalculated only for first-page results. Up to three dots are shown, one
     * per item, so 2 items show two dots, and 3 or more show all three.
     */
    public void reFreshComplete() {
        if (comyActivityInfosUpBean != null && comyActivityInfosUpBean.currentPage == 1) {
            refreshLayout.onRefreshComplete();
            switch (listDatas.size()) {
                case 0:
                    iv_point1.setVisibility(View.GONE);
                    iv_point2.setVisibility(View.GONE);
                    iv_point3.setVisibility(View.GONE);
                    break;
                case 1:
                    iv_point1.setVisibility(View.VISIBLE);
                    iv_point2.setVisibility(View.GONE);
                    iv_point3.setVisibility(View.GONE);
                    break;
                case 2:
                    iv_point1.setVisibility(View.VISIBLE);
                    iv_point2.setVisibility(View.VISIBLE);
                    iv_point3.setVisibility(View.GONE);
                    break;
                case 3:
                    iv_point1.setVisibility(View.VISIBLE);
                    iv_point2.setVisibility(View.VISIBLE);
                    iv_point3.setVisibility(View.VISIBLE);
                    break;
                default:
                    iv_point1.setVisibility(View.VISIBLE);
                    iv_point2.setVisibility(View.VISIBLE);
                    iv_point3.setVisibility(View.VISIBLE);
                    break;
            }

        } else {
            refreshLayout.onRefreshComplete();
        }
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Only taps on the whole item are handled. The bean at position i supplies every extra the
        // detail screen reads.
        ComyActivityInfoBean.ComyActivityInfo bean = ((ComyActivityInfoBean.ComyActivityInfo) baseQuickAdapter.getItem(i));
        switch (view.getId()) {
            case R.id.item_whole:
                Intent iDetail = new Intent(getContext(), WebDetailsActivity.class);
                // The detail page URL is built from the activity id.
                iDetail.putExtra("url", UrlAddress.getViewComyActivity(bean.getId() + ""));
                iDetail.putExtra("mode", 10);
                iDetail.putExtra("activityStatus", bean.getStatusValue());
                iDetail.putExtra("isReviews", Integer.valueOf(bean.getIsReviews()));
                // The whole bean is passed along, so the detail screen gets it without another
                // request.
                iDetail.putExtra("neighborhoodDetail", bean);
                // The share image is the first attachment, added only when the bean has any files.
                if (bean.getFiles() != null && bean.getFiles().size() > 0) {
                    iDetail.putExtra("shareImgUrl", bean.getFiles().get(0).getAttachPath());
                }
                iDetail.putExtra("titleStr", bean.getTitle());
                startActivity(iDetail);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending network results are dropped so the handler does not touch views that no longer
        // exist.
        handler.removeCallbacksAndMessages(null);
        // Both bus subscriptions end with the view; onCreateView subscribes again when the view is
        // recreated.
        if (rxBusCom != null && !rxBusCom.isUnsubscribed()) {
            rxBusCom.unsubscribe();
        }
        if (rxBusExit != null && !rxBusExit.isUnsubscribed()) {
            rxBusExit.unsubscribe();
        }
    }

    /**
     * Registers the owner notified from the scroll listener; pass null to stop the notifications.
     */
    public void setOnCanScroll(OnCanScroll onCanScroll) {
        this.onCanScroll = onCanScroll;
    }
}
