/*
 * Searches the user's collected reading pages by title in a pull-to-refresh list, using the same
 * request bean, paging and WeakReference handler as the news search, but with belongType 24.
 * Tapping a row opens ReadNewsActivity with the item's url and paperType. Deleting asks for
 * confirmation, sends a cancel request and removes the confirmed row when the success reply
 * arrives. A page-1 reply always replaces the list, even when empty. Later pages append only when
 * the reply's page matches the page requested.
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
import com.lorlalia.xanc.adapters.CollectReadAdapter;
import com.lorlalia.xanc.beans.CollectPagesBean;
import com.lorlalia.xanc.beans.CollectSpaceBean;
import com.lorlalia.xanc.beans.resultbeans.CollectPagesResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.QueryFavoritesUploadBean;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.utils.FontUtils;
import com.lorlalia.xanc.views.CustomToast;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullToRefreshLayout;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullableRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 我的收藏--搜索
 * 
 */

public class SearchCollectPagesActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnRecyclerViewItemChildClickListener {
	/**
	 * Package-private, and read directly by MyHandler along with the private fields, which a
	 * nested class may access. It is shared by reference with the adapter and changed in place.
	 */
	ArrayList<CollectPagesBean.CollectPagesItemBean> listDatas;
	private CollectReadAdapter adapter;
	private PullToRefreshLayout refresh_view;
	private PullableRecyclerView recyclerview;
	private ImageView iv_clear;
	private EditText et_search;

	private AlertDialog.Builder dialogDel;
	private CollectPagesBean.CollectPagesItemBean collectBean;
	private CollectSpaceBean.SpaceBean bean;

	private int intemPosition;
	/** The row whose deletion was last confirmed. */
	private CollectPagesBean.CollectPagesItemBean delBean;

	private QueryFavoritesUploadBean uploadBean;
	/**
	 * Holds the activity only weakly; onDestroy clears any pending messages.
	 */
	private MyHandler handler = new MyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_lehuo);
		initView();
		// initData must run before initListener, because the listener setup uses the adapter
		// created there.
		initData();
		initListener();
	}

	/**
	 * Receives trimmed text; blank input shows a toast only. Otherwise it resets to page 1 and
	 * shows loading until the handler dismisses it.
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
				// Responds to the search or done keyboard action, or to a hardware Enter key. The
				// event is null for plain keyboard actions.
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

		uploadBean = new QueryFavoritesUploadBean() ;
		loginInfo = storageManager.getLoginUserInfo();
		if (loginInfo != null) {
			uploadBean.setAcctId(loginInfo.getId());
		}
		uploadBean.setType(1);
		// This screen queries belongType 24, whereas the news search uses 1; both use type 1.
		uploadBean.setBelongType(24);

		recyclerview.setLayoutManager(new LinearLayoutManager(this));

		if (listDatas == null) {
			listDatas = new ArrayList<>();
		}

		adapter = new CollectReadAdapter(R.layout.item_collect_read, listDatas);
		recyclerview.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		// 隐藏键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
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
		// 下拉刷新操作
		uploadBean.setCurrentPage(1);
		XANCNetWorkUtils.QueryFavorites(uploadBean, handler);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// The page is advanced before the request; a what 62 reply steps it back by one.
		uploadBean.setCurrentPage(uploadBean.getCurrentPage() + 1);
		XANCNetWorkUtils.QueryFavorites(uploadBean, handler);
	}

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
		// Kept for the delete dialog, which reads collectBean and intemPosition only when the user
		// confirms.
		collectBean = (CollectPagesBean.CollectPagesItemBean) baseQuickAdapter.getItem(position);
		intemPosition = position;
		switch (view.getId()){
			case R.id.whole:
				/** 跳转浏览页 **/
				startActivity(new Intent(SearchCollectPagesActivity.this,
						ReadNewsActivity.class).putExtra("url", collectBean.getUrl())
						.putExtra("paperType", collectBean.getPaperType()));
                break;
			case R.id.tv_delete:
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
						// Records the confirmed row so that case 63 removes it even if another row
						// is tapped meanwhile. The cancel request passes the constant 1 as belong
						// type.
						delBean = collectBean;
						XANCNetWorkUtils.CollectCancel(collectBean.getId(),1, handler, intemPosition);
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
		private final WeakReference<SearchCollectPagesActivity> mActivity;

		public MyHandler(SearchCollectPagesActivity activity) {
			mActivity = new WeakReference<SearchCollectPagesActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final SearchCollectPagesActivity activity = mActivity.get();
			if (activity != null) {
				// Closes the pull-down or load-more gesture only while the list is visible.
				if (activity.refresh_view.getVisibility() == View.VISIBLE)
					activity.reFreshComplete();

				activity.dimssLoading();

				switch (msg.what) {
				case 61://阅读
					/** 请求“搜索收藏阅读”返回结果 **/
					CollectPagesResultBean result_pages = (CollectPagesResultBean) msg.obj;
					if (result_pages != null) {
						if (result_pages.getDataList() != null
								&& result_pages.getDataList().getDataList() != null) {
							ArrayList<CollectPagesBean.CollectPagesItemBean> list = result_pages.getDataList().getDataList();
							// Bulk updates run without animation; case 63 installs a
							// DefaultItemAnimator for removals.
							activity.recyclerview.setItemAnimator(null);
							// Page 1 always replaces the list, even with an empty result, once the
							// reply is for page 1.
							if (activity.uploadBean.getCurrentPage() == 1) {
								// While the current page is 1, a reply for any other page is
								// dropped by this break.
								if (result_pages.getDataList().getCurrentPage() != 1) {
									break;
								}
								activity.listDatas.clear();
								activity.listDatas.addAll(list);
								activity.adapter.notifyDataSetChanged();
							} else {
								// For later pages, a reply for the current page is appended, and
								// an empty one gives a no-more toast and returns. A reply for any
								// other page also gives the no-more toast, for example a page-2
								// reply while on page 3.
								if (activity.uploadBean.getCurrentPage() == result_pages.getDataList().getCurrentPage()) {
									/** 加载下一页的数据 **/
									if (list.size() == 0) {
										CustomToast.getToast().setShortMsg(R.string.toast_nomore);
										return;
									}
									activity.listDatas.addAll(list);
									activity.adapter.notifyDataSetChanged();
								} else {
									CustomToast.getToast().setShortMsg(R.string.toast_nomore);
								}
							}
						}
					}
					break;
				case 62:
					/** 请求“搜索收藏阅读”返回失败 **/
					if (activity.uploadBean.getCurrentPage() > 1)
						activity.uploadBean.setCurrentPage(activity.uploadBean.getCurrentPage() - 1);
					if (!TextUtils.isEmpty((String) msg.obj))
						CustomToast.getToast().setShortMsg((String) msg.obj);
					else
						CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
					break;
				case 63:
					/** 请求“取消收藏”返回成功 **/
					activity.dimssLoading();
					/** 删除条目，显示删除动画效果 **/
					// The row is looked up by the bean confirmed for deletion, as the list may have
					// been reloaded since.
					int delPosition2 = activity.listDatas.indexOf(activity.delBean);
					// indexOf relies on the item bean's equals; -1 means the row is no longer in
					// the list, and nothing is removed.
					if (delPosition2 >= 0) {
						activity.recyclerview.setItemAnimator(new DefaultItemAnimator());
						activity.adapter.notifyItemRemoved(delPosition2);
						activity.listDatas.remove(delPosition2);
					}
					break;
				case 64:
					activity.dimssLoading();
					// Shows the message text when it is present, otherwise a generic failure
					// string.
					if (!TextUtils.isEmpty((String) msg.obj))
						CustomToast.getToast().setShortMsg((String) msg.obj);
					else
						CustomToast.getToast().setShortMsg(R.string.toast_handler_fali);
					break;
                default:
                    break;
				}
			}
		}
	}
}
