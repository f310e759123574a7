/*
 * Shows a paged list of news works for one account in a RecyclerView. The account is the logged-in
 * user when no "id" argument is passed, otherwise the passed id. getDatas builds or reuses a
 * SpaceListUpBean that holds the type, account and current page, and sends it through
 * XANCNetWorkUtils with MyHandler as the reply target. Message 95 from the handler reaches
 * upDatas, which maps display types to item types and then either replaces the list for page 1 or
 * appends a load-more page. Two sticky RxBus subscriptions clear the list on exit and refetch on
 * login, and item clicks keep the tapped NewsBean until a message 93 opens it.
 */
package com.lorlalia.xanc.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlalia.xanc.BasePageFragment;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.adapters.NewsListType2Adapter;
import com.lorlalia.xanc.beans.NewsBean;
import com.lorlalia.xanc.beans.QueryParmaBean;
import com.lorlalia.xanc.beans.resultbeans.NewsResultBean;
import com.lorlalia.xanc.beans.resultbeans.QueryParmaResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.SpaceListUpBean;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.rxbus.RxBus;
import com.lorlalia.xanc.utils.NewsUtil;
import com.lorlalia.xanc.utils.ScreenUtils;
import com.lorlalia.xanc.views.CustomToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import rx.Subscription;
import rx.functions.Action1;

public class SpaceMineWorksFragment extends BasePageFragment implements BaseQuickAdapter.OnRecyclerViewItemChildClickListener {
    private LinearLayout whole;
    private RecyclerView recyclerview;
    private NewsListType2Adapter adapter;
    private MyHandler myHandler = new MyHandler(this);
    private ArrayList<NewsBean> listDatas;
    private Subscription rxBusExit;
    private Subscription rxBusLogin;
    private Long id = 0L;//传进来的id，主要是别人的个人空间也用到这个Fragment

    /**
     * Request state shared by the first fetch, load more, the bus callbacks and upDatas; null
     * means nothing has been requested yet, which is what fetchData checks, and the exit event
     * sets it back to null.
     */
    private SpaceListUpBean spaceListUpBean;
    /**
     * The item last tapped, held until the handler delivers message 93 with arg1 3, then cleared
     * in intentToActivity.
     */
    private NewsBean newsBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them, or without an "id" entry, id stays 0 and the
        // fragment shows the logged-in user's own works.
        if (getArguments() != null) {
            id = getArguments().getLong("id", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_space_mine_works, container, false);
        initViews(view);
        initData();
        initListener();
        // Sticky subscriptions are keyed by this class name; both are released in onDestroyView.
        rxBusExit = RxBus.getDefault().toObservableStickyExit(Integer.class, this.getClass().getName())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // Exit event: the list and adapter are emptied, and both the request and
                        // loginInfo are dropped, so the next getDatas reads the stored login again
                        // and builds a fresh request.
                        if (integer == 109) {
                            RxBus.getDefault().addObserveMapExit(SpaceMineWorksFragment.this.getClass().getName());
                            listDatas.clear();
                            adapter.notifyDataSetChanged();
                            spaceListUpBean = null;
                            loginInfo = null;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });

        rxBusLogin = RxBus.getDefault().toObservableStickyLogin(Integer.class, this.getClass().getName())
                .subscribe(new Action1<Integer>() {

                    @Override
                    public void call(Integer integer) {
                        // Event 110 refetches without a loading indicator and resets the page to 1
                        // when a request already exists. Both branches of the null check call the
                        // same getDatas(false). Event 100 first records this class name with
                        // RxBus, then does the same reset but shows loading.
                        if (integer == 110) {
                            if (SpaceMineWorksFragment.this.spaceListUpBean != null) {
                                SpaceMineWorksFragment.this.spaceListUpBean.setCurrentPage(1);
                                getDatas(false);
                            } else {
                                getDatas(false);
                            }
                        } else if (integer == 100) {
                            RxBus.getDefault().addObserveMapLogin(SpaceMineWorksFragment.this.getClass().getName());
                            if (spaceListUpBean != null) {
                                spaceListUpBean.setCurrentPage(1);
                            }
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
        whole = (LinearLayout) view.findViewById(R.id.whole);
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        if (id == 0) {
            //自己的空间给底部留出高度
            recyclerview.setPadding(0, 0, 0, ScreenUtils.dip2px(getContext(), 50));
        }
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {
        // Load more advances the page before fetching, so the handler's reply is checked against
        // the new page number; it dereferences spaceListUpBean, so it relies on an earlier
        // getDatas having built the request.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                spaceListUpBean.setCurrentPage(spaceListUpBean.getCurrentPage() + 1);
                getDatas(false);
            }
        });
        adapter.setOnRecyclerViewItemChildClickListener(this);
    }

    @Override
    protected void initData() {
        // The list survives view recreation, and the adapter wraps this same list instance, so
        // clearing it and notifying the adapter empties the view.
        if (listDatas == null) {
            listDatas = new ArrayList<>();
        }
        // 设置Item增加、移除动画
        recyclerview.setItemAnimator(null);
        // 设置布局管理器
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        // 设置adapter
        adapter = new NewsListType2Adapter(listDatas, screenWidth);
        adapter.setIsShowtype(true);
        recyclerview.setAdapter(adapter);

    }


    @Override
    public void fetchData() {
        // Fetches only while no request exists; later refreshes come from load more or the login
        // events.
        if (spaceListUpBean == null) {
            getDatas(true);
        }
    }

    private void getDatas(boolean isShowLoading) {
        // For the own space, a missing stored login means no request is sent and no loading is
        // shown.
        if (id == 0) {
            if (loginInfo == null) {
                loginInfo = storageManager.getLoginUserInfo();
            }
            if (loginInfo != null) {
                if (spaceListUpBean == null) {
                    spaceListUpBean = new SpaceListUpBean();
                    // Type is fixed at 4, and both the acct id and the account are set to the same
                    // id.
                    spaceListUpBean.setType(4);
                    spaceListUpBean.setAcctId(loginInfo.getId());
                    spaceListUpBean.setAccount(loginInfo.getId());
                }
                // Re-arms load more on the adapter with a page size of 10 before every request.
                adapter.openLoadMore(10, true);
                if (isShowLoading) showLoading();
                XANCNetWorkUtils.getSpaceListWorks(spaceListUpBean, myHandler);

            }
        } else {
            if (spaceListUpBean == null) {
                spaceListUpBean = new SpaceListUpBean();
                spaceListUpBean.setType(4);
                spaceListUpBean.setAcctId(id);
                spaceListUpBean.setAccount(id);
            }
            adapter.openLoadMore(10, true);
            if (isShowLoading) showLoading();
            XANCNetWorkUtils.getSpaceListWorks(spaceListUpBean, myHandler);
        }
    }

    private void upDatas(NewsResultBean body) {
        ArrayList<NewsBean> DataList = body.getDataList().getDataList();
        NewsBean temp;
        for (Iterator<NewsBean> iterator = DataList.iterator(); iterator.hasNext(); ) {
            temp = iterator.next();
            // Display type 1 becomes item type 2, 2 becomes 0, 3 becomes 1 and 4 becomes 3; any
            // other display type leaves the item type unchanged.
            switch (temp.getDisplayType()) {
                case 1:
                    temp.setItemType(2);
                    break;
                case 2:
                    temp.setItemType(0);
                    break;
                case 3:
                    temp.setItemType(1);
                    break;
                case 4:
                    temp.setItemType(3);
                    break;
            }
        }
        // Page 1 replaces the whole list. On a later page, if the requested page matches the page
        // the reply reports, the rows are appended, or "no more" is shown when the page is empty.
        // A mismatch, such as asking for page 3 while the reply says 2, is also treated as the end
        // of the list.
        if (spaceListUpBean.getCurrentPage() == 1) {
            listDatas.clear();
            listDatas.addAll(DataList);
            adapter.notifyDataSetChanged();
        } else if (spaceListUpBean.getCurrentPage() == body.getDataList().getCurrentPage()) {
            if (DataList.size() == 0) {
                CustomToast.getToast().setShortMsg(R.string.toast_nomore);
                adapter.notifyDataChangedAfterLoadMore(false);
            } else {
                adapter.notifyDataChangedAfterLoadMore(DataList, true);
            }
        } else {
            CustomToast.getToast().setShortMsg(R.string.toast_nomore);
            adapter.notifyDataChangedAfterLoadMore(false);
        }

    }

    /**
     * Called from the handler; it does nothing unless an item was tapped, and clearing newsBean
     * stops a repeated reply from opening the same item twice.
     */
    public void intentToActivity(QueryParmaBean bean) {
        if (newsBean != null) {
            NewsUtil.intentToActivity(newsBean, bean, getContext());
            newsBean = null;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The item is stored before the view id is checked, so taps on other child views also
        // replace newsBean.
        newsBean = (NewsBean) baseQuickAdapter.getItem(position);
        switch (view.getId()) {
            case R.id.whole:
                // The read count is raised locally only, and notifyItemRangeChanged(position, 1)
                // redraws just that row.
                newsBean.setReadCount(newsBean.getReadCount() + 1);
                adapter.notifyItemRangeChanged(position, 1);
                // Loading is shown only for link type 2 with model type 3; MyHandler dismisses
                // loading on every message it handles.
                if (newsBean.getLinkType() == 2 && newsBean.getModelType() == 3) {
                    showLoading();
                }
                NewsUtil.intentModel(newsBean, getContext(), myHandler);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing here stops bus events from reaching a fragment whose views are gone.
        if (rxBusExit != null && (!rxBusExit.isUnsubscribed())) {
            rxBusExit.unsubscribe();
        }
        if (rxBusLogin != null && (!rxBusLogin.isUnsubscribed())) {
            rxBusLogin.unsubscribe();
        }
    }

    /**
     * Static, with a weak reference, so queued messages do not keep the fragment alive; messages
     * that arrive after it is collected are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<SpaceMineWorksFragment> mActivity;

        public MyHandler(SpaceMineWorksFragment activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SpaceMineWorksFragment activity = mActivity.get();
            if (activity != null) {
                // Loading is dismissed before dispatch, whatever the message code.
                activity.dimssLoading();
                switch (msg.what) {
                    case 95://更新界面
                        NewsResultBean body = (NewsResultBean) msg.obj;
                        // Each level of the nested list is checked, because upDatas dereferences
                        // all of them.
                        if (body != null && body.getDataList() != null && body.getDataList().getDataList() != null) {
                            activity.upDatas(body);
                        }
                        break;
                    case 93:
                        QueryParmaResultBean bean = (QueryParmaResultBean) msg.obj;
                        if (bean != null && bean.getDataList() != null) {
                            // Only arg1 3 opens the stored item; other replies are ignored.
                            if (msg.arg1 == 3) {
                                activity.intentToActivity(bean.getDataList());
                            }

                        }
                        break;
                    case 2://访问失败
                        CustomToast.getToast().setLongMsg(R.string.toast_connect_error);
                        break;
                }
            }
        }

    }
}
