/*
 * Shows a pull-to-refresh, paged list of neighbors in the user's default community, and lets the
 * user follow or unfollow each one and view or pick impression tags for them. Every network call
 * passes myHandler, whose handleMessage dismisses the loading overlay, ends the refresh or
 * load-more gesture, then branches on msg.what to update listDatas and the adapter.
 * findNeighborsUpbean holds the query and its current page, and null means no query has been built
 * yet. currentPosition is set on each item-child click and is shared with the unfollow dialog and
 * the handler, so each reply knows which row it applies to. Two sticky RxBus subscriptions,
 * removed in onDestroyView, clear state on code 109 and reload on code 102.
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
import com.lorlalia.xanc.activitys.CommunityOtherActivity;
import com.lorlalia.xanc.adapters.CommunityGoodAtAdapter;
import com.lorlalia.xanc.beans.FindCommunityApplyStatusBean;
import com.lorlalia.xanc.beans.FindNeighborsBean;
import com.lorlalia.xanc.beans.NeighborTagBean;
import com.lorlalia.xanc.beans.resultbeans.ListResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.FindNeighborsUpbean;
import com.lorlalia.xanc.beans.upLoaderBean.SaveExpertTagsUpBean;
import com.lorlalia.xanc.popup.ImpressionAllPopWindow;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.rxbus.RxBus;
import com.lorlalia.xanc.views.CustomToast;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullToRefreshLayout;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullableRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

/**
 * getParentFragment must be a CommunityFragment, because getDatas casts it to read the community
 * status list.
 */
public class CommunityGoodAtFragment extends BasePageFragment implements PullToRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnRecyclerViewItemChildClickListener {

    private PullToRefreshLayout refresh_view;
    private PullableRecyclerView recyclerview;
    private CommunityGoodAtAdapter adapter;

    /**
     * Built on the first unfollow tap and then reused. Its listener reads currentPosition at click
     * time, so it acts on the most recently tapped row.
     */
    private AlertDialog.Builder dialogDel;  //确定取消关注dialog

    /**
     * The adapter is built over this same list, so the handler changes it in place and then
     * notifies the adapter instead of replacing it.
     */
    private ArrayList<FindNeighborsBean.FindNeighborsItem> listDatas;

    /**
     * Query holding acctId, commId and currentPage. Null tells fetchData and getDatas to build a
     * new one from the parent's default community.
     */
    private FindNeighborsUpbean findNeighborsUpbean;

    /**
     * Cache of fetched impression tags keyed by the neighbor id as a string, e.g. id 42 becomes
     * "42". It is created on the first tag tap, cleared on pull-to-refresh, and loses an entry on
     * reply 159.
     */
    private Map<String, ListResultBean<NeighborTagBean>> tags;

    /**
     * Row index of the last item-child click. Replies 79, 81, 149 and 159 and the unfollow dialog
     * all act on this row.
     */
    private int currentPosition;

    /**
     * The handler keeps only a weak reference to the fragment, so a pending reply does not hold it
     * in memory.
     */
    private MyHandler myHandler = new MyHandler(this);
    private Subscription rxBusExit;
    private Subscription rxBusCom;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound first because initListener needs refresh_view and recyclerview.
        View view = inflater.inflate(R.layout.fragment_community_goodat, container, false);
        initViews(view);
        initData();
        initListener();

        // Subscription keyed by this class name. On code 109 it empties the list and drops the
        // query and login info, so the next getDatas reloads login info from storage and rebuilds
        // the query.
        rxBusExit = RxBus.getDefault().toObservableStickyExit(Integer.class, getClass().getName()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer code) {
                if (code == 109) {
                    RxBus.getDefault().addObserveMapExit(CommunityGoodAtFragment.this.getClass().getName());
                    listDatas.clear();
                    adapter.notifyDataSetChanged();
                    findNeighborsUpbean = null;
                    loginInfo = null;
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });

        // On code 102 the query is discarded, so getDatas rebuilds it from the parent's current
        // default community and fetches page 1 without the loading overlay.
        rxBusCom = RxBus.getDefault().toObservableStickyCom(Integer.class, getClass().getName()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer code) {
                if (code == 102) {
                    RxBus.getDefault().addObserveMapCom(CommunityGoodAtFragment.this.getClass().getName());
                    findNeighborsUpbean = null;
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
        refresh_view = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        recyclerview = (PullableRecyclerView) view.findViewById(R.id.recyclerview);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        refresh_view.setOnRefreshListener(this);
        // With no item animator, the single-row updates after a follow change redraw without the
        // change animation.
        recyclerview.setItemAnimator(null);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        // An existing list is kept when the view is recreated, so rows loaded earlier feed the new
        // adapter.
        if (listDatas == null){
            listDatas = new ArrayList<>();
        }
        adapter = new CommunityGoodAtAdapter(R.layout.item_community_goodat, listDatas, screenWidth, getContext());
        if (loginInfo != null){
            adapter.setAcctId(loginInfo.getId());
        }
        View foot = View.inflate(getContext(), R.layout.item_footview, null);
        adapter.addFooterView(foot);
        recyclerview.setAdapter(adapter);
        adapter.setOnRecyclerViewItemChildClickListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * Ends the gesture that started the request. Page 1 means a pull-down refresh or first load,
     * and any higher page means a load-more. Nothing is ended while there is no query.
     */
    public void reFreshComplete() {
        if (findNeighborsUpbean != null) {
            if (findNeighborsUpbean.currentPage == 1) {
                refresh_view.refreshFinish(0);
            } else {
                refresh_view.loadmoreFinish(0);
            }
        }
    }

    /**
     * Loads only when no query exists yet, so a page that has already loaded is not fetched again
     * here.
     */
    @Override
    public void fetchData() {
        //默认获取当前第一个
        if (findNeighborsUpbean == null) {
            getDatas(true);
        }
    }

    /**
     * Reads login info from storage if it is missing, and sends no request when there is no
     * logged-in user. Without a query it builds a page-1 query for the first status entry whose
     * defaultComm is 0. If the parent's list is null or has no such entry, nothing is requested.
     */
    public void getDatas(boolean isShowLoading) {
        if (loginInfo == null) {
            loginInfo = storageManager.getLoginUserInfo();
        }
        if (loginInfo != null) {
            if (findNeighborsUpbean == null) {
                //获取默认小区id
                if (((CommunityFragment) getParentFragment()).getListStatus() != null) {
                    for (FindCommunityApplyStatusBean findCommunityApplyStatusBean : ((CommunityFragment) getParentFragment()).getListStatus()) {
                        // Only the first match is used, and break ends the scan.
                        if (findCommunityApplyStatusBean.defaultComm == 0) {
                            findNeighborsUpbean = new FindNeighborsUpbean();
                            findNeighborsUpbean.acctId = loginInfo.getId();
                            findNeighborsUpbean.commId = findCommunityApplyStatusBean.id;
                            // The adapter gets the account id here as well, because initListener
                            // may have run before login info was available.
                            adapter.setAcctId(loginInfo.getId());
                            if (isShowLoading){
                                showLoading();
                            }
                            XANCNetWorkUtils.findNeighbors(findNeighborsUpbean, myHandler);
                            break;
                        }
                    }
                }
            } else {
                if (isShowLoading){
                    showLoading();
                }
                XANCNetWorkUtils.findNeighbors(findNeighborsUpbean, myHandler);
            }
        }
    }

    /**
     * Clears the tag cache so tags are fetched again. Resetting to page 1 makes the handler
     * replace the list instead of appending to it. Without a query the gesture is ended right
     * away, because reFreshComplete does nothing while the query is null, and getDatas then tries
     * to build one.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        if (tags != null) {
            tags.clear();
        }
        if (findNeighborsUpbean != null) {
            findNeighborsUpbean.currentPage = 1;
            getDatas(false);
        } else {
            refresh_view.refreshFinish(0);
            getDatas(false);
        }
    }

    /**
     * The page is advanced before fetching. Example: page 2 becomes 3, and a reply for page 3 with
     * 10 items is appended after the existing rows.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        if (findNeighborsUpbean == null) {
            refresh_view.loadmoreFinish(0);
        } else {
            findNeighborsUpbean.currentPage++;
            getDatas(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both subscriptions are dropped with the view, so bus events no longer reach a fragment
        // without views.
        if (rxBusCom != null && !rxBusCom.isUnsubscribed()) {
            rxBusCom.unsubscribe();
        }
        if (rxBusExit != null && !rxBusExit.isUnsubscribed()) {
            rxBusExit.unsubscribe();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        FindNeighborsBean.FindNeighborsItem findNeighborsItem = (FindNeighborsBean.FindNeighborsItem) baseQuickAdapter.getItem(i);
        // Recorded before dispatch so the dialog and later replies act on this row.
        currentPosition = i;
        switch (view.getId()) {
            case R.id.whole:
                //整体点击
                startActivity(new Intent(getContext(), CommunityOtherActivity.class).putExtra("id", findNeighborsItem.getId()));
                break;
            case R.id.tv_follow:
                if (findNeighborsItem.isFollow()) {
                    //已关注
                    if (dialogDel == null) {
                        initDelDialog();
                    }
                    dialogDel.show();
                } else {
                    //未关注
                    showLoading();
                    // Reply 79 marks the row as followed, and reply 80 carries the failure text.
                    XANCNetWorkUtils.attentionSave(findNeighborsItem.getId(), loginInfo.getId(), myHandler);
                }
                break;
            case R.id.ll_tags:
                //印象(专长)
                if (tags == null) {
                    tags = new HashMap<>();
                }
                // Cached tags are shown with no network call. Otherwise reply 149 stores them
                // through addTags, which opens the dialog.
                if (tags.containsKey("" + listDatas.get(i).getId())) {
                    showImpressionAllDialog("" + listDatas.get(i).getId());
                } else {
                    showLoading();
                    XANCNetWorkUtils.findExpertTags(listDatas.get(i).getId(), loginInfo.getId(), myHandler);
                }
                break;
        }
    }

    /**
     * Relies on currentPosition still pointing at the row that was tapped. The result is cached
     * under that row's id and then shown.
     */
    private void addTags(ListResultBean<NeighborTagBean> result) {
        tags.put("" + listDatas.get(currentPosition).getId(), result);
        showImpressionAllDialog("" + listDatas.get(currentPosition).getId());
    }

    /**
     * Splits the cached tags into selected ones (flag true) and unselected ones, and shows them in
     * a popup. Saving a choice sends saveExpertTags, and reply 159 then drops this cache entry.
     */
    private void showImpressionAllDialog(final String id) {
        ListResultBean<NeighborTagBean> result = tags.get(id);
        ArrayList<NeighborTagBean> listTagsSel = new ArrayList<>();
        // Copies the cached list, so removing unselected tags below leaves the cache intact for
        // the next tap.
        listTagsSel.addAll(result.getDataList());
        // Stays null when every tag is selected or when isShowAll is false.
        ArrayList<NeighborTagBean> listTagsNoSel = null;
        boolean isShowAll = true;
        // If the result count is 1, or the row is the logged-in user, the popup offers only the
        // selected tags, and unselected tags are dropped instead of listed.
        if (result.getCount() == 1 || listDatas.get(currentPosition).getId() == loginInfo.getId()) {
            isShowAll = false;
        }

        //筛选已选和未选的印象
        for (int i = 0; i < listTagsSel.size(); i++) {
            if (!listTagsSel.get(i).isFlag()) {
                //表示未选
                if (isShowAll) {
                    if (listTagsNoSel == null) {
                        listTagsNoSel = new ArrayList<>();
                    }
                    listTagsNoSel.add(listTagsSel.get(i));
                }
                listTagsSel.remove(i);
                i--;
            }
        }

        //无印象并且是自己
        if (listDatas.get(currentPosition).getId() == loginInfo.getId() && listTagsSel.size() == 0) {
            CustomToast.getToast().setShortMsg("还没有属于我的印象！");
        } else {
            ImpressionAllPopWindow popWindow = new ImpressionAllPopWindow(getActivity(), isShowAll);
            popWindow.setListTags(listTagsSel);
            if (isShowAll) {
                popWindow.setListTagsNoSel(listTagsNoSel);
            }
            popWindow.setOnSureListener(new ImpressionAllPopWindow.OnSureListener() {
                @Override
                public void onSure(String nums) {
                    // The neighbor id is parsed back from the cache key, and the popup's nums
                    // string is sent unchanged as exId.
                    SaveExpertTagsUpBean saveExpertTagsUpBean = new SaveExpertTagsUpBean();
                    saveExpertTagsUpBean.acctId = Long.parseLong(id);
                    saveExpertTagsUpBean.creater = loginInfo.getId();
                    saveExpertTagsUpBean.exId = nums;
                    showLoading();
                    XANCNetWorkUtils.saveExpertTags(saveExpertTagsUpBean, myHandler);
                }
            });
            popWindow.show(recyclerview);
        }
    }

    /**
     * Both buttons share one listener. The positive button sends attentionDelete for the row at
     * currentPosition, answered by reply 81 or 82, and the negative button only dismisses. Calling
     * show on the builder makes a new dialog each time.
     */
    public void initDelDialog() {
        dialogDel = new AlertDialog.Builder(getContext());
        dialogDel.setTitle("提示");
        dialogDel.setMessage("是否取消关注?");
        DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        showLoading();
                        XANCNetWorkUtils.attentionDelete(listDatas.get(currentPosition).getId(), loginInfo.getId(), myHandler);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
                dialog.dismiss();
            }
        };
        dialogDel.setPositiveButton("确认", dialogOnClickListener);
        dialogDel.setNegativeButton("取消", dialogOnClickListener);
        dialogDel.create();
    }

    /**
     * Each message first dismisses loading and ends the pending gesture, then branches on
     * msg.what. A code with no case only does those first two steps.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<CommunityGoodAtFragment> mActivity;

        public MyHandler(CommunityGoodAtFragment activity) {
            mActivity = new WeakReference<CommunityGoodAtFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CommunityGoodAtFragment activity = mActivity.get();
            if (activity != null) {
                activity.dimssLoading();
                activity.reFreshComplete();
                switch (msg.what) {
                    case 2:  //连接失败
                        CustomToast.getToast().setLongMsg(R.string.toast_connect_error);
                        break;
                    case 79:  //关注添加成功
                        // The model is updated in place, and only that row is redrawn.
                        activity.listDatas.get(activity.currentPosition).setFollow(true);
                        CustomToast.getToast().setShortMsg(R.string.toast_space_attention_success);
                        activity.adapter.notifyItemRangeChanged(activity.currentPosition, 1);
                        break;
                    // Failure replies show the text in msg.obj when it is not empty, and a fixed
                    // string otherwise.
                    case 80:
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_handler_fali);
                        }
                        break;
                    case 81:
                        activity.listDatas.get(activity.currentPosition).setFollow(false);
                        CustomToast.getToast().setShortMsg(R.string.toast_space_attention_del_success);
                        activity.adapter.notifyItemRangeChanged(activity.currentPosition, 1);
                        break;
                    case 82:
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_handler_fali);
                        }
                        break;
                    case 147: //附近的达人
                        FindNeighborsBean resultBean = (FindNeighborsBean) msg.obj;
                        // A reply is ignored when the query has been cleared in the meantime, for
                        // example by code 109, so it cannot refill the list.
                        if (resultBean != null && activity.findNeighborsUpbean != null) {
                            // A null list on page 1 empties the view, while on later pages it is
                            // reported as no more data.
                            if (resultBean.getDataList() == null) {
                                //无数据
                                if (activity.findNeighborsUpbean.currentPage == 1) {
                                    activity.listDatas.clear();
                                    activity.adapter.notifyDataSetChanged();
                                } else {
                                    CustomToast.getToast().setShortMsg(R.string.toast_nomore);
                                }
                            } else {
                                ArrayList<FindNeighborsBean.FindNeighborsItem> list = resultBean.getDataList();
                                if (activity.findNeighborsUpbean.currentPage == 1) {
                                    activity.listDatas.clear();
                                    activity.listDatas.addAll(list);
                                    activity.adapter.notifyDataSetChanged();
                                } else {
                                    // Rows are appended only when the reply's page matches the
                                    // requested page, and a mismatch is reported as no more data.
                                    if (activity.findNeighborsUpbean.currentPage == resultBean.getCurrentPage()) {
                                        if (list.size() == 0){
                                            CustomToast.getToast().setShortMsg(R.string.toast_nomore);
                                        } else {
                                            // Insertion starts at the old size. Example: 20 rows
                                            // plus 10 new ones gives notifyItemRangeInserted(20,
                                            // 10).
                                            int pos = activity.listDatas.size();
                                            activity.listDatas.addAll(list);
                                            activity.adapter.notifyItemRangeInserted(pos, list.size());
                                        }
                                    } else {
                                        CustomToast.getToast().setShortMsg(R.string.toast_nomore);
                                    }
                                }
                            }
                        }
                        break;
                    case 148:
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        }
                        break;
                    case 149:
                        ListResultBean<NeighborTagBean> result = (ListResultBean<NeighborTagBean>) msg.obj;
                        // A reply without a data list is dropped, and no popup appears.
                        if (result != null && result.getDataList() != null) {
                            activity.addTags(result);
                        }
                        break;
                    case 150:
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        }
                        break;
                    case 159:
                        // Removes the current row's cached tags so the next tap fetches the
                        // selection that was just saved.
                        if (activity.tags != null && activity.tags.containsKey("" + activity.listDatas.get(activity.currentPosition).getId())){
                            activity.tags.remove("" + activity.listDatas.get(activity.currentPosition).getId());
                        }
                        break;
                    case 160:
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
