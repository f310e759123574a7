/*
 * Shows a paged list of followed posts for one community and lets the user open posts, view
 * pictures, follow or unfollow authors, and view or submit impression tags. getDatas builds or
 * reuses a FindHomeDatasUpBean request and hands it to XANCNetWorkUtils along with myHandler.
 * MyHandler then updates listDatas and the adapter according to each reply's message code. Several
 * fields are shared between click handlers and replies: findHomeDatasUpBean is both the request
 * and the page cursor, currentPosition is the row last clicked, and tags caches impression lists
 * by author id. Two RxBus subscriptions reset or reload the list on logout, login and refresh
 * events, and onDestroyView cancels them.
 */
package com.lorlalia.xanc.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlalia.xanc.BasePageFragment;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.activitys.CommunityOtherActivity;
import com.lorlalia.xanc.activitys.WebDetailsActivity;
import com.lorlalia.xanc.adapters.CommunityHotAdapter;
import com.lorlalia.xanc.beans.CommunityBean;
import com.lorlalia.xanc.beans.FindCommunityApplyStatusBean;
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
import com.lorlalia.xanc.views.WrapContentLinearLayoutManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 小区-关注的fragment
 */

public class CommunityMineAttentionFragment extends BasePageFragment implements BaseQuickAdapter.OnRecyclerViewItemChildClickListener {
    /**
     * Backing list shared by reference with the adapter, so the handler edits it in place. It is
     * created only when null, which keeps it across view recreation.
     */
    private ArrayList<HomeDatasItemBean> listDatas;
    private RecyclerView recyclerview;
    private CommunityHotAdapter adapter;

    /**
     * Both subscriptions are created in onCreateView and cancelled in onDestroyView.
     */
    private Subscription rxBusCom;
    private Subscription rxBusExit;
    /**
     * While this is null, no community has been chosen yet, and getDatas builds a new request when
     * it is next called. Its currentPage goes up on load-more and goes back down when a later page
     * fails.
     */
    private FindHomeDatasUpBean findHomeDatasUpBean;
    /**
     * Adapter position of the last child click. The unfollow dialog and replies 79, 81, 149 and
     * 159 read it when they run, not when the request was sent.
     */
    private int currentPosition;
    /**
     * Impression tags keyed by author createId as a decimal string. The map is created on the
     * first impression click, cleared on a page-1 reload, and loses an author's entry after that
     * author's tags are saved.
     */
    private Map<String, ListResultBean<NeighborTagBean>> tags;
    private AlertDialog.Builder dialogDel;
    /**
     * Every network call in this class reports its result through this handler.
     */
    private MyHandler myHandler = new MyHandler(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order of these calls matters: initViews sets recyclerview, initData then creates the
        // adapter on it, and initListener attaches to that adapter. Any other order hits a null
        // field.
        View view = inflater.inflate(R.layout.fragment_community_mine_attention, container, false);
        initViews(view);
        initData();
        initListener();
        // Sticky subscription keyed by this class name. On 109 it clears the list and drops both
        // the request and the login info, so the next getDatas reads the stored login again and
        // picks a community again.
        rxBusExit = RxBus.getDefault().toObservableStickyExit(Integer.class, getClass().getName())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        if (integer == 109) {//退出登录
                            RxBus.getDefault().addObserveMapExit(CommunityMineAttentionFragment.this.getClass().getName());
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
        // On 104 the data is reloaded without the loading indicator. On 102 the old request is
        // discarded and a fresh load shows the indicator.
        rxBusCom = RxBus.getDefault().toObservableStickyCom(Integer.class, getClass().getName())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        if (integer == 104) {//刷新当前的数据
                            // Resetting to page 1 makes the handler replace the list instead of
                            // appending. When no request exists, getDatas builds one that already
                            // starts at page 1.
                            if (findHomeDatasUpBean != null) {
                                findHomeDatasUpBean.currentPage = 1;
                                getDatas(false);
                            } else {
                                getDatas(false);
                            }
                        } else if (integer == 102) {//登录
                            RxBus.getDefault().addObserveMapCom(CommunityMineAttentionFragment.this.getClass().getName());
                            findHomeDatasUpBean = null;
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
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);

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
                // The page is incremented before the request is sent; reply 142 rolls it back when
                // the load fails.
                findHomeDatasUpBean.currentPage++;
                getDatas(false);
            }
        });
    }

    @Override
    protected void initData() {
        if (listDatas == null) {
            listDatas = new ArrayList<>();
        }
        // Disabling the item animator avoids animations when rows are rebound. The unfollow reply
        // sets it back so that row removals animate.
        recyclerview.setItemAnimator(null);
        recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        adapter = new CommunityHotAdapter(listDatas, screenWidth);
        adapter.setHideAddress(true);
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void fetchData() {
        // Loads only once per request. After findHomeDatasUpBean is set, later calls do nothing
        // until logout or login clears it.
        if (findHomeDatasUpBean == null) {
            getDatas(true);
        }
    }

    public void getDatas(boolean isShowLoading) {
        // The stored login is read lazily. If it is still null, no request is made and the list
        // stays empty.
        if (loginInfo == null) {
            loginInfo = storageManager.getLoginUserInfo();
        }
        if (loginInfo != null) {
            adapter.openLoadMore(10, true);
            if (findHomeDatasUpBean == null) {
                // The community list comes from the CommunityFragment two levels up, and the cast
                // assumes this nesting. If that list is null or has no match, the request stays
                // null and nothing is sent.
                if (((CommunityFragment) getParentFragment().getParentFragment()).getListStatus() != null) {
                    // 取第一个 defaultComm 为 0 且 status 为 1 的小区
                    for (FindCommunityApplyStatusBean bean : ((CommunityFragment) getParentFragment().getParentFragment()).getListStatus()) {
                        // Example: given statuses {defaultComm 1, status 1}, {0, 0} and {0, 1, id
                        // 7}, only the third matches, so commId becomes 7. The break keeps only
                        // the first match.
                        if (bean.defaultComm == 0 && bean.status == 1) {
                            findHomeDatasUpBean = new FindHomeDatasUpBean();
                            findHomeDatasUpBean.acctId = loginInfo.getId();
                            findHomeDatasUpBean.commId = bean.id;
                            findHomeDatasUpBean.type = 4;//关注
                            findHomeDatasUpBean.currentPage = 1;
                            if (isShowLoading) {
                                showLoading();
                            }
                            XANCNetWorkUtils.findHomeDatas(findHomeDatasUpBean, myHandler);
                            break;
                        }
                    }
                }
            } else {
                if (isShowLoading) {
                    showLoading();
                }
                // The existing request is reused, so this sends whatever page currentPage holds.
                XANCNetWorkUtils.findHomeDatas(findHomeDatasUpBean, myHandler);
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // The position is stored before branching so that the dialog and the later handler replies
        // can find this row.
        currentPosition = i;
        HomeDatasItemBean item = (HomeDatasItemBean) baseQuickAdapter.getItem(i);
        switch (view.getId()) {
            case R.id.whole:
                // The read count is raised only in memory, and only this row is redrawn.
                item.readCount++;
                adapter.notifyItemChanged(i);

                Intent intent = new Intent(getContext(), WebDetailsActivity.class);
                intent.putExtra("url", UrlAddress.getViewHomeInfo(item.id + ""));
                intent.putExtra("mode", 9);
                intent.putExtra("createId", item.createId);
                intent.putExtra("follow", item.follow);
                // The first attachment's path is passed as the share image, but only when the item
                // has files.
                if (item.files != null && item.files.size() > 0) {
                    intent.putExtra("shareImgUrl", item.files.get(0).getAttachPath());
                }
                intent.putExtra("titleStr", item.context);
                startActivity(intent);
                break;
            case R.id.tv_impression:
                if (tags == null) {
                    tags = new HashMap<>();
                }
                // On a cache hit the popup opens at once. On a miss the tags are requested, and
                // reply 149 caches them through addTags and then opens the popup.
                if (tags.containsKey(listDatas.get(i).createId + "")) {
                    showImpressionAllDialog(listDatas.get(i).createId + "");
                } else {
                    showLoading();
                    XANCNetWorkUtils.findExpertTags(listDatas.get(i).createId, loginInfo.getId(), myHandler);
                }
                break;
            case R.id.iv_photo://点击用户头像
                startActivity(new Intent(getContext(), CommunityOtherActivity.class).putExtra("id", item.createId));
                break;
            case R.id.tv_follow:
                if (loginInfo == null) {
                    loginDialog.show();
                } else {
                    // A not-followed author gets a follow request (replies 79 or 80). A followed
                    // author gets a confirmation dialog first.
                    if (!item.follow) {
                        showLoading();
                        XANCNetWorkUtils.attentionSave(item.createId, loginInfo.getId(), myHandler);
                    } else {
                        // The builder is made once and reused for every later unfollow.
                        if (dialogDel == null) {
                            initDelDialog();
                        }
                        dialogDel.show();
                    }
                }
                break;
            case R.id.iv_picture:
                // Each picture view passes its own index, 0 to 8, into the item's file list.
                NewsUtil.intentPhoto(item.files, 0, getContext());
                break;
            case R.id.iv_picture1:
                NewsUtil.intentPhoto(item.files, 1, getContext());
                break;
            case R.id.iv_picture2:
                NewsUtil.intentPhoto(item.files, 2, getContext());
                break;
            case R.id.iv_picture3:
                NewsUtil.intentPhoto(item.files, 3, getContext());
                break;
            case R.id.iv_picture4:
                NewsUtil.intentPhoto(item.files, 4, getContext());
                break;
            case R.id.iv_picture5:
                NewsUtil.intentPhoto(item.files, 5, getContext());
                break;
            case R.id.iv_picture6:
                NewsUtil.intentPhoto(item.files, 6, getContext());
                break;
            case R.id.iv_picture7:
                NewsUtil.intentPhoto(item.files, 7, getContext());
                break;
            case R.id.iv_picture8:
                NewsUtil.intentPhoto(item.files, 8, getContext());
                break;
        }
    }

    /**
     * Only the positive button sends the unfollow request, for the row at currentPosition when the
     * button is pressed. Both buttons dismiss the dialog.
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
        // The dialog returned here is discarded. Each later show() on the builder creates and
        // shows a new dialog.
        dialogDel.create();
    }

    /**
     * Splits the cached tags into selected tags (flag true) and unselected tags, then shows them
     * in the popup.
     */
    private void showImpressionAllDialog(String id) {
        ListResultBean<NeighborTagBean> result = tags.get(id);
        ArrayList<NeighborTagBean> listTagsSel = new ArrayList<>();
        listTagsSel.addAll(result.getDataList());
        ArrayList<NeighborTagBean> listTagsNoSel = null;
        boolean isShowAll = true;
        // When there is exactly one tag, or the row's author is the logged-in user, unselected
        // tags are not offered. They are then removed without being kept.
        if (result.getCount() == 1 || listDatas.get(currentPosition).createId == loginInfo.getId()) {
            isShowAll = false;
        }
        // Each removal is followed by i-- so the next element is not skipped. Example: flags
        // [true, false, false, true] leave listTagsSel as [true, true], and with isShowAll set
        // both false tags go to listTagsNoSel.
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
        // On the user's own post, having no selected tags shows a toast instead of the popup.
        if (listDatas.get(currentPosition).createId == loginInfo.getId() && listTagsSel.size() == 0) {
            CustomToast.getToast().setShortMsg("还没有属于我的印象！");

        } else {
            ImpressionAllPopWindow popWindow = new ImpressionAllPopWindow(getActivity(), isShowAll);
            popWindow.setListTags(listTagsSel);
            if (isShowAll) {
                popWindow.setListTagsNoSel(listTagsNoSel);
            }
            // Saving sends the author id parsed from the cache key, the current user as creater,
            // and the popup's string as exId. Replies 159 or 160 follow.
            popWindow.setOnSureListener(new ImpressionAllPopWindow.OnSureListener() {
                @Override
                public void onSure(String nums) {
                    SaveExpertTagsUpBean saveExpertTagsUpBean = new SaveExpertTagsUpBean();
                    // This parse works because every key is built from a long createId plus "".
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
     * Stores the reply under the author of the row at currentPosition, so a row clicked in the
     * meantime receives these tags.
     */
    private void addTags(ListResultBean<NeighborTagBean> result) {
        tags.put(listDatas.get(currentPosition).createId + "", result);
        showImpressionAllDialog(listDatas.get(currentPosition).createId + "");
    }

    /**
     * The weak reference lets the fragment be collected while messages are pending. A message that
     * arrives after that is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<CommunityMineAttentionFragment> mActivity;

        public MyHandler(CommunityMineAttentionFragment activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CommunityMineAttentionFragment activity = mActivity.get();
            if (activity != null) {
                // The loading indicator is dismissed for every message, whether or not showLoading
                // was called first.
                activity.dimssLoading();
                switch (msg.what) {
                    //首页数据
                    case 141:
                        CommunityBean communityBean = (CommunityBean) msg.obj;
                        // Replies that arrive after logout cleared the request are ignored.
                        if (communityBean != null && communityBean.dataList != null && activity.findHomeDatasUpBean != null) {
                            activity.recyclerview.setItemAnimator(null);
                            ArrayList<HomeDatasItemBean> list = communityBean.dataList;
                            for (HomeDatasItemBean bean : list) {
                                // Every row is marked as item type 2 before it reaches the
                                // adapter.
                                bean.setItemType(2);
                            }
                            // A page-1 reply replaces the whole list and empties the tag cache,
                            // since cached rows may no longer match.
                            if (activity.findHomeDatasUpBean.currentPage == 1) {
                                activity.listDatas.clear();
                                activity.listDatas.addAll(list);
                                // After the page-1 replacement, the whole list is marked changed,
                                // since its size may differ.
                                activity.adapter.notifyDataSetChanged();
                                if (activity.tags != null) {
                                    activity.tags.clear();
                                }
                            } else {
                                // A reply for the expected page appends its rows, or ends
                                // load-more if it is empty. A reply numbered for a different page
                                // also ends load-more.
                                if (activity.findHomeDatasUpBean.currentPage == communityBean.currentPage) {
                                    if (list.size() == 0) {//最后一页
                                        CustomToast.getToast().setShortMsg(R.string.toast_nomore);
                                        activity.adapter.notifyDataChangedAfterLoadMore(false);
                                    } else {
                                        activity.adapter.notifyDataChangedAfterLoadMore(list, true);
                                    }
                                } else {
                                    CustomToast.getToast().setShortMsg(R.string.toast_nomore);
                                    activity.adapter.notifyDataChangedAfterLoadMore(false);
                                }
                            }
                        }
                        break;
                    case 142:
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        }
                        // Stepping back means the next load-more asks for the same page again.
                        // Example: page 3 fails, the counter drops to 2, and the next scroll
                        // requests 3 again.
                        if (activity.findHomeDatasUpBean != null && activity.findHomeDatasUpBean.currentPage > 1) {
                            activity.findHomeDatasUpBean.currentPage--;
                            activity.adapter.notifyDataChangedAfterLoadMore(false);
                        }
                        break;
                    case 79://关注
                        // Every row by the same author is marked as followed, not only the row
                        // that was clicked.
                        activity.listDatas.get(activity.currentPosition).follow = true;
                        CustomToast.getToast().setShortMsg(R.string.toast_space_attention_success);
                        activity.recyclerview.setItemAnimator(null);
                        long createId = activity.listDatas.get(activity.currentPosition).createId;
                        for (int i = 0; i < activity.listDatas.size(); i++) {
                            if (createId == activity.listDatas.get(i).createId) {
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
                    case 81://取消关注
                        CustomToast.getToast().setShortMsg(R.string.toast_space_attention_del_success);
                        // Only removals animate. Other updates in this handler switch the animator
                        // off.
                        activity.recyclerview.setItemAnimator(new DefaultItemAnimator());
                        long createId1 = activity.listDatas.get(activity.currentPosition).createId;
                        // Removes every row by the unfollowed author. The i-- keeps the index on
                        // the element that moved into the removed slot.
                        for (int i = 0; i < activity.listDatas.size(); i++) {
                            if (createId1 == activity.listDatas.get(i).createId) {
                                activity.adapter.notifyItemRemoved(i);
                                activity.listDatas.remove(i);
                                i--;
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
                    case 149://查询印象
                        ListResultBean<NeighborTagBean> result = (ListResultBean<NeighborTagBean>) msg.obj;
                        // A null reply, or one without a data list, is dropped with no message.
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
                        // Dropping the cached entry makes the next impression click fetch the
                        // updated tags.
                        if (activity.tags != null && activity.tags.containsKey(activity.listDatas.get(activity.currentPosition).createId + "")) {
                            activity.tags.remove(activity.listDatas.get(activity.currentPosition).createId + "");
                        }
                        CustomToast.getToast().setShortMsg("评价成功");
                        break;
                    case 160:
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        }
                        break;
                    // Message 2 gets a long toast instead of the short one used elsewhere.
                    case 2:
                        CustomToast.getToast().setLongMsg(R.string.toast_connect_error);
                        break;
                }
            }
        }
    }

    /**
     * Cancelling both subscriptions stops RxBus events from reaching this fragment after its view
     * is gone. listDatas, the request and the tag cache stay in their fields.
     */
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
