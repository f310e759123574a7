/*
 * Shows the logged-in user's saved favorites of one kind in a pull-to-refresh list, pages through
 * them and lets the user open an entry or remove it from favorites. fetchData builds one
 * QueryFavoritesUploadBean that onRefresh, onLoadMore and doRefresh then reuse, changing only its
 * current page, so fetchData has to run before any of them. Every server reply arrives in
 * MyHandler, which merges pages into listDatas, removes un-saved rows and closes the refresh or
 * load-more indicator based on that page field. A child click stores the tapped bean and its
 * position in fields that the delete dialog reads later.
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
import com.lorlalia.xanc.activitys.WebDetailsActivity;
import com.lorlalia.xanc.adapters.CollectSpaceAdapter;
import com.lorlalia.xanc.beans.CollectSpaceBean;
import com.lorlalia.xanc.beans.resultbeans.CollectSpaceResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.QueryFavoritesUploadBean;
import com.lorlalia.xanc.request.UrlAddress;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.utils.ScreenUtils;
import com.lorlalia.xanc.views.CustomToast;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullToRefreshLayout;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullableRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/** ====================================
 * 收藏->帖子
 * =====================================
 */
public class CollectSpaceFragment extends BasePageFragment implements PullToRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnRecyclerViewItemChildClickListener{
    private PullToRefreshLayout refresh_view;
    private PullableRecyclerView recyclerview;
    /**
     * The adapter renders this same list by reference; MyHandler changes it in place and then
     * notifies the adapter, so it must not be swapped for a new list after initData.
     */
    private ArrayList<CollectSpaceBean.SpaceBean> listDatas;
    private CollectSpaceAdapter adapter;
    /**
     * Set on every child click and read later by the delete dialog's confirm button, together with
     * intemPosition; a second click before confirming overwrites both.
     */
    private CollectSpaceBean.SpaceBean bean;
    /**
     * Shared request state: its current page picks which page is fetched and, in reFreshComplete,
     * which indicator is closed.
     */
    private QueryFavoritesUploadBean uploadBean;
    private AlertDialog.Builder dialogDel;
    /**
     * Built with the fragment itself, but it keeps only a weak reference to it, so a reply that
     * arrives after the fragment is gone is dropped.
     */
    private MyHandler handler=new MyHandler(this);
    private int intemPosition;

    public ArrayList<CollectSpaceBean.SpaceBean> getListDatas() {
        return listDatas;
    }

    public PullableRecyclerView getRecyclerview() {
        return recyclerview;
    }

    public CollectSpaceAdapter getAdapter() {
        return adapter;
    }

    public QueryFavoritesUploadBean getUploadBean() {
        return uploadBean;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData must run before initListener, because initListener registers on the adapter
        // that initData creates.
        View view=inflater.inflate(R.layout.fragment_collect_space,container,false);
        initViews(view);
        initData();
        initListener();
        return view;
    }

    private void initViews(View view) {
        refresh_view=(PullToRefreshLayout)view.findViewById(R.id.refresh_view);
        recyclerview=(PullableRecyclerView)view.findViewById(R.id.recyclerview);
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
        // An existing list is kept, so when the view is recreated the old items appear in the new
        // adapter.
        if (listDatas==null){
            listDatas=new ArrayList<>();
        }
        // Passes the screen width and the pixel size of 1 dp to the adapter.
        adapter=new CollectSpaceAdapter(R.layout.item_collect_space, listDatas, screenWidth, ScreenUtils.dip2px(getContext(), 1));
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void fetchData() {
        showLoading();
        uploadBean=new QueryFavoritesUploadBean();
        // Falls back to the stored login info; loginInfo is dereferenced right after, so a user
        // must be logged in here.
        if (loginInfo == null) {
            loginInfo = storageManager.getLoginUserInfo();
        }
        uploadBean.setAcctId(loginInfo.getId());
        uploadBean.setType(1);
        uploadBean.setBelongType(2);
        XANCNetWorkUtils.QueryFavorites(uploadBean, handler);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Page 1 makes MyHandler clear the list before adding the reply, and makes reFreshComplete
        // close the refresh indicator.
        uploadBean.setCurrentPage(1);
        XANCNetWorkUtils.QueryFavorites(uploadBean,handler);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The page is raised before the request is sent. For example, page 3 becomes 4, and if the
        // request fails case 62 sets it back to 3.
        uploadBean.setCurrentPage(uploadBean.getCurrentPage()+1);
        XANCNetWorkUtils.QueryFavorites(uploadBean,handler);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        bean=(CollectSpaceBean.SpaceBean)baseQuickAdapter.getItem(position);
        intemPosition=position;
        switch (view.getId()){
            case R.id.whole:
                Intent in=new Intent(getContext(), WebDetailsActivity.class);
                // belongId is turned into a string by appending it to ""; the share image is sent
                // only when the entry has at least one file, using the first file's path.
                in.putExtra("url", UrlAddress.getViewSpaceInfoUrl(bean.getBelongId() + ""));
                in.putExtra("mode",5);
                if(bean.getFiles()!=null&&bean.getFiles().size()>0){
                    in.putExtra("shareImgUrl",bean.getFiles().get(0).getAttachPath());
                }
                in.putExtra("titleStr", bean.getContent());
                startActivity(in);
                break;
            case R.id.tv_collect_space_delete:
                // The builder is made on the first delete click and reused after that.
                if (dialogDel==null){
                    initDelDialog();
                }
                dialogDel.show();
                break;
        }
    }

    public void initDelDialog(){
        dialogDel=new AlertDialog.Builder(getContext());
        dialogDel.setTitle("提示");
        dialogDel.setMessage("是否取消收藏?");
        DialogInterface.OnClickListener dialogOnClickListener =new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    // Only the confirm button sends the cancel request; both buttons dismiss. The
                    // stored row position goes with the request, and case 63 reads it back from
                    // msg.obj.
                    case DialogInterface.BUTTON_POSITIVE:
                        showLoading();
                        XANCNetWorkUtils.CollectCancel(bean.getId(), 1, handler,intemPosition);
                        break;
                }
                dialog.dismiss();
            }
        };
        dialogDel.setPositiveButton("确认",dialogOnClickListener);
        dialogDel.setNegativeButton("取消", dialogOnClickListener);
        dialogDel.create();
    }

    /**
     * 刷新完成
     */
    public void reFreshComplete(){
        // Page 1 means a refresh started the request, so the refresh indicator is closed; any
        // higher page closes the load-more indicator.
        if (uploadBean.getCurrentPage() == 1) {
            refresh_view.refreshFinish(0);
        } else {
            refresh_view.loadmoreFinish(0);
        }
    }

    /**
     * 取消收藏后刷新
     */
    public void doRefresh(){
        // Reloads from page 1; case 63 calls this once the last shown item has been removed.
        showLoading();
        uploadBean.setCurrentPage(1);
        XANCNetWorkUtils.QueryFavorites(uploadBean, handler);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops messages already queued on the handler so they are not applied after the view is
        // gone.
        handler.removeCallbacksAndMessages(null);
    }

    private static class MyHandler extends Handler {
        private final WeakReference<CollectSpaceFragment> mActivity;

        public MyHandler(CollectSpaceFragment activity) {
            mActivity = new WeakReference<CollectSpaceFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CollectSpaceFragment activity = mActivity.get();
            if (activity != null) {
                // The what codes tell the cases apart: 61 carries a result bean, 62 and 64 carry
                // an optional message string, and 63 carries the removed row's position.
                switch (msg.what) {
                    case 61:
                        activity.dimssLoading();
                        CollectSpaceResultBean resultBean = (CollectSpaceResultBean) msg.obj;
                        if (resultBean != null && resultBean.getDataList() != null && resultBean.getDataList().getDataList() != null) {
                            ArrayList<CollectSpaceBean.SpaceBean> list = resultBean.getDataList().getDataList();
                            // A page is applied only if the page in the reply equals the one
                            // requested. For example, requested page 2 with a reply page of 1
                            // takes the else branch and is not merged.
                            if (list != null && list.size() > 0 && activity.getUploadBean().getCurrentPage() == resultBean.getDataList().getCurrentPage()) {
                                if (activity.getUploadBean().getCurrentPage() == 1) {
                                    activity.getListDatas().clear();
                                }
                                int size = activity.getListDatas().size();
                                activity.getListDatas().addAll(list);
                                // The animator is turned off for whole-list updates; case 63 turns
                                // it back on so that single removals animate.
                                activity.getRecyclerview().setItemAnimator(null);
                                activity.adapter.notifyDataSetChanged();
                            } else {
                                // On an empty or mismatched page 1 the list is cleared to show
                                // nothing; on later pages the items are kept. The toast shows in
                                // both cases, and the page counter is not stepped back.
                                if (activity.getUploadBean().getCurrentPage() == 1) {
                                    activity.getListDatas().clear();
                                    activity.adapter.notifyDataSetChanged();
                                }
                                CustomToast.getToast().setShortMsg(R.string.toast_nomore);
                            }
                        }
                        break;
                    case 62:
                        activity.dimssLoading();
                        String str1 = (String) msg.obj;
                        if (!TextUtils.isEmpty(str1)) {
                            CustomToast.getToast().setShortMsg(str1);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        }
                        // Close the indicator for the page that was requested, then step back so
                        // the next load-more asks for the same page again.
                        activity.reFreshComplete();
                        if (activity.getUploadBean().getCurrentPage() > 1) {
                            activity.getUploadBean().setCurrentPage(activity.getUploadBean().getCurrentPage() - 1);
                        }
                        return;
                    case 63:
                        activity.dimssLoading();
                        // The position comes from the message, not from intemPosition, so it
                        // matches the request that was confirmed.
                        int delPosition=(int)msg.obj;
                        activity.getRecyclerview().setItemAnimator(new DefaultItemAnimator());
                        activity.getAdapter().notifyItemRemoved(delPosition);
                        activity.getListDatas().remove(delPosition);
                        // Removing the last row reloads page 1, so more favorites can fill the
                        // list.
                        if (activity.getListDatas().size()==0){
                            activity.doRefresh();
                        }
                        break;
                    case 64:
                        activity.dimssLoading();
                        String str2 = (String) msg.obj;
                        if (!TextUtils.isEmpty(str2)) {
                            CustomToast.getToast().setShortMsg(str2);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_handler_fali);
                        }
                        break;
                }
                // Runs after cases 61, 63 and 64 and after unknown codes; case 62 returns early
                // because it has already closed the indicator.
                activity.reFreshComplete();
            }
        }
    }
}
