/*
 * Shows a paged list of inquiry items with pull-to-refresh and load-more, fetching each page
 * through XANCNetWorkUtils.getLiveInquireList. The fetchData override does the first load with a
 * loading indicator. onRefresh resets to page 1, and onLoadMore advances currentPage before its
 * request. mHandler appends or replaces rows, and moves currentPage back when a load-more brings
 * nothing or fails. Tapping a row bumps its local read count and opens the inquiry; the share
 * button fills an OnekeyshareBean and shows a reused share popup.
 */
package com.lorlalia.xanc.fragments;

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
import com.lorlalia.xanc.adapters.LiveInquireListAdapter;
import com.lorlalia.xanc.beans.LiveInquireInfo;
import com.lorlalia.xanc.beans.resultbeans.LiveInquireResultBean;
import com.lorlalia.xanc.popup.SharePopWindow;
import com.lorlalia.xanc.request.UrlAddress;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.sharesdk.onekeyshare.OnekeyshareBean;
import com.lorlalia.xanc.utils.ChangeImageSizeUtil;
import com.lorlalia.xanc.utils.NewsUtil;
import com.lorlalia.xanc.views.CustomToast;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullToRefreshLayout;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullableRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class LiveInquireListFragment extends BasePageFragment implements
        PullToRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnRecyclerViewItemChildClickListener {
    private static final String TAG = LiveInquireListFragment.class.getName();

    private View view;

    private PullToRefreshLayout refresh_view;
    private PullableRecyclerView recyclerview;
    private LiveInquireListAdapter adapter;
    private SharePopWindow pop_share;

    private List<LiveInquireInfo> datas;
    /**
     * Count from the last successful reply, handed to the adapter as its read-count maximum. It is
     * 0 until the first reply arrives, and it keeps its value when the view is recreated.
     */
    private int maxCount;
    /**
     * Page number sent with the next request, starting at 1. Only a load-more increments it, and
     * mHandler lowers it again when that load brings nothing.
     */
    private int currentPage = 1;
    private int pageSize = 15;
    // 1: pull to refresh, 2: load more
    private int loadmoreType = 0;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_live_type1, container, false);
        // initView creates the adapter, and initListener registers on it, so initView has to come
        // first.
        initView();
        initData();
        initListener();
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

        // datas is kept across view recreation, so a new adapter starts with the rows already
        // loaded.
        if (datas == null)
            datas = new ArrayList<>();

        adapter = new LiveInquireListAdapter(R.layout.view_live_item_inquire, datas, screenWidth);

        View foot = View.inflate(getContext(), R.layout.item_footview, null);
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
        // The first load leaves loadmoreType at 0, so mHandler finishes neither pull indicator and
        // only dismisses loading.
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
        // Advanced before the request. If the reply is empty, carries a different page number or
        // fails, mHandler steps it back so the next load-more asks for the same page. For example,
        // page 3 empty gives currentPage 2 again.
        currentPage++;
        getData();
    }

    private void getData() {
        XANCNetWorkUtils.getLiveInquireList(currentPage, pageSize, mHandler);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 19:
                    LiveInquireResultBean result = (LiveInquireResultBean) msg.obj;
                    // A reply missing any level of the list adds nothing, but still reaches the
                    // indicator finish and dimssLoading below.
                    if (result == null || result.getDataList() == null || result.getDataList().getDataList() == null) {
                        break;
                    }

                    maxCount = result.getCount();
                    adapter.setReadCountMax(maxCount);

                    List<LiveInquireInfo> list = result.getDataList().getDataList();
                    // A page-1 reply, from a refresh or the first load, replaces all rows.
                    if (currentPage == 1) {
                        datas.clear();
                    }

                    int pos = datas.size();

                    // Rows are added only when the page number in the reply matches the one
                    // requested. A mismatch is handled like an empty page: a "no more" toast and a
                    // rollback on load-more.
                    if (currentPage == result.getDataList().getCurrentPage()) {
                        if (list.size() == 0) {
                            CustomToast.getToast().setShortMsg(R.string.toast_nomore);
                            if (loadmoreType == 2 && currentPage > 1) currentPage--;
                        } else {
                            datas.addAll(list);
                        }
                    } else {
                        CustomToast.getToast().setShortMsg(R.string.toast_nomore);
                        if (loadmoreType == 2 && currentPage > 1) currentPage--;
                    }

                    // A list starting from empty is redrawn whole; otherwise the rows added after
                    // the old size are reported as inserted.
                    if (pos == 0) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyItemRangeInserted(pos, datas.size() - pos);
                    }

                    break;
                case 20:
                    // A failure reply carries an optional server message in msg.obj; without one,
                    // the default failure text is used.
                    if (loadmoreType == 2 && currentPage > 1) currentPage--;
                    String message = (String) msg.obj;
                    if (TextUtils.isEmpty(message)) {
                        CustomToast.getToast().setLongMsg(R.string.toast_getdata_failure);
                    } else {
                        CustomToast.getToast().setLongMsg(message);
                    }
                    break;
                case 2:
                    if (loadmoreType == 2 && currentPage > 1) currentPage--;
                    CustomToast.getToast().setLongMsg(R.string.toast_connect_error);
                    break;
            }
            // Runs for every code, including failures and unknown codes, so the pull indicator
            // matching the last action always stops.
            if (loadmoreType == 1) {
                refresh_view.refreshFinish(0);
            } else if (loadmoreType == 2) {
                refresh_view.loadmoreFinish(0);
            }
            dimssLoading();
        }
    };


    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // The item is taken from the adapter at position i. Its read count is bumped only locally
        // and only that row is redrawn before the inquiry opens.
        LiveInquireInfo info = (LiveInquireInfo) baseQuickAdapter.getItem(i);
        switch (view.getId()) {
            case R.id.whole:
                info.setReadCount(info.getReadCount() + 1);
                adapter.notifyItemRangeChanged(i, 1);
                NewsUtil.intentToInquire(info, getContext());
                break;
            case R.id.inquireShare:
                OnekeyshareBean onekeyshareBean = new OnekeyshareBean();

                // The share link is built from the item id. The image is the first attachment
                // passed through ChangeImage2M, or a default image string when there are no files.
                onekeyshareBean.setShareUrl(UrlAddress.getQustionnaireUrl("" + info.getId()));
                onekeyshareBean.setTitle(info.getTitle());
                onekeyshareBean.setText(getString(R.string.share_defaultText));

                if (info.getFiles() != null && info.getFiles().size() > 0) {
                    onekeyshareBean.setImageUrl(ChangeImageSizeUtil.ChangeImage2M(info.getFiles().get(0).getAttachPath()));
                } else {
                    onekeyshareBean.setImageUrl(getString(R.string.share_defaultImgurl));
                }

                // The popup is created once and reused. It is anchored with this.view, the
                // fragment's root, because the parameter named view refers to the clicked child.
                if (pop_share == null) {
                    pop_share = new SharePopWindow(getActivity());
                }
                pop_share.setOnekeyshareBean(onekeyshareBean);
                pop_share.show(this.view.findViewById(R.id.rl_main));
                break;
        }
    }
}
