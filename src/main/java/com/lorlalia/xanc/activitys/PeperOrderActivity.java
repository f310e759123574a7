/*
 * Shows the logged-in buyer's paper orders in a pull-to-refresh list, paging through results with
 * one shared QueryOrderUpBean. onCreate loads the first request. Pull-down, pull-up and RxBus
 * event 101 each change the bean's current page and send a query to XANCNetWorkUtils with the
 * shared MyHandler. The handler's replies then replace or extend listDatas. The page stored in the
 * bean is what the handler reads to decide between replacing, appending or rolling back, so every
 * request path must set it before querying.
 */
package com.lorlalia.xanc.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.adapters.PaperOrderAdapter;
import com.lorlalia.xanc.beans.PaperOrderListBean;
import com.lorlalia.xanc.beans.resultbeans.PaperOrderListRuseltBean;
import com.lorlalia.xanc.beans.upLoaderBean.QueryOrderUpBean;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.rxbus.RxBus;
import com.lorlalia.xanc.views.CustomToast;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullToRefreshLayout;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullableRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

public class PeperOrderActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter
        .OnRecyclerViewItemChildClickListener, PullToRefreshLayout.OnRefreshListener {


    private PullToRefreshLayout refresh_view;
    private PullableRecyclerView recyclerview;

    /**
     * Created at field initialisation so it already exists when onCreate issues the first query.
     */
    private MyHandler myHandler = new MyHandler(this);
    private PaperOrderAdapter adapter;
    private ArrayList<PaperOrderListBean.PaperOrderItemBean> listDatas;
    private QueryOrderUpBean queryOrderUpBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper_order);

        // initData must run before initListener, because initListener registers on the adapter
        // that initData creates.
        initView();
        initData();
        initListener();

        loginInfo = storageManager.getLoginUserInfo();
        // Without login info queryOrderUpBean stays null, and the refresh, load-more and RxBus
        // paths all check for that and skip querying.
        if (loginInfo != null) {
            queryOrderUpBean = new QueryOrderUpBean();
            queryOrderUpBean.setBuyerId(loginInfo.getId());
            showLoading();
            XANCNetWorkUtils.queryOrder(queryOrderUpBean, myHandler);
        }
    }

    @Override
    protected void initView() {
        refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        recyclerview = (PullableRecyclerView) findViewById(R.id.recyclerview);
    }


    @Override
    protected void initListener() {
        adapter.setOnRecyclerViewItemChildClickListener(this);
        refresh_view.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        recyclerview.setItemAnimator(null);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        listDatas = new ArrayList<>();
        adapter = new PaperOrderAdapter(R.layout.item_paper_order, listDatas, screenWidth);
        recyclerview.setAdapter(adapter);
        //收到事件 101 时重新加载第一页
        rxSubscription = RxBus.getDefault().toObservable(Integer.class).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer code) {
                if (code == 101 && queryOrderUpBean != null) {
                    showLoading();
                    queryOrderUpBean.setCurrentPage(1);
                    XANCNetWorkUtils.queryOrder(queryOrderUpBean, myHandler);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Both child views act on the order at the tapped position, read from the adapter rather
        // than from listDatas.
        PaperOrderListBean.PaperOrderItemBean itemBean = (PaperOrderListBean.PaperOrderItemBean) baseQuickAdapter.getItem(position);
        switch (view.getId()) {
            case R.id.whole:
                startActivity(new Intent(this, PaperSubmitActivity.class)
                        .putExtra("orderId", itemBean.getId())
                        .putExtra("intMode", 1)
                        .putExtra("orderState", itemBean.getOrderStatus()));
                break;
            case R.id.tv_complaint:
                startActivity(new Intent(this, PaperComplaintActivity.class)
                        .putExtra("orderId", itemBean.getId()));
                break;
        }

    }

    public void reFreshComplete() {
        // Uses the page of the request being answered: page 1 came from a pull-down or reload, and
        // any later page came from load-more.
        if (queryOrderUpBean.getCurrentPage() == 1) {
            refresh_view.refreshFinish(0);
        } else {
            refresh_view.loadmoreFinish(0);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        //刷新
        if (queryOrderUpBean == null) {
            pullToRefreshLayout.refreshFinish(0);
            return;
        }
        // Resetting to page 1 makes the handler replace the whole list instead of appending to it.
        queryOrderUpBean.setCurrentPage(1);
        XANCNetWorkUtils.queryOrder(queryOrderUpBean, myHandler);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        //加载更多
        if (queryOrderUpBean == null) {
            pullToRefreshLayout.loadmoreFinish(0);
            return;
        }
        // The page is bumped before the reply arrives, and a failure reply (code 110) undoes it,
        // so a failed load of page 3 leaves the bean at page 2.
        queryOrderUpBean.setCurrentPage(queryOrderUpBean.getCurrentPage() + 1);
        XANCNetWorkUtils.queryOrder(queryOrderUpBean, myHandler);
    }

    //订阅者
    private Subscription rxSubscription;

    @Override
    protected void onDestroy() {
        // Unsubscribing prevents the RxBus callback from starting a query and showing loading
        // after the activity has gone.
        super.onDestroy();
        //解绑
        if (rxSubscription != null && !rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }
    }

    /**
     * Holding the activity only weakly lets it be collected while a reply is still pending, and a
     * reply that arrives afterwards is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<PeperOrderActivity> mActivity;

        public MyHandler(PeperOrderActivity activity) {
            mActivity = new WeakReference<PeperOrderActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PeperOrderActivity activity = mActivity.get();
            if (activity != null) {
                // Loading and refresh indicators are cleared for every reply, whether success or
                // failure, before the reply kind is examined.
                activity.dimssLoading();
                activity.reFreshComplete();
                switch (msg.what) {
                    case 109:
                        PaperOrderListRuseltBean resultBean = (PaperOrderListRuseltBean) msg.obj;
                        if (resultBean != null && resultBean.getDataList() != null && resultBean.getDataList()
                                .getDataList() != null) {
                            ArrayList<PaperOrderListBean.PaperOrderItemBean> list = resultBean.getDataList()
                                    .getDataList();
                            // Page 1 replaces the list. Later pages are appended only when the
                            // returned page matches the requested one: requesting page 4 and
                            // getting page 4 appends, but getting page 3 shows the no-more toast.
                            if (activity.queryOrderUpBean.getCurrentPage() == 1) {
                                activity.listDatas.clear();
                                activity.listDatas.addAll(list);
                                activity.adapter.notifyDataSetChanged();
                            } else if (activity.queryOrderUpBean.getCurrentPage() == resultBean
                                    .getDataList()
                                    .getCurrentPage()) {
                                if (list.size() == 0) {
                                    CustomToast.getToast().setShortMsg(R.string.toast_nomore);
                                } else {
                                    // The insert position is taken before addAll so
                                    // notifyItemRangeInserted covers exactly the new rows, for
                                    // example 20 rows plus 10 new gives an insert at 20 with count
                                    // 10.
                                    int pos = activity.listDatas.size();
                                    activity.listDatas.addAll(list);
                                    activity.adapter.notifyItemRangeInserted(pos, list.size());
                                }

                            } else {
                                CustomToast.getToast().setShortMsg(R.string.toast_nomore);
                            }
                        }
                        break;
                    case 110:
                        // Page 1 is never rolled back, so the current page cannot drop below 1.
                        if (activity.queryOrderUpBean.getCurrentPage() > 1) {
                            activity.queryOrderUpBean.setCurrentPage(activity.queryOrderUpBean.getCurrentPage() - 1);
                        }
                        // The server's message is shown when one is present, and otherwise a
                        // generic fetch-failure text is used.
                        if (!TextUtils.isEmpty(((String) (msg.obj)))) {
                            CustomToast.getToast().setShortMsg(((String) (msg.obj)));
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        }
                        break;
                }
            }
        }
    }
}
