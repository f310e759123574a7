/*
 * Searches the signed-in user's collected news by title and shows the results in a pull-to-refresh
 * list, where each row can be opened or have its collection cancelled. search() writes the trimmed
 * text into the shared uploadBean, which also holds the account id, the fixed type values and the
 * current page. onRefresh and onLoadMore reuse that bean, so paging keeps the last searched title.
 * Every network reply arrives as a Message on the static MyHandler, which holds the activity
 * weakly, closes any open refresh or load-more gesture, and then updates listDatas and the
 * adapter.
 */
package com.lorlalia.xanc.activitys;

import android.content.Context;
import android.content.DialogInterface;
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
import com.lorlalia.xanc.adapters.CollectNewsAdapter;
import com.lorlalia.xanc.beans.CollectNewsBean;
import com.lorlalia.xanc.beans.resultbeans.CollectNewsResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.QueryFavoritesUploadBean;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.utils.FontUtils;
import com.lorlalia.xanc.utils.NewsUtil;
import com.lorlalia.xanc.views.CustomToast;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullToRefreshLayout;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullableRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 收藏新闻--搜索
 * 
 */

public class SearchCollectNewsActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnRecyclerViewItemChildClickListener {
	private CollectNewsAdapter adapter;
	private PullToRefreshLayout refresh_view;
	private PullableRecyclerView recyclerview;
	private ImageView iv_clear;
	private EditText et_search;

	private AlertDialog.Builder dialogDel;
	private CollectNewsBean.NewsBean bean;
	/**
	 * Position of the row last tapped. It goes along with the cancel request, but the handler
	 * finds the row to remove through delBean, not through this index.
	 */
	private int intemPosition;
	/** The row whose deletion was last confirmed. */
	private CollectNewsBean.NewsBean delBean;
	private QueryFavoritesUploadBean uploadBean;
	/**
	 * The handler is created with the activity but reaches it only through a WeakReference, so
	 * queued replies do not keep a closed screen in memory. onDestroy also empties its queue.
	 */
	private MyHandler handler = new MyHandler(this);

	/**
	 * One list object is shared by reference with the adapter. The handler changes it in place and
	 * then notifies the adapter, so it must not be replaced after initData.
	 */
	private ArrayList<CollectNewsBean.NewsBean> listDatas;

	public ArrayList<CollectNewsBean.NewsBean> getListDatas() {
		return listDatas;
	}

	public QueryFavoritesUploadBean getUploadBean() {
		return uploadBean;
	}

	public CollectNewsAdapter getAdapter() {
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
		// The order is required: initData creates adapter and uploadBean, which initListener and
		// search then use. Calling initListener first would dereference a null adapter.
		initView();
		initData();
		initListener();
	}

	/**
	 * Callers pass trimmed text, so blank input only shows a toast and sends nothing. A new search
	 * resets to page 1 so the reply replaces the list instead of appending to it.
	 */
	public void search(String search) {
		if (TextUtils.isEmpty(search)) {
			CustomToast.getToast().setShortMsg(getString(R.string.search_empty));
		} else {
			uploadBean.setTitle(search);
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
		refresh_view.setOnRefreshListener(this);
		adapter.setOnRecyclerViewItemChildClickListener(this);
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// An empty field, as setText("") leaves it, hides the clear icon.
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

			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// This handles the soft keyboard's search and done actions and a hardware Enter
				// key. For keyboard actions the event can be null, hence the check. Returning true
				// consumes the action.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
						|| actionId == EditorInfo.IME_ACTION_DONE) {

					String search = et_search.getText().toString().trim();
					InputMethodManager imm = (InputMethodManager) mContext
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);

					search(search);
					return true;
				}
				return false;
			}
		});
	}

	@Override
	protected void initData() {
		FontUtils.addEmojiFilter(et_search);

		// One request bean serves every query from this screen. If no user is logged in, setAcctId
		// is skipped and the bean keeps its default account id.
		uploadBean = new QueryFavoritesUploadBean() ;
		loginInfo = storageManager.getLoginUserInfo();
		if (loginInfo != null) {
			uploadBean.setAcctId(loginInfo.getId());
		}
		uploadBean.setType(1);
		uploadBean.setBelongType(1);

		recyclerview.setLayoutManager(new LinearLayoutManager(this));

		if (listDatas == null) {
			listDatas = new ArrayList<>();
		}
		adapter = new CollectNewsAdapter(listDatas, screenWidth);
		recyclerview.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		// 隐藏键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// getCurrentFocus() is null when no view has focus, and then there is no window token to
		// hide the keyboard from.
		if (getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

		switch (v.getId()) {
		case R.id.iv_search:
			String search = et_search.getText().toString().trim();
			search(search);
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
		// Reloads page 1 with whatever title search() last stored, so a pull-down repeats the
		// current search.
		uploadBean.setCurrentPage(1);
		XANCNetWorkUtils.QueryFavorites(uploadBean, handler);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// The page is advanced before the reply arrives. A failure reply (what 62) steps it back,
		// so the next load-more retries the same page: page 2, request 3, failure, back to 2.
		uploadBean.setCurrentPage(uploadBean.getCurrentPage() + 1);
		XANCNetWorkUtils.QueryFavorites(uploadBean, handler);
	}

	/**
	 * The current page decides which gesture to close: page 1 means the pull-down refresh, and any
	 * later page means load-more. The handler calls this on every message while the list is
	 * visible.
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
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
		// The tapped bean and its position are kept in fields because the delete dialog reads them
		// only when the user confirms.
		bean = (CollectNewsBean.NewsBean) baseQuickAdapter.getItem(position);
		intemPosition = position;
		switch (view.getId()){
			case R.id.whole:
				NewsUtil.intentModel(bean, this, handler);
                break;
			case R.id.tv_delete:
				// The dialog is built once and reused. Its listener reads bean when clicked, so it
				// always acts on the row tapped most recently.
				if (dialogDel == null) {
					initDelDialog();
				}
				dialogDel.show();
                break;
			default:
                break;
		}
	}

	public void initDelDialog() {
		dialogDel = new AlertDialog.Builder(this);
		dialogDel.setTitle("提示");
		dialogDel.setMessage("是否取消收藏?");
		DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					/** 点击 确定 按钮，请求删除该条目 **/
					case DialogInterface.BUTTON_POSITIVE:
						showLoading();
						// delBean fixes which row was confirmed. Tapping another row before the
						// reply arrives then cannot change what case 63 removes.
						delBean = bean;
						XANCNetWorkUtils.CollectCancel(bean.getId(),bean.getBelongType(), handler, intemPosition);
						break;
					case DialogInterface.BUTTON_NEGATIVE: // "取消"
						break;
				}
				dialog.dismiss();
			}
		};
		dialogDel.setPositiveButton("确认", dialogOnClickListener);
		dialogDel.setNegativeButton("取消", dialogOnClickListener);
		dialogDel.create();
	}

	private static class MyHandler extends Handler {
		private final WeakReference<SearchCollectNewsActivity> mActivity;

		public MyHandler(SearchCollectNewsActivity activity) {
			mActivity = new WeakReference<SearchCollectNewsActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final SearchCollectNewsActivity activity = mActivity.get();
			if (activity != null) {
				// A gesture is closed only while the list is shown, so replies that arrive while
				// it is hidden skip reFreshComplete.
				if (activity.getRefresh_view().getVisibility() == View.VISIBLE)
					activity.reFreshComplete();

				// Loading is dismissed for every message before dispatch; the calls inside each
				// case repeat it.
				activity.dimssLoading();
				switch (msg.what) {
				case 61:
					activity.dimssLoading();
					CollectNewsResultBean resultBean = (CollectNewsResultBean) msg.obj;
					if (resultBean != null) {
						if (resultBean.getDataList() != null
								&& resultBean.getDataList().getDataList() != null) {
							ArrayList<CollectNewsBean.NewsBean> list = resultBean.getDataList().getDataList();
							if (list != null && list.size() > 0
									&& activity.getUploadBean().getCurrentPage() == resultBean.getDataList().getCurrentPage()) {
								if (activity.getRefresh_view()
										.getVisibility() != View.VISIBLE) {
									activity.getRefresh_view().setVisibility(
											View.VISIBLE);
								}
								// Maps the server's displayType to the adapter's item type: 1→2,
								// 2→0, 3→1, 4→3. Any other value leaves the bean's itemType as it
								// came.
								for (CollectNewsBean.NewsBean newsBean : list) {
									switch (newsBean.getDisplayType()){
										case 1:// 专题
											newsBean.setItemType(2);
											break ;
										case 2:// 单图
											newsBean.setItemType(0);
											break ;
										case 3:// 多图
											newsBean.setItemType(1);
											break ;
										case 4:// 视频
											newsBean.setItemType(3);//视频
											break ;
									}
								}

								if (activity.getUploadBean().getCurrentPage() == 1) {
									activity.getListDatas().clear();
								}
								int nextPageLen = activity.getListDatas().size();
								// On page 1 the list was just cleared, so this replaces it; on
								// later pages it appends.
								activity.getListDatas().addAll(list);
								// The animator is removed for bulk reloads; case 63 puts a
								// DefaultItemAnimator back to animate single-row removal.
								activity.getRecyclerview().setItemAnimator(null);
								activity.adapter.notifyDataSetChanged();
							} else if (list.size() == 0) {
								if (activity.getUploadBean().getCurrentPage() == 1) {
									activity.getListDatas().clear();
									activity.adapter.notifyDataSetChanged();
									CustomToast.getToast().setShortMsg(R.string.toast_search_nodata);
								} else {
									CustomToast.getToast().setShortMsg(R.string.toast_nomore);
								}
							}
						}
					}
					break;
				case 62:
					activity.dimssLoading();
					// Undoes the page increment from onLoadMore; page 1 is never decremented.
					if (activity.getUploadBean().getCurrentPage() > 1)
						activity.getUploadBean().setCurrentPage(activity.getUploadBean().getCurrentPage() - 1);
					if (!TextUtils.isEmpty((String) msg.obj))
						CustomToast.getToast().setShortMsg((String) msg.obj);
					else
						CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
					break ;
                case 63:
					activity.dimssLoading();
					// The row is looked up by the bean confirmed for deletion, as the list may have
					// been reloaded since.
					int delPosition2 = activity.getListDatas().indexOf(activity.delBean);
					// indexOf matches through NewsBean's equals. It returns -1 if the row is
					// already gone, and then nothing is removed.
					if (delPosition2 >= 0) {
						activity.getRecyclerview().setItemAnimator(new DefaultItemAnimator());
						activity.getAdapter().notifyItemRemoved(delPosition2);
						activity.getListDatas().remove(delPosition2);
					}
                    break;
                case 64:
					activity.dimssLoading();
					// Shows the text carried in the message when there is any, otherwise a generic
					// failure string.
					if (!TextUtils.isEmpty((String) msg.obj))
						CustomToast.getToast().setShortMsg((String) msg.obj);
					else
						CustomToast.getToast().setShortMsg(R.string.toast_handler_fali);
                    break;
			}
		}
		}
	}
}
