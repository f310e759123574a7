/*
 * Shows a paged list of community activities for the stored login user, requested through
 * XANCNetWorkUtils with the results delivered to a static Handler that fills the RecyclerView
 * adapter. The request bean comyActivityInfosUpBean carries the account, type and current page,
 * and it is shared by fetchData, the load-more listener, the two RxBus subscriptions and the
 * handler. A null bean means nothing has been loaded yet. onCreateView must build the views, then
 * the adapter, then the listeners, because the listeners register on that adapter. Tapping an item
 * opens WebDetailsActivity with that activity's details.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlalia.xanc.BasePageFragment;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.activitys.WebDetailsActivity;
import com.lorlalia.xanc.adapters.CommunityMineActivityAdapter;
import com.lorlalia.xanc.beans.ComyActivityInfoBean;
import com.lorlalia.xanc.beans.upLoaderBean.ComyActivityInfosUpBean;
import com.lorlalia.xanc.request.UrlAddress;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.rxbus.RxBus;
import com.lorlalia.xanc.views.CustomToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

/**
 * description: 社区-我的参与-活动
 */
public class CommunityMineActivityFragment extends BasePageFragment implements BaseQuickAdapter.OnRecyclerViewItemChildClickListener {
    private RecyclerView recyclerview;
    private CommunityMineActivityAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so it is always changed in place and the
     * adapter is then notified; assigning a new list would detach it from the adapter.
     */
    private ArrayList<ComyActivityInfoBean.ComyActivityInfo> listDatas;
    /**
     * Kept so onDestroyView can unsubscribe them, since onCreateView subscribes again every time
     * the view is recreated.
     */
    private Subscription rxBusCom, rxBusExit;
    //创建Handler对象
    private MyHandler myHandler = new MyHandler(this);
    /**
     * Holds both the request parameters and the paging cursor; fetchData treats null as "not yet
     * loaded", and the code-109 event resets it so that getDatas rebuilds it with the current
     * account id.
     */
    private ComyActivityInfosUpBean comyActivityInfosUpBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before initData, which needs the RecyclerView, and initData before
        // initListener, which needs the adapter.
        View view = inflater.inflate(R.layout.fragment_community_mine_activity, container, false);
        initViews(view);
        initData();
        initListener();
        //登录退出
        rxBusExit = RxBus.getDefault().toObservableStickyExit(Integer.class, getClass().getName())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer code) {
                        // Empties the shown list and clears both the bean and loginInfo, so the
                        // next getDatas reads the login info from storage again and builds a new
                        // request.
                        if (code == 109) {
                            RxBus.getDefault().addObserveMapExit(CommunityMineActivityFragment.this.getClass().getName());
                            listDatas.clear();
                            adapter.notifyDataSetChanged();
                            comyActivityInfosUpBean = null;
                            loginInfo = null;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
        rxBusCom = RxBus.getDefault().toObservableStickyCom(Integer.class, getClass().getName())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer code) {
                        // Both branches reload without the loading dialog; the null check only
                        // guards the page reset, and when the bean is null getDatas creates a new
                        // one.
                        if (code == 104) {
                            //刷新活动进度
                            if (comyActivityInfosUpBean != null) {
                                comyActivityInfosUpBean.currentPage = 1;
                                getDatas(false);
                            } else {
                                getDatas(false);
                            }
                        } else if (code == 102) {
                            // Calls addObserveMapCom with this class name, resets a loaded bean to
                            // the first page and reloads.
                            RxBus.getDefault().addObserveMapCom(CommunityMineActivityFragment.this.getClass().getName());
                            if (comyActivityInfosUpBean != null) {
                                comyActivityInfosUpBean.currentPage = 1;
                            }
                            getDatas(false);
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
        recyclerview = view.findViewById(R.id.recyclerview);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        adapter.setOnRecyclerViewItemChildClickListener(this);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advances the page before the request; the handler steps it back if that page
                // fails with code 140.
                comyActivityInfosUpBean.currentPage++;
                getDatas(false);
            }
        });
    }

    @Override
    protected void initData() {
        // The list survives view recreation, so a rebuilt adapter shows the rows already loaded.
        if (listDatas == null)
            listDatas = new ArrayList<>();
        recyclerview.setItemAnimator(null);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        // screenWidth is passed to the adapter together with the row layout.
        adapter = new CommunityMineActivityAdapter(R.layout.item_community_mine_activity, listDatas, screenWidth);
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void fetchData() {
        // 数据未初始化
        if (comyActivityInfosUpBean == null) {
            // Only the first call loads and shows the loading dialog; later calls leave the
            // existing data alone until an RxBus event or load-more asks for more.
            getDatas(true);
        }
    }

    public void getDatas(boolean isShowLoading) {
        // loginInfo is cached; if storage has no user, nothing is requested and no loading dialog
        // appears.
        if (loginInfo == null)
            loginInfo = storageManager.getLoginUserInfo();
        if (loginInfo != null) {
            if (comyActivityInfosUpBean == null) {
                comyActivityInfosUpBean = new ComyActivityInfosUpBean();
                comyActivityInfosUpBean.acctId = loginInfo.getId();
                comyActivityInfosUpBean.type = 2;
            }
            // Re-enables load-more on every request, with 10 as the page-size argument of the
            // adapter library.
            adapter.openLoadMore(10, true);
            if (isShowLoading)
                showLoading();
            // The answer comes back asynchronously as a Message to myHandler, identified by its
            // what code.
            XANCNetWorkUtils.findComyActivityInfos(comyActivityInfosUpBean, myHandler);
        }
    }

    //创建Handler内部类
    private static class MyHandler extends Handler {
        //创建弱引用
        private final WeakReference<CommunityMineActivityFragment> mActivity;

        /**
         * The weak reference lets the fragment be collected while a request is pending; a reply
         * that arrives after that is dropped.
         */
        public MyHandler(CommunityMineActivityFragment activity) {
            //通过弱引用，获取Activity
            mActivity = new WeakReference<CommunityMineActivityFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            //通过弱引用，获取Activity
            CommunityMineActivityFragment activity = mActivity.get();
            if (activity != null) {
                // The loading dialog is dismissed for every message, whatever its code.
                activity.dimssLoading();
                switch (msg.what) {
                    case 139:
                        ComyActivityInfoBean comyActivityInfoBean = (ComyActivityInfoBean) msg.obj;
                        // Replies are ignored if the bean was reset to null in the meantime, for
                        // example by the code-109 event.
                        if (comyActivityInfoBean != null && comyActivityInfoBean.getDataList() != null && activity.comyActivityInfosUpBean != null) {
                            activity.recyclerview.setItemAnimator(null);
                            ArrayList<ComyActivityInfoBean.ComyActivityInfo> list = comyActivityInfoBean.getDataList();
                            // Page 1 replaces the whole list, so a refresh after loading pages 1
                            // to 3 leaves only the first page's rows.
                            if (activity.comyActivityInfosUpBean.currentPage == 1) {
                                activity.listDatas.clear();
                                activity.listDatas.addAll(list);
                                activity.adapter.notifyDataSetChanged();
                            } else {
                                //判断当前页码是否是所请求页码
                                if (activity.comyActivityInfosUpBean.currentPage == comyActivityInfoBean.getCurrentPage()) {
                                    // An empty page means the end of the list, so load-more is
                                    // turned off.
                                    if (list.size() == 0) {
                                        CustomToast.getToast().setShortMsg(R.string.toast_nomore);
                                        activity.adapter.notifyDataChangedAfterLoadMore(false);
                                    } else
                                        activity.adapter.notifyDataChangedAfterLoadMore(list, true);
                                } else {
                                    CustomToast.getToast().setShortMsg(R.string.toast_nomore);
                                    activity.adapter.notifyDataChangedAfterLoadMore(false);
                                }
                            }
                        }
                        break;
                    case 140:
                        if (!TextUtils.isEmpty((String) msg.obj))
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        else
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        // Rolls the cursor back so the next scroll retries the same page: if page
                        // 3 fails it returns to 2, and the next load-more moves it to 3 again.
                        if (activity.comyActivityInfosUpBean != null && activity.comyActivityInfosUpBean.currentPage > 1) {
                            activity.comyActivityInfosUpBean.currentPage--;
                            activity.adapter.notifyDataChangedAfterLoadMore(false);
                        }
                        break;
                    // Code 2 only shows a long toast; the page is not rolled back here.
                    case 2:
                        CustomToast.getToast().setLongMsg(R.string.toast_connect_error);
                        break;

                    default:
                        break;

                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The checks make this safe when the subscriptions were never made or have already ended.
        if (rxBusCom != null && !rxBusCom.isUnsubscribed()) {
            rxBusCom.unsubscribe();
        }
        if (rxBusExit != null && !rxBusExit.isUnsubscribed()) {
            rxBusExit.unsubscribe();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The item is read from the adapter by position, so it matches the row that was tapped.
        ComyActivityInfoBean.ComyActivityInfo comyActivityInfo = (ComyActivityInfoBean.ComyActivityInfo) baseQuickAdapter.getItem(position);
        switch (view.getId()) {
            case R.id.whole:
                //邻里-活动-活动详情
                Intent iDetail = new Intent(getContext(), WebDetailsActivity.class);
                // The detail page URL is built from the activity id turned into a string.
                iDetail.putExtra("url", UrlAddress.getViewComyActivity(comyActivityInfo.getId() + ""));
                iDetail.putExtra("mode", 10);
                iDetail.putExtra("activityStatus", comyActivityInfo.getStatusValue());
                iDetail.putExtra("isReviews", Integer.valueOf(comyActivityInfo.getIsReviews()));
                iDetail.putExtra("neighborhoodDetail", comyActivityInfo);
                // A share image is added only when the activity has at least one file, and then
                // the first file's path is used.
                if (comyActivityInfo.getFiles() != null && comyActivityInfo.getFiles().size() > 0)
                    iDetail.putExtra("shareImgUrl", comyActivityInfo.getFiles().get(0).getAttachPath());
                iDetail.putExtra("titleStr", comyActivityInfo.getTitle());
                startActivity(iDetail);
                break;
        }
    }
}
