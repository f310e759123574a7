/*
 * Searches news items by title and shows the results in a paged pull-to-refresh list. A search
 * comes from the keyboard action or the search icon. Pull-to-refresh reloads page 1, and load-more
 * asks for the next page. All three call XANCNetWorkUtils.getNewsList with the same fixed filters
 * plus title and currentPage. MyHandler maps each item's display type to an adapter item type. On
 * page 1 it replaces the list, on a matching later page it appends, and it rolls the page back
 * when a load-more fails. Tapping an item stores it in newsBean, and a later query-parameter reply
 * uses it to open the matching screen.
 */
package com.lorlalia.xanc.activitys;

import android.content.Context;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.adapters.NewsListType2Adapter;
import com.lorlalia.xanc.beans.NewsBean;
import com.lorlalia.xanc.beans.QueryParmaBean;
import com.lorlalia.xanc.beans.resultbeans.NewsResultBean;
import com.lorlalia.xanc.beans.resultbeans.QueryParmaResultBean;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.utils.FontUtils;
import com.lorlalia.xanc.utils.NewsUtil;
import com.lorlalia.xanc.views.CustomToast;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullToRefreshLayout;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullableRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 乐活搜索
 */

public class SearchActivity extends BaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnRecyclerViewItemChildClickListener{
    private EditText et_search;
    private PullToRefreshLayout refresh_view;
    private PullableRecyclerView recyclerview;
    private LinearLayout ll_tips;
    private ArrayList<NewsBean> listDatas;
    private NewsListType2Adapter adapter;
    /**
     * Replies for both list loads and item-open queries come through this handler.
     */
    private MyHandler myHandler = new MyHandler(this);
    /**
     * The item last tapped, kept until a query-parameter reply with arg1 3 uses it and clears it.
     */
    private NewsBean newsBean;
    private int currentPage = 1;// 页数
    private int pageSize = 15;// 页大小
    /**
     * type, belongType, regionId and isCal are never reassigned here, so every request sends the
     * same filter values.
     */
    private int type = 0;
    private int belongType = 1;// 数据栏目
    private long regionId = 0;// 地区段
    private int isCal = 1;
    private String title = "";//标题
    /**
     * 0 marks a fresh search; after its reply MyHandler calls neither refreshFinish nor
     * loadmoreFinish.
     */
    private int loadmoreType = 0;//1 下拉刷新 2 加载更多
    private ImageView iv_clear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_lehuo);
        initView();
        // initData must run before initListener, because initListener registers the item-child
        // listener on the adapter that initData creates.
        initData();
        initListener();

    }

    @Override
    protected void initView() {
        et_search = (EditText) findViewById(R.id.et_search);
        refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        recyclerview = (PullableRecyclerView) findViewById(R.id.recyclerview);
        ll_tips = (LinearLayout)findViewById(R.id.ll_tips);
        iv_clear = (ImageView)findViewById(R.id.iv_clear);
    }



    @Override
    protected void initListener() {
        refresh_view.setOnRefreshListener(this);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                 // An empty field hides the clear icon; any other content shows it.
                 if (s.length() == 0) {
                     iv_clear.setVisibility(View.GONE);
                 } else {
                     iv_clear.setVisibility(View.VISIBLE);
                 }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // A search key, a Done action or an Enter key event all start a search; event can
                // be null for plain IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    String searchText = et_search.getText().toString()
                            .trim();
                    if (!TextUtils.isEmpty(searchText)) {
                        // 隐藏键盘
                        InputMethodManager imm = (InputMethodManager) mContext
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                        // A new search resets to page 1 and mode 0, so the reply replaces the list
                        // rather than appending to it.
                        loadmoreType = 0;
                        currentPage = 1;
                        title = searchText;
                        searchData();
                    }
                    // The action counts as handled even when the text is blank; nothing is sent in
                    // that case.
                    return true;
                }
                return false;
            }
        });

        adapter.setOnRecyclerViewItemChildClickListener(this);
    }

    @Override
    protected void initData() {
        FontUtils.addEmojiFilter(et_search);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(mLayoutManager);
        recyclerview.setItemAnimator(null);
        listDatas = new ArrayList<>();
        adapter = new NewsListType2Adapter(listDatas,screenWidth);
        // Asks the adapter to show each item's type.
        adapter.setIsShowtype(true);
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        switch (v.getId()){
            case R.id.iv_search:// 搜索
                title = et_search.getText().toString().trim();
                if (!TextUtils.isEmpty(title)){
                    loadmoreType = 0;
                    currentPage = 1;
                    searchData();
                }else {
                    // Unlike the keyboard path, which ignores blank text, the search icon tells
                    // the user the query is empty.
                    CustomToast.getToast().setLongMsg(R.string.search_empty);
                }
                break;

            case R.id.iv_clear://清除
                // Setting empty text triggers the text watcher, which hides the clear icon again.
                et_search.setText("");
                break;

            case R.id.tv_search_cancel://返回
                finish();
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Refresh reloads page 1 with the current title, so the list is replaced when the reply
        // arrives.
        loadmoreType = 1;
        currentPage = 1;
        XANCNetWorkUtils.getNewsList(0,pageSize,currentPage,type,belongType,regionId,isCal,title,myHandler);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        loadmoreType = 2;
        // The page is advanced before the request; if the request fails, case 14 in MyHandler
        // steps it back.
        currentPage = currentPage + 1;
        XANCNetWorkUtils.getNewsList(0,pageSize,currentPage,type,belongType,regionId,isCal,title,myHandler);
    }

    private static class MyHandler extends Handler {
        private final WeakReference<SearchActivity> mActivity;

        public MyHandler(SearchActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final SearchActivity activity = mActivity.get();

            if (activity != null) {
                switch (msg.what) {
                    case 13:
                        NewsResultBean result = (NewsResultBean)msg.obj;
                        if(result != null
                                && result.getDataList() != null
                                && result.getDataList().getDataList() != null){
                            final ArrayList<NewsBean> list = result.getDataList().getDataList();
                           for (NewsBean newsBean : list){
                                // Maps the server's displayType to the adapter's item type: 1→2,
                                // 2→0, 3→1, 4→3; any other value keeps the item's current type.
                                switch (newsBean.getDisplayType()){
                                    case 1:
                                        newsBean.setItemType(2);
                                        break;

                                    case 2:
                                        newsBean.setItemType(0);
                                        break;

                                    case 3:
                                        newsBean.setItemType(1);
                                        break;

                                    case 4:
                                        newsBean.setItemType(3);
                                        break;
                                }
                            }
                            // A page-1 reply replaces the whole list and tells the user when
                            // nothing matched.
                            if(activity.currentPage == 1){
                                if(list.size() == 0){
                                    CustomToast.getToast().setShortMsg(R.string.toast_search_nodata);
                                }
                                activity.listDatas.clear();
                                activity.listDatas.addAll(list);
                                activity.adapter.notifyDataSetChanged();
                            }else if(activity.currentPage == result.getDataList().getCurrentPage()){
                                if(list.size() == 0){
                                    CustomToast.getToast().setShortMsg(R.string.toast_nomore);
                                }else {
                                    int pos = activity.listDatas.size();
                                    activity.listDatas.addAll(list);
                                    activity.adapter.notifyItemRangeInserted(pos, list.size());
                                }
                            }else {
                                // When the reported page differs from the requested one, the reply
                                // is treated as having no more data.
                                CustomToast.getToast().setShortMsg(R.string.toast_nomore);
                            }
                        }
                        break;

                    case 14:
                        // Undoes the load-more increment, so a failed request for page 3 leaves
                        // currentPage at 2 and the next load-more asks for 3 again.
                        if (activity.loadmoreType == 2 && activity.currentPage > 1) {
                            activity.currentPage = activity.currentPage - 1;
                        }
                        if (!TextUtils.isEmpty((String)msg.obj)){
                            CustomToast.getToast().setShortMsg((String)msg.obj);
                        }else {
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        }
                        break;

                    case 93:
                        QueryParmaResultBean queryParmaResultBean = (QueryParmaResultBean)msg.obj;
                        if(queryParmaResultBean != null && queryParmaResultBean.getDataList() != null){
                            // Only a reply tagged arg1 3 opens a screen; other query-parameter
                            // replies are ignored here.
                            if(msg.arg1 == 3){
                                activity.intentToActivity(queryParmaResultBean.getDataList());
                            }
                        }
                        break;

                    default:
                        break;
                }
                // Runs after every message while the activity is alive, ending whichever refresh
                // or load-more animation mode 1 or 2 started.
                if(activity.loadmoreType == 1){
                    activity.refresh_view.refreshFinish(0);
                }else if(activity.loadmoreType == 2){
                    activity.refresh_view.loadmoreFinish(0);
                }
                activity.dimssLoading();
            }
        }
    }

    private void searchData(){
        showLoading();
        // Both callers already set page 1, and this repeats it so any search always starts at the
        // first page.
        currentPage = 1;
        XANCNetWorkUtils.getNewsList(0,pageSize,currentPage,type,belongType,regionId,isCal,title,myHandler);
    }

    public void intentToActivity(QueryParmaBean bean){
        // Does nothing without a stored item, and clears it after use so one tap opens at most one
        // screen.
        if(newsBean != null){
            NewsUtil.intentToActivity(newsBean,bean,this);
            newsBean = null;
        }
    }



    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Stored before the switch, so newsBean holds the tapped item whichever child view was
        // hit.
        newsBean = (NewsBean)baseQuickAdapter.getItem(position);
        switch (view.getId()){
            case R.id.whole:
                // Bumps the read count in the local list only and redraws that single row.
                newsBean.setReadCount(newsBean.getReadCount() + 1);
                adapter.notifyItemRangeChanged(position, 1);
                // Loading is shown only for link type 2 with model type 3; MyHandler dismisses it
                // after its next message.
                if(newsBean.getLinkType() == 2
                        &&  newsBean.getModelType() == 3){
                    showLoading();
                }
                NewsUtil.intentModel(newsBean,this,myHandler);
                break;
        }
    }
}
