/*
 * Searches the user's collected space entries by title and shows them in a pull-to-refresh list
 * that pages, opens rows and removes rows from the collection. One QueryFavoritesUploadBean holds
 * the query, and search, onRefresh and onLoadMore set its currentPage before each QueryFavorites
 * call. Replies arrive as messages to MyHandler, which merges pages into listDatas and rolls the
 * page counter back on failure or on an empty later page. Removing a row goes through a
 * confirmation dialog that records the tapped bean and sends CollectCancel; the reply then finds
 * that bean in the list. MyHandler holds the activity weakly, and pending messages are dropped in
 * onDestroy.
 */
package com.lorlalia.xanc.activitys;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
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
import com.lorlalia.xanc.adapters.CollectSpaceAdapter;
import com.lorlalia.xanc.beans.CollectSpaceBean;
import com.lorlalia.xanc.beans.resultbeans.CollectSpaceResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.QueryFavoritesUploadBean;
import com.lorlalia.xanc.request.UrlAddress;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.utils.FontUtils;
import com.lorlalia.xanc.utils.ScreenUtils;
import com.lorlalia.xanc.views.CustomToast;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullToRefreshLayout;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullableRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SearchCollectSpaceActivity extends BaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnRecyclerViewItemChildClickListener {

    /**
     * Created with the activity, so every request sent from this screen reports back to this one
     * handler.
     */
    private MyHandler handler = new MyHandler(this);

    /**
     * Shared request parameters for every query; currentPage is the page last asked for, and each
     * reply is checked against it.
     */
    private QueryFavoritesUploadBean uploadBean;

    /**
     * Created once in initData and passed to the adapter; the handler only changes it in place
     * (clear, addAll, remove) and then notifies the adapter.
     */
    private ArrayList<CollectSpaceBean.SpaceBean> listDatas;

    private CollectSpaceAdapter adapter;

    private ImageView iv_clear;

    private EditText et_search;
    private PullToRefreshLayout refresh_view;
    private PullableRecyclerView recyclerview;

    /**
     * Built on the first delete tap and kept for later taps.
     */
    private AlertDialog.Builder dialogDel;
    /**
     * Row item of the last child click, overwritten on every tap, including taps that only open
     * the detail page.
     */
    private CollectSpaceBean.SpaceBean bean;
    /**
     * Adapter position of that same tap, sent along with the cancel request.
     */
    private int intemPosition;
    /** The row whose deletion was last confirmed. */
    private CollectSpaceBean.SpaceBean delBean;

    public QueryFavoritesUploadBean getUploadBean() {
        return uploadBean;
    }

    public ArrayList<CollectSpaceBean.SpaceBean> getListDatas() {
        return listDatas;
    }

    public CollectSpaceAdapter getAdapter() {
        return adapter;

    }

    public PullableRecyclerView getRecyclerview() {
        return recyclerview;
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
     * Null or empty text only shows a toast and sends nothing; otherwise the page resets to 1 so
     * the reply replaces the list instead of appending to it.
     */
    public void search(String search) {
        if (TextUtils.isEmpty(search)) {
            CustomToast.getToast().setShortMsg(this.getString(R.string.search_empty));
        } else {
            uploadBean.setTitle(search);
            uploadBean.setCurrentPage(1);
            showLoading();
            XANCNetWorkUtils.QueryFavorites(uploadBean, handler);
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
                // Hidden whenever the field is left empty, as setText("") from the clear button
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
                // Accepts the keyboard's search or done action, or a raw Enter key; event is null
                // for plain IME actions, hence the null check before reading its key code.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    String searchText = et_search.getText().toString().trim();
                    // The soft keyboard is hidden before searching so the results are not covered.
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                    search(searchText);
                    // Returning true consumes the action so the editor does not handle Enter
                    // again.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        FontUtils.addEmojiFilter(et_search);
        uploadBean = new QueryFavoritesUploadBean();
        // With no stored login, acctId stays unset and the request is sent without it.
        loginInfo = storageManager.getLoginUserInfo();
        if (loginInfo != null) {
            uploadBean.setAcctId(loginInfo.getId());
        }
        // Type and belongType are fixed for every query from this screen; only title and
        // currentPage change.
        uploadBean.setType(1);
        uploadBean.setBelongType(2);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        if (listDatas == null) {
            listDatas = new ArrayList<CollectSpaceBean.SpaceBean>();
        }
        // The adapter gets the screen width and 1 dp converted to pixels for laying out rows.
        adapter = new CollectSpaceAdapter(R.layout.item_collect_space, listDatas, screenWidth, ScreenUtils.dip2px(this, 1));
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
                // Emptying the field fires onTextChanged, which hides this clear button.
                et_search.setText("");
                break;
            case R.id.tv_search_cancel:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Reloads page 1 of the current query; no loading dialog is shown because the pull
        // layout's own indicator is closed by reFreshComplete when the reply arrives.
        uploadBean.setCurrentPage(1);
        XANCNetWorkUtils.QueryFavorites(uploadBean, handler);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The page is raised before the request; the handler lowers it again on failure or an
        // empty page, e.g. page 3 comes back empty, the counter returns to 2, and the next pull
        // asks for 3 again.
        uploadBean.setCurrentPage(uploadBean.getCurrentPage() + 1);
        XANCNetWorkUtils.QueryFavorites(uploadBean, handler);

    }

    /**
     * Chooses which indicator to close by the page: 1 closes the pull-down refresh, any later page
     * closes load-more. The handler calls this before any rollback, so the page checked is still
     * the one requested.
     */
    public void reFreshComplete() {
        if (uploadBean.getCurrentPage() == 1) {
            refresh_view.refreshFinish(0);
        } else {
            refresh_view.loadmoreFinish(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued replies so none are handled after the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        bean = (CollectSpaceBean.SpaceBean) baseQuickAdapter.getItem(i);
        intemPosition = i;
        switch (view.getId()) {
            case R.id.whole:
                // Opens the row's detail page in mode 5; a share image is added only when the row
                // has at least one file, and then it is the first one.
                Intent intent = new Intent(mContext, WebDetailsActivity.class);
                intent.putExtra("url", UrlAddress.getViewSpaceInfoUrl(bean.getBelongId() + ""));
                intent.putExtra("mode", 5);
                if (bean.getFiles() != null && bean.getFiles().size() > 0) {
                    intent.putExtra("shareImgUrl", bean.getFiles().get(0).getAttachPath());
                }
                intent.putExtra("titleStr", bean.getContent());
                mContext.startActivity(intent);
                break;
            case R.id.tv_collect_space_delete:
                if (dialogDel == null) {
                    // Built lazily on the first delete tap; later taps reuse the same builder.
                    initDelDialog();
                }
                dialogDel.show();
                break;
        }
    }

    /**
     * The listener reads bean and intemPosition when the button is pressed, not when the dialog is
     * built, so it always acts on the row tapped last.
     */
    public void initDelDialog() {
        dialogDel = new AlertDialog.Builder(this);
        dialogDel.setTitle("提示");
        dialogDel.setMessage("是否取消收藏?");
        DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        showLoading();
                        // Snapshot of the confirmed row, kept for the removal reply even if bean
                        // changes with later taps.
                        delBean = bean;
                        // The removal case finds the row by delBean, not by this position.
                        XANCNetWorkUtils.CollectCancel(bean.getId(), 1, handler, intemPosition);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                    case DialogInterface.BUTTON_NEUTRAL:
                        break;
                }
                // Every button closes the dialog; only the positive one sends a request.
                dialog.dismiss();
            }
        };
        dialogDel.setPositiveButton("确认", dialogOnClickListener);
        dialogDel.setNegativeButton("取消", dialogOnClickListener);
        dialogDel.create();
    }

    /**
     * Holds the activity through a WeakReference so a pending network reply does not keep a closed
     * activity in memory.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<SearchCollectSpaceActivity> mActivity;

        public MyHandler(SearchCollectSpaceActivity activity) {
            mActivity = new WeakReference<SearchCollectSpaceActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has already been collected, the message is dropped.
            SearchCollectSpaceActivity activity = mActivity.get();
            if (activity != null) {
                // refresh_view becomes visible only after the first non-empty result; until then
                // no indicator is closed.
                if (activity.getRefresh_view().getVisibility() == View.VISIBLE) {
                    activity.reFreshComplete();
                }
                activity.dimssLoading();
                switch (msg.what) {
                    // List reply carrying a CollectSpaceResultBean; a null bean or null inner list
                    // changes nothing.
                    case 61:
                        activity.dimssLoading();
                        CollectSpaceResultBean resultBean = (CollectSpaceResultBean) msg.obj;
                        if (resultBean != null && resultBean.getDataList() != null && resultBean.getDataList().getDataList() != null) {
                            ArrayList<CollectSpaceBean.SpaceBean> list = resultBean.getDataList().getDataList();
                            // A result is applied only when its page number equals the page last
                            // requested. An older reply, such as page 2 arriving after a new
                            // search reset the counter to 1, is ignored instead of being merged.
                            if (list != null && list.size() > 0 && activity.getUploadBean().getCurrentPage() == resultBean.getDataList().getCurrentPage()) {
                                if (activity.getRefresh_view().getVisibility() != View.VISIBLE) {
                                    activity.getRefresh_view().setVisibility(View.VISIBLE);
                                }
                                // Page 1 replaces the rows and later pages append, e.g. 10 rows
                                // after page 1 plus 10 from page 2 gives 20.
                                if (activity.getUploadBean().getCurrentPage() == 1) {
                                    activity.getListDatas().clear();
                                }
                                int pos = activity.getListDatas().size() ;
                                activity.getListDatas().addAll(list);
                                // The item animator is cleared for whole-list updates; the removal
                                // case sets DefaultItemAnimator again so that deletion animates.
                                activity.getRecyclerview().setItemAnimator(null);
                                activity.adapter.notifyDataSetChanged();
                            } else if (list.size() == 0) {
                                if (activity.getUploadBean().getCurrentPage() == 1) {
                                    activity.getListDatas().clear();
                                    activity.adapter.notifyDataSetChanged();
                                    CustomToast.getToast().setShortMsg(R.string.toast_search_nodata);
                                } else {
                                    activity.getUploadBean().setCurrentPage(activity.getUploadBean().getCurrentPage() - 1);
                                    CustomToast.getToast().setShortMsg(R.string.toast_nomore);
                                }
                            }
                        }
                        break;
                    // Request failure: the counter is lowered unless it is already 1, and the
                    // toast shows the server text when present, else a default string.
                    case 62:
                        activity.dimssLoading();
                        if (activity.getUploadBean().getCurrentPage() > 1) {
                            activity.getUploadBean().setCurrentPage(activity.getUploadBean().getCurrentPage() - 1);
                        }
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        }
                        break;
                    case 63:
                        activity.dimssLoading();
                        // The row is looked up by the bean confirmed for deletion, as the list
                        // may have been reloaded since the dialog was confirmed.
                        int delPosition = activity.getListDatas().indexOf(activity.delBean);
                        // indexOf gives -1 when the bean is no longer listed, e.g. after a new
                        // search replaced the rows, and then nothing is removed.
                        if (delPosition >= 0) {
                            activity.getRecyclerview().setItemAnimator(new DefaultItemAnimator());
                            activity.getAdapter().notifyItemRemoved(delPosition);
                            activity.getListDatas().remove(delPosition);
                        }
                        break;
                    // Cancel failure: only a toast; the row stays in the list.
                    case 64:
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
}
