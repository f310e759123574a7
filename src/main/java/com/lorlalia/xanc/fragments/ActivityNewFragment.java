/*
 * Shows a horizontal, paged list of activities whose side cards shrink as they leave the centre,
 * and lets the user open an activity or like it. A swipe at the left edge reloads page 1 and a
 * swipe at the right edge asks for the next page. Each request goes through XANCNetWorkUtils with
 * the shared upload bean and the fragment's handler, and the handler fills the adapter's list and
 * clears the refresh and loading state. fetchData must run before any refresh callback, because it
 * creates the upload bean they all read.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlalia.xanc.BasePageFragment;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.activitys.WebDetailsActivity;
import com.lorlalia.xanc.adapters.ActivityFragmentNewAdapter;
import com.lorlalia.xanc.beans.ActivityListBean;
import com.lorlalia.xanc.beans.resultbeans.ActivityListResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.ActivityUploadBean;
import com.lorlalia.xanc.beans.upLoaderBean.DoPraiseUploadBean;
import com.lorlalia.xanc.request.UrlAddress;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.views.CustomToast;
import com.lorlalia.xanc.views.horizontalrefreshlayout.HorizontalRefreshLayout;
import com.lorlalia.xanc.views.horizontalrefreshlayout.MaterialRefreshHeader;
import com.lorlalia.xanc.views.horizontalrefreshlayout.RefreshCallBack;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Works as the item-child click listener for its adapter and as the refresh callback for its
 * horizontal refresh layout.
 */
public class ActivityNewFragment extends BasePageFragment implements BaseQuickAdapter
        .OnRecyclerViewItemChildClickListener, RefreshCallBack {

    private static final String TAG = ActivityNewFragment.class.getName();
    /**
     * Keeps this fragment only through a weak reference, so a network reply that arrives late
     * cannot hold on to a fragment that is gone.
     */
    private MyHandler handler = new MyHandler(this);

    /**
     * 横向刷新控制器
     */
    private HorizontalRefreshLayout refreshLayout;
    /**
     * Lays out its children side by side, and the scroll and layout listeners scale each child by
     * where it sits.
     */
    private RecyclerViewPager recyclerviewpager;

    public void setIsComplete(boolean isComplete) {
        this.isComplete = isComplete;
    }

    /**
     * Set by the handler when the requested page has reached the total page count. While false,
     * reaching the last card keeps the swipe here so the right-side load-more can fire.
     */
    private boolean isComplete = false;
    /**
     * True from a right-side swipe until a list reply, a list failure or a connection error comes
     * back. It decides whether a failure hands its page number back.
     */
    private boolean loadingMore;

    public ArrayList<ActivityListBean.DataList> getListDatas() {
        return listDatas;
    }

    /**
     * Created once and kept across view recreation. The adapter is built on this same list, so the
     * handler's add and clear calls change what it shows.
     */
    private ArrayList<ActivityListBean.DataList> listDatas;

    /**
     * Lets the handler send change notifications for edits it makes to the shared list.
     */
    public ActivityFragmentNewAdapter getAdapter() {
        return adapter;
    }

    private ActivityFragmentNewAdapter adapter;

    /**
     * 上拉刷新下拉加载的参数bean
     */
    private ActivityUploadBean uploadParBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activity_new, container, false);
        // Order matters: initListener attaches the click listener to the adapter, and that adapter
        // is only created in initData.
        initViews(view);
        initData();
        initListener();
        return view;
    }

    /**
     * 绑定初始化控件
     */
    private void initViews(View view) {
        recyclerviewpager = (RecyclerViewPager) view.findViewById(R.id
                .recyclerviewpager_activitylist);

        refreshLayout = (HorizontalRefreshLayout) view.findViewById(R.id
                .refreshLayout);

        // 设置状态
        refreshLayout.setEnable(true);
        // 设置刷新模式
        refreshLayout.setRefreshMode(2);

        // 左右两侧的刷新头部
        refreshLayout.setRefreshHeader(new MaterialRefreshHeader(0), 0);
        refreshLayout.setRefreshHeader(new MaterialRefreshHeader(1), 1);
        // 刷新的回调
        refreshLayout.setRefreshCallback(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        // At either end of the list, the outer container is told it may not scroll and the parent
        // is asked not to intercept touches, so the edge swipe reaches the refresh layout.
        recyclerviewpager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView
                        .getLayoutManager();
                Log.d(TAG, "current: " + manager.findFirstCompletelyVisibleItemPosition());
                if (onCanScroll != null) {
                    // The first card is fully visible, so the left edge is showing and the
                    // pull-to-reload swipe must stay with this view.
                    if (manager.findFirstCompletelyVisibleItemPosition() == 0) {
                        onCanScroll.setCanSroll(false);
                        refreshLayout.getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        onCanScroll.setCanSroll(true);
                        refreshLayout.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    // The last card is showing and pages remain, so the swipe is kept here for
                    // load-more. The second branch gives scrolling back only when the first card
                    // is not in view, so it does not undo the left-edge case.
                    if (manager.findFirstCompletelyVisibleItemPosition() != 0 && manager
                            .findLastCompletelyVisibleItemPosition() == listDatas.size() - 1 &&
                            !isComplete) {
                        onCanScroll.setCanSroll(false);
                        refreshLayout.getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (manager.findFirstCompletelyVisibleItemPosition() != 0) {
                        onCanScroll.setCanSroll(true);
                        refreshLayout.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                int count = recyclerviewpager.getChildCount();
                if (count == 0) {
                    return;
                }
                // The first child's width stands for every card. padding is then the left edge of
                // a centred card, e.g. pager 800 and card 600 give padding 100.
                int width = recyclerviewpager.getChildAt(0).getWidth();
                int padding = (recyclerviewpager.getWidth() - width) / 2;
                Log.d(TAG, "count: " + count);
                // 根据子项与中间位置的距离缩放子项
                for (int j = 0; j < count; j++) {
                    View v = recyclerView.getChildAt(j);
                    float rate = 0;
                    // A card at or left of centre shrinks by how far it has moved left, down to
                    // 0.9. With padding 100 and width 600, left -200 gives rate 0.5 and scale
                    // 0.95, and left at or below -500 gives rate 1 and scale 0.9.
                    if (v.getLeft() <= padding) {
                        if (v.getLeft() >= padding - v.getWidth()) {
                            rate = (padding - v.getLeft()) * 1f / v.getWidth();
                        } else {
                            rate = 1;
                        }
                        v.setScaleY(1 - rate * 0.1f);
                        v.setScaleX(1 - rate * 0.1f);
                    } else {
                        // A card right of centre grows as it nears centre. With the numbers above,
                        // left 700 gives 0.9, left 400 gives rate 0.5 and scale 0.95, and left 100
                        // would give 1.0. A card starting past 700 keeps rate 0 and stays at 0.9.
                        if (v.getLeft() <= recyclerView.getWidth() - padding) {
                            rate = (recyclerView.getWidth() - padding - v.getLeft()) * 1f /
                                    v.getWidth();
                        }
                        v.setScaleY(0.9f + rate * 0.1f);
                        v.setScaleX(0.9f + rate * 0.1f);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });
        // After each layout the cards next to the current one are set to 0.9, since a relayout
        // with no scroll would otherwise leave them at full size.
        recyclerviewpager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // With two children, the neighbour is child 1 when the first page is current and
                // child 0 otherwise. With three or more, children 0 and 2 sit on either side of
                // the centred child 1.
                if (recyclerviewpager.getChildCount() < 3) {
                    if (recyclerviewpager.getChildAt(1) != null) {
                        if (recyclerviewpager.getCurrentPosition() == 0) {
                            View v1 = recyclerviewpager.getChildAt(1);
                            v1.setScaleY(0.9f);
                            v1.setScaleX(0.9f);
                        } else {
                            View v1 = recyclerviewpager.getChildAt(0);
                            v1.setScaleY(0.9f);
                            v1.setScaleX(0.9f);
                        }
                    }
                } else {
                    if (recyclerviewpager.getChildAt(0) != null) {
                        View v0 = recyclerviewpager.getChildAt(0);
                        v0.setScaleY(0.9f);
                        v0.setScaleX(0.9f);
                    }
                    if (recyclerviewpager.getChildAt(2) != null) {
                        View v2 = recyclerviewpager.getChildAt(2);
                        v2.setScaleY(0.9f);
                        v2.setScaleX(0.9f);
                    }
                }
            }
        });
        adapter.setOnRecyclerViewItemChildClickListener(this);
    }

    @Override
    protected void initData() {
        LinearLayoutManager layout = new LinearLayoutManager(getActivity(), LinearLayoutManager
                .HORIZONTAL, false);
        recyclerviewpager.setLayoutManager(layout);
        // With no item animator, the range-changed and range-inserted notifications redraw in
        // place instead of animating, so the scaling set here is not fought.
        recyclerviewpager.setItemAnimator(null);
        if (listDatas == null) {
            listDatas = new ArrayList<>();
        }
        adapter = new ActivityFragmentNewAdapter(R.layout.item_activity_new, listDatas);
        recyclerviewpager.setAdapter(adapter);
    }

    @Override
    public void fetchData() {
        showLoading();
        uploadParBean = new ActivityUploadBean();
        if (loginInfo != null) {
            uploadParBean.setAcctId(loginInfo.getId());
        }
        uploadParBean.setType(1);
        XANCNetWorkUtils.getActivityList(uploadParBean, handler);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseAdapter, View view, int position) {
        // The row bean is read before the switch, because both cases need its id.
        ActivityListBean.DataList bean = (ActivityListBean.DataList) baseAdapter.getItem(position);
        Intent intent;
        switch (view.getId()) {
            case R.id.item_whole:
                // 打开活动详情页
                intent = new Intent(getContext(), WebDetailsActivity.class);
                // Passes the id both inside the detail URL and as its own extra. The share image
                // is the first attached file, and it is sent only when the file list is not empty.
                intent.putExtra("url", UrlAddress.getViewActivityUrl(bean.getId() + ""));
                intent.putExtra("id", bean.getId());
                intent.putExtra("mode", 4);
                intent.putExtra("activityStatus", bean.getActivityStatus());
                intent.putExtra("isReviews", bean.getIsReviews());
                if (bean.getFiles() != null && bean.getFiles().size() > 0) {
                    intent.putExtra("shareImgUrl", bean.getFiles().get(0).getAttachPath());
                }
                intent.putExtra("titleStr", bean.getActivityTitle());
                startActivity(intent);
                break;
            case R.id.tv_activity_new_praisenum:
                // 点赞
                if (!bean.isPraise()) { // 如果点过赞，则不执行任何操作
                    showLoading();
                    DoPraiseUploadBean uploadBean = new DoPraiseUploadBean();
                    uploadBean.setBelongType(3);
                    uploadBean.setId(bean.getId());
                    uploadBean.setPosition(position);
                    if (loginInfo != null) {
                        uploadBean.setAcctId(loginInfo.getId());
                    }
                    XANCNetWorkUtils.DoPraise(uploadBean, handler);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any messages still queued for this handler once the view is gone, so none of them
        // touch the released views.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 向右滑动刷新
     */
    @Override
    public void onLeftRefreshing() {
        // Reuses the bean from fetchData with page 1, and the handler then clears the list before
        // adding the reply.
        uploadParBean.setCurrentPage(1);
        XANCNetWorkUtils.getActivityList(uploadParBean, handler);
    }

    /**
     * 向左滑动看更多
     */
    @Override
    public void onRightRefreshing() {
        // Asks for the next page, e.g. 2 becomes 3. The page number goes back down if this load
        // fails with a connection or fetch error.
        uploadParBean.setCurrentPage(uploadParBean.getCurrentPage() + 1);
        loadingMore = true;
        XANCNetWorkUtils.getActivityList(uploadParBean, handler);
    }

    /**
     * 结束刷新状态
     */
    public void reFreshComplete() {
        // Both branches end the refresh animation, on whichever side started it.
        if (uploadParBean.getCurrentPage() == 1) {
            refreshLayout.onRefreshComplete();
        } else {
            refreshLayout.onRefreshComplete();
        }
    }

    private static class MyHandler extends Handler {

        /**
         * Cleared once the fragment is collected, so handleMessage does nothing for a fragment
         * that is gone.
         */
        private final WeakReference<ActivityNewFragment> mActivity;

        public MyHandler(ActivityNewFragment activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ActivityNewFragment activity = mActivity.get();
            if (activity != null) {
                super.handleMessage(msg);
                // Message codes: 2 connection error, 5 list reply, 6 list failure with an optional
                // server text, 7 like success carrying the row position, 8 like failure with an
                // optional text.
                switch (msg.what) {
                    case 2:
                        CustomToast.getToast().setShortMsg(R.string.toast_connect_error);
                        break;
                    case 5:
                        ActivityListBean resultData = ((ActivityListResultBean) msg.obj)
                                .getDataList();
                        List<ActivityListBean.DataList> list = resultData.getDataList();
                        // Only a non-empty reply for the requested page or a later one is applied.
                        // Page 1 replaces the list, and later pages are appended.
                        if (list != null && list.size() > 0 && activity.getUploadParBean()
                                .getCurrentPage() <= resultData.getCurrentPage()) {
                            if (activity.getUploadParBean().getCurrentPage() == 1) {
                                activity.getListDatas().clear();
                            }
                            // New items start at the old size. A list filled from empty is
                            // redrawn whole, and a later page is announced as an insertion there.
                            int pos = activity.getListDatas().size();
                            activity.getListDatas().addAll(list);
                            if (pos == 0) {
                                activity.getAdapter().notifyDataSetChanged();
                            } else {
                                activity.getAdapter().notifyItemRangeInserted(pos, list.size());
                            }
                        } else {
                            // An empty or earlier page on a first-page load empties the list, so a
                            // reload with no results shows no cards.
                            if (activity.getUploadParBean().getCurrentPage() == 1) {
                                activity.getListDatas().clear();
                                activity.getAdapter().notifyDataSetChanged();
                            }
                            CustomToast.getToast().setShortMsg(R.string.toast_nomore);
                        }
                        // For example, with three pages in total, requesting page 3 marks the list
                        // complete and frees the right-edge swipe from load-more.
                        if (activity.getUploadParBean().getCurrentPage() >= resultData
                                .getTotalPage()) {
                            activity.setIsComplete(true);
                        } else {
                            activity.setIsComplete(false);
                        }
                        break;
                    case 6:
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        }
                        break;
                    // 点赞
                    case 7:  // msg.obj 调转的position
                        int position = (int) msg.obj;
                        // The like count is kept as a decimal string, so it is parsed, raised by
                        // one and written back, e.g. "12" becomes "13".
                        int pariseCount = Integer.parseInt(activity.getListDatas()
                                .get(position).getLikeCount()) + 1;
                        activity.getListDatas().get(position).setLikeCount(pariseCount + "");
                        activity.getListDatas().get(position).setIsPraise(true);
                        activity.getAdapter().notifyItemRangeChanged(position, 1);
                        CustomToast.getToast().setShortMsg(R.string.toast_praise_success);
                        break;
                    case 8:
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_handler_fali);
                        }
                        break;
                }
                // Runs for every code, like replies included, so a refresh never stays spinning.
                activity.reFreshComplete();
                // A load-more that fails gives its page back, so the next one asks for it again.
                if ((msg.what == 2 || msg.what == 6) && activity.loadingMore && activity.getUploadParBean().getCurrentPage() > 1) {
                    activity.getUploadParBean().setCurrentPage(activity.getUploadParBean().getCurrentPage() - 1);
                }
                // Only list-related outcomes end a load-more, so a like reply during paging leaves
                // loadingMore as it was.
                if (msg.what == 2 || msg.what == 5 || msg.what == 6) {
                    activity.loadingMore = false;
                }
                // mActivity.get() is the same fragment checked non-null above, and closing the
                // loading view here matches the showLoading calls made before each request.
                mActivity.get().dimssLoading();
            }
        }
    }

    public ActivityUploadBean getUploadParBean() {
        return uploadParBean;
    }

    /**
     * The outer container that takes the swipe when this list is not at an edge. It may stay null,
     * and then the scroll listener only scales the cards.
     */
    private OnCanScroll onCanScroll;

    public void setOnCanScroll(OnCanScroll onCanScroll) {
        this.onCanScroll = onCanScroll;
    }

    /**
     * Tells the outer container whether it may scroll. False is sent while this list needs the
     * swipe for its edge refresh.
     */
    public interface OnCanScroll {
        public void setCanSroll(boolean isScroll);
    }

}
