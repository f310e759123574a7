/*
 * Shows the type 2 space feed for the logged-in account in a pull-to-refresh RecyclerView, with
 * paging, likes, sharing, image viewing and a detail page. Requests go through XANCNetWorkUtils,
 * and replies come back as Messages to mHandler, which updates datas, the adapter and the paging
 * state kept in spaceListUpBean. fetchData loads only while spaceListUpBean is null: the first
 * load creates it and later loads reuse it, the exit event sets it back to null, and the login
 * event reloads. onCreateView runs initData before initListener because the click listener is set
 * on the adapter that initData creates.
 */
package com.lorlalia.xanc.fragments;

import android.app.Activity;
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
import com.lorlalia.xanc.activitys.SpaceUserActivity;
import com.lorlalia.xanc.activitys.WebDetailsActivity;
import com.lorlalia.xanc.adapters.SpaceListAttentionAdapter;
import com.lorlalia.xanc.beans.SpaceListInfo;
import com.lorlalia.xanc.beans.resultbeans.SpaceListResultBean;
import com.lorlalia.xanc.beans.resultbeans.SpaceListResultInfo;
import com.lorlalia.xanc.beans.upLoaderBean.DoPraiseUploadBean;
import com.lorlalia.xanc.beans.upLoaderBean.SpaceListUpBean;
import com.lorlalia.xanc.popup.SharePopWindow;
import com.lorlalia.xanc.request.UrlAddress;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.rxbus.RxBus;
import com.lorlalia.xanc.sharesdk.onekeyshare.OnekeyshareBean;
import com.lorlalia.xanc.utils.ChangeImageSizeUtil;
import com.lorlalia.xanc.utils.NewsUtil;
import com.lorlalia.xanc.views.CustomToast;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullToRefreshLayout;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullableRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 功能描述:关注
 */

public class SpaceListAttentionFragment extends BasePageFragment implements PullToRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnRecyclerViewItemChildClickListener {
    private PullToRefreshLayout refresh_view;
    private PullableRecyclerView recyclerview;
    private List<SpaceListInfo> datas;
    private SpaceListAttentionAdapter adapter;
    /**
     * Request state: account id, list type 2 and the current page. Null means no load has started
     * or the user has left; onRefresh and onLoadMore then only close their indicator.
     */
    private SpaceListUpBean spaceListUpBean;
    /**
     * Created on the first share and reused for later shares.
     */
    private SharePopWindow pop_share;
    /**
     * Both are subscribed in onCreateView and released in onDestroyView.
     */
    private Subscription rxBusExit, rxBusLogin;
    //当前点击的位置
    private int currentPosition;
    //最近一次点赞的条目
    private SpaceListInfo praiseInfo;
    //是否正在加载更多
    private boolean isLoadingMore;

    /**
     * Handles replies by msg.what: 2 is a connection failure, 21 and 22 are the list result and
     * the list failure message, and 7 and 8 are the outcome of a like. The shared steps after the
     * switch run for every message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2://失败
                    CustomToast.getToast().setLongMsg(R.string.toast_connect_error);
                    break;
                case 7://点赞成功
                    // Updates the post whose like request was sent most recently.
                    if (praiseInfo != null) {
                        praiseInfo.setIsPraise(true);
                        praiseInfo.setLikeCount(praiseInfo.getLikeCount() + 1);
                        // The post is searched for again rather than using the tapped position,
                        // since the list can be replaced while the request runs. If it is gone
                        // (-1), nothing is redrawn.
                        int praiseIndex = datas.indexOf(praiseInfo);
                        if (praiseIndex >= 0) {
                            adapter.notifyItemRangeChanged(praiseIndex, 1);
                        }
                    }
                    break;
                case 8://点赞失败
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        CustomToast.getToast().setShortMsg((String) msg.obj);
                    } else {
                        CustomToast.getToast().setShortMsg(R.string.toast_space_praise_failure);
                    }
                    break;
                case 21:
                    SpaceListResultBean spaceResult = (SpaceListResultBean) msg.obj;
                    if (spaceResult != null) {
                        SpaceListResultInfo spaceInfo = spaceResult.getDataList();
                        // A result is applied only while the requested page is within totalPage.
                        // Example: with totalPage 3, page 2 is appended, while page 4 falls to the
                        // else branch and shows the no-more toast.
                        if (spaceInfo != null && spaceListUpBean.getCurrentPage() <= spaceInfo.getTotalPage()) {
                            List<SpaceListInfo> list = spaceInfo.getDataList();
                            if (list != null && list.size() > 0) {
                                // Page 1 replaces the rows (refresh or first load) and later pages
                                // append. An empty page leaves the current rows untouched.
                                if (spaceListUpBean.getCurrentPage() == 1) {
                                    datas.clear();
                                }
                                datas.addAll(list);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // A first page beyond totalPage, for example when totalPage is 0,
                            // means the feed is empty, so the old rows are cleared.
                            if (spaceListUpBean.getCurrentPage() == 1) {
                                datas.clear();
                                adapter.notifyDataSetChanged();
                            } else {
                                CustomToast.getToast().setShortMsg(getString(R.string.toast_nomore));
                            }
                        }
                    }
                    break;
                case 22:
                    String message = (String) msg.obj;
                    if (TextUtils.isEmpty(message)) {
                        CustomToast.getToast().setLongMsg(R.string.toast_getdata_failure);
                    } else {
                        CustomToast.getToast().setLongMsg(message);
                    }
                    break;
            }
            // Runs for every message, likes included. It picks the header or the footer indicator
            // from the current page.
            reFreshComplete();//刷新或者加载更多时使用
            // Rolls the page back after a failed load more, so the same page is asked for next
            // time. Example: page 2 is loaded, load more sets 3, and the request fails;
            // reFreshComplete above still sees page 3 and closes the footer, then the page goes
            // back to 2. This must stay after reFreshComplete.
            if (isLoadingMore && (msg.what == 2 || msg.what == 22) && spaceListUpBean != null) {
                spaceListUpBean.setCurrentPage(spaceListUpBean.getCurrentPage() - 1);
            }
            // Like replies (7, 8) leave the flag as it is, so a list request still running keeps
            // its rollback.
            if (msg.what == 2 || msg.what == 21 || msg.what == 22) {
                isLoadingMore = false;
            }
            dimssLoading();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_live_type1, container, false);
        initView(fragmentView);
        initData();
        initListener();
        //退出
        rxBusExit = RxBus.getDefault().toObservableStickyExit(Integer.class,
                getClass().getName()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer code) {
                // Code 109 clears the rows, the request state and the login info, so the next load
                // rebuilds the state from the stored account, starting at page 1.
                if (code == 109) {
                    RxBus.getDefault().addObserveMapExit(SpaceListAttentionFragment.this.getClass().getName());
                    datas.clear();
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
        //登陆
        rxBusLogin = RxBus.getDefault().toObservableStickyLogin(Integer.class,
                getClass().getName()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer code) {
                if (code == 100) {//当用户登录成功的时候刷新数据
                    RxBus.getDefault().addObserveMapLogin(SpaceListAttentionFragment.this.getClass().getName());
                    // After an exit event spaceListUpBean is null, so getData rebuilds it with the
                    // new account's id. Otherwise it reloads whatever page the state holds.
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
        // With no item animator, the single-row notifications for likes and read counts redraw the
        // row in place without the change animation.
        recyclerview.setItemAnimator(null);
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
        // datas is created once and handed to the adapter. The handler edits this same list and
        // notifies the adapter, so it must not be replaced by another list.
        if (datas == null) {
            datas = new ArrayList<>();
        }
        adapter = new SpaceListAttentionAdapter(R.layout.view_space_item_main, datas, screenWidth);
        View foot = View.inflate(getContext(), R.layout.item_footview, null);
        adapter.addFooterView(foot);
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void fetchData() {
        // Only the first call loads. After that the list is kept until a pull to refresh, or until
        // the exit event sets spaceListUpBean to null.
        if (spaceListUpBean == null) {
            getData(true);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        if (spaceListUpBean != null) {
            spaceListUpBean.setCurrentPage(1);
            getData(false);
        } else {
            refresh_view.refreshFinish(0);
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        if (spaceListUpBean != null) {
            // The page is advanced before the request and isLoadingMore is set, so that the
            // handler can roll the page back if the request fails.
            spaceListUpBean.setCurrentPage(spaceListUpBean.getCurrentPage() + 1);
            isLoadingMore = true;
            getData(false);
        } else {
            refresh_view.loadmoreFinish(0);
        }
    }

    private void getData(boolean isShowLoading) {
        // Login info is read from storage only when not already held. With no logged-in user
        // nothing is requested and no loading indicator is shown.
        if (loginInfo == null) {
            loginInfo = storageManager.getLoginUserInfo();
        }
        if (loginInfo != null) {
            // The account id and type are fixed when the state is created. Serving another account
            // needs spaceListUpBean set to null first, as the exit event does.
            if (spaceListUpBean == null) {
                spaceListUpBean = new SpaceListUpBean();
                spaceListUpBean.setAcctId(loginInfo.getId());
                spaceListUpBean.setType(2);
            }
            if (isShowLoading) {
                showLoading();
            }
            XANCNetWorkUtils.getSpaceList(spaceListUpBean, mHandler);
        }
    }

    public void reFreshComplete() {//刷新结束时调用
        if (spaceListUpBean != null) {
            // Page 1 means a refresh or the first load, so the header indicator closes. Any higher
            // page came from load more, so the footer indicator closes.
            if (spaceListUpBean.getCurrentPage() == 1) {
                refresh_view.refreshFinish(0);
            } else {
                refresh_view.loadmoreFinish(0);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 leads to fetchData, which loads only if no request state exists yet.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    fetchData();
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //取消rxbus
        if (rxBusExit != null && !rxBusExit.isUnsubscribed()) {
            rxBusExit.unsubscribe();
        }
        if (rxBusLogin != null && !rxBusLogin.isUnsubscribed()) {
            rxBusLogin.unsubscribe();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        //保存当前点击的条目位置
        currentPosition = position;
        SpaceListInfo info = (SpaceListInfo) baseQuickAdapter.getItem(position);
        switch (view.getId()) {
            case R.id.tv_name:
            case R.id.avatar:
                Intent intentCenter = new Intent(getContext(), SpaceUserActivity.class);
                intentCenter.putExtra("id", info.getAcctId());
                intentCenter.putExtra("isFollow", info.isFollow());
                intentCenter.putExtra("bigShotVip", info.getBigShotVip());
                getContext().startActivity(intentCenter);
                break;
            case R.id.ll_item:
                //增加阅读次数
                datas.get(currentPosition).setReadCount(info.getReadCount() + 1);
                adapter.notifyItemChanged(currentPosition);
                //打开详情
                Intent intent = new Intent(getContext(), WebDetailsActivity.class);
                intent.putExtra("url", UrlAddress.getViewSpaceInfoUrl(info.getId() + ""));
                intent.putExtra("mode", 5);//空间固定模式
                //分享ImageUrl
                if (info.getFiles() != null && info.getFiles().size() > 0) {
                    intent.putExtra("shareImgUrl", info.getFiles().get(0).getAttachPath());
                }
                intent.putExtra("titleStr", info.getContent());
                startActivity(intent);
                break;

            case R.id.iv_picture:
                // Each picture view opens the image viewer at its own index, 0 to 8, within the
                // post's files.
                NewsUtil.intentPhoto(info.getFiles(), 0, getContext());
                break;
            case R.id.iv_picture1:
                NewsUtil.intentPhoto(info.getFiles(), 1, getContext());
                break;
            case R.id.iv_picture2:
                NewsUtil.intentPhoto(info.getFiles(), 2, getContext());
                break;
            case R.id.iv_picture3:
                NewsUtil.intentPhoto(info.getFiles(), 3, getContext());
                break;
            case R.id.iv_picture4:
                NewsUtil.intentPhoto(info.getFiles(), 4, getContext());
                break;
            case R.id.iv_picture5:
                NewsUtil.intentPhoto(info.getFiles(), 5, getContext());
                break;
            case R.id.iv_picture6:
                NewsUtil.intentPhoto(info.getFiles(), 6, getContext());
                break;
            case R.id.iv_picture7:
                NewsUtil.intentPhoto(info.getFiles(), 7, getContext());
                break;
            case R.id.iv_picture8:
                NewsUtil.intentPhoto(info.getFiles(), 8, getContext());
                break;
            case R.id.iv_share://分享
                OnekeyshareBean onekeyshareBean = new OnekeyshareBean();
                onekeyshareBean.setShareUrl(UrlAddress.getViewSpaceInfoUrl(info.getId() + ""));
                onekeyshareBean.setTitle(info.getContent());
                onekeyshareBean.setText(getString(R.string.share_defaultText));
                if (info.getFiles() != null && info.getFiles().size() > 0) {
                    // The first attachment, passed through ChangeImageSizeUtil, becomes the share
                    // image. Posts without files use the default image string.
                    onekeyshareBean.setImageUrl(ChangeImageSizeUtil.ChangeImage2M(info.getFiles().get(0).getAttachPath()));
                } else {
                    onekeyshareBean.setImageUrl(getString(R.string.share_defaultImgurl));
                }
                if (pop_share == null) {
                    pop_share = new SharePopWindow(getActivity());
                }
                pop_share.setOnekeyshareBean(onekeyshareBean);
                pop_share.show(recyclerview);
                break;

            case R.id.tv_praise://点赞
                // A post already liked is ignored, so a second tap sends nothing. Without login
                // info the request goes out with account id 0.
                if (!info.isPraise()) {
                    DoPraiseUploadBean uploadBean = new DoPraiseUploadBean();
                    uploadBean.setBelongType(2);
                    uploadBean.setId(info.getId());
                    if (loginInfo != null) {
                        uploadBean.setAcctId(loginInfo.getId());
                    } else {
                        uploadBean.setAcctId(0L);
                    }
                    // Kept so that the success reply (7) knows which post to mark. A later like
                    // tap overwrites it before an earlier reply arrives.
                    praiseInfo = info;
                    XANCNetWorkUtils.DoPraise(uploadBean, mHandler);
                }
                break;
        }
    }
}
