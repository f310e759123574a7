/*
 * Shows a paged, filterable list of activities and sends like requests for single entries. The
 * list request comes from one shared ActivityUploadBean. Pull gestures, the four filter popups and
 * the clear button change its page and filter fields and then re-send it. Every network reply
 * comes back as a Message to MyHandler. The handler fills listDatas, which the adapter displays,
 * and then finishes the pull gesture and hides the loading dialog. Region and kind option lists
 * are fetched on the first tap of their button, and the popup opens when the reply arrives.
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
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlalia.xanc.BasePageFragment;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.activitys.WebDetailsActivity;
import com.lorlalia.xanc.adapters.ActivityWonderAdapter;
import com.lorlalia.xanc.beans.ActivityKindBean;
import com.lorlalia.xanc.beans.ActivityListBean;
import com.lorlalia.xanc.beans.RegionsBean;
import com.lorlalia.xanc.beans.TextSelectorBean;
import com.lorlalia.xanc.beans.resultbeans.ActivityKindResultBean;
import com.lorlalia.xanc.beans.resultbeans.ActivityListResultBean;
import com.lorlalia.xanc.beans.resultbeans.RegionResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.ActivityUploadBean;
import com.lorlalia.xanc.beans.upLoaderBean.DoPraiseUploadBean;
import com.lorlalia.xanc.popup.TextSelectorPopWindow;
import com.lorlalia.xanc.request.UrlAddress;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.views.CustomToast;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullToRefreshLayout;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullableRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Acts as its own refresh, adapter-child and click listener, so every user action arrives in one
 * of the three callbacks below.
 */
public class ActivityWonderFragment extends BasePageFragment implements PullToRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnRecyclerViewItemChildClickListener, View.OnClickListener {

    private View ll_whole;
    private PullToRefreshLayout refresh_view;
    private PullableRecyclerView recyclerview;
    private TextView tv_regional;
    private TextView tv_kind;
    private TextView tv_cost;
    private TextView tv_state;
    private TextView tv_clear;
    private ActivityWonderAdapter adapter;
    /**
     * The same list instance the adapter was built with, so the handler's clear and addAll change
     * what the RecyclerView shows.
     */
    private ArrayList<ActivityListBean.DataList> listDatas;
    /**
     * Stays null until a region reply with at least one entry arrives; onClick uses null to decide
     * whether to fetch or open the popup.
     */
    private ArrayList<RegionsBean> listRegions;
    private ArrayList<ActivityKindBean> listKinds;
    /**
     * Request state for every list call: page number, the four filters, and a type. It is created
     * in fetchData, so the listeners that read it depend on fetchData having run first.
     */
    private ActivityUploadBean uploadParBean;
    /**
     * Labels for the cost and status popups. A row's index plus one is the value sent, and 0 is
     * the value written when the filter is cleared.
     */
    private String[] pays = new String[]{"免费", "收费"};
    private String[] status = new String[]{"未开始", "进行中", "已结束"};
    private TextSelectorPopWindow textSelectorPopWindow;
    private boolean refresh;
    /**
     * Set only by onLoadMore and cleared by the handler after a list reply or failure; it decides
     * whether a failed request hands its page back.
     */
    private boolean loadingMore;
    /**
     * Created with the fragment, so replies for requests sent before onDestroyView share this one
     * handler.
     */
    private MyHandler handler = new MyHandler(this);

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    /**
     * Picks the gesture to end from the page just requested: page 1 ends a pull-down refresh, and
     * any later page ends a pull-up load.
     */
    public void reFreshComplete() {
        if (uploadParBean.getCurrentPage() == 1) {
            refresh_view.refreshFinish(0);
        } else {
            refresh_view.loadmoreFinish(0);
        }
    }

    public ArrayList<ActivityListBean.DataList> getListDatas() {
        return listDatas;
    }

    public ArrayList<RegionsBean> getListRegions() {
        return listRegions;
    }

    /**
     * Called from the handler on the first region reply that has data, so a later click opens the
     * popup instead of fetching again.
     */
    public void creatListRegions() {
        listRegions = new ArrayList<RegionsBean>();
    }

    public ArrayList<ActivityKindBean> getListKinds() {
        return listKinds;
    }

    public void creatListKinds() {
        listKinds = new ArrayList<ActivityKindBean>();
    }

    public ActivityUploadBean getUploadParBean() {
        return uploadParBean;
    }

    public ActivityWonderAdapter getAdapter() {
        return adapter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activity_wonder, container, false);
        // Order matters here: initData needs the RecyclerView found by initViews, and initListener
        // needs the adapter built by initData.
        initViews(view);
        initData();
        initListener();
        return view;
    }

    /**
     * 初始化界面
     */
    private void initViews(View view) {
        ll_whole = view.findViewById(R.id.whole);
        refresh_view = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        recyclerview = (PullableRecyclerView) view.findViewById(R.id.recyclerview);
        tv_regional = (TextView) view.findViewById(R.id.tv_activity_wonder_regional);
        tv_kind = (TextView) view.findViewById(R.id.tv_activity_wonder_kind);
        tv_cost = (TextView) view.findViewById(R.id.tv_activity_wonder_cost);
        tv_state = (TextView) view.findViewById(R.id.tv_activity_wonder_state);
        tv_clear = (TextView) view.findViewById(R.id.tv_activity_wonder_clear);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        refresh_view.setOnRefreshListener(this);
        tv_regional.setOnClickListener(this);
        tv_kind.setOnClickListener(this);
        tv_cost.setOnClickListener(this);
        tv_state.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
        adapter.setOnRecyclerViewItemChildClickListener(this);
    }

    @Override
    protected void initData() {
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        // With no item animator, the single-row update after a like redraws in place.
        recyclerview.setItemAnimator(null);
        // Reuses an existing list when the view is re-created, so loaded rows survive and the
        // adapter is bound to the same instance.
        if (listDatas == null) {
            listDatas = new ArrayList<>();
        }
        adapter = new ActivityWonderAdapter(R.layout.item_activity_wonder, listDatas);
        // A footer is added but no header, so adapter positions and listDatas indices line up for
        // the click and like code.
        View foot = View.inflate(getContext(), R.layout.item_footview, null);
        adapter.addFooterView(foot);
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void fetchData() {
        showLoading();
        // A new request bean drops any filter or page left from earlier calls, and setType(2) is
        // sent with each later list request.
        uploadParBean = new ActivityUploadBean();
        uploadParBean.setType(2);
        XANCNetWorkUtils.getActivityList(uploadParBean, handler);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Only the page number changes, so a refresh keeps the current filters.
        uploadParBean.setCurrentPage(1);
        XANCNetWorkUtils.getActivityList(uploadParBean, handler);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The page is raised before the reply arrives. If the handler gets failure code 2 or 6
        // while loadingMore is set, it takes the page back down.
        uploadParBean.setCurrentPage(uploadParBean.getCurrentPage() + 1);
        loadingMore = true;
        XANCNetWorkUtils.getActivityList(uploadParBean, handler);
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Cast to the entry type because the adapter was built over listDatas.
        final ActivityListBean.DataList bean = (ActivityListBean.DataList) baseQuickAdapter.getItem(i);
        switch (view.getId()) {
            case R.id.item_whole:
                Intent webIntent = new Intent(getContext(), WebDetailsActivity.class);
                webIntent.putExtra("url", UrlAddress.getViewActivityUrl("" + bean.getId()));
                webIntent.putExtra("id", bean.getId());
                webIntent.putExtra("mode", 4);
                webIntent.putExtra("activityStatus", bean.getActivityStatus());
                webIntent.putExtra("isReviews", bean.getIsReviews());
                // The share image is the first attachment's path, and it is passed only when the
                // entry has at least one file.
                if (bean.getFiles() != null && bean.getFiles().size() > 0) {
                    webIntent.putExtra("shareImgUrl", bean.getFiles().get(0).getAttachPath());
                }
                webIntent.putExtra("titleStr", bean.getActivityTitle());
                startActivity(webIntent);
                break;
            case R.id.tv_activity_wonder_praise:
                // An entry already liked sends nothing. The row position rides in the upload bean,
                // and handler case 7 uses the position in msg.obj to update that row.
                if (!bean.isPraise()) {
                    showLoading();
                    DoPraiseUploadBean uploadBean = new DoPraiseUploadBean();
                    uploadBean.setBelongType(3);
                    uploadBean.setId(bean.getId());
                    uploadBean.setPosition(i);
                    // Without login info the like is sent with no account id set.
                    if (loginInfo != null) {
                        uploadBean.setAcctId(loginInfo.getId());
                    }
                    XANCNetWorkUtils.DoPraise(uploadBean, handler);
                }
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_activity_wonder_regional:
                // A null list means regions were never loaded. The reply, code 9, opens the popup
                // itself, so this click only starts the fetch.
                if (listRegions == null) {
                    showLoading();
                    XANCNetWorkUtils.getRegionList(handler);
                } else {
                    showTextSelectorPop(0);
                }
                break;
            case R.id.tv_activity_wonder_kind:
                if (listKinds == null) {
                    showLoading();
                    XANCNetWorkUtils.getActivityKindList(handler);
                } else {
                    showTextSelectorPop(1);
                }
                break;
            case R.id.tv_activity_wonder_cost:
                showTextSelectorPop(2);
                break;
            case R.id.tv_activity_wonder_state:
                showTextSelectorPop(3);
                break;
            case R.id.tv_activity_wonder_clear:
                // Resets every filter to the same empty values setDefault writes ("" for codes, 0
                // for cost and status), then reloads from page 1.
                clearSelected();
                uploadParBean.setCityCode("");
                tv_regional.setText(getString(R.string.activity_regional));
                uploadParBean.setTypeCode("");
                tv_kind.setText(getString(R.string.activity_kind));
                uploadParBean.setIsPay(0);
                tv_cost.setText(getString(R.string.activity_cost));
                uploadParBean.setActivityStatus(0);
                tv_state.setText(getString(R.string.activity_state));
                uploadParBean.setCurrentPage(1);
                showLoading();
                refresh = true;
                XANCNetWorkUtils.getActivityList(uploadParBean, handler);
                break;
        }
    }

    public void clearSelected() {
        tv_cost.setSelected(false);
        tv_state.setSelected(false);
        tv_kind.setSelected(false);
        tv_regional.setSelected(false);
    }

    /**
     * 0:区域
     * 1:类型
     * 2:收费
     * 3:状态
     * @param mode
     */
    public void showTextSelectorPop(int mode) {
        // One popup and one listener are built on first use and reused. The mode passed to setMode
        // is handed back to onSelected or setDefault to tell the filters apart.
        if (textSelectorPopWindow == null) {
            textSelectorPopWindow = new TextSelectorPopWindow(getActivity());
            textSelectorPopWindow.hideDefault();
            textSelectorPopWindow.setOnSelectorListener(new TextSelectorPopWindow.OnSelectorListener() {
                @Override
                public void onSelected(int position, int mode) {
                    // Maps the chosen row to a request value. For example, choosing "进行中" (index
                    // 1) in status mode sets activityStatus to 2 and shows that label on the
                    // button.
                    switch (mode) {
                        case 0:
                            String cityCode = listRegions.get(position).getCityCode();
                            uploadParBean.setCityCode(cityCode);
                            tv_regional.setText(listRegions.get(position).getCityName());
                            tv_regional.setSelected(true);
                            break;
                        case 1:
                            String typeCode = listKinds.get(position).getCode();
                            uploadParBean.setTypeCode(typeCode);
                            tv_kind.setText(listKinds.get(position).getName());
                            tv_kind.setSelected(true);
                            break;
                        case 2:
                            // The cost filter sends the index plus one, so "免费" is 1 and "收费" is 2.
                            uploadParBean.setIsPay(position + 1);
                            tv_cost.setText(pays[position]);
                            tv_cost.setSelected(true);
                            break;
                        case 3:
                            tv_state.setText(status[position]);
                            uploadParBean.setActivityStatus(position + 1);
                            tv_state.setSelected(true);
                            break;
                    }
                    // Any filter change starts again at page 1, so the handler clears the old rows
                    // before adding the new ones.
                    uploadParBean.setCurrentPage(1);
                    showLoading();
                    refresh = true;
                    XANCNetWorkUtils.getActivityList(uploadParBean, handler);
                }

                @Override
                public void setDefault(int mode) {
                    // Undoes one filter only, leaving the other three as they are, and then
                    // reloads page 1.
                    switch (mode) {
                        case 0:
                            uploadParBean.setCityCode("");
                            tv_regional.setText(getString(R.string.activity_regional));
                            break;
                        case 1:
                            uploadParBean.setTypeCode("");
                            tv_kind.setText(getString(R.string.activity_kind));
                            break;
                        case 2:
                            uploadParBean.setIsPay(0);
                            tv_cost.setText(getString(R.string.activity_cost));
                            break;
                        case 3:
                            uploadParBean.setActivityStatus(0);
                            tv_state.setText(getString(R.string.activity_state));
                            break;
                    }
                    uploadParBean.setCurrentPage(1);
                    showLoading();
                    refresh = true;
                    XANCNetWorkUtils.getActivityList(uploadParBean, handler);
                }
            });
        }
        // Rebuilds the row list each time it opens, so the row matching the current request value
        // is marked as selected.
        switch (mode) {
            case 0:
                textSelectorPopWindow.setListDatas(getRegionalList());
                textSelectorPopWindow.setTitle(getString(R.string.activity_regional) + ":");
                textSelectorPopWindow.setMode(0);
                break;
            case 1:
                textSelectorPopWindow.setListDatas(getKindlList());
                textSelectorPopWindow.setTitle(getString(R.string.activity_kind) + ":");
                textSelectorPopWindow.setMode(1);
                break;
            case 2:
                textSelectorPopWindow.setListDatas(getPayOrStateList(pays, 2));
                textSelectorPopWindow.setTitle(getString(R.string.activity_cost) + ":");
                textSelectorPopWindow.setMode(2);
                break;
            case 3:
                textSelectorPopWindow.setListDatas(getPayOrStateList(status, 3));
                textSelectorPopWindow.setTitle(getString(R.string.activity_state) + ":");
                textSelectorPopWindow.setMode(3);
                break;
        }
        // Shown relative to the root view found in initViews.
        textSelectorPopWindow.show2(ll_whole);
    }

    public ArrayList<TextSelectorBean> getRegionalList() {
        ArrayList<TextSelectorBean> textList = new ArrayList<>();
        for (RegionsBean regionsBean : listRegions) {
            TextSelectorBean bean = new TextSelectorBean();
            bean.setName(regionsBean.getCityName());
            // Compares the stored code with each region's code, so at most those regions whose
            // code matches are marked. A cleared code of "" marks none unless a region has an
            // empty code.
            if (uploadParBean.getCityCode().equals(regionsBean.getCityCode())) {
                bean.setIsSelected(true);
            }
            textList.add(bean);
        }
        return textList;
    }

    public ArrayList<TextSelectorBean> getKindlList() {
        ArrayList<TextSelectorBean> textList = new ArrayList<>();
        for (ActivityKindBean kindBean : listKinds) {
            TextSelectorBean bean = new TextSelectorBean();
            bean.setName(kindBean.getName());
            if (uploadParBean.getTypeCode().equals(kindBean.getCode())) {
                bean.setIsSelected(true);
            }
            textList.add(bean);
        }
        return textList;
    }

    /**
     * For example, with isPay 2 in mode 2, the loop marks index 1, "收费". A value of 0 matches no
     * index, so no row is marked.
     */
    public ArrayList<TextSelectorBean> getPayOrStateList(String[] strings, int mode) {
        ArrayList<TextSelectorBean> textList = new ArrayList<>();
        int i = 0;
        for (String str : strings) {
            TextSelectorBean bean = new TextSelectorBean();
            bean.setName(str);
            // Uses the same encoding that onSelected applies: the index plus one.
            if (mode == 2 && uploadParBean.getIsPay() == (i + 1)) {
                bean.setIsSelected(true);
            }
            if (mode == 3 && uploadParBean.getActivityStatus() == (i + 1)) {
                bean.setIsSelected(true);
            }
            textList.add(bean);
            i++;
        }
        return textList;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops queued replies so none are handled once the fragment's views are torn down.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Static and holding only a weak reference, so pending messages do not keep the fragment
     * alive. Replies for a fragment already collected are ignored.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<ActivityWonderFragment> mActivity;

        public MyHandler(ActivityWonderFragment activity) {
            mActivity = new WeakReference<ActivityWonderFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ActivityWonderFragment activity = mActivity.get();
            if (activity != null) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 5:
                        ActivityListResultBean bean = (ActivityListResultBean) msg.obj;
                        // A reply with no body or no inner list changes nothing and shows no
                        // toast.
                        if (bean != null && bean.getDataList() != null && bean.getDataList().getDataList() != null) {
                            ArrayList<ActivityListBean.DataList> list = bean.getDataList().getDataList();
                            // A reply is applied only if its page equals the page now requested.
                            // For example, if a filter reset the request to page 1 while a page-3
                            // reply was in flight, that reply fails the check and goes to the else
                            // branch.
                            if (list != null && list.size() > 0 && activity.getUploadParBean().getCurrentPage() == bean.getDataList().getCurrentPage()) {
                                if (activity.getUploadParBean().getCurrentPage() == 1) {
                                    activity.getListDatas().clear();
                                }
                                activity.getListDatas().addAll(list);
                                activity.getAdapter().notifyDataSetChanged();
                            } else {
                                if (activity.getUploadParBean().getCurrentPage() == 1) {
                                    activity.getListDatas().clear();
                                    activity.getAdapter().notifyDataSetChanged();
                                }
                                CustomToast.getToast().setShortMsg(R.string.toast_nomore);
                            }
                        }
                        break;
                    case 2:
                        CustomToast.getToast().setShortMsg(R.string.toast_connect_error);
                        break;
                    case 6:
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        }
                        break;
                    case 7:
                        int position = (int) msg.obj;
                        // The like count is stored as a string, so it is parsed, raised by one and
                        // written back. Integer.parseInt throws NumberFormatException if the text
                        // is not a whole number.
                        int pariseCount = Integer.parseInt(activity.getListDatas().get(position).getLikeCount()) + 1;
                        activity.getListDatas().get(position).setLikeCount(pariseCount + "");
                        activity.getListDatas().get(position).setIsPraise(true);
                        // Redraws only the liked row. This works because positions match listDatas
                        // indices.
                        activity.getAdapter().notifyItemRangeChanged(position, 1);
                        CustomToast.getToast().setShortMsg(R.string.toast_praise_success);
                        break;
                    case 8:
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_handler_fali);
                        }
                        break;
                    case 9:
                        ArrayList<RegionsBean> listregion = ((RegionResultBean) msg.obj).getDataList();
                        if (listregion != null && listregion.size() > 0) {
                            // Replies with no regions leave the list null, so the next tap fetches
                            // again. A reply with regions fills the list and opens the popup right
                            // away.
                            if (activity.getListRegions() == null) {
                                activity.creatListRegions();
                            }
                            activity.getListRegions().addAll(listregion);
                            activity.showTextSelectorPop(0);
                        }
                        break;
                    case 10:
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        }
                        break;
                    case 11:
                        // Follows the same lazy path as regions, for the kind filter and popup
                        // mode 1.
                        ArrayList<ActivityKindBean> listkind = ((ActivityKindResultBean) msg.obj).getDataList();
                        if (listkind != null && listkind.size() > 0) {
                            if (activity.getListKinds() == null) {
                                activity.creatListKinds();
                            }
                            activity.getListKinds().addAll(listkind);
                            activity.showTextSelectorPop(1);
                        }
                        break;
                    case 12:
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        }
                        break;
                }
                // Runs for every message, including like and option-list replies, and reads the
                // page before the rollback below. For example, a failed load of page 3 calls
                // loadmoreFinish and then sets the page back to 2.
                activity.reFreshComplete();
                // A load-more that fails gives its page back, so the next one asks for it again.
                if ((msg.what == 2 || msg.what == 6) && activity.loadingMore && activity.getUploadParBean().getCurrentPage() > 1) {
                    activity.getUploadParBean().setCurrentPage(activity.getUploadParBean().getCurrentPage() - 1);
                }
                // Only codes 2, 5 and 6 end a pending load-more, so a like or option reply
                // arriving in between does not clear it.
                if (msg.what == 2 || msg.what == 5 || msg.what == 6) {
                    activity.loadingMore = false;
                }
                // Closes the loading dialog that each request path opens with showLoading.
                activity.dimssLoading();
            }
        }
    }
}
