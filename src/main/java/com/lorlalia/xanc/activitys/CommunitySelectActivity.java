/*
 * Searches communities by the text in the search field and returns the one the user taps to the
 * caller as the "select" extra with RESULT_OK. Requests go out from initData at creation, from the
 * keyboard search action, from the search buttons, from pull-to-refresh and from load-more. All of
 * them pass pageSize and currentPage to XANCNetWorkUtils.searchCommunity. Replies come back to
 * MyHandler, which edits the shared communitys list in place and then notifies the adapter that
 * displays it. currentPage is the shared state tying it together: requests set it, and the handler
 * uses it to drop stale pages and to choose between replacing and appending.
 */
package com.lorlalia.xanc.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.adapters.CommunitySearchAdapter;
import com.lorlalia.xanc.beans.resultbeans.SearchCommunityBean;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.utils.FontUtils;
import com.lorlalia.xanc.views.CustomToast;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullToRefreshLayout;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullableRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CommunitySelectActivity extends BaseActivity implements CommunitySearchAdapter.itemClickListener, PullToRefreshLayout.OnRefreshListener {
    @BindView(R.id.recyclerview)
    PullableRecyclerView recyclerview;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_clear)
    ImageView iv_clear;
    @BindView(R.id.refresh_view)
    PullToRefreshLayout refreshView;
    @BindView(R.id.ll_tips)
    LinearLayout llTips;
    private CommunitySearchAdapter adapter;
    /**
     * The same list object is handed to the adapter in initData, and the handler clears and
     * appends to it directly, so it must never be replaced by a new list once the adapter exists.
     */
    private ArrayList<SearchCommunityBean.SearchCommunityItemBean> communitys;
    /**
     * Page of the most recently sent request: search and refresh reset it to 1, load-more
     * increments it, and a failure reply steps it back by one.
     */
    private int currentPage = 1;
    private int pageSize = 20;

    /**
     * Every request passes this handler, so all search replies arrive on it.
     */
    private MyHandler handler = new MyHandler(this);

    /**
     * Holds the activity only through a WeakReference, so a queued reply does not keep a finished
     * screen alive; a reply arriving after the activity is collected does nothing.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<CommunitySelectActivity> mActivity;

        public MyHandler(CommunitySelectActivity activity) {
            mActivity = new WeakReference<CommunitySelectActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CommunitySelectActivity activity = mActivity.get();
            if (activity != null) {
                // A page reply that differs from currentPage is stale and is dropped untouched.
                if (msg.what == 133 && msg.obj != null
                        && activity.currentPage != ((SearchCommunityBean) msg.obj).getCurrentPage()) {
                    return;
                }
                // Runs before any branch and before the early returns, so the pull indicator and
                // the loading dialog are closed for every reply that is not stale.
                activity.reFreshComplete();
                activity.dimssLoading();
                switch (msg.what) {
                    case 133:
                        SearchCommunityBean searchCommunityBean = (SearchCommunityBean) msg.obj;
                        if (searchCommunityBean == null) {
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                            return;
                        }
                        ArrayList<SearchCommunityBean.SearchCommunityItemBean> list = searchCommunityBean.getDataList();
                        // A reply whose page differs from currentPage was already dropped above.
                        if (null == list || list.size() <= 0) {
                            // An empty first page clears the old results so they do not stay on
                            // screen. An empty later page keeps what is shown and only reports
                            // that there is nothing more.
                            if (activity.currentPage == 1) {
                                activity.communitys.clear();
                                activity.adapter.notifyDataSetChanged();
                                CustomToast.getToast().setShortMsg(R.string.toast_search_nodata);
                            } else {
                                CustomToast.getToast().setShortMsg(R.string.toast_nomore);
                            }
                            return;
                        }
                        // A first page replaces the list, so clearing leaves pos at 0 and the
                        // whole list is redrawn; a later page appends. Example: 20 items shown and
                        // page 2 brings 20 more, so notifyItemRangeInserted(20, 20).
                        if (activity.currentPage == 1) {
                            activity.communitys.clear();
                        }
                        int pos = activity.communitys.size();
                        activity.communitys.addAll(list);
                        if (pos == 0) {
                            activity.adapter.notifyDataSetChanged();
                        } else {
                            activity.adapter.notifyItemRangeInserted(pos, list.size());
                        }
                        break;
                    case 134:
                        // On a failure reply, obj is a String; the server's text is shown when
                        // present, otherwise a generic failure message.
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        }
                        // Undoes the increment from onLoadMore so the next load-more asks for the
                        // same page again. Example: page 3 fails, currentPage drops to 2, and the
                        // next load-more requests 3. Page 1 stays at 1.
                        if (activity.currentPage > 1) {
                            activity.currentPage--;
                        }
                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_select);
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {
        refreshView.setOnRefreshListener(this);
        // Only onTextChanged does work; it keeps the clear button's visibility in step with
        // whether the field holds text.
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Hides the clear button when the field is empty, as when it is wiped. Any other
                // state shows it.
                if (s.length() == 0) {
                    iv_clear.setVisibility(View.GONE);
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME search and done actions arrive with a null event, while a hardware Enter
                // arrives as a key event, hence the null check. Returning true consumes the action
                // so the editor does nothing further with it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                    //请求搜索
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Resetting to page 1 makes the reply replace the list rather than append to it. The loading
     * dialog shown here is closed by the handler on any reply that is not stale.
     */
    public void search() {
        currentPage = 1;
        showLoading();
        XANCNetWorkUtils.searchCommunity(etSearch.getText().toString().trim(), pageSize, currentPage, handler);
    }

    @Override
    protected void initData() {
        FontUtils.addEmojiFilter(etSearch);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // With no item animator, the full redraws and range inserts made by the handler appear
        // without animation.
        recyclerview.setItemAnimator(null);
        // The list is created only when absent, then shared with the adapter below.
        if (communitys == null) {
            communitys = new ArrayList<>();
        }
        adapter = new CommunitySearchAdapter(mContext, communitys, this);
        recyclerview.setAdapter(adapter);
        // The first request uses whatever the search field holds at creation, with currentPage
        // still at its initial 1.
        showLoading();
        XANCNetWorkUtils.searchCommunity(etSearch.getText().toString().trim(), pageSize, currentPage, handler);
    }

    /**
     * The keyboard is hidden before any of the four buttons acts.
     */
    @OnClick({R.id.back, R.id.iv_search, R.id.bt_search, R.id.iv_clear})
    public void onClick(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_search:
            case R.id.bt_search:
                search();
                break;
            case R.id.iv_clear:
                // Clearing the text triggers the watcher, which hides this button; no new search
                // is sent.
                etSearch.setText("");
                break;
        }
    }

    /**
     * currentPage tells which gesture started the request: page 1 ends the pull-down indicator,
     * and any later page ends the load-more indicator.
     */
    private void reFreshComplete() {
        if (currentPage == 1) {
            refreshView.refreshFinish(0);
        } else {
            refreshView.loadmoreFinish(0);
        }
    }

    @Override
    public void onItemClick(int position) {
        // position indexes communitys, the same list the adapter shows, so the tapped row and the
        // returned item match.
        SearchCommunityBean.SearchCommunityItemBean item = communitys.get(position);
        Intent iBack = new Intent();
        iBack.putExtra("select", item);
        setResult(RESULT_OK, iBack);
        finish();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // No loading dialog here, because the pull indicator already shows progress;
        // reFreshComplete closes it when the reply arrives.
        currentPage = 1;
        XANCNetWorkUtils.searchCommunity(etSearch.getText().toString().trim(), pageSize, currentPage, handler);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The increment happens before the request so that the reply's page equals currentPage and
        // passes the stale check.
        currentPage++;
        XANCNetWorkUtils.searchCommunity(etSearch.getText().toString().trim(), pageSize, currentPage, handler);
    }
}
