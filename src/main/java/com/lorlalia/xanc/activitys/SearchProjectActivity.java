/*
 * Searches the logged-in account's favorites by title and lists the matches in a pull-to-refresh
 * RecyclerView, where each row can be opened or removed. Typing a query and pressing the search
 * key or the search icon calls search, which writes the title into the shared uploadBean, resets
 * it to page 1 and posts a QueryFavorites request. Pull-down and load-more reuse the same
 * uploadBean with page 1 or the next page. Every reply comes back through MyHandler on the main
 * thread, which stops the refresh indicator and then clears, appends to or removes rows from
 * listDatas, the list the adapter draws. initView must run before initData, and initData before
 * initListener, because each uses what the one before it set up.
 */
package com.lorlalia.xanc.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.lorlalia.xanc.adapters.TrackAdapter;
import com.lorlalia.xanc.beans.TrackBean;
import com.lorlalia.xanc.beans.resultbeans.TrackResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.QueryFavoritesUploadBean;
import com.lorlalia.xanc.request.UrlAddress;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.utils.FontUtils;
import com.lorlalia.xanc.views.CustomToast;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullToRefreshLayout;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullableRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SearchProjectActivity extends BaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener
        , BaseQuickAdapter.OnRecyclerViewItemChildClickListener {


    private EditText et_search;
    private PullableRecyclerView recyclerview;
    private PullToRefreshLayout refresh_view;
    /**
     * The adapter is built over this very list in initData, and MyHandler changes it in place
     * before notifying the adapter. Replacing it through setListDatas afterwards would leave the
     * adapter drawing the old list.
     */
    private ArrayList<TrackBean.TrackListBean> listDatas;

    /**
     * Created along with the activity and holds it only weakly, so a late reply does not keep a
     * finished activity alive.
     */
    private MyHandler handler = new MyHandler(this);
    private ImageView iv_clear;
    /**
     * Request parameters shared by every query. search sets the title here, and the page number
     * stored here is both sent and later compared with the page in each reply.
     */
    private QueryFavoritesUploadBean uploadBean;
    private TrackAdapter adapter;
    /** The row whose deletion was last sent. */
    private TrackBean.TrackListBean delBean;

    public QueryFavoritesUploadBean getUploadBean() {
        return uploadBean;
    }

    public ArrayList<TrackBean.TrackListBean> getListDatas() {
        return listDatas;
    }

    public void setListDatas(ArrayList<TrackBean.TrackListBean> listDatas) {
        this.listDatas = listDatas;
    }

    public TrackAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(TrackAdapter adapter) {
        this.adapter = adapter;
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

    public void search(String search) {
        // Callers trim the text first, so a query of only spaces also lands here and sends
        // nothing.
        if (TextUtils.isEmpty(search)) {
            CustomToast.getToast().setShortMsg(getString(R.string.search_empty));
        } else {
            uploadBean.setTitle(search);
            // Resetting to page 1 makes the reply replace the old rows instead of appending to
            // them. Load-more later keeps this title.
            uploadBean.setCurrentPage(1);
            showLoading();
            XANCNetWorkUtils.QueryFavorites(uploadBean, handler);

        }
    }


    @Override
    protected void initView() {
        et_search = (EditText) findViewById(R.id.et_search);
        refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        recyclerview = (PullableRecyclerView) findViewById(R.id.recyclerview);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
    }

    @Override
    protected void initListener() {
        //  设置下拉刷新事件
        refresh_view.setOnRefreshListener(this);


        // adapter is only created in initData, so this needs initData to have run first.
        adapter.setOnRecyclerViewItemChildClickListener(this);

        et_search.addTextChangedListener(new TextWatcher() {

              public void beforeTextChanged(CharSequence s, int start, int count, int after) {
              }

              public void onTextChanged(CharSequence s, int start, int before, int count) {
                  // Hides the clear button when the field is left empty, as setText("")
                  // leaves it. Any other edit shows it.
                  if (s.length() == 0) {
                      iv_clear.setVisibility(View.GONE);
                  } else {
                      iv_clear.setVisibility(View.VISIBLE);
                  }
              }

              public void afterTextChanged(Editable s) {
              }
          }
        );

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean handled = false;

                // Accepts the search and done IME actions and a hardware Enter key. event is null
                // for soft-keyboard actions, hence the null check. Other actions return false and
                // fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {

                    String search = et_search.getText().toString().trim();
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0); //隐藏键盘
                    search(search);

                    handled = true;

                }

                return handled;

            }

        });
    }


    @Override
    protected void initData() {
        FontUtils.addEmojiFilter(et_search);
        // Every query from this screen targets the logged-in account's id, with type 2 and
        // belongType 1 set once here.
        uploadBean = new QueryFavoritesUploadBean();
        loginInfo = storageManager.getLoginUserInfo();
        if (uploadBean != null) {
            uploadBean.setAcctId(loginInfo.getId());
        }
        uploadBean.setType(2);
        uploadBean.setBelongType(1);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));

        if (listDatas == null) {
            listDatas = new ArrayList<>();
        }
        // screenWidth comes from BaseActivity and is passed on to the row layout logic.
        adapter = new TrackAdapter(R.layout.item_track, listDatas, screenWidth);

        recyclerview.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Every click hides the keyboard before dispatching, but only when some view has focus,
        // because getCurrentFocus can return null.
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0); //隐藏键盘
        }
        switch (v.getId()) {
            case R.id.iv_search:


                search(et_search.getText().toString().trim());

                break;
            case R.id.iv_clear:
                et_search.setText("");
                break;
            case R.id.tv_search_cancel:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-down restarts from page 1 with the current title. No loading view is shown, since
        // the layout draws its own indicator.
        uploadBean.setCurrentPage(1);
        XANCNetWorkUtils.QueryFavorites(uploadBean, handler);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The page is advanced before sending. If the request fails, the 62 branch steps it back.
        // For example, a failed page 2 returns to 1, so the next load-more asks for page 2 again.
        uploadBean.setCurrentPage(uploadBean.getCurrentPage() + 1);
        XANCNetWorkUtils.QueryFavorites(uploadBean, handler);
    }

    /**
     * 下拉刷新加载完成
     */
    public void reFreshComplete() {
        // Picks the indicator to stop from the requested page: page 1 means a search or pull-down,
        // and any higher page means load-more.
        if (uploadBean.getCurrentPage() == 1) {
            refresh_view.refreshFinish(0);
        } else {
            refresh_view.loadmoreFinish(0);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued replies so none is handled after destruction. The weak reference covers
        // replies still in flight.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // getItem reads the adapter's data, which is listDatas, at the tapped position.
        TrackBean.TrackListBean bean = (TrackBean.TrackListBean) baseQuickAdapter.getItem(i);
        switch (view.getId()) {
            case R.id.whole:
                Intent intentProject;
                intentProject = new Intent(this, WebDetailsActivity.class);
                // The detail URL is built from the row's belongId, while deletion below uses the
                // row's own id.
                intentProject.putExtra("url", UrlAddress.getSpecialUrl("" + bean.getBelongId()));
                // 特辑
                intentProject.putExtra("mode", 6);
                startActivity(intentProject);
                break;
            case R.id.tv_track_delete:
                showLoading();
                delBean = bean;
                // The tapped position i goes with the request, but the reply handler finds the row
                // through delBean instead.
                XANCNetWorkUtils.CollectCancel(bean.getId(), 2, handler, i);
                break;
        }
    }


    private static class MyHandler extends Handler {
        private final WeakReference<SearchProjectActivity> mActivity;

        public MyHandler(SearchProjectActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Null once the activity has been collected; the message is then dropped.
            final SearchProjectActivity activity = mActivity.get();
            if (activity != null) {
                // The spinner is stopped only once the list is visible. It is made visible on the
                // first non-empty result.
                if (activity.getRefresh_view().getVisibility() == View.VISIBLE)
                    activity.reFreshComplete();
                activity.dimssLoading();
                switch (msg.what) {
                    case 61:
                        activity.dimssLoading();
                        TrackResultBean resultBean = (TrackResultBean) msg.obj;
                        if (resultBean != null && resultBean.getDataList() != null && resultBean.getDataList().getDataList() != null) {
                            ArrayList<TrackBean.TrackListBean> list = resultBean.getDataList().getDataList();
                            // Rows are used only when the reply's page equals the page now
                            // requested, so a late reply is dropped. For example, if load-more
                            // asks for page 3 and the user then pulls down (page 1), a page-3
                            // reply arriving afterwards is ignored.
                            if (list != null && list.size() > 0 &&
                                    activity.getUploadBean().getCurrentPage() == resultBean.getDataList().getCurrentPage()) {
                                if (activity.getRefresh_view().getVisibility() != View.VISIBLE) {
                                    activity.getRefresh_view().setVisibility(View.VISIBLE);
                                }
                                if (activity.getUploadBean().getCurrentPage() == 1) {
                                    activity.getListDatas().clear();
                                }
                                // pos is the size before appending. At 0 the whole list is
                                // rebound; otherwise only the new range is announced. For example,
                                // 20 existing rows plus 10 new gives notifyItemRangeInserted(20,
                                // 10).
                                int pos = activity.getListDatas().size();
                                activity.getListDatas().addAll(list);
                                // Loads run without an animator. Only a delete sets
                                // DefaultItemAnimator.
                                activity.getRecyclerview().setItemAnimator(null);
                                if (pos == 0) {
                                    activity.getAdapter().notifyDataSetChanged();
                                } else {
                                    activity.getAdapter().notifyItemRangeInserted(pos, list.size());
                                }
                            } else if (list.size() == 0) {
                                if (activity.getUploadBean().getCurrentPage() == 1) {
                                    activity.getListDatas().clear();
                                    activity.getAdapter().notifyDataSetChanged();
                                    CustomToast.getToast().setShortMsg(R.string.toast_search_nodata);
                                } else {
                                    CustomToast.getToast().setShortMsg(R.string.toast_nomore);
                                }
                            }
                        }
                        break;
                    case 62:
                        activity.dimssLoading();
                        // Undoes the load-more increment. Page 1 is never lowered below 1.
                        if (activity.getUploadBean().getCurrentPage() > 1) {
                            activity.getUploadBean().setCurrentPage(activity.getUploadBean().getCurrentPage() - 1);
                        }
                        // The server's text is shown when present; otherwise a generic failure
                        // string is used.
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        }
                        break;
                    case 63:
                        activity.dimssLoading();
                        // The row is looked up by the bean sent for deletion, as the list may have
                        // been reloaded since.
                        int delPosition = activity.getListDatas().indexOf(activity.delBean);
                        // -1 when that row is no longer in the list, and then nothing is removed.
                        if (delPosition >= 0) {
                            activity.getListDatas().remove(delPosition);
                            // Set here so the removal animates. The next load clears it again.
                            activity.getRecyclerview().setItemAnimator(new DefaultItemAnimator());
                            activity.getAdapter().notifyItemRangeRemoved(delPosition, 1);
                        }
                        break;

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
