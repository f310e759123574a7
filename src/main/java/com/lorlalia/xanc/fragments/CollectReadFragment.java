/*
 * Shows the account's favourited newspaper pages as a paged, pull-to-refresh list, opens an item
 * in ReadNewsActivity and lets the user unfavourite it. fetchData creates uploadBean with belong
 * type 24 and sends the first query. Refresh, load-more, delete and doRefresh reuse that bean and
 * route their results to MyHandler. MyHandler dismisses loading and stops the refresh indicator on
 * every message, then replaces, appends or removes rows in listDatas and notifies the adapter.
 * uploadBean exists only after fetchData, so that call must come before any refresh, load-more or
 * handled message.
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
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlalia.xanc.BasePageFragment;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.activitys.ReadNewsActivity;
import com.lorlalia.xanc.adapters.CollectReadAdapter;
import com.lorlalia.xanc.beans.CollectPagesBean;
import com.lorlalia.xanc.beans.resultbeans.CollectPagesResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.QueryFavoritesUploadBean;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.views.CustomToast;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullToRefreshLayout;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullableRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CollectReadFragment extends BasePageFragment
        implements PullToRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnRecyclerViewItemChildClickListener {
    private PullToRefreshLayout refresh_view;
    private PullableRecyclerView recyclerview;
    private AlertDialog.Builder dialogDel;
    /**
     * Backing list shared with the adapter. The handler edits it in place and notifies the
     * adapter.
     */
    private ArrayList<CollectPagesBean.CollectPagesItemBean> listDatas;
    private CollectReadAdapter adapter;
    /**
     * Item last tapped, read later by the reused delete dialog's listener.
     */
    private CollectPagesBean.CollectPagesItemBean collectBean;
    /**
     * Row position last tapped, sent with the cancel request.
     */
    private int intemPosition;
    /**
     * Query state. currentPage goes up on load-more, back to 1 on refresh, and down by one only
     * when a later page request fails.
     */
    private QueryFavoritesUploadBean uploadBean;

    /**
     * 处理数据
     */
    private MyHandler myHandler = new MyHandler(this);


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collect_read, container, false);
        // initData creates the adapter that initListener then registers on, so this order must
        // stay.
        initViews(view);
        initData();
        initListener();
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
        adapter.setOnRecyclerViewItemChildClickListener(this);

    }

    @Override
    protected void initData() {
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        if (listDatas == null) {
            listDatas = new ArrayList<>();
        }
        adapter = new CollectReadAdapter(R.layout.item_collect_read, listDatas);
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void fetchData() {

        showLoading();
        uploadBean = new QueryFavoritesUploadBean();
        // Cached login info is reused; the stored info is read only when none is loaded.
        if (loginInfo == null) {
            loginInfo = storageManager.getLoginUserInfo();
        }
        uploadBean.setAcctId(loginInfo.getId());
        uploadBean.setType(1);// 查询收藏新闻数据
        uploadBean.setBelongType(24);// 报纸是24
        XANCNetWorkUtils.QueryFavorites(uploadBean, myHandler);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Kept in fields so the reused delete dialog acts on the most recently tapped row.
        collectBean = (CollectPagesBean.CollectPagesItemBean) baseQuickAdapter.getItem(i);
        intemPosition = i;
        switch (view.getId()) {
            case R.id.whole:
                // Passes the item's url and paper type as extras named "url" and "paperType".
                startActivity(new Intent(getContext(), ReadNewsActivity.class).putExtra("url", collectBean.getUrl())
                        .putExtra("paperType", collectBean.getPaperType()));
                break;
            case R.id.tv_delete:
                // The dialog builder is made once, on the first delete tap, and reused.
                if (dialogDel == null) {
                    initDelDialog();
                }
                dialogDel.show();
                break;
            default:
                break;
        }
    }


    /**
     * 对话框初始化
     */
    public void initDelDialog() {
        dialogDel = new AlertDialog.Builder(getContext());
        dialogDel.setTitle("提示");
        dialogDel.setMessage("是否取消收藏?");
        DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:// "确认"按钮取消收藏
                        showLoading();
                        // Sends the cancel with the stored item id and row position. The handler
                        // receives success as message 63 or failure as 64.
                        XANCNetWorkUtils.CollectCancel(collectBean.getId(), 1, myHandler, intemPosition);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:// "取消"第二个按钮取消对话框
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

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Only the page is reset; the handler replaces the list when page 1 arrives.
        uploadBean.setCurrentPage(1);
        XANCNetWorkUtils.QueryFavorites(uploadBean, myHandler);

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The increment happens before the request, and only a failed request (message 62) steps
        // it back.
        uploadBean.setCurrentPage(uploadBean.getCurrentPage() + 1);
        XANCNetWorkUtils.QueryFavorites(uploadBean, myHandler);

    }

    public void reFreshComplete() {
        // Page 1 means a refresh is pending; a higher page means a load-more.
        if (uploadBean.getCurrentPage() == 1) {

            refresh_view.refreshFinish(0);
        } else {
            refresh_view.loadmoreFinish(0);
        }
    }


    /**
     * 自定义静态Handler类
     */
    private static class MyHandler extends Handler {
        /**
         * Weak reference keeps pending messages from holding the fragment. Late messages are
         * dropped once it has been collected.
         */
        private final WeakReference<CollectReadFragment> mActivity;

        public MyHandler(CollectReadFragment activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CollectReadFragment activity = mActivity.get();
            if (activity != null) {
                // Both calls run before the switch for every message, so reFreshComplete sees the
                // page before the error case decrements it.
                activity.dimssLoading();
                activity.reFreshComplete();
                switch (msg.what) {

                    case 61:// 成功后执行

                        CollectPagesResultBean result_pages = (CollectPagesResultBean) msg.obj;


                        // A missing result or inner list leaves the shown rows untouched.
                        if (result_pages != null && result_pages.getDataList() != null && result_pages.getDataList().getDataList() != null) {

                            ArrayList<CollectPagesBean.CollectPagesItemBean> list = result_pages.getDataList().getDataList();
                            // The animator is cleared so inserts and rebinds are not animated; the
                            // delete case restores it.
                            activity.recyclerview.setItemAnimator(null);
                            // Page 1 always replaces the list, even when the reply is empty.
                            if (activity.uploadBean.getCurrentPage() == 1) {
                                activity.listDatas.clear();
                                activity.listDatas.addAll(list);
                                activity.adapter.notifyDataSetChanged();
                            } else if (activity.uploadBean.getCurrentPage() == result_pages.getDataList().getCurrentPage()) {
                                if (list.size() == 0) {
                                    CustomToast.getToast().setShortMsg(R.string.toast_nomore);
                                } else {
                                    // Example: with 10 rows shown and 5 arriving, rows 10 to 14
                                    // are reported as inserted.
                                    int pos = activity.listDatas.size();
                                    activity.listDatas.addAll(list);
                                    activity.adapter.notifyItemRangeInserted(pos, list.size());
                                }
                            } else {
                                CustomToast.getToast().setShortMsg(R.string.toast_nomore);
                            }

                        }

                        break;
                    case 62:
                        // A failed load-more gives its page back; page 1 is never decremented.
                        if (activity.uploadBean.getCurrentPage() > 1) {
                            activity.uploadBean.setCurrentPage(activity.uploadBean.getCurrentPage() - 1);
                        }
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        }
                        break;

                    case 63:
                        activity.dimssLoading();
                        int delPosition = (int) msg.obj;
                        // The default animator is set so the single removal is animated.
                        activity.recyclerview.setItemAnimator(new DefaultItemAnimator());
                        activity.adapter.notifyItemRemoved(delPosition);
                        // Removes the row at the position in msg.obj, after the adapter has been
                        // notified.
                        activity.listDatas.remove(delPosition);
                        // Removing the last row reloads page 1.
                        if (activity.listDatas.size() == 0) {
                            activity.doRefresh();
                        }
                        break;
                    case 64:// 取消失败
                        activity.dimssLoading();
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_handler_fali);
                        }
                        break;

                }
            }

        }
    }


    /**
     * Resets to page 1 and requests again with the loading indicator shown. It is used when the
     * list empties after a delete.
     */
    public void doRefresh() {
        showLoading();
        uploadBean.setCurrentPage(1);
        XANCNetWorkUtils.QueryFavorites(uploadBean, myHandler);
    }


}
