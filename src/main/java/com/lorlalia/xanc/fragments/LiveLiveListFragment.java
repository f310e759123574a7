/*
 * Shows a paged, pull-to-refresh list of live items, and opens or shares an item when a child view
 * in its row is tapped. onCreateView builds the list and wires the listeners. fetchData, onRefresh
 * and onLoadMore each set the page state and call getData, which passes currentPage, pageSize and
 * mHandler to the network call. The reply arrives at mHandler, which fills or clears datas, rolls
 * currentPage back when a load-more fails, and ends the pull gesture that started the request.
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
import com.lorlalia.xanc.adapters.LiveLiveListAdapter;
import com.lorlalia.xanc.beans.LiveLiveInfo;
import com.lorlalia.xanc.beans.resultbeans.LiveLiveResultBean;
import com.lorlalia.xanc.popup.SharePopWindow;
import com.lorlalia.xanc.request.UrlAddress;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.sharesdk.onekeyshare.OnekeyshareBean;
import com.lorlalia.xanc.utils.ChangeImageSizeUtil;
import com.lorlalia.xanc.views.CustomToast;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullToRefreshLayout;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullableRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class LiveLiveListFragment extends BasePageFragment implements PullToRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnRecyclerViewItemChildClickListener {
    private static final String TAG= LiveLiveListFragment.class.getName();

    private View view;
    private PullToRefreshLayout refresh_view;
    private PullableRecyclerView recyclerview;
    private LiveLiveListAdapter adapter;
    private List<LiveLiveInfo> datas;
    private int maxCount;//总记录数
    /**
     * One-based page number of the next request. onRefresh resets it to 1, onLoadMore raises it
     * before sending, and the handler lowers it again when a load-more reply fails or reports a
     * different page.
     */
    private int currentPage = 1;
    private int pageSize = 15;
    /**
     * Records which gesture started the pending request: 0 before any pull, 1 for refresh, 2 for
     * load more. The handler uses it to pick the finish call and to decide whether to undo the
     * page increment.
     */
    private int loadmoreType = 0;
    private int type;

    private SharePopWindow pop_share;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_live_type1, container, false);
        // initView must run before initListener, because initListener uses the refresh_view and
        // adapter that initView creates.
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
        // With no item animator, notifyItemChanged after a tap redraws the row without a change
        // animation.
        recyclerview.setItemAnimator(null);

        // datas is created only when absent, so the same list survives a rebuilt view and the new
        // adapter wraps it. The handler edits this list in place and then notifies the adapter.
        if(datas==null){
            datas = new ArrayList<>();
        }
        adapter = new LiveLiveListAdapter(R.layout.view_live_item_live,datas,screenWidth);
        View foot = View.inflate(getContext(), R.layout.item_footview,null);
        adapter.addFooterView(foot);
        // maxCount is 0 until the first valid reply, and the handler then pushes the new total to
        // the adapter.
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
        // Before any pull, loadmoreType is still 0, so the handler ends this first request with
        // dimssLoading alone and no finish call.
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
        // The page is raised before the request is sent. For example, with page 2 shown this asks
        // for page 3, and a failed or mismatched reply puts currentPage back at 2.
        currentPage++;
        getData();
    }

    private void getData() {
        XANCNetWorkUtils.getLiveLiveList(currentPage, pageSize,mHandler);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        final LiveLiveInfo info  = (LiveLiveInfo) baseQuickAdapter.getItem(i);
        switch(view.getId()){
            case R.id.whole:{
                // Only the local item's read count is raised and only that row redrawn, so the new
                // count shows before the detail screen opens.
                info.setReadCount(info.getReadCount()+1);
                adapter.notifyItemChanged(i);
                Intent intent = new Intent(getContext(), WebDetailsActivity.class);
                intent.putExtra("url", UrlAddress.getLiveUrl(""+info.getId()));
                intent.putExtra("id",info.getId());
                intent.putExtra("mode",2);
                // shareImgUrl is added only when the item has at least one file, and it takes the
                // first file's path.
                if(info.getFiles()!=null&&info.getFiles().size()>0){
                    intent.putExtra("shareImgUrl",info.getFiles().get(0).getAttachPath());
                }
                intent.putExtra("titleStr",info.getLiveTitle());
                getContext().startActivity(intent);
            } break;
            case R.id.liveShare:{
                OnekeyshareBean onekeyshareBean = new OnekeyshareBean();
                onekeyshareBean.setShareUrl(UrlAddress.getLiveUrl(""+info.getId()));
                onekeyshareBean.setTitle(info.getLiveTitle());
                onekeyshareBean.setText(getString(R.string.share_defaultText));
                if(info.getFiles()!=null&&info.getFiles().size()>0){
                    onekeyshareBean.setImageUrl(ChangeImageSizeUtil.ChangeImage2M(info.getFiles().get(0).getAttachPath()));
                }else{
                    onekeyshareBean.setImageUrl(getString(R.string.share_defaultImgurl));
                }
                // The share popup is built once and reused; each tap replaces its bean before
                // showing it anchored to rl_main.
                if(pop_share==null){
                    pop_share = new SharePopWindow(getActivity());
                }
                pop_share.setOnekeyshareBean(onekeyshareBean);
                pop_share.show(this.view.findViewById(R.id.rl_main));
            }break;
        }
    }

    /**
     * Built with the no-argument constructor, this handler runs on the looper of the thread that
     * creates the fragment. getData hands it to the request, so replies arrive here.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 2 shows a connection error, 17 carries the result bean and 18 carries an
            // optional error text. Each path then reaches the finish calls below.
            switch (msg.what) {
                case 2:
                    CustomToast.getToast().setLongMsg(R.string.toast_connect_error);
                    if (loadmoreType == 2) {
                        currentPage--;
                    }
                    break;
                case 17:{
                    LiveLiveResultBean result = (LiveLiveResultBean) msg.obj;
                    // A reply missing any level of the nested list skips the list update but still
                    // reaches the finish calls and dimssLoading at the end.
                    if(result!=null&&result.getDataList()!=null&&result.getDataList().getDataList()!=null){
                        // The total is updated before the page check, so even a reply for another
                        // page changes the adapter's limit.
                        maxCount = result.getCount();
                        adapter.setReadCountMax(maxCount);
                        List<LiveLiveInfo> list = result.getDataList().getDataList();
                        // On page 1, whether from a refresh or the first fetch, the old rows are
                        // dropped before the new ones are added.
                        if (currentPage == 1) {
                            datas.clear();
                        }
                        int pos = datas.size();
                        // Rows are appended only when the reply's page matches the one requested.
                        // On a mismatch nothing is added and a load-more steps back one page.
                        if (currentPage == result.getDataList().getCurrentPage()) {
                            if (list.size() == 0) {
                                CustomToast.getToast().setShortMsg(R.string.toast_nomore);
                            } else {
                                datas.addAll(list);
                            }
                        }else{
                            CustomToast.getToast().setShortMsg(R.string.toast_nomore);
                            if (loadmoreType == 2) {
                                currentPage--;
                            }
                        }
                        // pos is the row count before adding. After a page-1 clear it is 0, so the
                        // whole list is redrawn. Otherwise, with 15 rows and 15 new ones,
                        // notifyItemRangeInserted(15, 15) announces rows 15 to 29.
                        if (pos == 0) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.notifyItemRangeInserted(pos, datas.size() - pos);
                        }
                    }else{
                        if (loadmoreType == 2) {
                            currentPage--;
                        }
                    }
                } break;
                case 18:
                    if (loadmoreType == 2) {
                        currentPage--;
                    }
                    // Uses the text sent with the message when it is non-empty, else the generic
                    // fetch-failure text.
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        CustomToast.getToast().setShortMsg((String) msg.obj);
                    } else {
                        CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                    }
                    break;
                default:
                    break;
            }
            // Ends only the gesture that started the request. dimssLoading runs after every
            // message, including codes the switch ignores.
            if(loadmoreType==1){
                refresh_view.refreshFinish(0);
            }else if(loadmoreType==2){
                refresh_view.loadmoreFinish(0);
            }
            dimssLoading();
        }
    };
}
