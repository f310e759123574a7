/*
 * Shows a paged list of notices for the community whose id arrives in the "commid" intent extra,
 * and opens a web detail page when a child view of an item is tapped. initData requests the first
 * page through XANCNetWorkUtils.findBulletins, and pull-to-refresh and load-more send the same
 * request with a different currentPage. Every reply comes back on MyHandler, which stops both
 * refresh indicators and then replaces the list for page 1 or appends to it for later pages. The
 * listeners and the handler share currentPage: it is set before each request and stepped back when
 * the reply fails or brings nothing new.
 */
package com.lorlalia.xanc.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.adapters.CommunityNoticeAdapter;
import com.lorlalia.xanc.beans.FindBulletinsBean;
import com.lorlalia.xanc.request.UrlAddress;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.views.CustomToast;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullToRefreshLayout;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullableRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 社区通知列表页面
 *
 */
public class CommunityNoticeActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnRecyclerViewItemChildClickListener{
    @BindView(R.id.refresh_view)
    PullToRefreshLayout refreshView;// 刷新加载更多页面布局
    @BindView(R.id.recyclerview)
    PullableRecyclerView recyclerview;// 显示列表

    private CommunityNoticeAdapter adapter;// 列表适配器
    private MyHandler myHandler = new MyHandler(this);
    private ArrayList<FindBulletinsBean.findBulletinsItem> listDatas;// 列表数据
    private String commId = "";// 通知社区id
    private int currentPage = 1;
    private int pageSize = 10;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_notice);
        ButterKnife.bind(this);
        commId = getIntent().getStringExtra("commid");
        // commId为空时关闭该页面
        if(TextUtils.isEmpty(commId)){ finish(); return; }
        // initData must run before initListener, because initListener registers the click listener
        // on the adapter that initData creates; in the other order the adapter would still be
        // null.
        initView();
        initData();
        initListener();
    }
    @Override
    protected void initView() { }

    @Override
    protected void initListener() {
        refreshView.setOnRefreshListener(this);
        // 条目的点击监听
        adapter.setOnRecyclerViewItemChildClickListener(this);
    }

    @Override
    protected void initData() {
        listDatas = new ArrayList<>();
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setItemAnimator(null);
        // 适配器的初始化及设置
        adapter = new CommunityNoticeAdapter(R.layout.item_community_notice,listDatas);
        recyclerview.setAdapter(adapter);
        loginInfo = storageManager.getLoginUserInfo();
        // 开始请求数据
        showLoading();
        // The login id is sent as a string, and the reply for this first page is handled by
        // MyHandler case 153 with currentPage still at 1.
        XANCNetWorkUtils.findBulletins(loginInfo.getId() + "", commId,pageSize,currentPage,myHandler);
    }
    // 返回键关闭页面
    @OnClick(R.id.back)
    public void onClick() {
        finish();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新
        currentPage = 1;
         // With currentPage back at 1, the handler clears listDatas and refills it, so every page
         // appended by earlier load-mores is dropped.
         XANCNetWorkUtils.findBulletins(loginInfo.getId() + "", commId,pageSize,currentPage,myHandler);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The page is advanced before the request. The handler steps it back when the request
        // fails or returns nothing, so the next pull-up asks for the same page again.
        currentPage++;
        // 上拉加载更多
         XANCNetWorkUtils.findBulletins(loginInfo.getId() + "", commId,pageSize,currentPage,myHandler);
    }
    /** 结束刷新和加载更多*/
    public void reFreshComplete(){
        // Both indicators are ended on every reply, because the handler does not track which
        // gesture started the request.
        refreshView.refreshFinish(0);
        refreshView.loadmoreFinish(0);
    }
    // 点击条目跳转到对应的页面
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Intent iDetail = new Intent(this, WebDetailsActivity.class);
        // position indexes listDatas directly, which holds because the adapter was built over this
        // same list object.
        iDetail.putExtra("url", UrlAddress.getViewComyBulletin(listDatas.get(position).getId()+""));
        iDetail.putExtra("mode", 12);
        startActivity(iDetail);
    }
    /**
     * 消息处理
     * */
    private static class MyHandler extends Handler {
        /**
         * The weak reference lets the activity be collected while a request is still pending; a
         * reply that arrives after that is ignored.
         */
        private final WeakReference<CommunityNoticeActivity> mActivity;
        public MyHandler(CommunityNoticeActivity activity) {
            mActivity = new WeakReference<CommunityNoticeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CommunityNoticeActivity activity = mActivity.get();
            if (activity != null) {
                activity.dimssLoading();
                activity.reFreshComplete();
                switch (msg.what) {
                    case 2:
                        CustomToast.getToast().setLongMsg(R.string.toast_connect_error);
                        // Rolling back keeps currentPage on the last page that loaded. For
                        // example, a failed request for page 3 leaves it at 2, so the next pull-up
                        // asks for 3 again; page 1 is never decremented.
                        if (activity.currentPage > 1) activity.currentPage--;
                        break;
                    case 153:
                        // 通知列表数据
                        FindBulletinsBean resultBean = (FindBulletinsBean) msg.obj;
                        if(resultBean != null && resultBean.getDataList() != null){
                            List<FindBulletinsBean.findBulletinsItem> list = resultBean.getDataList();
                            // A reply for page 1 replaces the whole list rather than appending to
                            // it.
                            if(activity.currentPage == 1) {// 下拉刷新  或  第一页加载
                                activity.listDatas.clear();
                                if (!list.isEmpty()) {
                                    list.get(0).setIsNew(true);// 第一条条目设状态为新
                                }
                                activity.listDatas.addAll(list);
                                activity.adapter.notifyDataSetChanged();
                            }else {
                                // The page number returned by the server must match the one
                                // requested. A mismatch is treated like an empty page: the
                                // end-of-data toast is shown and currentPage is stepped back.
                                if(activity.currentPage == resultBean.getCurrentPage()) {//  加载更多
                                    if(list.size() == 0){// 没有更多数据了
                                        CustomToast.getToast().setShortMsg(R.string.toast_nomore);
                                        activity.currentPage--;
                                        break;
                                    }
                                    // The new rows start at the old size. For example, with 10
                                    // rows held and a page of 10 returned, positions 10 to 19 are
                                    // inserted.
                                    int pos = activity.listDatas.size();
                                    activity.listDatas.addAll(list);
                                    activity.adapter.notifyItemRangeInserted(pos, list.size());
                                }else {
                                    // 服务器数据对不上，提示没有更多数据了
                                    CustomToast.getToast().setShortMsg(R.string.toast_nomore);
                                    activity.currentPage--;
                                }
                            }
                        }
                        break;
                    case 154:
                        // msg.obj is read as a String here; a null or empty message falls back to
                        // the generic failure text.
                        if(!TextUtils.isEmpty( (String) msg.obj)){
                            CustomToast.getToast().setShortMsg((String)msg.obj);
                        }else {
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        }
                        if (activity.currentPage > 1) activity.currentPage--;
                        break;
                    default:
                        break;
                }
            }
        }

    }
}
