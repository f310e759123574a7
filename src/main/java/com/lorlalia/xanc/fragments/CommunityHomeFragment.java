/*
 * Shows a community home feed in a pull-to-refresh list. getDatas takes the first entry with
 * defaultComm 0 from the parent CommunityFragment's status list, builds the request bean and
 * starts up to three network calls. Their replies arrive as Messages on MyHandler, which merges
 * them into listDatas: an optional type-3 community row at the top, an optional type-4 notices row
 * under it, and type-2 post rows below. onRefresh and onLoadMore move
 * findHomeDatasUpBean.currentPage, and loadMorePending lets a failed page request step it back.
 * Two sticky RxBus subscriptions reset or reload the feed; onDestroyView releases them.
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
import com.lorlalia.xanc.activitys.CommunityNoticeActivity;
import com.lorlalia.xanc.activitys.CommunityOtherActivity;
import com.lorlalia.xanc.activitys.MapLocationActivity;
import com.lorlalia.xanc.activitys.WebDetailsActivity;
import com.lorlalia.xanc.adapters.CommunityHotAdapter;
import com.lorlalia.xanc.beans.CommunityBean;
import com.lorlalia.xanc.beans.FindBulletinsBean;
import com.lorlalia.xanc.beans.FindCommunityApplyStatusBean;
import com.lorlalia.xanc.beans.FindCommunityBean;
import com.lorlalia.xanc.beans.HomeDatasItemBean;
import com.lorlalia.xanc.beans.NeighborTagBean;
import com.lorlalia.xanc.beans.resultbeans.ListResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.FindHomeDatasUpBean;
import com.lorlalia.xanc.beans.upLoaderBean.SaveExpertTagsUpBean;
import com.lorlalia.xanc.popup.ImpressionAllPopWindow;
import com.lorlalia.xanc.request.UrlAddress;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.rxbus.RxBus;
import com.lorlalia.xanc.utils.NewsUtil;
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
 * Besides pull-to-refresh and load-more, it handles taps on row children: opening detail, map,
 * profile and notice screens, following or unfollowing an author, and loading per-author
 * impression tags, which are cached in tags.
 */
public class CommunityHomeFragment extends BasePageFragment implements PullToRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnRecyclerViewItemChildClickListener, View.OnClickListener {
    private PullToRefreshLayout refresh_view;
    private PullableRecyclerView recyclerview;
    /**
     * MyHandler reaches the fragment only through a WeakReference, so a reply that arrives after
     * the fragment has been collected is dropped.
     */
    private MyHandler myHandler = new MyHandler(this);
    /**
     * Null means no community has been chosen yet. fetchData and onLoadMore test for null, and
     * both RxBus events set it back to null so that the next getDatas picks the community again.
     */
    private FindHomeDatasUpBean findHomeDatasUpBean;
    /**
     * Rows are kept in this order: type-3 community row, then type-4 notices row, then type-2
     * posts. The handler and upDataSub depend on that order when they look at index 0 or insert at
     * index 1.
     */
    private ArrayList<HomeDatasItemBean> listDatas;
    private CommunityHotAdapter adapter;
    private AlertDialog.Builder dialogDel;
    /**
     * The adapter position of the last tapped row. Replies 79, 81 and 159, the unfollow dialog and
     * addTags all read it, so they act on whatever row was tapped last when the reply arrives.
     */
    private int currentPosition;
    private Subscription rxBusCom;
    private Subscription rxBusExit;
    /**
     * Maps an author's createId, written as a decimal string, to the tags fetched for that author.
     * It is created on the first impression tap, cleared on refresh, and an entry is removed after
     * a save so the next tap fetches again.
     */
    private Map<String, ListResultBean<NeighborTagBean>> tags;
    /**
     * True while a load-more request is out. rollBackLoadMore undoes the page increment only when
     * this is set.
     */
    private boolean loadMorePending;

    /**
     * Turns network replies into list and toast updates on the thread the handler was created on,
     * picking the branch from msg.what.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<CommunityHomeFragment> mActivity;

        public MyHandler(CommunityHomeFragment activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final CommunityHomeFragment activity = mActivity.get();
            if (activity != null) {
                activity.dimssLoading();
                activity.reFreshComplete();
                switch (msg.what) {
                    // Reply holding a page of posts. Each post is marked type 2 so the adapter
                    // draws it as a post row.
                    case 141:
                        activity.loadMorePending = false;
                        CommunityBean communityBean = null;
                        communityBean = (CommunityBean) msg.obj;
                        if (communityBean != null && communityBean.dataList != null) {
                            ArrayList<HomeDatasItemBean> list = communityBean.dataList;
                            for (HomeDatasItemBean bean : list) {
                                bean.setItemType(2);
                            }
                            // For page 1 the header rows are kept and all posts are replaced.
                            // Example: [community, notices, post, post] keeps community and
                            // notices and then appends the new page. A notices row is kept only if
                            // it sits at index 0 once the community row has been taken out.
                            if (activity.findHomeDatasUpBean.currentPage == 1) {
                                if (activity.listDatas.size() > 0) {
                                    HomeDatasItemBean itemBanner = null, itemMenu = null;
                                    if (activity.listDatas.get(0).getItemType() == 3) {
                                        itemBanner = activity.listDatas.get(0);
                                        activity.listDatas.remove(0);
                                    }
                                    if (activity.listDatas.size() > 0 && activity.listDatas.get(0).getItemType() == 4) {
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
                            } else if (activity.findHomeDatasUpBean.currentPage == communityBean.currentPage) {
                                if (list.size() == 0) {
                                    CustomToast.getToast().setShortMsg(R.string.toast_nomore);
                                } else {
                                    int pos = activity.listDatas.size();
                                    activity.listDatas.addAll(list);
                                    activity.adapter.notifyItemRangeInserted(pos, list.size());
                                }
                            } else {
                                CustomToast.getToast().setShortMsg(R.string.toast_nomore);
                            }
                        }
                        break;
                    // The page request failed, so the load-more page counter is stepped back.
                    case 142:
                        activity.rollBackLoadMore();
                        break;
                    // Shows the server's message, or a generic failure text when the message is
                    // empty. Codes 80, 82 and 150 follow the same pattern.
                    case 160:
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        }
                        break;
                    // Connection error: it rolls back a pending load-more the same way as 142 and
                    // shows a long toast.
                    case 2:
                        activity.rollBackLoadMore();
                        CustomToast.getToast().setLongMsg(R.string.toast_connect_error);
                        break;
                    // Community info arrived. Any existing community row at index 0 is replaced,
                    // so the list never holds two of them.
                    case 151:
                        FindCommunityBean findCommunityBean = (FindCommunityBean) msg.obj;
                        if (findCommunityBean != null) {
                            HomeDatasItemBean homeBean = new HomeDatasItemBean();
                            homeBean.setItemType(3);
                            homeBean.findCommunityBean = findCommunityBean;
                            if (activity.listDatas.size() > 0 && activity.listDatas.get(0).getItemType() == 3) {
                                activity.listDatas.remove(0);
                            }
                            activity.listDatas.add(0, homeBean);
                            // The row may be new, so the rows below move down: the whole list is redrawn.
                            activity.adapter.notifyDataSetChanged();
                        }
                        break;
                    // A non-empty notice list becomes a type-4 row through upDataSub. An empty or
                    // missing list removes the first existing type-4 row.
                    case 153:
                        FindBulletinsBean findBulletinsBean = (FindBulletinsBean) msg.obj;
                        if (findBulletinsBean != null && findBulletinsBean.getDataList() != null && findBulletinsBean.getDataList().size() != 0) {
                            HomeDatasItemBean homeBean = new HomeDatasItemBean();
                            homeBean.setItemType(4);
                            homeBean.notices = findBulletinsBean.getDataList();
                            activity.upDataSub(homeBean);
                        } else {
                            for (int i = 0; i < activity.listDatas.size(); i++) {
                                if (activity.listDatas.get(i).getItemType() == 4) {
                                    activity.adapter.notifyItemRangeRemoved(i, 1);
                                    activity.listDatas.remove(i);
                                    break;
                                }
                            }
                        }
                        break;
                    // The follow succeeded. Every row by the same author, matched by createId, is
                    // marked followed and redrawn, not only the row that was tapped.
                    case 79:
                        activity.listDatas.get(activity.currentPosition).follow = true;
                        CustomToast.getToast().setShortMsg(R.string.toast_space_attention_success);
                        long createIdFocus = activity.listDatas.get(activity.currentPosition).createId;
                        for (int i = 0; i < activity.listDatas.size(); i++) {
                            if (createIdFocus == activity.listDatas.get(i).createId) {
                                activity.listDatas.get(i).follow = true;
                                activity.adapter.notifyItemRangeChanged(i, 1);
                            }
                        }

                        break;
                    case 80:
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_handler_fali);
                        }
                        break;
                    // The unfollow succeeded. All rows by that author get follow set to false,
                    // found by createId from the row at currentPosition.
                    case 81:
                        //取消关注
                        CustomToast.getToast().setShortMsg(R.string.toast_space_attention_del_success);
                        long createIdCnancel = activity.listDatas.get(activity.currentPosition).createId;
                        for (int i = 0; i < activity.listDatas.size(); i++) {
                            if (createIdCnancel == activity.listDatas.get(i).createId) {
                                activity.listDatas.get(i).follow = false;
                                activity.adapter.notifyItemRangeChanged(i, 1);
                            }
                        }
                        break;
                    case 82:
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_handler_fali);
                        }
                        break;
                    // Tags arrived. addTags caches them under the tapped row's author and opens
                    // the impression popup.
                    case 149:
                        ListResultBean<NeighborTagBean> result = (ListResultBean<NeighborTagBean>) msg.obj;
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
                    // The tags were saved. The cached entry for the tapped author is dropped, so
                    // the next impression tap fetches the updated tags.
                    case 159:
                        if (activity.tags != null && activity.tags.containsKey(activity.listDatas.get(activity.currentPosition).createId + "")) {
                            activity.tags.remove(activity.listDatas.get(activity.currentPosition).createId + "");
                        }
                        CustomToast.getToast().setShortMsg("评价成功");
                        break;
                }

            }

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community_home, container, false);
        initViews(view);
        initData();
        initListener();

        rxBusExit = RxBus.getDefault().toObservableStickyExit(Integer.class, this.getClass().getName())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer code) {
                        // Code 109 empties the list and drops both the request bean and loginInfo.
                        // The next getDatas then reads the login from storage and picks the
                        // community again.
                        if (code == 109) {
                            RxBus.getDefault().addObserveMapExit(CommunityHomeFragment.this.getClass().getName());
                            listDatas.clear();
                            adapter.notifyDataSetChanged();
                            findHomeDatasUpBean = null;
                            loginInfo = null;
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
                        // Code 102 drops the request bean and reloads with the loading view and
                        // the header rows, so the community is picked again from the parent's
                        // status list.
                        if (code == 102) {
                            RxBus.getDefault().addObserveMapCom(CommunityHomeFragment.this.getClass().getName());
                            findHomeDatasUpBean = null;
                            getDatas(true, true);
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
     * Only looks up the two views. The adapter and listeners are set up in initData and
     * initListener.
     */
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
        // With no item animator, the notify calls in the handler redraw rows without change
        // animations.
        recyclerview.setItemAnimator(null);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list outlives the view: when the view is recreated, the existing rows are wrapped in
        // a new adapter instead of being reloaded.
        if (listDatas == null) {
            listDatas = new ArrayList<>();
        }
        adapter = new CommunityHotAdapter(listDatas, screenWidth);
        adapter.setHideAddress(true);
        // loginInfo can still be null here. getDatas sets the account id on the adapter once a
        // login is found.
        if (loginInfo != null) {
            adapter.setAcctId(loginInfo.getId());
        }
        View foot = View.inflate(getContext(), R.layout.item_footview, null);
        adapter.addFooterView(foot);
        recyclerview.setAdapter(adapter);
    }


    @Override
    public void fetchData() {
        if (findHomeDatasUpBean == null) {
            getDatas(true, true);
        }
    }

    /**
     * isShowLoading shows the loading view. isRefresh also requests the community row and the
     * first page of 3 notices. Without a login nothing is sent. The parent must be a
     * CommunityFragment, because getParentFragment is cast to it. If no status entry has
     * defaultComm 0, no request is made and findHomeDatasUpBean stays null.
     */
    public void getDatas(boolean isShowLoading, boolean isRefresh) {
        if (loginInfo == null) {
            loginInfo = storageManager.getLoginUserInfo();
        }
        if (loginInfo != null) {
            if (findHomeDatasUpBean == null) {
                if (((CommunityFragment) getParentFragment()).getListStatus() != null) {
                    for (FindCommunityApplyStatusBean bean : ((CommunityFragment) getParentFragment()).getListStatus()) {
                        if (bean.defaultComm == 0) {
                            findHomeDatasUpBean = new FindHomeDatasUpBean();
                            findHomeDatasUpBean.acctId = loginInfo.getId();
                            findHomeDatasUpBean.commId = bean.id;
                            findHomeDatasUpBean.type = 2;
                            adapter.setAcctId(loginInfo.getId());
                            if (isShowLoading) {
                                showLoading();
                            }
                            XANCNetWorkUtils.findHomeDatas(findHomeDatasUpBean, myHandler);
                            if (isRefresh) {
                                XANCNetWorkUtils.findCommunity("" + loginInfo.getId(), "" + bean.id, myHandler);
                                XANCNetWorkUtils.findBulletins("" + loginInfo.getId(), "" + bean.id, 3, 1, myHandler);
                            }
                            break;
                        }
                    }
                }
            } else {
                // With a request bean already built, the same calls are made on its commId and
                // currentPage, so the page set by onRefresh or onLoadMore is the one fetched.
                if (isShowLoading) {
                    showLoading();
                }
                XANCNetWorkUtils.findHomeDatas(findHomeDatasUpBean, myHandler);
                if (isRefresh) {
                    XANCNetWorkUtils.findCommunity("" + loginInfo.getId(), "" + findHomeDatasUpBean.commId, myHandler);
                    XANCNetWorkUtils.findBulletins("" + loginInfo.getId(), "" + findHomeDatasUpBean.commId, 3, 1, myHandler);
                }

            }
        }
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Saved before any branch so that the handler replies and the unfollow dialog act on this
        // row.
        currentPosition = i;
        HomeDatasItemBean info = (HomeDatasItemBean) baseQuickAdapter.getItem(i);
        switch (view.getId()) {
            case R.id.whole:
                //阅读次数+1
                info.readCount++;
                adapter.notifyItemChanged(i);
                //跳转到 内嵌式web界面
                Intent webIntent = new Intent(getContext(), WebDetailsActivity.class);
                webIntent.putExtra("url", UrlAddress.getViewHomeInfo("" + info.id));
                webIntent.putExtra("mode", 9);
                webIntent.putExtra("createId", info.createId);
                webIntent.putExtra("follow", info.follow);
                // The first attachment, if there is one, becomes the share image on the web
                // screen.
                if (info.files != null && info.files.size() > 0) {
                    webIntent.putExtra("shareImgUrl", info.files.get(0).getAttachPath());

                }
                webIntent.putExtra("titleStr", info.context);
                startActivity(webIntent);
                break;
            case R.id.tv_impression:
                // A cached author opens the popup at once. Otherwise the tags are fetched, and
                // reply 149 caches them and opens it.
                if (tags == null) {
                    tags = new HashMap<>();
                }
                if (tags.containsKey(listDatas.get(i).createId + "")) {
                    showImpressionAllDialog(listDatas.get(i).createId + "");
                } else {
                    showLoading();
                    XANCNetWorkUtils.findExpertTags(listDatas.get(i).createId, loginInfo.getId(), myHandler);
                }
                break;
            case R.id.ll_address:
                // The map opens only when both coordinates are non-empty strings. Double.valueOf
                // throws NumberFormatException on a non-numeric value.
                if (TextUtils.isEmpty(info.findCommunityBean.getLat()) || TextUtils.isEmpty(info.findCommunityBean.getLng())) {
                    return;
                }
                startActivity(new Intent(getContext(), MapLocationActivity.class)
                        .putExtra("titleStr", info.findCommunityBean.getCommName())
                        .putExtra("elatitude", Double.valueOf(info.findCommunityBean.getLat()))
                        .putExtra("elongitude", Double.valueOf(info.findCommunityBean.getLng())));
                break;
            case R.id.iv_photo:
                startActivity(new Intent(getContext(), CommunityOtherActivity.class).putExtra("id", info.createId)
                        .putExtra("isFollow", info.follow));
                break;
            // Uses commId from the request bean, which is the community the feed was loaded for.
            case R.id.ll_homenotice:
                startActivity(new Intent(getContext(), CommunityNoticeActivity.class)
                        .putExtra("commid", findHomeDatasUpBean.commId + ""));
                break;
            // Logged out shows the login dialog. Not yet following sends a follow, answered by 79
            // or 80. Already following asks for confirmation first, using a dialog builder made
            // once and then reused.
            case R.id.tv_follow:
                if (loginInfo == null) {
                    loginDialog.show();
                } else if (!info.follow) {
                    //关注
                    showLoading();
                    XANCNetWorkUtils.attentionSave(info.createId, loginInfo.getId(), myHandler);
                } else {
                    //取消关注提示框
                    if (dialogDel == null) {
                        initDelDialog();
                    }
                    dialogDel.show();
                }
                break;
            case R.id.iv_picture:
                // Each thumbnail passes its own index, 0 to 8, into the row's file list.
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
            case R.id.ll_homead:
                // Opens the community's web page using the id of the community row's
                // findCommunityBean.
                Intent homeIntent = new Intent(getContext(), WebDetailsActivity.class);
                homeIntent.putExtra("url", UrlAddress.getViewCommunity("" + info.findCommunityBean.getId()));
                homeIntent.putExtra("mode", 11);
                startActivity(homeIntent);
                break;
        }
    }

    /**
     * Both buttons use the same listener. Only the positive one sends the unfollow, answered by 81
     * or 82, for the row at currentPosition when the user confirms. Either button closes the
     * dialog.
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
                        XANCNetWorkUtils.attentionDelete(listDatas.get(currentPosition).createId, loginInfo.getId(), myHandler);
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
     * Sorts the cached tags into flagged (kept in listTagsSel) and unflagged ones. The list is
     * first copied, so the removals leave the cached result unchanged. Unflagged tags go to a
     * second list only when isShowAll is true; it is false when count is 1 or the author is the
     * logged-in user.
     */
    private void showImpressionAllDialog(final String id) {
        ListResultBean<NeighborTagBean> result = tags.get(id);
        ArrayList<NeighborTagBean> listTagsSel = new ArrayList<>();
        listTagsSel.addAll(result.getDataList());
        boolean isShowAll = true;
        ArrayList<NeighborTagBean> listTagsNoSel = null;
        if (result.getCount() == 1 || listDatas.get(currentPosition).createId == loginInfo.getId()) {
            isShowAll = false;
        }
        // Removes items while walking the list, so i is stepped back to avoid skipping. Example:
        // flags [t,f,f,t] leaves selected [t,t] and unselected [f,f] when isShowAll is true.
        for (int i = 0; i < listTagsSel.size(); i++) {
            if (!listTagsSel.get(i).isFlag()) {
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
        // For the user's own posts with no flagged tag, a toast is shown instead of the popup.
        if (listDatas.get(currentPosition).createId == loginInfo.getId() && listTagsSel.size() == 0) {
            //没有自己的印象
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
                    // The author id is parsed back from the string key, and the popup's nums
                    // string is sent as the tag ids. Reply 159 then drops the cache entry.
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
     * The key comes from currentPosition, so the tags are filed under the author of the last
     * tapped row.
     */
    private void addTags(ListResultBean<NeighborTagBean> result) {
        tags.put(listDatas.get(currentPosition).createId + "", result);
        showImpressionAllDialog(listDatas.get(currentPosition).createId + "");
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The tag cache and any pending load-more are discarded, and paging starts again at page
        // 1.
        if (tags != null) {
            tags.clear();
        }
        loadMorePending = false;
        if (findHomeDatasUpBean != null) {
            findHomeDatasUpBean.currentPage = 1;
        } else {
            // With no request bean there is no current page for reFreshComplete to use, so the
            // indicator is stopped here. getDatas may still build a bean and load.
            refresh_view.refreshFinish(0);
        }
        getDatas(false, true);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The page is raised before the request, and loadMorePending is set so that a failure can
        // undo it. Example: page 2 becomes 3, a 142 reply sets it back to 2.
        if (findHomeDatasUpBean == null) {
            refresh_view.loadmoreFinish(0);
        } else {
            findHomeDatasUpBean.currentPage++;
            loadMorePending = true;
            getDatas(false, false);
        }
    }

    private void rollBackLoadMore() {
        // Acts only while a load-more is pending and never takes the page below 1.
        if (loadMorePending && findHomeDatasUpBean != null && findHomeDatasUpBean.currentPage > 1) {
            findHomeDatasUpBean.currentPage--;
        }
        loadMorePending = false;
    }

    /**
     * Chooses the indicator from the current page: page 1 ends the refresh, any other page ends
     * load-more. The handler calls it before rolling back, so a failed load of page 2 still ends
     * load-more.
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

    /**
     * Replaces the first notices row, if there is one, with homeBean. The new row goes at index 1
     * when a community row is at the top, otherwise at index 0.
     */
    public void upDataSub(HomeDatasItemBean homeBean) {
        for (int i = 0; i < listDatas.size(); i++) {
            if (listDatas.get(i).getItemType() == 4) {
                listDatas.remove(i);
                break;
            }
        }
        // The row may be new, so the rows below move down: the whole list is redrawn.
        if (listDatas.size() > 0 && listDatas.get(0).getItemType() == 3) {
            listDatas.add(1, homeBean);
        } else {
            listDatas.add(0, homeBean);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rxBusCom != null && !rxBusCom.isUnsubscribed()) {
            rxBusCom.unsubscribe();
        }
        if (rxBusExit != null && !rxBusExit.isUnsubscribed()) {
            rxBusExit.unsubscribe();
        }

    }
}
