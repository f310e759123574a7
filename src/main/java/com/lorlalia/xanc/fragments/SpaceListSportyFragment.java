/*
 * Shows a paged, pull-to-refresh list of sporty space items fetched over the network, and lets a
 * logged-in user follow or unfollow each item. getData builds or reuses a request bean that holds
 * the page number and account id, then passes it with mHandler to XANCNetWorkUtils. Results come
 * back as Handler messages, and their what codes decide whether the list is replaced, appended,
 * toasted or has its follow state flipped. Two RxBus subscriptions reload the list when the values
 * 109 or 100 arrive. In onCreateView, initView must run before initData, and initData before
 * initListener, because the listener setup needs the adapter that initData creates.
 */
package com.lorlalia.xanc.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlalia.xanc.BasePageFragment;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.activitys.SpaceUserActivity;
import com.lorlalia.xanc.adapters.SpaceListSportyAdapter;
import com.lorlalia.xanc.beans.SpaceSportyInfo;
import com.lorlalia.xanc.beans.resultbeans.SpaceSportyResultBean;
import com.lorlalia.xanc.beans.resultbeans.SpaceSportyResultInfo;
import com.lorlalia.xanc.beans.upLoaderBean.SpaceListUpBean;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.rxbus.RxBus;
import com.lorlalia.xanc.views.CustomToast;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullToRefreshLayout;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullableRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class SpaceListSportyFragment extends BasePageFragment implements PullToRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnRecyclerViewItemChildClickListener {


    private SpaceListSportyAdapter adapter;
    private List<SpaceSportyInfo> datas;
    private PullToRefreshLayout refresh_view;
    private PullableRecyclerView recyclerview;
    /**
     * Request parameters for the list. Null means nothing has been fetched yet, and fetchData
     * relies on that. getData creates it, so onRefresh and onLoadMore assume getData has already
     * run.
     */
    private SpaceListUpBean spaceListUpBean;
    private int currentPosition;
    private AlertDialog.Builder dialogDel;
    /**
     * True only while a load-more request is pending. The handler uses it to roll the page number
     * back when that request fails.
     */
    private boolean isLoadingMore;
    /**
     * Item whose follow flag the next 79 or 81 message flips. It is assigned just before each
     * follow or unfollow request is sent.
     */
    private SpaceSportyInfo followTarget;

    private Subscription rxBusExit;
    private Subscription rxBusLogin;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_live_type1, container, false);
        initView(fragmentView);
        initData();
        initListener();

        rxBusExit = RxBus.getDefault()
                .toObservableStickyExit(Integer.class, getClass().getName())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // On 109 the fragment re-registers itself and drops both the cached login
                        // info and the request bean. getData then reads the login from storage
                        // again and builds a fresh bean, which starts at page 1.
                        if (integer == 109) {
                            RxBus.getDefault().addObserveMapExit(SpaceListSportyFragment.this.getClass().getName());
                            loginInfo = null;
                            spaceListUpBean = null;
                            getData(true);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });

        rxBusLogin = RxBus.getDefault()
                .toObservableStickyLogin(Integer.class, getClass().getName())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // loginInfo is not cleared here, so getData only picks up a new stored
                        // login if it was already null, for example after a 109 event. Resetting
                        // to page 1 makes the handler replace the list instead of appending.
                        if (integer == 100) {
                            RxBus.getDefault().addObserveMapLogin(SpaceListSportyFragment.this.getClass().getName());
                            if (spaceListUpBean != null)
                                spaceListUpBean.setCurrentPage(1);
                            getData(true);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
        return fragmentView;
    }

    private void initView(View fragmentView) {
        refresh_view = (PullToRefreshLayout) fragmentView.findViewById(R.id.refresh_view);
        recyclerview = (PullableRecyclerView) fragmentView.findViewById(R.id.recyclerview);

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
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(mLayoutManager);
        recyclerview.setItemAnimator(null);
        // datas is a field, so it keeps its items when the view is rebuilt, and the new adapter
        // wraps the same list.
        if (datas == null) {
            datas = new ArrayList<>();
        }
        adapter = new SpaceListSportyAdapter(R.layout.view_space_item_sporty, datas, screenWidth);
        View foot = View.inflate(getContext(), R.layout.item_footview, null);
        adapter.addFooterView(foot);
        recyclerview.setAdapter(adapter);

    }

    @Override
    public void fetchData() {
        // Only the first visible fetch loads data. Later loads come from pull to refresh, load
        // more or the bus events.
        if (spaceListUpBean == null)
            getData(true);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        spaceListUpBean.setCurrentPage(1);
        isLoadingMore = false;
        getData(false);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The page is advanced before the request. The handler moves it back if the request fails
        // with 24 or 2.
        spaceListUpBean.setCurrentPage(spaceListUpBean.getCurrentPage() + 1);
        isLoadingMore = true;
        getData(false);
    }

    /**
     * Chooses which indicator to stop by the current page. For example, after load more has
     * reached page 3, loadmoreFinish(0) is called, while page 1 calls refreshFinish(0).
     */
    public void reFreshComplete() {
        if (spaceListUpBean != null) {
            if (spaceListUpBean.getCurrentPage() == 1)
                refresh_view.refreshFinish(0);
            else
                refresh_view.loadmoreFinish(0);
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 23://体育成功
                    SpaceSportyResultBean data = (SpaceSportyResultBean) msg.obj;
                    if (data != null) {
                        SpaceSportyResultInfo dataInfo = data.getDataList();
                        // The page must not exceed the server's total page count. For example,
                        // with totalPage 2, a request for page 3 falls to the else branch and
                        // shows the no-more toast.
                        if (dataInfo != null && spaceListUpBean.getCurrentPage() <= dataInfo.getTotalPage()) {
                            List<SpaceSportyInfo> list = dataInfo.getDataList();
                            // A valid page with an empty list leaves the shown items unchanged.
                            if (list != null && list.size() > 0) {
                                if (spaceListUpBean.getCurrentPage() == 1) {
                                    datas.clear();
                                    datas.addAll(list);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // start is the size before appending. With 20 items and 10 new
                                    // ones, positions 20 to 29 are reported as inserted, which
                                    // lines up because only a footer follows the items.
                                    int start = datas.size();
                                    datas.addAll(list);
                                    adapter.notifyItemRangeInserted(start, list.size());
                                }
                            }
                        } else {
                            // Page 1 with no usable data empties the list, so stale items from an
                            // earlier account or refresh do not stay on screen.
                            if (spaceListUpBean.getCurrentPage() == 1) {
                                datas.clear();
                                adapter.notifyDataSetChanged();
                            } else {
                                CustomToast.getToast().setShortMsg(getString(R.string.toast_nomore));
                            }
                        }
                    }
                    break;
                case 24:
                    String fail = (String) msg.obj;
                    if (TextUtils.isEmpty(fail)) {
                        CustomToast.getToast().setLongMsg(R.string.toast_getdata_failure);
                    } else {
                        CustomToast.getToast().setLongMsg(fail);
                    }
                    break;
                case 79:
                    followTarget.setFollow(true);
                    CustomToast.getToast().setShortMsg(R.string.toast_space_attention_success);
                    adapter.notifyDataSetChanged();
                    break;
                case 81:
                    followTarget.setFollow(false);
                    CustomToast.getToast().setShortMsg(R.string.toast_space_attention_del_success);
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    CustomToast.getToast().setLongMsg(R.string.toast_connect_error);
                    break;
                case 80://关注失败
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        CustomToast.getToast().setShortMsg((String) msg.obj);
                    } else
                        CustomToast.getToast().setShortMsg(R.string.toast_handler_fali);
                    break;
                default:
                    break;
            }
            // Runs after every message, including follow results, and stops whichever indicator
            // matches the current page.
            reFreshComplete();
            // Example: load more moved the page to 4 and the request failed with 24, so the page
            // goes back to 3 and the next load more asks for page 4 again.
            if (isLoadingMore && (msg.what == 24 || msg.what == 2) && spaceListUpBean.getCurrentPage() > 1)
                spaceListUpBean.setCurrentPage(spaceListUpBean.getCurrentPage() - 1);
            // Follow messages leave isLoadingMore untouched, so they do not clear a pending
            // load-more.
            if (msg.what == 23 || msg.what == 24 || msg.what == 2)
                isLoadingMore = false;
            dimssLoading();
        }
    };

    private void getData(boolean isShowLoading) {
        if (spaceListUpBean == null) {
            spaceListUpBean = new SpaceListUpBean();
            // Type 3 is the fixed category sent with every list request from this fragment.
            spaceListUpBean.setType(3);
        }
        // Login info is read from storage only when it is null. Without a stored login, both the
        // adapter and the request use account id 0.
        if (loginInfo == null) {
            loginInfo = storageManager.getLoginUserInfo();
            if (loginInfo != null) {
                adapter.setAcctId(loginInfo.getId());
                spaceListUpBean.setAcctId(loginInfo.getId());
            } else {
                adapter.setAcctId(0L);
                spaceListUpBean.setAcctId(0L);
            }
        }
        if (isShowLoading)
            showLoading();
        // The result arrives later as a message to mHandler, which updates the list and hides the
        // loading view.
        XANCNetWorkUtils.getSportyList(spaceListUpBean, mHandler);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both subscriptions were made in onCreateView, so ending them here stops bus events from
        // reloading data into a destroyed view.
        if (rxBusExit != null && !rxBusExit.isUnsubscribed()) {
            rxBusExit.unsubscribe();
        }
        if (rxBusLogin != null && !rxBusLogin.isUnsubscribed()) {
            rxBusLogin.unsubscribe();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // The clicked position is kept for later use. The unfollow dialog reads it when its
        // click arrives.
        currentPosition = i;
        switch (view.getId()) {
            case R.id.ll_item:
                Intent intent = new Intent(getContext(), SpaceUserActivity.class);
                // The user screen receives the item id and its current follow flag as extras.
                intent.putExtra("id", datas.get(currentPosition).getId());
                intent.putExtra("isFollow", datas.get(currentPosition).isFollow());
                startActivity(intent);
                break;
            case R.id.tv_attention:

                // The follow button needs a logged-in user, so without one the login dialog is
                // shown instead.
                if (loginInfo == null) {
                    loginDialog.show();
                } else {
                    if (datas.get(currentPosition).isFollow()) {
                        // The builder is created once and reused. Each later show() call opens it
                        // again.
                        if (dialogDel == null) {
                            initDelDialog();
                        }
                        dialogDel.show();
                    } else {
                        // followTarget is set before the request so that message 79 marks this
                        // item as followed.
                        followTarget = datas.get(currentPosition);
                        XANCNetWorkUtils.attentionSave(followTarget.getId(), loginInfo.getId(), mHandler);
                    }
                }
                break;
        }
    }

    /**
     * A single listener serves both buttons. Only the positive button reads datas at
     * currentPosition, at click time, and sends the unfollow request. The dialog is dismissed for
     * either button.
     */
    public void initDelDialog() {
        dialogDel = new AlertDialog.Builder(getContext());
        dialogDel.setTitle("提示");
        dialogDel.setMessage("是否取消关注?");
        DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:// "确认"按钮取消关注
                        showLoading();
                        // The item is looked up when the button is pressed, so a list that changed
                        // since the tap could yield a different item at that position.
                        followTarget = datas.get(currentPosition);
                        XANCNetWorkUtils.attentionDelete(followTarget.getId(), loginInfo.getId(), mHandler);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        // "取消"第二个按钮取消对话框
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        };
        dialogDel.setPositiveButton("确认", dialogOnClickListener);
        dialogDel.setNegativeButton("取消", dialogOnClickListener);
        dialogDel.create();
    }
}
