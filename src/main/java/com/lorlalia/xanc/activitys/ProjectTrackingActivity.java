/*
 * Lists the signed-in user's tracked items in a pull-to-refresh RecyclerView, pages through them
 * from the server, and lets the user open one or cancel tracking it. onCreate builds the query and
 * sends the first request, pull-down and pull-up change its page number and send it again, and the
 * static MyHandler applies each reply to listDatas and the adapter. The page number kept in
 * uploadBean is shared state: replies check against it, and reFreshComplete uses it to decide
 * which pull gesture to finish. deletePosition and bean carry the tapped row from the click to the
 * confirm dialog and on to the delete reply.
 */
package com.lorlalia.xanc.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.adapters.TrackAdapter;
import com.lorlalia.xanc.beans.TrackBean;
import com.lorlalia.xanc.beans.resultbeans.TrackResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.QueryFavoritesUploadBean;
import com.lorlalia.xanc.request.UrlAddress;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.views.CustomToast;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullToRefreshLayout;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullableRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 项目跟踪 收藏信息
 */
public class ProjectTrackingActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener, BaseQuickAdapter.OnRecyclerViewItemChildClickListener {

    private PullToRefreshLayout refresh_view;
    private PullableRecyclerView recyclerview;
    private TrackAdapter adapter;
    private QueryFavoritesUploadBean uploadBean;
    /**
     * Holds the activity only weakly, so pending network replies don't keep a finished activity in
     * memory.
     */
    private MyHandler handler = new MyHandler(this);
    private AlertDialog.Builder dialogDel;
    private TrackBean.TrackListBean bean;
    private ArrayList<TrackBean.TrackListBean> listDatas;
    /**
     * Set on every child click, so it always points at the row tapped last, which is the one the
     * shared dialog acts on.
     */
    private int deletePosition; // 要删除的对象的位置

    /**
     * These accessors are how MyHandler reaches the list, adapter, query and RecyclerView while it
     * applies replies.
     */
    public PullableRecyclerView getRecyclerview() {
        return recyclerview;
    }

    public void setRecyclerview(PullableRecyclerView recyclerview) {
        this.recyclerview = recyclerview;
    }

    public TrackAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(TrackAdapter adapter) {
        this.adapter = adapter;
    }

    public QueryFavoritesUploadBean getUploadBean() {
        return uploadBean;
    }

    public void setUploadBean(QueryFavoritesUploadBean uploadBean) {
        this.uploadBean = uploadBean;
    }

    public ArrayList<TrackBean.TrackListBean> getListDatas() {
        return listDatas;
    }

    public void setListDatas(ArrayList<TrackBean.TrackListBean> listDatas) {
        this.listDatas = listDatas;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_tarck);


        // initData must run before initListener, because initListener registers the click listener
        // on the adapter that initData creates.
        initView();
        initData();
        initListener();
        showLoading();
        // The query is built and sent here, inside onCreate, before any pull gesture can reach
        // onRefresh or onLoadMore, which both dereference uploadBean.
        uploadBean = new QueryFavoritesUploadBean();
        loginInfo = storageManager.getLoginUserInfo();
        uploadBean.setAcctId(loginInfo.getId());
        uploadBean.setType(2);
        uploadBean.setBelongType(1);
        XANCNetWorkUtils.QueryFavorites(uploadBean, handler);

    }

    @Override
    protected void initView() {

        refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        recyclerview = (PullableRecyclerView) findViewById(R.id.recyclerview);
    }

    @Override
    protected void initListener() {
        refresh_view.setOnRefreshListener(this);
        adapter.setOnRecyclerViewItemChildClickListener(this);
    }

    @Override
    protected void initData() {
        recyclerview.setLayoutManager(new LinearLayoutManager(this));

        if (listDatas == null)
            listDatas = new ArrayList<>();

        adapter = new TrackAdapter(R.layout.item_track, listDatas, screenWidth);


        recyclerview.setAdapter(adapter);
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

        // A pull-down always asks for page 1 again, and the handler then replaces the list instead
        // of appending to it.
        uploadBean.setCurrentPage(1);
        XANCNetWorkUtils.QueryFavorites(uploadBean, handler);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The page number is raised before the request, so a reply for page 3 matches only while
        // currentPage is still 3; if the load fails, case 62 lowers it again.
        uploadBean.setCurrentPage(uploadBean.getCurrentPage() + 1);
        XANCNetWorkUtils.QueryFavorites(uploadBean, handler);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.top_right:
                startActivity(new Intent(ProjectTrackingActivity.this, SearchProjectActivity.class));
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The item and its position are stored in fields rather than passed on, because the dialog
        // listener reads them later, when the user confirms.
        bean = (TrackBean.TrackListBean) baseQuickAdapter.getItem(position);
        deletePosition = position;
        switch (view.getId()) {

            case R.id.whole:
                Intent intentProject = new Intent(ProjectTrackingActivity.this, WebDetailsActivity.class);
                intentProject.putExtra("url", UrlAddress.getSpecialUrl(bean.getBelongId() + ""));
                intentProject.putExtra("titleStr", bean.getSpecialName());
                intentProject.putExtra("mode", 6);
                startActivity(intentProject);
                break;
            case R.id.tv_track_delete: // 取消跟踪
                // The Builder is created once and reused, and its listener reads bean and
                // deletePosition at click time, so later taps delete the right row.
                if (dialogDel == null) {
                    initDelDialog();
                }
                dialogDel.show();
                break;
        }

    }

    /**
     * 删除对话框
     */
    public void initDelDialog() {
        dialogDel = new AlertDialog.Builder(this);
        dialogDel.setTitle("提示");
        dialogDel.setMessage("是否取消跟踪?");
        DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case AlertDialog.BUTTON_POSITIVE:/* 确定 */
                        showLoading();
                        // The row position travels with the cancel request, and case 63 reads the
                        // index to remove back from msg.obj.
                        XANCNetWorkUtils.CollectCancel(bean.getId(), 2, handler,deletePosition);
                        break;
                }
                // Runs for both buttons, so cancel only closes the dialog and only confirm sends a
                // request.
                dialog.dismiss();
            }
        };

        dialogDel.setPositiveButton("确认", dialogOnClickListener);
        dialogDel.setNegativeButton("取消", dialogOnClickListener);
        dialogDel.create();
    }

    public void reFreshComplete() {
        // Page 1 means the pending gesture was a pull-down, and any higher page means a pull-up.
        // For example, after a load-more to page 2, loadmoreFinish is called.
        if (uploadBean.getCurrentPage() == 1) {
            refresh_view.refreshFinish(0);
        } else {
            refresh_view.loadmoreFinish(0);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops replies still queued so none are handled after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    private static class MyHandler extends Handler {

        private final WeakReference<ProjectTrackingActivity> mActivity;

        public MyHandler(ProjectTrackingActivity activity) {
            mActivity = new WeakReference<ProjectTrackingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ProjectTrackingActivity activity = mActivity.get();
            // A null referent means the activity is gone, so the reply is dropped and nothing at
            // all is done.
            if (activity != null) {
                switch (msg.what) {

                    case 61: // 跟踪信息查询成功
                        activity.dimssLoading();
                        TrackResultBean resultBean = (TrackResultBean) msg.obj;
                        if (resultBean != null && resultBean.getDataList() != null && resultBean.getDataList().getDataList() != null) {

                            ArrayList<TrackBean.TrackListBean> list = resultBean.getDataList().getDataList();
                            // The reply must carry a non-empty list and the same page number the
                            // query holds now. A reply for any other page, such as a late one
                            // after a refresh reset the page to 1, goes to the else branch
                            // instead.
                            if (list != null && list.size() > 0 && activity.getUploadBean().getCurrentPage() == resultBean.getDataList().getCurrentPage()) {
                                if (activity.getUploadBean().getCurrentPage() == 1) {
                                    activity.getListDatas().clear();
                                }
                                // Size is read before addAll so it is the first new index. For
                                // example, 10 rows plus a page of 10 gives
                                // notifyItemRangeInserted(10, 10).
                                int  pos=activity.getListDatas().size();
                                activity.getListDatas().addAll(list);
                                // Animations are off while pages load, and case 63 turns them back
                                // on so only removals animate.
                                activity.getRecyclerview().setItemAnimator(null);
                                if (activity.getUploadBean().getCurrentPage() == 1) {
                                    activity.getAdapter().notifyDataSetChanged();
                                } else {
                                    activity.getAdapter().notifyItemRangeInserted(pos, list.size());
                                }
                            }

                            else {
                                // An empty or mismatched reply on page 1 empties the list. On
                                // later pages it keeps the rows already shown and only shows the
                                // toast.
                                if (activity.getUploadBean().getCurrentPage() == 1) {
                                    activity.getListDatas().clear();
                                    activity.getAdapter().notifyDataSetChanged();
                                }
                                CustomToast.getToast().setShortMsg(R.string.toast_nomore); // 没有更多数据了
                            }

                        }


                        break;

                    case 62:
                        activity.dimssLoading();
                        if (!TextUtils.isEmpty((String) msg.obj))
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        else
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        // reFreshComplete runs before the page is lowered so it still sees a page
                        // above 1 and finishes the pull-up. For example, a failed load of page 3
                        // calls loadmoreFinish and then sets the page back to 2, so the next pull
                        // asks for page 3 again.
                        if (activity.getUploadBean().getCurrentPage() > 1) {
                            activity.reFreshComplete();
                            activity.getUploadBean().setCurrentPage(activity.getUploadBean().getCurrentPage() - 1);
                            return;
                        }
                        break;
                    case 63: // 取消关注成功
                        activity.dimssLoading();
                        int delPosition = (int) msg.obj;

                        // The index comes from the request, so it matches the list only if the
                        // list has not been reloaded since the tap.
                        activity.getListDatas().remove(delPosition);
                        activity.getRecyclerview().setItemAnimator(new DefaultItemAnimator());
                        activity.getAdapter().notifyItemRangeRemoved(delPosition,1);
                        break;
                    case 64: // 取消关注失败
                        activity.dimssLoading();
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_handler_fali);
                        }
                        break;

                }

                // This runs after every code, including unlisted ones. The only exception is a
                // failed load-more in code 62, which ends itself before rolling the page back.
                activity.reFreshComplete();
            }
        }
    }
}
