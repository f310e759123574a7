/*
 * Shows the logged-in user's activity list (request type 3) with pull-to-refresh, load-more and
 * praise on each row. getDatas builds an ActivityUploadBean from the login info and starts a
 * request through XANCNetWorkUtils; results come back as messages to MyHandler, which merges pages
 * into listDatas, the same list the adapter shows. uploadParBean's current page and the
 * loadingMore flag are shared between the gesture callbacks and the handler, which uses them to
 * drop stale pages and to step the page back after a failed load-more. Two sticky RxBus
 * subscriptions react to code 109 by clearing all state and to code 100 by reloading.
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
import com.lorlalia.xanc.activitys.WebDetailsActivity;
import com.lorlalia.xanc.adapters.ActivityWonderAdapter;
import com.lorlalia.xanc.beans.ActivityListBean;
import com.lorlalia.xanc.beans.resultbeans.ActivityListResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.ActivityUploadBean;
import com.lorlalia.xanc.beans.upLoaderBean.DoPraiseUploadBean;
import com.lorlalia.xanc.request.UrlAddress;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.rxbus.RxBus;
import com.lorlalia.xanc.views.CustomToast;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullToRefreshLayout;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullableRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

public class ActivityMineFragment extends BasePageFragment implements PullToRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnRecyclerViewItemChildClickListener {
    private PullToRefreshLayout refresh_view;//上啦头部
    private PullableRecyclerView recyclerview;//列表
    private ActivityUploadBean uploadParBean;//请求参数bean
    /**
     * The list is created once and only changed in place, so the adapter built in initData keeps
     * seeing every change.
     */
    private ArrayList<ActivityListBean.DataList> listDatas;//请求结果集
    /**
     * Holds the fragment only weakly, so a pending network result does not keep a destroyed
     * fragment alive.
     */
    private MyHandler handler = new MyHandler(this);//消息处理类
    private ActivityWonderAdapter adapter;//adapter
    private Subscription rxBusLogin;
    /**
     * Set by onLoadMore and cleared only when the handler gets message 2, 5 or 6, so praise
     * results never clear it.
     */
    private boolean loadingMore;

    /**
     * Page 1 means the pending gesture was a refresh, any higher page a load-more; with no request
     * bean (e.g. after the code 109 reset) nothing is closed.
     */
    public void reFreshComplete() {
        if (uploadParBean != null) {
            if (uploadParBean.getCurrentPage() == 1) {
                refresh_view.refreshFinish(0);
            } else {
                refresh_view.loadmoreFinish(0);
            }
        }

    }

    /**
     * These getters let the static MyHandler reach the fragment's state through its weak
     * reference.
     */
    public ArrayList<ActivityListBean.DataList> getListDatas() {
        return listDatas;
    }

    public ActivityUploadBean getUploadParBean() {
        return uploadParBean;
    }

    public ActivityWonderAdapter getAdapter() {
        return adapter;
    }

    private Subscription rxBusExit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activity_mine, container, false);
        initViews(view);
        initData();
        initListener();
        // On code 109 the list and adapter are emptied and the request bean and login info are
        // dropped, so the next getDatas reads the login again and starts from a new bean at its
        // first page; setForceUpdate(true) marks the page for reloading.
        rxBusExit = RxBus.getDefault().toObservableStickyExit(Integer.class, getClass().getName()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer code) {
                if (code == 109) {
                    RxBus.getDefault().addObserveMapExit(ActivityMineFragment.this.getClass().getName());
                    listDatas.clear();
                    adapter.notifyDataSetChanged();
                    uploadParBean = null;
                    loginInfo = null;
                    setForceUpdate(true);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
        // On code 100 the list is fetched again with the loading view shown.
        rxBusLogin = RxBus.getDefault().toObservableStickyLogin(Integer.class, getClass().getName()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer code) {
                if (code == 100) {
                    RxBus.getDefault().addObserveMapLogin(ActivityMineFragment.this.getClass().getName());
                    getDatas(true);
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
    }

    @Override
    protected void initData() {
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerview.setItemAnimator(null);
        // The fragment object outlives its view, so a list already filled is kept when the view is
        // rebuilt and only wrapped in a new adapter.
        if (listDatas == null) {
            listDatas = new ArrayList<>();
        }
        // The adapter must exist before initListener runs, since initListener attaches the row
        // click listener to it.
        adapter = new ActivityWonderAdapter(R.layout.item_activity_wonder, listDatas);
        recyclerview.setAdapter(adapter);
        View foot = View.inflate(getContext(), R.layout.item_footview, null);
        adapter.addFooterView(foot);
    }

    @Override
    public void fetchData() {
        getDatas(true);
    }

    /**
     * The login is read from storage only when not cached. Without a login the login dialog is
     * shown and a forced update is flagged; otherwise the request bean is created on first use
     * with the account id and type 3. The request is asynchronous and its answer arrives in
     * MyHandler.
     */
    public void getDatas(boolean isShowLoading) {
        if (loginInfo == null) {
            loginInfo = storageManager.getLoginUserInfo();
        }
        if (loginInfo == null) {
            loginDialog.show();
            setForceUpdate(true);
        } else {
            setForceUpdate(false);
            if (uploadParBean == null) {
                uploadParBean = new ActivityUploadBean();
                uploadParBean.setAcctId(loginInfo.getId());
                uploadParBean.setType(3);
                showLoading();
            }
            if (isShowLoading) {
                showLoading();
            }
            XANCNetWorkUtils.getActivityList(uploadParBean, handler);
        }

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Resets to page 1 so the handler replaces the list; with no bean yet there is nothing to
        // refresh, so only the indicator is closed.
        if (uploadParBean != null) {
            uploadParBean.setCurrentPage(1);
            getDatas(false);
        } else {
            refresh_view.refreshFinish(0);
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Example: page 2 becomes 3; if page 3 fails or comes back empty, the handler steps it
        // back to 2.
        if (uploadParBean != null) {
            uploadParBean.setCurrentPage(uploadParBean.getCurrentPage() + 1);
            loadingMore = true;
            getDatas(false);
        } else {
            refresh_view.loadmoreFinish(0);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The row's bean is read from the adapter by the clicked position.
        ActivityListBean.DataList bean = (ActivityListBean.DataList) baseQuickAdapter.getItem(position);
        switch (view.getId()) {
            case R.id.item_whole:
                Intent webIntent = new Intent(getContext(), WebDetailsActivity.class);
                webIntent.putExtra("url", UrlAddress.getViewActivityUrl(bean.getId() + ""));
                webIntent.putExtra("id", bean.getId());
                webIntent.putExtra("mode", 4);
                webIntent.putExtra("activityStatus", bean.getActivityStatus());
                webIntent.putExtra("isReviews", bean.getIsReviews());
                // A share image is passed only when the item has at least one file, taking the
                // first file's path.
                if (bean.getFiles() != null && bean.getFiles().size() > 0) {
                    webIntent.putExtra("shareImgUrl", bean.getFiles().get(0).getAttachPath());
                }
                webIntent.putExtra("titleStr", bean.getActivityTitle());
                startActivity(webIntent);
                break;
            case R.id.tv_activity_wonder_praise:
                // Only an item not yet praised is sent; the row position travels in the upload
                // bean so message 7 can update that row.
                if (!bean.isPraise()) {
                    showLoading();
                    DoPraiseUploadBean uploadBean = new DoPraiseUploadBean();
                    uploadBean.setBelongType(3);
                    uploadBean.setId(bean.getId());
                    uploadBean.setPosition(position);
                    // The account id is set only when a login is cached; otherwise it is left
                    // unset.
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
        // Dropping pending messages and both subscriptions stops callbacks into a fragment whose
        // views are gone.
        handler.removeCallbacksAndMessages(null);
        if (rxBusLogin != null && !rxBusLogin.isUnsubscribed()) {
            rxBusLogin.unsubscribe();
        }
        if (rxBusExit != null && !rxBusExit.isUnsubscribed()) {
            rxBusExit.unsubscribe();
        }
    }

    private static class MyHandler extends Handler {
        private final WeakReference<ActivityMineFragment> mActivity;

        public MyHandler(ActivityMineFragment activity) {
            mActivity = new WeakReference<ActivityMineFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ActivityMineFragment activity = mActivity.get();
            if (activity != null) {
                super.handleMessage(msg);
                boolean failed = false;
                switch (msg.what) {
                    case 5:
                        ActivityListResultBean bean = (ActivityListResultBean) msg.obj;
                        if (bean != null && bean.getDataList() != null && bean.getDataList().getDataList() != null) {
                            ArrayList<ActivityListBean.DataList> list = bean.getDataList().getDataList();
                            // A page is taken only if it is non-empty and its page number equals
                            // the page now requested, so late answers to an older request are
                            // dropped. Example: requesting page 3 and getting page 3 with no rows
                            // sets failed and shows the no-more toast; getting page 2 shows the
                            // toast but does not set failed.
                            if (list != null && list.size() > 0 && activity.getUploadParBean().getCurrentPage() == bean.getDataList().getCurrentPage()) {
                                // Page 1 replaces the contents rather than appending.
                                if (activity.getUploadParBean().getCurrentPage() == 1) {
                                    activity.getListDatas().clear();
                                }
                                // Start index for the inserted range. Example: 10 rows plus 10 new
                                // gives notifyItemRangeInserted(10, 10); an empty list gets a full
                                // refresh instead.
                                int pos = activity.getListDatas().size();
                                activity.getListDatas().addAll(list);
                                if (pos == 0) {
                                    activity.getAdapter().notifyDataSetChanged();
                                } else {
                                    activity.getAdapter().notifyItemRangeInserted(pos, list.size());
                                }
                            } else {
                                if (activity.getUploadParBean().getCurrentPage() == bean.getDataList().getCurrentPage()) {
                                    failed = true;
                                }
                                CustomToast.getToast().setShortMsg(R.string.toast_nomore);
                            }
                        } else {
                            // A result without data counts as a failed request.
                            failed = true;
                        }
                        break;
                    // Failed list request; the server's message is shown when present, else a
                    // generic failure toast.
                    case 6:
                        failed = true;
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        }
                        break;
                    // Connection error on the list request.
                    case 2:
                        failed = true;
                        CustomToast.getToast().setShortMsg(R.string.toast_connect_error);
                        break;
                    case 7:
                        // The praised row's position comes back in the message. The like count is
                        // kept as a string, so it is parsed, raised by one and stored back (e.g.
                        // "4" becomes "5"), and only that row is redrawn.
                        int position = (int) msg.obj;
                        String count = activity.getListDatas().get(position).getLikeCount();
                        int pariseCount = Integer.parseInt(count) + 1;
                        activity.getListDatas().get(position).setLikeCount(pariseCount + "");
                        activity.getListDatas().get(position).setIsPraise(true);
                        activity.getAdapter().notifyItemRangeChanged(position, 1);
                        CustomToast.getToast().setShortMsg(R.string.toast_praise_success);
                        break;
                    case 8:
                        // Praise failure: shows the server message when present, without changing
                        // the list or the page.
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_handler_fali);
                        }
                        break;
                }
                // Every handled message ends the refresh or load-more and hides the loading view.
                activity.reFreshComplete();
                activity.dimssLoading();
                // A failed or empty load-more steps the page back so the same page is asked again.
                if (failed && activity.loadingMore && activity.getUploadParBean() != null && activity.getUploadParBean().getCurrentPage() > 1) {
                    activity.getUploadParBean().setCurrentPage(activity.getUploadParBean().getCurrentPage() - 1);
                }
                // Only list answers (2, 5, 6) end a load-more; praise answers (7, 8) leave the
                // flag as it was.
                if (msg.what == 2 || msg.what == 5 || msg.what == 6) {
                    activity.loadingMore = false;
                }
            }

        }
    }
}
