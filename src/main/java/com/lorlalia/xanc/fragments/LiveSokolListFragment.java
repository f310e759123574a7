/*
 * Shows a paged, pull-to-refresh list whose rows hold up to three picture views. Tapping a child
 * view in a row opens a picture, a detail page or a share popup. onCreateView builds the list,
 * while fetchData, onRefresh and onLoadMore set the page state and call getData, which passes
 * currentPage, pageSize and mHandler to the network call. mHandler receives the reply and updates
 * datas in place. It lowers currentPage again when a load-more brings nothing new or fails, and it
 * ends the pull gesture that started the request.
 */
package com.lorlalia.xanc.fragments;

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
import com.lorlalia.xanc.activitys.WebDetailsActivity;
import com.lorlalia.xanc.adapters.LiveSokolListAdapter;
import com.lorlalia.xanc.beans.LiveSokolInfo;
import com.lorlalia.xanc.beans.resultbeans.LiveSokolResultBean;
import com.lorlalia.xanc.popup.SharePopWindow;
import com.lorlalia.xanc.request.UrlAddress;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.sharesdk.onekeyshare.OnekeyshareBean;
import com.lorlalia.xanc.utils.ChangeImageSizeUtil;
import com.lorlalia.xanc.utils.NewsUtil;
import com.lorlalia.xanc.utils.ScreenUtils;
import com.lorlalia.xanc.views.CustomToast;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullToRefreshLayout;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullableRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class LiveSokolListFragment extends BasePageFragment implements PullToRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnRecyclerViewItemChildClickListener {
    private static final String TAG= LiveSokolListFragment.class.getName();

    private View view;
    private PullToRefreshLayout refresh_view;
    private PullableRecyclerView recyclerview;
    private LiveSokolListAdapter adapter;
    private List<LiveSokolInfo> datas;
    private int maxCount;//总记录数
    /**
     * One-based page number of the next request. onLoadMore raises it before sending, so every
     * load-more failure path in the handler lowers it back.
     */
    private int currentPage = 1;
    private int pageSize = 15;
    /**
     * 0 before any pull, 1 for refresh, 2 for load more. It picks the finish call and decides
     * whether a failed reply undoes the page increment.
     */
    private int loadmoreType = 0;
    private SharePopWindow pop_share;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_live_type1, container, false);
        // initView must come before initListener, which uses the refresh_view and adapter that
        // initView creates.
        initView();
        initListener();
        initData();
        return view;
    }

    @Override
    protected void initView() {
        refresh_view = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        recyclerview = (PullableRecyclerView) view.findViewById(R.id.recyclerview);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(mLayoutManager);
        recyclerview.setItemAnimator(null);

        // datas is created only once, so a rebuilt view reuses the same list and the adapter wraps
        // it. The handler edits this list and then notifies the adapter.
        if(datas==null){
            datas = new ArrayList<>();
        }
        // The adapter gets a third of screenWidth minus the dip2px value for 40. With screenWidth
        // 1080 and dip2px returning 120, that is 360 - 120 = 240.
        adapter = new LiveSokolListAdapter(R.layout.view_live_item_sokol,datas,screenWidth/3 -ScreenUtils.dip2px(getContext(),40));
        View foot = View.inflate(getContext(), R.layout.item_footview,null);
        adapter.addFooterView(foot);
        adapter.setReadCountMax(maxCount);
        recyclerview.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        refresh_view.setOnRefreshListener(this);
        adapter.setOnRecyclerViewItemChildClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void fetchData() {
        // Before any pull, loadmoreType is 0, so the handler ends this first request with
        // dimssLoading but no finish call.
        showLoading();
        getData();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        loadmoreType = 1;
        currentPage = 1;
        getData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        loadmoreType = 2;
        // For example, with page 2 shown this requests page 3, and an empty, mismatched or failed
        // reply puts currentPage back at 2.
        currentPage++;
        getData();
    }

    private void getData() {
        XANCNetWorkUtils.getLiveSokolList(currentPage, pageSize,mHandler);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        final LiveSokolInfo sokolInfo = (LiveSokolInfo) baseQuickAdapter.getItem(i);
        switch(view.getId()){
            // Each picture view passes the row's whole file list to NewsUtil.intentPhoto, together
            // with its own index of 0, 1 or 2.
            case R.id.picture1:
                NewsUtil.intentPhoto(sokolInfo.getFiles(), 0, getContext());
                break;
            case R.id.picture2:
                NewsUtil.intentPhoto(sokolInfo.getFiles(), 1, getContext());
                break;
            case R.id.picture3:
                NewsUtil.intentPhoto(sokolInfo.getFiles(), 2, getContext());
                break;
            case R.id.whole:{
                // Only the local count is raised and the single row redrawn, so the new count
                // shows before the detail page opens.
                sokolInfo.setReadCount(sokolInfo.getReadCount()+1);
                adapter.notifyItemRangeChanged(i,1);
                Intent intent = new Intent(getContext(),WebDetailsActivity.class);
                intent.putExtra("url", UrlAddress.getViewDiscloseInfoUrl(""+sokolInfo.getId()));
                intent.putExtra("mode",1);
                // shareImgUrl is set only when files is non-null and non-empty, using the first
                // file's path. titleStr comes from the description text.
                if(sokolInfo.getFiles()!=null&&sokolInfo.getFiles().size()>0){
                    intent.putExtra("shareImgUrl",sokolInfo.getFiles().get(0).getAttachPath());
                }
                intent.putExtra("titleStr",sokolInfo.getRealnewsDesc());
                getContext().startActivity(intent);
            } break;
            case R.id.sokolShare:{
                OnekeyshareBean onekeyshareBean = new OnekeyshareBean();
                onekeyshareBean.setShareUrl(UrlAddress.getViewDiscloseInfoUrl(""+sokolInfo.getId()));
                onekeyshareBean.setTitle(sokolInfo.getRealnewsDesc());
                onekeyshareBean.setText(getString(R.string.share_defaultText));
                // The share image is the first file's path passed through ChangeImage2M, or the
                // default image string when there are no files.
                if(sokolInfo.getFiles()!=null&&sokolInfo.getFiles().size()>0){
                    onekeyshareBean.setImageUrl(ChangeImageSizeUtil.ChangeImage2M(sokolInfo.getFiles().get(0).getAttachPath()));
                }else{
                    onekeyshareBean.setImageUrl(getString(R.string.share_defaultImgurl));
                }
                // The popup is built on the first share and reused, and its bean is replaced
                // before each show at rl_main.
                if(pop_share==null){
                    pop_share = new SharePopWindow(getActivity());
                }
                pop_share.setOnekeyshareBean(onekeyshareBean);
                pop_share.show(this.view.findViewById(R.id.rl_main));
            } break;
        }
    }

    /**
     * The no-argument constructor ties this handler to the looper of the thread that creates the
     * fragment. getData hands it to the request, so replies land here.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 2 shows a connection error, 15 carries the result bean and 16 an optional error
            // text. All of them then reach the finish calls below.
            switch (msg.what) {
                case 2:
                    CustomToast.getToast().setLongMsg(R.string.toast_connect_error);
                    if(loadmoreType==2){
                        currentPage--;
                    }
                    break;
                case 15:{
                    LiveSokolResultBean result = (LiveSokolResultBean) msg.obj;
                    // A reply missing any level of the nested list leaves the switch here, and
                    // the finish calls and dimssLoading at the end still run.
                    if(result!=null&&result.getDataList()!=null&&result.getDataList().getDataList()!=null){
                        // The total is refreshed before the page check, so a reply for another
                        // page still updates the adapter's limit.
                        maxCount = result.getCount();
                        adapter.setReadCountMax(maxCount);
                        List<LiveSokolInfo> list = result.getDataList().getDataList();
                        // Page 1, from a refresh or the first fetch, replaces the rows instead of
                        // adding to them.
                        if (currentPage == 1) {
                            datas.clear();
                        }
                        int pos = datas.size();
                        // Rows are appended only when the reply's page equals the one requested.
                        // An empty matching page and a mismatch both show the no-more toast and,
                        // on load more, step back one page.
                        if(currentPage==result.getDataList().getCurrentPage()){
                            if (list.size() == 0) {
                                CustomToast.getToast().setShortMsg(R.string.toast_nomore);
                                if(loadmoreType==2){
                                    currentPage--;
                                }
                            } else {
                                datas.addAll(list);
                            }
                        }else{
                            CustomToast.getToast().setShortMsg(R.string.toast_nomore);
                            if(loadmoreType==2){
                                currentPage--;
                            }
                        }
                        // The whole list is redrawn after every valid reply, whether rows were
                        // cleared, added or left alone.
                        adapter.notifyDataSetChanged();
                    }else{
                        if(loadmoreType==2){
                            currentPage--;
                        }
                    }
                } break;
                case 16:
                    // Uses the message text when it is non-empty, else the generic fetch-failure
                    // text.
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        CustomToast.getToast().setShortMsg((String) msg.obj);
                    } else {
                        CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                    }
                    if(loadmoreType==2){
                        currentPage--;
                    }
                    break;
                default:
                    break;
            }
            // Ends only the gesture that started the request. dimssLoading runs after every
            // message, including ignored codes.
            if(loadmoreType==1){
                refresh_view.refreshFinish(0);
            }else if(loadmoreType==2){
                refresh_view.loadmoreFinish(0);
            }
            dimssLoading();
        }
    };
}
