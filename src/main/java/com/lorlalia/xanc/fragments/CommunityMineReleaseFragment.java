/*
 * Shows a paged list of posts in a RecyclerView, either the logged-in user's own (id 0) or those
 * of the account and community passed in the arguments. getDatas builds or reuses one
 * FindHomeDatasUpBean request and sends it through XANCNetWorkUtils. Replies come back to
 * MyHandler, which replaces or appends to listDatas depending on the request's currentPage. Two
 * sticky RxBus subscriptions made in onCreateView reload the list on 104 or 102 and wipe it on
 * 109, and onDestroyView unsubscribes both. initData must run before initListener, because the
 * listener is attached to the adapter that initData creates.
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
import com.lorlalia.xanc.adapters.CommunityMineReleaseAdapter;
import com.lorlalia.xanc.beans.CommunityBean;
import com.lorlalia.xanc.beans.FindCommunityApplyStatusBean;
import com.lorlalia.xanc.beans.HomeDatasItemBean;
import com.lorlalia.xanc.beans.upLoaderBean.FindHomeDatasUpBean;
import com.lorlalia.xanc.request.UrlAddress;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.rxbus.RxBus;
import com.lorlalia.xanc.utils.NewsUtil;
import com.lorlalia.xanc.utils.ScreenUtils;
import com.lorlalia.xanc.views.CustomToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

public class CommunityMineReleaseFragment extends BasePageFragment implements BaseQuickAdapter.OnRecyclerViewItemChildClickListener,View.OnClickListener{

    private Subscription rxBusExit;
    private Subscription rxBusCom;
     /**
      * Holds the fragment only through a weak reference, so a pending network reply does not keep
      * a destroyed fragment alive; created at field init so it exists before any request is sent.
      */
     private MyHandler myHandler = new MyHandler(this);
    private RecyclerView recyclerview;
    private CommunityMineReleaseAdapter adapter;
    private ArrayList<HomeDatasItemBean> listDatas;
    /**
     * Request state shared by getDatas, the load-more listener and the handler; null means no
     * request has been set up yet, and its currentPage tells the handler whether a reply replaces
     * or appends.
     */
    private FindHomeDatasUpBean findHomeDatasUpBean;
    /**
     * Zero selects the logged-in user's own posts; any other value selects that account's posts in
     * commId.
     */
    private Long id = 0L;
    private long commId = 0l;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            // Missing keys give 0, which falls back to the logged-in user mode.
            id = getArguments().getLong("id",0);
            commId = getArguments().getLong("commId",0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_community_mine_release, container, false);
        // Order matters: initViews sets recyclerview, initData needs it and creates adapter, and
        // initListener needs adapter.
        initViews(view);
        initData();
        initListener();
        rxBusExit = RxBus.getDefault().toObservableStickyExit(Integer.class,getClass().getName()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // On 109 the list is emptied and both the request and the cached login are
                // dropped, so the next getDatas reads the login from storage again and rebuilds
                // the request.
                if (integer == 109){
                    RxBus.getDefault().addObserveMapExit(CommunityMineReleaseFragment.this.getClass().getName());
                    //清空历史列表的数据源并刷新列表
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

        rxBusCom = RxBus.getDefault().toObservableStickyCom(Integer.class,getClass().getName()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
               // On 104 the page is reset to 1 so the reply replaces the list instead of
               // appending, without a loading dialog; with no request yet, getDatas tries to build
               // one.
               if (integer == 104){
                   if (findHomeDatasUpBean != null){
                       findHomeDatasUpBean.currentPage = 1 ;
                       getDatas(false);
                   } else {
                       getDatas(false);
                   }
               } else if ( integer == 102){
                   RxBus.getDefault().addObserveMapCom(CommunityMineReleaseFragment.this.getClass().getName());
                   findHomeDatasUpBean = null ;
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
        // Own-posts mode adds 50dp of bottom padding to the list.
        if(this.id==0L){
            recyclerview.setPadding(0,0,0, ScreenUtils.dip2px(getContext(),50));
        }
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
                // The page is advanced before sending; if the reply is 142 the handler steps it
                // back, so the same page is asked for on the next scroll.
                findHomeDatasUpBean.currentPage++;
                XANCNetWorkUtils.findHomeDatas(findHomeDatasUpBean,myHandler);
            }
        });
    }

    @Override
    protected void initData() {
        // An existing list is kept when the view is re-created, so the new adapter starts with the
        // items already loaded.
        if(listDatas == null)
        listDatas = new ArrayList<>();
        recyclerview.setItemAnimator(null);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CommunityMineReleaseAdapter(R.layout.item_community_mine_release,listDatas,screenWidth);
        // Items are shown with isShowAll false in own-posts mode and true when viewing another
        // account.
        if(this.id==0L){
            adapter.setIsShowAll(false);
        }else{
            adapter.setIsShowAll(true);
        }
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void fetchData() {
        // Loads only when no request exists yet, so returning to the page does not fetch again.
        if (findHomeDatasUpBean == null){
            getDatas(true);
        }
    }

    /**
     *  获取我的发布的信息
     */
   public  void getDatas(boolean isShowLoading){
        // Own-posts mode needs a stored login; without one nothing is requested.
        if(this.id==0L){
            if (loginInfo == null){
                loginInfo = storageManager.getLoginUserInfo();
            }
            if (loginInfo != null) {
                adapter.openLoadMore(10,true);
                if (findHomeDatasUpBean == null) {
                    // The community comes from the grandparent CommunityFragment's status list,
                    // and the first entry with defaultComm 0 and status 1 is used; if none match,
                    // nothing is sent and findHomeDatasUpBean stays null.
                    if (((CommunityFragment)getParentFragment().getParentFragment()).getListStatus() != null){
                        for (FindCommunityApplyStatusBean bean : ((CommunityFragment)getParentFragment().getParentFragment()).getListStatus()){
                            if (bean.defaultComm == 0 && bean.status == 1){
                                findHomeDatasUpBean = new FindHomeDatasUpBean();
                                loginInfo = storageManager.getLoginUserInfo();
                                findHomeDatasUpBean.acctId = loginInfo.getId();
                                findHomeDatasUpBean.commId = bean.id;
                                findHomeDatasUpBean.type = 3; // 类型
                                findHomeDatasUpBean.currentPage = 1;// 初始页
                                if (isShowLoading) {
                                    showLoading();
                                }
                                XANCNetWorkUtils.findHomeDatas(findHomeDatasUpBean,myHandler);
                                break;
                            }
                        }
                    }

                }else {
                    if (isShowLoading) {
                        showLoading();
                    }
                    XANCNetWorkUtils.findHomeDatas(findHomeDatasUpBean, myHandler);
                }
            }
        }else{
            // For another account the request is built once and then reused, so repeated calls
            // keep its current page.
            if (findHomeDatasUpBean == null) {
                findHomeDatasUpBean = new FindHomeDatasUpBean();
                findHomeDatasUpBean.type = 3; // 类型
                findHomeDatasUpBean.acctId = this.id;
                findHomeDatasUpBean.commId = this.commId;
            }
            adapter.openLoadMore(10,true);
            if (isShowLoading) {
                showLoading();
            }
            XANCNetWorkUtils.findHomeDatas(findHomeDatasUpBean, myHandler);
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Each picture id maps to the index of the tapped image in info.files, from 0 for
        // iv_picture to 8 for iv_picture8.
        HomeDatasItemBean info = (HomeDatasItemBean) baseQuickAdapter.getItem(i);
        switch (view.getId()){
            case R.id.iv_picture:
                NewsUtil.intentPhoto(info.files,0,getContext());
                break;
            case R.id.iv_picture1:
                NewsUtil.intentPhoto(info.files,1,getContext());
                break;
            case R.id.iv_picture2:
                NewsUtil.intentPhoto(info.files,2,getContext());
                break;
            case R.id.iv_picture3:
                NewsUtil.intentPhoto(info.files,3,getContext());
                break;
            case R.id.iv_picture4:
                NewsUtil.intentPhoto(info.files,4,getContext());
                break;
            case R.id.iv_picture5:
                NewsUtil.intentPhoto(info.files,5,getContext());
                break;
            case R.id.iv_picture6:
                NewsUtil.intentPhoto(info.files,6,getContext());
                break;
            case R.id.iv_picture7:
                NewsUtil.intentPhoto(info.files,7,getContext());
                break;
            case R.id.iv_picture8:
                NewsUtil.intentPhoto(info.files,8,getContext());
                break;
            case R.id.whole:
                // The read count is raised locally and the row redrawn, so the new count shows
                // without reloading.
                info.readCount++;
                adapter.notifyItemChanged(i);
                Intent intent = new Intent(getContext(), WebDetailsActivity.class);
                intent.putExtra("url",UrlAddress.getViewHomeInfo(""+ info.id));
                intent.putExtra("mode",9);
                intent.putExtra("createId",info.createId);
                // A share image is passed only when the post has at least one attachment.
                if (info.files != null && info.files.size() > 0){
                    intent.putExtra("shareImgUrl",info.files.get(0).getAttachPath());
                }
                intent.putExtra("titleStr",info.context);
                startActivity(intent);
                break;
        }
    }

    private static class MyHandler extends Handler{
        private final WeakReference<CommunityMineReleaseFragment> mActivity;

        public MyHandler(CommunityMineReleaseFragment activity) {
            mActivity =new WeakReference<CommunityMineReleaseFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CommunityMineReleaseFragment activity =mActivity.get();
            if(activity != null){
                // The loading dialog is dismissed for every message, including unknown codes.
                activity.dimssLoading();
                switch (msg.what){
                    case 2:// 连接出错
                        CustomToast.getToast().setLongMsg(R.string.toast_connect_error);
                        break;
                    case 141:
                        CommunityBean communityBean = (CommunityBean) msg.obj;
                        // A reply is dropped if the request was cleared meanwhile, for example by
                        // event 109 while a load was in flight.
                        if (communityBean != null && communityBean.dataList != null && activity.findHomeDatasUpBean != null){
                            activity.recyclerview.setItemAnimator(null);
                            ArrayList<HomeDatasItemBean> list = communityBean.dataList;
                            // Page 1 replaces the whole list, as after a 104 refresh; a later page
                            // is appended only when the server echoes the same page number.
                            if (activity.findHomeDatasUpBean.currentPage == 1){
                                activity.listDatas.clear();
                                activity.listDatas.addAll(list);
                                activity.adapter.notifyDataSetChanged();
                            } else if (activity.findHomeDatasUpBean.currentPage == communityBean.currentPage){
                                // 表明返回的当前页与上传的当前页是一致的
                                if (list.size() == 0){
                                    // An empty page at the requested number means there is nothing
                                    // more, so load-more is turned off.
                                    CustomToast.getToast().setShortMsg(R.string.toast_nomore);
                                    activity.adapter.notifyDataChangedAfterLoadMore(false);
                                } else {
                                    activity.adapter.notifyDataChangedAfterLoadMore(list,true);
                                }
                            } else {//列表已加载完成
                                // A page number differing from the one sent, for example page 2
                                // returned for a request of page 3, is also treated as the end of
                                // the list.
                                CustomToast.getToast().setShortMsg(R.string.toast_nomore);
                                activity.adapter.notifyDataChangedAfterLoadMore(false);
                            }
                        }
                        break;
                    case 142:
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        }
                        // A failed load-more rolls the page back, for example from 3 to 2, so the
                        // next scroll retries page 3; a failed first page is left at 1.
                        if (activity.findHomeDatasUpBean != null && activity.findHomeDatasUpBean.currentPage > 1) {
                            activity.findHomeDatasUpBean.currentPage--;
                            activity.adapter.notifyDataChangedAfterLoadMore(false);
                        }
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
        // Both subscriptions end with the view, so later events no longer reach an adapter whose
        // RecyclerView is gone.
        if (rxBusCom != null && !rxBusCom.isUnsubscribed()){
            rxBusCom.unsubscribe();
        }
        if (rxBusExit != null && !rxBusExit.isUnsubscribed()){
            rxBusExit.unsubscribe();
        }
    }
}
