/*
 * Searches activity entries by title and shows them in a pull-to-refresh list that pages, opens
 * detail pages and sends likes. One ActivityUploadBean holds the title and currentPage, set by
 * search, onRefresh and onLoadMore before each getActivityList call. MyHandler takes the replies:
 * list results merge into listDatas by page, list failures roll the counter back, and a like
 * success raises the count on the row whose position the message carries. The handler holds the
 * activity weakly, and pending messages are dropped in onDestroy.
 */
package com.lorlalia.xanc.activitys;

import android.content.Context;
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
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.adapters.ActivityWonderAdapter;
import com.lorlalia.xanc.beans.ActivityListBean;
import com.lorlalia.xanc.beans.resultbeans.ActivityListResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.ActivityUploadBean;
import com.lorlalia.xanc.beans.upLoaderBean.DoPraiseUploadBean;
import com.lorlalia.xanc.request.UrlAddress;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.utils.FontUtils;
import com.lorlalia.xanc.views.CustomToast;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullToRefreshLayout;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullableRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SearchLehuoActivity extends BaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnRecyclerViewItemChildClickListener {

    /**
     * One handler for both list and like requests, so its switch tells replies apart by msg.what.
     */
    private MyHandler handler = new MyHandler(this);

    /**
     * Shared list request; currentPage is the page last requested and must match a reply's page
     * for that reply to be shown.
     */
    private ActivityUploadBean uploadParBean;

    /**
     * Created once in initData and given to the adapter; the handler only changes it in place and
     * then notifies the adapter.
     */
    private ArrayList<ActivityListBean.DataList> listDatas;

    private ActivityWonderAdapter adapter;

    private ImageView iv_clear;

    private EditText et_search;
    private PullToRefreshLayout refresh_view;
    private PullableRecyclerView recyclerview;


    public ArrayList<ActivityListBean.DataList> getListDatas() {
        return listDatas;
    }

    public ActivityWonderAdapter getAdapter() {
        return adapter;

    }

    public ActivityUploadBean getUploadParBean() {
        return uploadParBean;
    }

    public PullToRefreshLayout getRefresh_view() {
        return refresh_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_lehuo);
        initView();
        initData();
        initListener();
    }

    /**
     * Empty or null text only shows a toast; otherwise the page resets to 1 so the reply replaces
     * the list.
     */
    public void search(String search) {
        if (TextUtils.isEmpty(search)) {
            CustomToast.getToast().setShortMsg(this.getString(R.string.search_empty));
        } else {
            uploadParBean.setCurrentPage(1);
            uploadParBean.setActivityTitle(search);
            showLoading();
            XANCNetWorkUtils.getActivityList(uploadParBean, handler);
        }
    }

    @Override
    protected void initView() {
        et_search = ((EditText) findViewById(R.id.et_search));
        refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        recyclerview = (PullableRecyclerView) findViewById(R.id.recyclerview);
        iv_clear = ((ImageView) findViewById(R.id.iv_clear));
    }

    @Override
    protected void initListener() {
        refresh_view.setOnRefreshListener(this);
        adapter.setOnRecyclerViewItemChildClickListener(this);
        // 当输入框有文字的时候显示右侧的删除按钮，没有文字的时候不显示右侧的删除按钮
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Hidden only when the edit leaves the field empty, as clearing the field
                // does.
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
        // 键盘右下角的回车按钮的点击事件
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search or done actions, or a raw Enter key, trigger the search; event can be
                // null for IME actions, so it is checked first.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    String searchText = et_search.getText().toString().trim();
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                    search(searchText);
                    // Consuming the action keeps the editor from handling Enter itself.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        FontUtils.addEmojiFilter(et_search);
        // The list request carries no account id; loginInfo is read only when sending a like.
        uploadParBean = new ActivityUploadBean();
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // No item animator is set anywhere else in this class, so both whole-list and single-row
        // updates redraw without animation.
        recyclerview.setItemAnimator(null);
        if (listDatas == null) {
            listDatas = new ArrayList<ActivityListBean.DataList>();
        }
        adapter = new ActivityWonderAdapter(R.layout.item_activity_wonder, listDatas);
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (this.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        switch (v.getId()) {
            case R.id.iv_search:
                search(et_search.getText().toString().trim());
                break;
            case R.id.iv_clear:
                // Emptying the field fires onTextChanged, which hides the clear button.
                et_search.setText("");
                break;
            case R.id.tv_search_cancel:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-down reloads page 1 of the current title without showing the loading dialog.
        uploadParBean.setCurrentPage(1);
        XANCNetWorkUtils.getActivityList(uploadParBean, handler);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The page goes up before the request; the failure and empty-page cases lower it again,
        // e.g. a failed page 2 leaves the counter at 1.
        uploadParBean.setCurrentPage(uploadParBean.getCurrentPage() + 1);
        XANCNetWorkUtils.getActivityList(uploadParBean, handler);

    }

    /**
     * Page 1 closes the refresh indicator, any later page closes load-more; the handler calls this
     * before any rollback, so the page is still the requested one.
     */
    public void reFreshComplete() {
        if (uploadParBean.getCurrentPage() == 1) {
            refresh_view.refreshFinish(0);
        } else {
            refresh_view.loadmoreFinish(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued replies are removed so none run after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        ActivityListBean.DataList bean = (ActivityListBean.DataList) baseQuickAdapter.getItem(i);
        switch (view.getId()) {
            case R.id.item_whole:
                // Opens the detail page in mode 4 with the item's id, status and review flag; a
                // share image is added only when the item has files, and then it is the first
                // file.
                Intent webIntent = new Intent(this, WebDetailsActivity.class);
                webIntent.putExtra("url", UrlAddress.getViewActivityUrl(bean.getId() + ""));
                webIntent.putExtra("id", bean.getId());
                webIntent.putExtra("mode", 4);
                webIntent.putExtra("activityStatus", bean.getActivityStatus());
                webIntent.putExtra("isReviews", bean.getIsReviews());
                if (bean.getFiles() != null && bean.getFiles().size() > 0) {
                    webIntent.putExtra("shareImgUrl", bean.getFiles().get(0).getAttachPath());
                }
                webIntent.putExtra("titleStr", bean.getActivityTitle());
                startActivity(webIntent);
                break;
            case R.id.tv_activity_wonder_praise:
                // Rows already liked send nothing and show nothing.
                if (!bean.isPraise()) {
                    showLoading();
                    // belongType is fixed for likes from this screen; the tapped position also
                    // goes into the request.
                    DoPraiseUploadBean uploadBean = new DoPraiseUploadBean();
                    uploadBean.setBelongType(3);
                    uploadBean.setId(bean.getId());
                    uploadBean.setPosition(i);
                    // With no stored login, acctId stays unset.
                    if (loginInfo != null) {
                        uploadBean.setAcctId(loginInfo.getId());
                    }
                    XANCNetWorkUtils.DoPraise(uploadBean, handler);
                }
                break;
        }
    }

    private static class MyHandler extends Handler {
        private final WeakReference<SearchLehuoActivity> mActivity;

        public MyHandler(SearchLehuoActivity activity) {
            mActivity = new WeakReference<SearchLehuoActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SearchLehuoActivity activity = mActivity.get();
            // A collected activity means the reply is dropped.
            if (activity != null) {
                // The indicator is closed only after the list has been made visible by a first
                // non-empty result.
                if (activity.getRefresh_view().getVisibility() == View.VISIBLE) {
                    activity.reFreshComplete();
                }
                // The loading dialog is closed for every reply, whichever request it answers.
                activity.dimssLoading();
                switch (msg.what) {
                    // List reply; null wrappers or a null inner list change nothing.
                    case 5:
                        ActivityListResultBean bean = (ActivityListResultBean) msg.obj;
                        if (bean != null && bean.getDataList() != null && bean.getDataList().getDataList() != null) {
                            ArrayList<ActivityListBean.DataList> list = bean.getDataList().getDataList();
                            // A reply is used only if its page equals the page last requested. A
                            // mismatched non-empty reply is ignored.
                            if (list != null && list.size() > 0 && activity.getUploadParBean().getCurrentPage() == bean.getDataList().getCurrentPage()) {
                                if (activity.getRefresh_view().getVisibility() != View.VISIBLE) {
                                    activity.getRefresh_view().setVisibility(View.VISIBLE);
                                }
                                // Page 1 replaces the rows and later pages append, e.g. 10 rows
                                // plus a 10-row page 2 gives 20.
                                if (activity.getUploadParBean().getCurrentPage() == 1) {
                                    activity.getListDatas().clear();
                                }
                                int pos = activity.getListDatas().size();
                                activity.getListDatas().addAll(list);
                                activity.getAdapter().notifyDataSetChanged();
                            } else if (list.size() == 0) {
                                if (activity.getUploadParBean().getCurrentPage() == 1) {
                                    activity.getListDatas().clear();
                                    activity.getAdapter().notifyDataSetChanged();
                                    CustomToast.getToast().setShortMsg(R.string.toast_search_nodata);
                                } else {
                                    activity.getUploadParBean().setCurrentPage(activity.getUploadParBean().getCurrentPage() - 1);
                                    CustomToast.getToast().setShortMsg(R.string.toast_nomore);
                                }
                            }
                        }
                        break;
                    // List failure lowers the counter unless it is already 1, then shows the
                    // server text or a default message.
                    case 6:
                        if (activity.getUploadParBean().getCurrentPage() > 1) {
                            activity.getUploadParBean().setCurrentPage(activity.getUploadParBean().getCurrentPage() - 1);
                        }
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        }
                        break;
                    case 7:
                        // msg.obj holds the row position as an Integer, unboxed here.
                        int position = (int) msg.obj;
                        // likeCount is kept as a string, so it is parsed, raised by one and
                        // written back, e.g. "4" becomes "5".
                        int pariseCount = Integer.parseInt(activity.getListDatas().get(position).getLikeCount()) + 1;
                        activity.getListDatas().get(position).setLikeCount(pariseCount + "");
                        // Marking the row as liked stops a second tap from sending another
                        // request.
                        activity.getListDatas().get(position).setIsPraise(true);
                        // Only that single row is redrawn.
                        activity.getAdapter().notifyItemRangeChanged(position, 1);
                        CustomToast.getToast().setShortMsg(R.string.toast_praise_success);
                        break;
                    // Like failure: only a toast; the row's count and liked state stay as they
                    // were.
                    case 8:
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
}
