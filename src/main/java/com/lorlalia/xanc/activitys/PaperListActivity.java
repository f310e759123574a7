/*
 * Shows newspaper issues as a horizontal pager, with a title strip above it that tracks the
 * current page. Both lists are backed by the same listDatas. onCreate wires the views, adapters
 * and listeners in that order, then sends a query through XANCNetWorkUtils with the page held in
 * paperListUpBean. MyHandler receives what 99 with a PaperListResultBean to replace or append
 * items, or what 100 with an error text. Pulling the left edge reloads page 1, and pulling the
 * right edge asks for the next page.
 */
package com.lorlalia.xanc.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.adapters.PaperListAdapter;
import com.lorlalia.xanc.adapters.PaperTitleAdapter;
import com.lorlalia.xanc.beans.PaperListBean;
import com.lorlalia.xanc.beans.resultbeans.PaperListResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.PaperListUpBean;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.views.CustomToast;
import com.lorlalia.xanc.views.horizontalrefreshlayout.HorizontalRefreshLayout;
import com.lorlalia.xanc.views.horizontalrefreshlayout.MaterialRefreshHeader;
import com.lorlalia.xanc.views.horizontalrefreshlayout.RefreshCallBack;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PaperListActivity extends BaseActivity implements View.OnClickListener, RefreshCallBack, BaseQuickAdapter.OnRecyclerViewItemChildClickListener {

    private RecyclerViewPager recyclerviewpager;
    private PaperListAdapter adapter;
    private PaperTitleAdapter paperTitleAdapter;
    /**
     * One list instance is shared by both adapters, so every change to it must be followed by a
     * notify on both adapters to keep the pager and title strip aligned.
     */
    private ArrayList<PaperListBean.PaperListItemBean> listDatas;
    private RecyclerView rv_title;


    private HorizontalRefreshLayout refreshLayout;
    private PaperListUpBean paperListUpBean;
    /**
     * The handler is created at field initialisation, so it already exists when onCreate passes it
     * to the first request.
     */
    private MyHandler myHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paperlist);
        // initData needs the views found here, and initListener registers on the adapters created
        // in initData, so these three calls must keep this order.
        initView();
        initData();
        initListener();
        paperListUpBean = new PaperListUpBean();
        showLoading();
        // The response comes back through myHandler, which dismisses the loading indicator for
        // every message type.
        XANCNetWorkUtils.queryNewspaperInfo(paperListUpBean, myHandler);
    }

    @Override
    protected void initView() {

        rv_title = (RecyclerView) findViewById(R.id.rv_title);


        recyclerviewpager = (RecyclerViewPager) findViewById(R.id.recyclerviewpager_activitylist);
        refreshLayout = (HorizontalRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnable(true);
        // refresh on both sides: 0 = left header, 1 = right header
        refreshLayout.setRefreshMode(2);
        refreshLayout.setRefreshHeader(new MaterialRefreshHeader(0), 0);
        refreshLayout.setRefreshHeader(new MaterialRefreshHeader(1), 1);
        refreshLayout.setRefreshCallback(this);
    }

    @Override
    protected void initListener() {

        recyclerviewpager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    // This position is -1 when no page is fully visible, for example mid-swipe,
                    // and in that case the selection is left unchanged.
                    int position = manager.findFirstCompletelyVisibleItemPosition();
                    if (position >= 0) {
                        // Exactly the settled page is marked selected and all others are cleared,
                        // so the title strip highlights one name.
                        for (int i = 0; i < listDatas.size(); i++) {
                            if (i == position) {
                                listDatas.get(i).setSelcet(true);
                            } else {
                                listDatas.get(i).setSelcet(false);
                            }
                        }
                        paperTitleAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // While the pager is between its first and last pages, the parent refresh layout
                // may not take the swipe. At page 0 or the last page it may intercept, so a left
                // or right refresh can start.
                if (manager.findFirstCompletelyVisibleItemPosition() != 0 && manager.findLastCompletelyVisibleItemPosition() != listDatas.size() - 1) {
                    // With 5 pages, a settled position 2 keeps the parent from intercepting, while
                    // position 0 or 4 lets it start an edge refresh.
                    recyclerView.requestDisallowInterceptTouchEvent(true);
                } else {
                    recyclerView.requestDisallowInterceptTouchEvent(false);
                }

                // scale pages down to 90% as they move away from the centre
                int childCount = recyclerviewpager.getChildCount();
                // This reads child 0, so it relies on the pager having at least one laid-out page;
                // padding is the gap on each side of a centred page, e.g. (1080 - 900) / 2 = 90.
                int width = recyclerviewpager.getChildAt(0).getWidth();
                int padding = (recyclerviewpager.getWidth() - width) / 2;
                for (int j = 0; j < childCount; j++) {
                    View v = recyclerView.getChildAt(j);
                    float rate = 0;
                    // For a page at or left of the left gap, rate is the fraction of its width it
                    // has moved past that gap, capped at 1. For example, with left -360, width 900
                    // and padding 90, rate is 0.5 and the scale is 0.95.
                    if (v.getLeft() <= padding) {
                        if (v.getLeft() >= padding - v.getWidth()) {
                            rate = (padding - v.getLeft()) * 1f / v.getWidth();
                        } else {
                            rate = 1;
                        }
                        v.setScaleY(1 - rate * 0.1f);
                        v.setScaleX(1 - rate * 0.1f);
                    } else {
                        // For a page right of the left gap, rate grows as it slides in from the
                        // right gap. For example, with width 1080, padding 90 and left 540, rate
                        // is (1080 - 90 - 540) / 900 = 0.5, so the scale is 0.95. With left past
                        // 990, rate stays 0 and the scale is 0.9.
                        if (v.getLeft() <= recyclerView.getWidth() - padding) {
                            rate = (recyclerView.getWidth() - padding - v.getLeft()) * 1f / v.getWidth();
                        }
                        v.setScaleY(0.9f + rate * 0.1f);
                        v.setScaleX(0.9f + rate * 0.1f);
                    }
                }
            }
        });
        recyclerviewpager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Sets the starting shrink before any scroll. With fewer than three children the
                // pager is at an end, so only the page beside the current one is reduced.
                // Otherwise children 0 and 2 are reduced on the assumption that child 1 is the
                // centred page.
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
        paperTitleAdapter.setOnRecyclerViewItemChildClickListener(this);
    }

    @Override
    protected void initData() {
        // The pager scrolls horizontally. Removing the item animator lets notify calls redraw
        // pages without the default change animation.
        LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        recyclerviewpager.setLayoutManager(layout);
        recyclerviewpager.setItemAnimator(null);
        listDatas = new ArrayList<>();
        // screenWidth is inherited from BaseActivity and passed to the page adapter together with
        // the shared list.
        adapter = new PaperListAdapter(R.layout.item_paperlist, listDatas, screenWidth);
        recyclerviewpager.setAdapter(adapter);


        LinearLayoutManager layout1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        rv_title.setLayoutManager(layout1);
        rv_title.setItemAnimator(null);

        // The title adapter wraps the same listDatas, so an index in one list refers to the same
        // issue in the other.
        paperTitleAdapter = new PaperTitleAdapter(R.layout.item_paper_title, listDatas);
        rv_title.setAdapter(paperTitleAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_order:
                startActivity(new Intent(PaperListActivity.this, PeperOrderActivity.class));
                break;

        }
    }

    /**
     * 重置刷新
     */
    public void reFreshComplete() {
        // Both branches end the refresh animation, so whichever header was pulling is stopped on
        // every response.
        if (paperListUpBean.getCurrentPage() == 1) {

            refreshLayout.onRefreshComplete();
        } else {
            refreshLayout.onRefreshComplete();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Both adapters report here. A tapped title scrolls the pager to the same index, and a
        // tapped page opens its detail screen with that item's id.
        switch (view.getId()) {
            case R.id.tv_name:
                recyclerviewpager.smoothScrollToPosition(i);
                break;
            case R.id.item:
                startActivity(new Intent(PaperListActivity.this, PaperDetailActivity.class).putExtra("id", listDatas.get(i).getId()));
                break;
        }
    }

    /**
     * 向左滑动多刷新
     */
    @Override
    public void onLeftRefreshing() {

        // Resetting to page 1 makes the handler clear and replace the list instead of appending.
        paperListUpBean.setCurrentPage(1);
        XANCNetWorkUtils.queryNewspaperInfo(paperListUpBean, myHandler);

    }

    /**
     * 向右滑动上拉加载
     */
    @Override
    public void onRightRefreshing() {
        // The page is raised before the request. The handler lowers it again when the request
        // fails or the server answers for a different page.
        paperListUpBean.setCurrentPage(paperListUpBean.getCurrentPage() + 1);
        XANCNetWorkUtils.queryNewspaperInfo(paperListUpBean, myHandler);

    }

    private static class MyHandler extends Handler {
        /**
         * A weak reference lets a finished activity be collected while a reply is still queued;
         * messages arriving after that are ignored.
         */
        private final WeakReference<PaperListActivity> mActivity;

        public MyHandler(PaperListActivity activity) {
            mActivity = new WeakReference<PaperListActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            PaperListActivity activity = mActivity.get();
            if (activity != null) {
                // Loading and refresh indicators are stopped before the message type is checked,
                // so failures also end them.
                activity.dimssLoading();
                activity.reFreshComplete();
                switch (msg.what) {
                    case 99:


                        PaperListResultBean resultBean = (PaperListResultBean) msg.obj;
                        if (resultBean != null) {
                            if (resultBean.getDataList() != null) {
                                if (resultBean.getDataList().getDataList() != null) {

                                    ArrayList<PaperListBean.PaperListItemBean> list = resultBean.getDataList().getDataList();

                                    // On page 1 the list is replaced and its first item
                                    // preselected, so the title strip starts with a highlight; a
                                    // full notify redraws both lists.
                                    if (activity.paperListUpBean.getCurrentPage() == 1) {
                                        activity.listDatas.clear();
                                        if (list.size() > 0) {
                                            list.get(0).setSelcet(true);
                                        }
                                        activity.listDatas.addAll(list);
                                        activity.adapter.notifyDataSetChanged();
                                        activity.paperTitleAdapter.notifyDataSetChanged();


                                    } else {
                                        // An append is applied only when the server echoes the
                                        // requested page, and an empty page there means no more
                                        // data.
                                        if (activity.paperListUpBean.getCurrentPage() == resultBean.getDataList().getCurrentPage()) {
                                            if (list.size() == 0) {
                                                CustomToast.getToast().setShortMsg(R.string.toast_nomore);

                                            } else {
                                                // The insert starts at the old size; with 10 items
                                                // and 5 new ones, positions 10 to 14 are inserted in
                                                // both adapters.
                                                int pos = activity.listDatas.size();
                                                activity.listDatas.addAll(list);
                                                activity.adapter.notifyItemRangeInserted(pos, list.size());
                                                activity.paperTitleAdapter.notifyItemRangeInserted(pos, list.size());
                                            }
                                        } else {
                                            // On a page mismatch the counter drops back, so the
                                            // next right pull asks for the same page again;
                                            // requesting 3 and receiving 2 resets the counter to
                                            // 2.
                                            activity.paperListUpBean.setCurrentPage(activity.paperListUpBean.getCurrentPage() - 1);
                                            CustomToast.getToast().setShortMsg(R.string.toast_nomore);
                                        }

                                    }

                                }

                            }
                        }

                        break;
                    case 100:
                        // The earlier increment is undone on failure, but never below page 1. The
                        // server's text is shown when present, otherwise a generic failure
                        // message.
                        if (activity.paperListUpBean.getCurrentPage() > 1) {
                            activity.paperListUpBean.setCurrentPage(activity.paperListUpBean.getCurrentPage() - 1);
                        }
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        }
                        break;
                }
            }
        }
    }
}
