/*
 * Shows the logged-in account's favourited news as a paged, pull-to-refresh list and lets the user
 * open an item or unfavourite it. fetchData builds the query state in uploadBean. The refresh,
 * load-more and delete paths all send requests through XANCNetWorkUtils with the same MyHandler.
 * That handler updates listDatas (which the adapter displays), stops the refresh indicator and
 * undoes a page increment that yielded nothing. uploadBean is only created in fetchData, so
 * fetchData must run before onRefresh, onLoadMore, doRefresh or any handled message, since each of
 * them dereferences it.
 */
package com.lorlalia.xanc.fragments;

import android.content.DialogInterface;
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
import com.lorlalia.xanc.adapters.CollectNewsAdapter;
import com.lorlalia.xanc.beans.CollectNewsBean;
import com.lorlalia.xanc.beans.resultbeans.CollectNewsResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.QueryFavoritesUploadBean;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.utils.NewsUtil;
import com.lorlalia.xanc.views.CustomToast;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullToRefreshLayout;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullableRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 收藏新闻
 */
public class CollectNewsFragment extends BasePageFragment
        implements PullToRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnRecyclerViewItemChildClickListener {
    private PullToRefreshLayout refresh_view;
    private PullableRecyclerView recyclerview;
    /**
     * Built on the first delete tap and reused for later taps. Its listener reads bean and
     * intemPosition at confirm time, so it acts on the most recently tapped row.
     */
    private AlertDialog.Builder dialogDel;
    /**
     * The same list instance is handed to the adapter in initData, so the handler changes it in
     * place and then notifies the adapter instead of replacing it.
     */
    private ArrayList<CollectNewsBean.NewsBean> listDatas;
    private CollectNewsAdapter adapter;
    private CollectNewsBean.NewsBean bean;
    /**
     * Position of the last tapped row, passed to CollectCancel when a delete is confirmed.
     */
    private int intemPosition;
    /**
     * Query state reused across requests. currentPage goes up on load-more, is reset to 1 by
     * refresh, and is stepped back by the handler when a later page brings nothing.
     */
    private QueryFavoritesUploadBean uploadBean;
    /**
     * 处理数据
     */
    private MyHandler handler = new MyHandler(this);

    public PullableRecyclerView getRecyclerview() {
        return recyclerview;
    }

    public void setRecyclerview(PullableRecyclerView recyclerview) {
        this.recyclerview = recyclerview;
    }

    /**
     * Returns null until fetchData has run.
     */
    public QueryFavoritesUploadBean getUploadBean() {
        return uploadBean;
    }


    public ArrayList<CollectNewsBean.NewsBean> getListDatas() {
        return listDatas;
    }

    public CollectNewsAdapter getAdapter() {
        return adapter;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collect_news, container, false);
        // initData must run before initListener, since initListener registers the click listener
        // on the adapter that initData creates.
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
        // Keeps an existing list when the view is recreated, so items already loaded stay in the
        // new adapter's backing list.
        if (listDatas == null) {
            listDatas = new ArrayList<>();
        }

        adapter = new CollectNewsAdapter(listDatas, screenWidth);
        recyclerview.setAdapter(adapter);

    }

    @Override
    public void fetchData() {

        showLoading();

        uploadBean = new QueryFavoritesUploadBean();
        // Reuses cached login info and only falls back to the stored user info when none is
        // loaded. The account id then scopes the query.
        if (loginInfo == null) {
            loginInfo = storageManager.getLoginUserInfo();
        }
        uploadBean.setAcctId(loginInfo.getId());
        uploadBean.setType(1);// 查询收藏新闻数据
        uploadBean.setBelongType(1);// 新闻是1
        XANCNetWorkUtils.QueryFavorites(uploadBean, handler);

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

        // Only resets the page; the handler clears the list when page 1 comes back with data.
        uploadBean.setCurrentPage(1);
        XANCNetWorkUtils.QueryFavorites(uploadBean, handler);

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Advanced before the request. If the page comes back empty or fails, the handler steps it
        // back so the next load-more asks for the same page again.
        uploadBean.setCurrentPage(uploadBean.getCurrentPage() + 1);
        XANCNetWorkUtils.QueryFavorites(uploadBean, handler);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

        // Stored in fields rather than passed along, because the delete dialog's listener reads
        // them later.
        bean = (CollectNewsBean.NewsBean) baseQuickAdapter.getItem(i);
        intemPosition = i;
        switch (view.getId()) {
            case R.id.whole:
                NewsUtil.intentModel(bean, getContext(), handler);
                break;
            case R.id.tv_delete:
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
                        // Uses the bean and position captured by the latest onItemChildClick. The
                        // outcome reaches the handler as message 63 or 64.
                        XANCNetWorkUtils.CollectCancel(bean.getId(), bean.getBelongType(), handler, intemPosition);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:// "取消"第二个按钮取消对话框
                        break;
                    default:
                        break;
                }
                // Dismissed for either button.
                dialog.dismiss();
            }
        };
        dialogDel.setPositiveButton("确认", dialogOnClickListener);
        dialogDel.setNegativeButton("取消", dialogOnClickListener);
        dialogDel.create();
    }


    public void reFreshComplete() {
        // Picks which indicator to stop from the current page: page 1 means a pull-to-refresh was
        // pending, any higher page a load-more.
        if (uploadBean.getCurrentPage() == 1) {
            refresh_view.refreshFinish(0);
        } else {
            refresh_view.loadmoreFinish(0);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops queued network results so the handler does not update views after they are torn
        // down.
        handler.removeCallbacksAndMessages(null);
    }


    public void doRefresh() {
        showLoading();
        // Called after the last row is removed, to reload the first page with the loading
        // indicator shown.
        uploadBean.setCurrentPage(1);
        XANCNetWorkUtils.QueryFavorites(uploadBean, handler);
    }

    /**
     * 自定义静态Handler类
     */
    private static class MyHandler extends Handler {
        /**
         * Weak reference so queued messages do not keep the fragment alive. Messages that arrive
         * after it has been collected are ignored.
         */
        private final WeakReference<CollectNewsFragment> mActivity;

        public MyHandler(CollectNewsFragment activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CollectNewsFragment activity = mActivity.get();
            if (activity != null) {
                // Set when a page above 1 produced nothing, so the page counter is decremented
                // after reFreshComplete has picked the load-more indicator.
                boolean rollback = false;
                switch (msg.what) {

                    case 61:// 新闻栏目内容
                        activity.dimssLoading();
                        CollectNewsResultBean resultBean = (CollectNewsResultBean) msg.obj;
                        // A missing result or missing inner list counts as no data. Only pages
                        // above 1 are rolled back; page 1 stays as it is.
                        if (resultBean == null || resultBean.getDataList() == null || resultBean.getDataList().getDataList() == null) {
                            rollback = activity.getUploadBean().getCurrentPage() > 1;
                            break;
                        }
                        ArrayList<CollectNewsBean.NewsBean> list = resultBean.getDataList().getDataList();

                        // Data is applied only when the list is non-empty and the page echoed by
                        // the server equals the page now requested. A reply for another page falls
                        // into the else branch.
                        if (list != null && list.size() > 0
                                && activity.getUploadBean().getCurrentPage() == resultBean.getDataList().getCurrentPage()) {
                            //先把显示类型转一下

                            for (CollectNewsBean.NewsBean newsBean : list) {
                                // Maps display type to adapter item type: 3 to 1, 2 to 0, 1 to 2
                                // and 4 to 3. Any other value leaves the item type unchanged.
                                switch (newsBean.getDisplayType()) {
                                    case 3:
                                        newsBean.setItemType(1);
                                        break;
                                    case 2:
                                        newsBean.setItemType(0);
                                        break;
                                    case 1:
                                        newsBean.setItemType(2);
                                        break;
                                    case 4:
                                        newsBean.setItemType(3);
                                        break;
                                }
                            }

                            // Page 1 replaces the list; later pages append to it.
                            if (activity.getUploadBean().getCurrentPage() == 1) {
                                activity.getListDatas().clear();
                            }

                            int start = activity.getListDatas().size();
                            activity.getListDatas().addAll(list);
                            // The animator is removed so the full rebind by notifyDataSetChanged
                            // is not animated; the delete case sets it back.
                            activity.getRecyclerview().setItemAnimator(null);
                            activity.adapter.notifyDataSetChanged();

                        } else {
                            // Rolled back only for an empty page above 1; a non-empty reply for a
                            // mismatched page keeps the counter. Example: load-more to page 3
                            // returns an empty list, the toast shows, loadmoreFinish runs and the
                            // counter returns to 2.
                            rollback = activity.getUploadBean().getCurrentPage() > 1 && (list == null || list.size() == 0);
                            // An empty first page clears what was shown, so the list ends up empty
                            // when no favourites remain.
                            if (activity.getUploadBean().getCurrentPage() == 1) {
                                activity.getListDatas().clear();
                                activity.adapter.notifyDataSetChanged();
                            }
                            CustomToast.getToast().setShortMsg(R.string.toast_nomore);
                        }

                        break;
                    case 62:
                        activity.dimssLoading();
                        // A failed load-more gives back its page; a failed refresh stays on page
                        // 1.
                        rollback = activity.getUploadBean().getCurrentPage() > 1;
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        }
                        break;

                    case 63:
                        activity.dimssLoading();
                        int delPosition = (int) msg.obj;
                        // The default animator is restored so the single removal below is
                        // animated.
                        activity.getRecyclerview().setItemAnimator(new DefaultItemAnimator());
                        activity.getAdapter().notifyItemRemoved(delPosition);

                        // Removes the row at the position carried in msg.obj, after the adapter
                        // has been notified.
                        activity.getListDatas().remove(delPosition);
                        // When the last row is gone, page 1 is reloaded.
                        if (activity.getListDatas().size() == 0) {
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

                    default:
                        break;
                }
                // Runs after every message and before the rollback, so the indicator is chosen
                // from the page that was actually requested.
                activity .reFreshComplete();
                if (rollback) {
                    activity.getUploadBean().setCurrentPage(activity.getUploadBean().getCurrentPage() - 1);
                }
            }
        }
    }


}
