/*
 * Shows a paged list of space posts for one account, either the signed-in user's own (argument
 * "id" is 0) or another account's. Requests go out through XANCNetWorkUtils with a shared handler.
 * Replies come back as Messages to MyHandler, which hides the loading indicator and applies list
 * pages, praise results and delete results to the fragment's list and adapter. Three sticky RxBus
 * streams subscribed in onCreateView reset or reload the list on integer codes and are released in
 * onDestroyView. spaceListUpBean carries the current page between requests, so reloads set it to
 * page 1 before calling getDatas.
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
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlalia.xanc.BasePageFragment;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.activitys.WebDetailsActivity;
import com.lorlalia.xanc.adapters.SpaceListMineAdapter;
import com.lorlalia.xanc.beans.SpaceDeleteInfo;
import com.lorlalia.xanc.beans.SpaceListInfo;
import com.lorlalia.xanc.beans.resultbeans.SpaceInfoDeleteResultBean;
import com.lorlalia.xanc.beans.resultbeans.SpaceListResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.DoPraiseUploadBean;
import com.lorlalia.xanc.beans.upLoaderBean.SpaceListUpBean;
import com.lorlalia.xanc.popup.SharePopWindow;
import com.lorlalia.xanc.request.UrlAddress;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.rxbus.RxBus;
import com.lorlalia.xanc.sharesdk.onekeyshare.OnekeyshareBean;
import com.lorlalia.xanc.utils.ChangeImageSizeUtil;
import com.lorlalia.xanc.utils.NewsUtil;
import com.lorlalia.xanc.utils.ScreenUtils;
import com.lorlalia.xanc.views.CustomToast;
import com.lorlalia.xanc.views.WrapContentLinearLayoutManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

public class SpaceMineSpaceFragment extends BasePageFragment  implements BaseQuickAdapter.OnRecyclerViewItemChildClickListener {
    /**
     * The handler holds the fragment only through a WeakReference, so a pending network reply does
     * not keep the fragment alive, and replies that arrive after it is collected are ignored.
     */
    private MyHandler myHandler=new MyHandler(this);
    private RecyclerView recyclerview;
    private SpaceListMineAdapter adapter;
    /**
     * The adapter is built on this same list instance, so clear, addAll and remove here change
     * what it shows and need a matching notify call.
     */
    private ArrayList<SpaceListInfo> listDatas;
    /**
     * Holds the request parameters and the current page. It is null before the first request and
     * after code 109 clears it, and fetchData uses that null to decide whether to load.
     */
    private SpaceListUpBean spaceListUpBean;
    /**
     * A value of 0 means the signed-in user's own space; any other value is the account id whose
     * posts are listed.
     */
    private Long id = 0l;
    private Subscription rxBusExit;
    private Subscription rxBusLogin;
    private Subscription rxBusSpace;

    /**
     * Set on every child click. Later delete replies read it to find their row.
     */
    private int currentPosition;//空间列表当前点击位置,删除的时候用
    /**
     * Set just before a praise request is sent, so the success reply can find the row with indexOf
     * even if positions have shifted since.
     */
    private SpaceListInfo praiseInfo;
    private SharePopWindow pop_share;
    /**
     * Built on the first delete tap and reused for later ones.
     */
    private AlertDialog.Builder dialogDel;
    private LinearLayout whole;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key gives 0, so the fragment falls back to showing the user's own space.
            id = getArguments().getLong("id", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_space_mine_space, container, false);
        initViews(view);
        initData();
        initListener();
        // On code 109 the list is emptied and both the page bean and loginInfo are dropped, so the
        // next getDatas reads login info from storage again and builds a new bean. The error
        // callback is empty, so a stream error is swallowed.
        rxBusExit = RxBus.getDefault().toObservableStickyExit(Integer.class,getClass().getName()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer code) {
                if (code == 109){
                    RxBus.getDefault().addObserveMapExit(SpaceMineSpaceFragment.this.getClass().getName());
                    listDatas.clear();
                    adapter.notifyDataSetChanged();
                    spaceListUpBean=null;
                    loginInfo=null;
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
        // Code 110 and code 100 both restart from page 1 when a bean exists (getDatas builds one
        // otherwise); 110 reloads silently, while 100 shows the loading indicator.
        rxBusLogin = RxBus.getDefault().toObservableStickyLogin(Integer.class,getClass().getName()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer code) {
                if (code == 110){
                    if (spaceListUpBean!=null){
                        spaceListUpBean.setCurrentPage(1);
                        getDatas(false);
                    }else{
                        getDatas(false);
                    }
                }else if (code == 100){
                    RxBus.getDefault().addObserveMapLogin(SpaceMineSpaceFragment.this.getClass().getName());
                    if (null!=spaceListUpBean){
                        spaceListUpBean.setCurrentPage(1);//加载第一页
                    }
                    getDatas(true);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
        // Code 108 restarts from page 1 and shows the loading indicator while reloading.
        rxBusSpace = RxBus.getDefault().toObservableStickySpace(Integer.class, getClass().getName()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer code) {
                if (code == 108){
                    RxBus.getDefault().addObserveMapSpace(SpaceMineSpaceFragment.this.getClass().getName());
                    if (null!=spaceListUpBean){
                        spaceListUpBean.setCurrentPage(1);//加载第一页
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
        // Only the own-space list gets 50dp of bottom padding, converted to pixels by
        // ScreenUtils.dip2px.
        if (id==0l){//是自己的进行Padding撑开
            recyclerview.setPadding(0,0,0, ScreenUtils.dip2px(getContext(),50));
        }
    }
    @Override
    protected void initView() {
    }



    /**
     * Needs the adapter built by initData, which is why onCreateView calls initData first.
     */
    @Override
    protected void initListener() {
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Moves the page forward before the request, for example from 2 to 3; upDatas
                // later compares the reply's page with this value. Load more is only enabled by
                // getDatas after the bean exists.
                spaceListUpBean.setCurrentPage(spaceListUpBean.getCurrentPage() + 1);
                getDatas(false);
            }
        });
        adapter.setOnRecyclerViewItemChildClickListener(this);
    }

    @Override
    protected void initData() {
        if (listDatas == null) {
            listDatas = new ArrayList<>();
        }
        // With no item animator, full refreshes and in-place row changes redraw without animation;
        // the delete reply switches on a DefaultItemAnimator just for the removal.
        recyclerview.setItemAnimator(null);
        recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        // screenWidth comes from the base class and is passed in so the adapter can size its rows.
        adapter = new SpaceListMineAdapter(listDatas, screenWidth);
        if (id==0l){//是自己的空间
            adapter.setIsSelf(true);
        }else{
            adapter.setIsSelf(false);
        }
        recyclerview.setAdapter(adapter);
    }

    /**
     * Loads only when no bean exists, so returning to the page after a load does not refetch,
     * while a page cleared by code 109 loads again.
     */
    @Override
    public void fetchData() {
        if (spaceListUpBean==null){
            getDatas(true);
        }
    }
    /**
     * For the own space the request needs login info; if storage has none, nothing is sent and no
     * loading indicator appears. The bean is built once with type 4 and the account id, and later
     * calls reuse it with whatever page has been set. Load more is re-enabled on each call.
     */
    private void getDatas(boolean isShowLoading) {
        if (id==0l){
            if (loginInfo==null){
                loginInfo=storageManager.getLoginUserInfo();
            }
            if (loginInfo!=null){
                if (spaceListUpBean==null){
                    spaceListUpBean = new SpaceListUpBean();
                    spaceListUpBean.setType(4);
                    spaceListUpBean.setAcctId(loginInfo.getId());
                }
                adapter.openLoadMore(10, true);
                if (isShowLoading){
                    showLoading();
                }
                //获取个人动态痕迹内容
                XANCNetWorkUtils.getSpaceList(spaceListUpBean, myHandler);
            }
        }else {
            if (spaceListUpBean==null){
                spaceListUpBean = new SpaceListUpBean();
                spaceListUpBean.setType(4);
                spaceListUpBean.setAcctId(id);
            }
            adapter.openLoadMore(10, true);
            if (isShowLoading){
                showLoading();
            }
            //获取个人动态痕迹内容
            XANCNetWorkUtils.getSpaceList(spaceListUpBean, myHandler);
        }
    }

    /**
     * Each returned item is tagged with item type 2 before display. Page 1 replaces the whole
     * list. For later pages, a reply whose page matches the request is appended through the
     * adapter, or ends load more when empty. A mismatch also ends it: a request for page 3
     * answered with page 2 is treated as no more data.
     */
    public void upDatas(SpaceListResultBean spaceResult) {
        recyclerview.setItemAnimator(null);
        ArrayList<SpaceListInfo> list = spaceResult.getDataList().getDataList();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setItemType(2);
        }
        recyclerview.setItemAnimator(null);
        if (spaceListUpBean.getCurrentPage() == 1) {             //如果是第一页
            listDatas.clear();
            listDatas.addAll(list);
            adapter.notifyDataSetChanged();
        } else {                                                //第二页及以后
            if (spaceListUpBean.getCurrentPage() == spaceResult.getDataList().getCurrentPage()) {//分页有数据
                if (list.size() == 0) {//假如返回数据为空说明后面没有数据了,显示没有更多数据
                    CustomToast.getToast().setShortMsg(R.string.toast_nomore);
                    adapter.notifyDataChangedAfterLoadMore(false);
                } else {
                    adapter.notifyDataChangedAfterLoadMore(list, true);
                }
            }else {
                CustomToast.getToast().setShortMsg(R.string.toast_nomore);
                adapter.notifyDataChangedAfterLoadMore(false);
            }
        }
    }
    /**
     * Both buttons share one listener. Only the positive button sends a request, and the dialog is
     * dismissed in either case.
     */
    public void initDelDialog(){
        dialogDel = new AlertDialog.Builder(getContext());
        dialogDel.setTitle("提示");
        dialogDel.setMessage("是否确认删除?");
        DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:// "确认"按钮删除
                        showLoading();
                        // The row is read at the moment the button is pressed, using
                        // currentPosition and the signed-in account id.
                        XANCNetWorkUtils.deleteUserSpace(listDatas.get(currentPosition).getId(), loginInfo.getId(), myHandler);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:// "取消"第二个按钮取消对话框
                        break;
                }
                dialog.dismiss();
            }
        };
        dialogDel.setPositiveButton("确认", dialogOnClickListener);
        dialogDel.setNegativeButton("取消", dialogOnClickListener);
        dialogDel.create();
    }


    private static class MyHandler extends Handler {
        private final WeakReference<SpaceMineSpaceFragment> mActivity;

        public MyHandler(SpaceMineSpaceFragment activity) {
            mActivity = new WeakReference<SpaceMineSpaceFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SpaceMineSpaceFragment activity = mActivity.get();
            if (activity != null) {
                // The loading indicator is dismissed for every reply, including codes this switch
                // does not handle.
                activity.dimssLoading();
                switch (msg.what) {
                    case 21://空间列表加载成功
                        SpaceListResultBean spaceResult = (SpaceListResultBean) msg.obj;
                        // A success reply with any missing level of data is ignored and the list
                        // stays as it was.
                        if (spaceResult != null&&spaceResult.getDataList()!=null&&spaceResult.getDataList().getDataList() != null) {
                            activity.upDatas(spaceResult);
                        }
                        break;

                    case 2://数据加载失败
                        CustomToast.getToast().setLongMsg(R.string.toast_connect_error);
                        break;
                    case 7://点赞成功
                        // The praise reply applies to the item that was praised, looked up by
                        // its current position in the list.
                        int praisePos = activity.listDatas.indexOf(activity.praiseInfo);
                        if (praisePos >= 0) {
                            activity.praiseInfo.setIsPraise(true);//改变点赞状态
                            // The count is raised by one locally instead of being fetched again.
                            // If the item is no longer in the list, indexOf gives -1 and nothing
                            // changes; otherwise only that one row is redrawn.
                            activity.praiseInfo.setLikeCount(activity.praiseInfo.getLikeCount() + 1);//点赞数量加1
                            activity.adapter.notifyItemRangeChanged(praisePos, 1);
                        }
                        break;
                    case 8://点赞失败
                        // The message object is read as a String, and a null or empty one falls
                        // back to the default praise-failure text.
                        String failureInfo = (String) msg.obj;
                        if (!TextUtils.isEmpty(failureInfo)) {
                            CustomToast.getToast().setShortMsg(failureInfo);
                        }else{
                            CustomToast.getToast().setShortMsg(R.string.toast_space_praise_failure);
                        }
                        break;
                    case 69://删除个人动态痕迹成功
                        SpaceInfoDeleteResultBean deleteResultBean = (SpaceInfoDeleteResultBean) msg.obj;
                        SpaceDeleteInfo deleteInfo=deleteResultBean.getDataList();
                        // A reply without delete info leaves the list untouched and shows no
                        // message.
                        if (deleteInfo != null) {
                            CustomToast.getToast().setShortMsg(R.string.toast_space_delete_success);
                            activity.recyclerview.setItemAnimator(new DefaultItemAnimator());
                            // Setting the animator just before this call makes the removed row
                            // animate out, while refreshes elsewhere stay unanimated.
                            activity.adapter.notifyItemRemoved(activity.currentPosition);
                            activity.listDatas.remove(activity.currentPosition);
                        }
                        break;
                    case 70://删除个人动态痕迹失败
                        // Same fallback as the praise failure: a null or empty text shows the
                        // default delete-failure string.
                        String failureStr = (String) msg.obj;
                        if (!TextUtils.isEmpty(failureStr)){
                            CustomToast.getToast().setShortMsg(failureStr);
                        }else{
                            CustomToast.getToast().setShortMsg(R.string.toast_space_delete_failure);
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        currentPosition=position;
        final SpaceListInfo info = listDatas.get(position);
        switch (view.getId()) {
            case R.id.ll_item://详情页面
                // The read count is raised locally so the row shows the new count at once, before
                // the detail page opens.
                info.setReadCount(info.getReadCount()+1);
                adapter.notifyItemChanged(position);
                Intent intent=new Intent(getContext(), WebDetailsActivity.class);
                intent.putExtra("url",UrlAddress.getViewSpaceInfoUrl(info.getId()+""));
                intent.putExtra("mode",5);
                // The first attachment, if there is one, is passed on as the share image.
                if (info.getFiles()!=null&&info.getFiles().size()>0){
                    intent.putExtra("shareImgUrl",info.getFiles().get(0).getAttachPath());
                }
                intent.putExtra("titleStr",info.getContent());
                startActivity(intent);
                break;
            case R.id.tv_delete:
                if (dialogDel == null) {
                    initDelDialog();
                }
                dialogDel.show();
                break;
            case R.id.iv_picture:
                // The three picture views open the post's attachment list at index 0, 1 and 2
                // respectively.
                NewsUtil.intentPhoto(info.getFiles(),0,getContext());
                break;
            case R.id.iv_picture1:
                NewsUtil.intentPhoto(info.getFiles(),1,getContext());
                break;
            case R.id.iv_picture2:
                NewsUtil.intentPhoto(info.getFiles(),2,getContext());
                break;
            case R.id.iv_share:
                OnekeyshareBean onekeyshareBean = new OnekeyshareBean();
                onekeyshareBean.setShareUrl(UrlAddress.getViewSpaceInfoUrl(info.getId()+""));
                onekeyshareBean.setTitle(info.getContent());
                onekeyshareBean.setText(getString(R.string.share_defaultText));
                if (info.getFiles()!=null&&info.getFiles().size()>0){
                    // Uses the first attachment's path after ChangeImageSizeUtil.ChangeImage2M
                    // converts it; with no attachments, the default image URL resource is used.
                    onekeyshareBean.setImageUrl(ChangeImageSizeUtil.ChangeImage2M(info.getFiles().get(0).getAttachPath()));
                }else{
                    onekeyshareBean.setImageUrl(getString(R.string.share_defaultImgurl));
                }
                // The share popup is created once and gets a fresh bean on each share tap.
                if (pop_share==null){
                    pop_share = new SharePopWindow(getActivity());
                }
                pop_share.setOnekeyshareBean(onekeyshareBean);
                pop_share.show(whole);
                break;
            case R.id.tv_praise:
                // Taps on posts already praised do nothing. Without login info the request carries
                // account id 0. A second praise sent before the first reply replaces praiseInfo,
                // so a reply then updates the most recent item.
                if (!info.isPraise()){
                    DoPraiseUploadBean uploadBean = new DoPraiseUploadBean();
                    uploadBean.setBelongType(2);
                    uploadBean.setId(info.getId());
                    if (loginInfo != null) {
                        uploadBean.setAcctId(loginInfo.getId());
                    } else {
                        uploadBean.setAcctId(0L);
                    }
                    showLoading();
                    praiseInfo = info;
                    XANCNetWorkUtils.DoPraise(uploadBean, myHandler);
                }
                break;
        }
    }

    /**
     * The streams are subscribed in onCreateView, so they are released here along with the view; a
     * recreated view subscribes to them again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rxBusExit!=null && !rxBusExit.isUnsubscribed()){
            rxBusExit.unsubscribe();
        }
        if (rxBusLogin!=null && !rxBusLogin.isUnsubscribed()){
            rxBusLogin.unsubscribe();
        }
        if (rxBusSpace!=null && !rxBusSpace.isUnsubscribed()){
            rxBusSpace.unsubscribe();
        }
    }


}
