/*
 * Shows one news category as a pull-to-refresh list with a search bar, and opens tapped items.
 * fetchData asks XANCNetWorkUtils.getNewsList for the first 30 items and passes myHandler, so
 * replies come back as messages: 13 carries news, 14 an error text, 93 the data needed to open a
 * tapped item, and onLoadMore posts 272 itself. A page-1 reply rebuilds the rows through upDatas,
 * which places pinned items by their level, and a later page whose number matches the request is
 * appended. loadmoreType records which gesture started the work, so the handler can close the
 * matching indicator afterwards.
 */
package com.lorlalia.xanc.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlalia.xanc.BasePageFragment;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.activitys.SearchActivity;
import com.lorlalia.xanc.adapters.NewsListType1Adapter;
import com.lorlalia.xanc.beans.NewsBean;
import com.lorlalia.xanc.beans.NewsCategoryBean;
import com.lorlalia.xanc.beans.QueryParmaBean;
import com.lorlalia.xanc.beans.resultbeans.NewsResultBean;
import com.lorlalia.xanc.beans.resultbeans.QueryParmaResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.NewsUpBean;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.utils.NewsUtil;
import com.lorlalia.xanc.views.CustomToast;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullToRefreshLayout;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullableRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, refresh and item-child listener, and initListener registers all three.
 */
public class NewsListType1Fragment extends BasePageFragment implements View.OnClickListener,
		PullToRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnRecyclerViewItemChildClickListener {
	
	private static final String TAG = NewsListType1Fragment.class.getName();
	
	private LinearLayout search;
	private PullToRefreshLayout refresh_view;
	private PullableRecyclerView recyclerview;
	private View view;
	private NewsListType1Adapter adapter;
	/**
	 * Read from the "cate" argument in onCreate; fetchData reads its id, so the argument has to be
	 * supplied before the first fetch.
	 */
	private NewsCategoryBean category;
	/**
	 * 0 for the first fetch, 1 for pull-to-refresh and 2 for load-more; after each handled message
	 * it decides whether refreshFinish or loadmoreFinish is called.
	 */
	private int loadmoreType = 0;
	private List< NewsBean > listDatas;
	private NewsUpBean newsUpBean;
	private boolean isNoData = false;
	/**
	 * Total count from the latest news reply, handed to the adapter as its read-count maximum; it
	 * is still 0 when initData first passes it.
	 */
	private int maxCount;
	private MyHandler myHandler = new MyHandler(this);
	
	/**
	 * Item last tapped; intentToActivity uses it when a 93 reply with arg1 3 arrives, then sets it
	 * to null so a repeated reply opens nothing.
	 */
	private NewsBean newsBean;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			category = (NewsCategoryBean) getArguments().getSerializable("cate");
		}
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_type1, container, false);
		
		// initListener attaches to the adapter that initData creates, so this order must be kept.
		initView();
		initData();
		initListener();
		return view;
	}
	
	@Override
	protected void initView() {
		refresh_view = view.findViewById(R.id.refresh_view);
		recyclerview = view.findViewById(R.id.recyclerview);
		search = view.findViewById(R.id.search);
	}
	
	
	/**
	 * The bar is shown only when asked and when the adapter holds at least one row, so with an
	 * empty list it stays hidden even after a refresh.
	 */
	private void showSearch(boolean ishow) {
		if (adapter.getData() != null && adapter.getData().size() > 0) {
			isNoData = false;
		} else {
			isNoData = true;
		}
		if (ishow && !isNoData) {
			search.setVisibility(View.VISIBLE);
		} else {
			search.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void initListener() {
		refresh_view.setOnRefreshListener(this);
		search.setOnClickListener(this);
		adapter.setOnRecyclerViewItemChildClickListener(this);
		// Any drag or fling hides the search bar, and it reappears only when a pull-to-refresh
		// reply is handled.
		recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				if (newState != RecyclerView.SCROLL_STATE_IDLE) {
					showSearch(false);
				}
			}
		});
	}
	
	@Override
	protected void initData() {
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerview.setLayoutManager(mLayoutManager);
		recyclerview.setItemAnimator(null);
		// The list outlives the view, so when the view is recreated the new adapter is built on
		// the rows already loaded.
		if (listDatas == null) {
			listDatas = new ArrayList <>();
		}
		adapter = new NewsListType1Adapter(R.layout.view_news_item_type1, listDatas, screenWidth);
		View foot = View.inflate(getContext(), R.layout.item_footview, null);
		adapter.addFooterView(foot);
		adapter.setReadCountMax(maxCount);
		recyclerview.setAdapter(adapter);
		showSearch(false);
	}
	
	@Override
	public void fetchData() {
		// With loadmoreType 0 the handler closes neither indicator, only the loading dialog.
		loadmoreType = 0;
		showLoading();
		newsUpBean = new NewsUpBean();
		newsUpBean.setId(category.getId());
		newsUpBean.setBelongType(1);
		newsUpBean.setIsCal(0);
		// Cleared here; a page-1 reply stores the server time from the result into it.
		newsUpBean.setNowDate("");
		newsUpBean.setPageSize(30);
		XANCNetWorkUtils.getNewsList(newsUpBean,
				myHandler);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.search:
				Intent mIntent = new Intent(getContext(), SearchActivity.class);
				startActivity(mIntent);
				break;
		}
	}
	
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		loadmoreType = 1;
		// Resetting to page 1 makes the handler treat the reply as a full rebuild through upDatas
		// rather than an append.
		newsUpBean.setCurrentPage(1);
		newsUpBean.setNowDate("");
		XANCNetWorkUtils.getNewsList(newsUpBean,
				myHandler);
	}
	
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		loadmoreType = 2;
		// Load-more sends no request: message 272 calls the parent HomeFragment's intenToScoller,
		// and then the handler closes the load-more indicator.
		myHandler.sendEmptyMessage(272);
	}
	
	/**
	 * 刷新过，添加从接口拿到的数据
	 *
	 * @param list
	 */
	public void upDatas(ArrayList< NewsBean > list) {
		// Makes one placeholder (id -1) per received item, puts pinned items at index level-1,
		// then fills the free slots in order and consumes the argument list; for A, B(level 2), C,
		// D, E(level 7), B takes index 1, E joins the leftovers, and the result is A, B, C, D, E.
		listDatas.clear();
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				NewsBean newsBean = new NewsBean();
				newsBean.setId(-1l);
				listDatas.add(newsBean);
			}
			ArrayList< NewsBean > tops = new ArrayList <>();
			/*首先拿出全部的置顶*/
			for (int i = 0; i < list.size(); i++) {
				// Removing at i and stepping i back keeps the item that shifts into slot i from
				// being skipped.
				if (list.get(i).getAdHotLevel() > 0) {
					tops.add(list.get(i));
					list.remove(i);
					i--;
				}
			}
			/*将置顶数据按照置顶等级放到对应位置*/
			for (int i = 0; i < tops.size(); i++) {
				// A top item whose level exceeds the response size joins the remaining items and
				// fills the last free slots. If two tops share a level, the later one wins.
				if (tops.get(i).getAdHotLevel() > listDatas.size()) {
					list.add(tops.get(i));
				} else {
					// Level n maps to index n-1, so level 1 is the top row.
					listDatas.set(tops.get(i).getAdHotLevel() - 1, tops.get(i));
				}
			}
			/*将剩余数据依次填入空位，没有数据时移除空位，数据往前递*/
			for (int i = 0; i < listDatas.size(); i++) {
				if (listDatas.get(i).getId() == (-1l)) {
					// Placeholders left with nothing to fill are removed, and the later rows move
					// up by one.
					if (list.size() == 0 || (list.get(0) == null)) {
						listDatas.remove(i);
						i--;
					} else {
						listDatas.set(i, list.get(0));
						list.remove(0);
					}
				}
			}
		}
		// Both the size and the order may have changed, so every row is redrawn.
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops every pending message, so no late reply reaches the destroyed views.
		myHandler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * Holds the fragment only weakly; once it has been collected, messages are ignored.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference< NewsListType1Fragment > mActivity;
		
		public MyHandler(NewsListType1Fragment activity) {
			mActivity = new WeakReference <>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			NewsListType1Fragment activity = mActivity.get();
			if (activity != null) {
				switch (msg.what) {
					// Posted by onLoadMore; the cast below needs the parent fragment to be a
					// HomeFragment.
					case 272:
						((HomeFragment) activity.getParentFragment()).intenToScoller();
						break;
					case 13:
						NewsResultBean result = (NewsResultBean) msg.obj;
						if (result == null || result.getDataList() == null || result.getDataList().getDataList() == null) {
							// Leaves the switch so the finish and dismissLoading steps below still
							// run; the return for 93 skips them.
							break;
						}
						activity.maxCount = result.getCount();
						activity.adapter.setReadCountMax(activity.maxCount);
						ArrayList< NewsBean > list = result.getDataList().getDataList();
						// Page 1 means a first load or refresh: the server time is kept in nowDate
						// and the rows are rebuilt.
						if (activity.newsUpBean.getCurrentPage() == 1) {
							activity.newsUpBean.setNowDate(result.getTime());
							activity.upDatas(list);
						} else {
							// Rows are appended only when the reply is for the page that was
							// requested; an empty or mismatched page goes to the parent's
							// intenToScoller instead.
							if (activity.newsUpBean.getCurrentPage() == result.getDataList().getCurrentPage()) {
								if (list.size() == 0) {
									((HomeFragment) activity.getParentFragment()).intenToScoller();
								} else {
									// The old size is the insert start, e.g. 30 rows plus 10 new
									// ones insert positions 30 to 39.
									int pos = activity.listDatas.size();
									activity.listDatas.addAll(list);
									activity.adapter.notifyItemRangeInserted(pos, list.size());
								}
							} else {
								((HomeFragment) activity.getParentFragment()).intenToScoller();
							}
						}
						break;
					case 14:
						if (!TextUtils.isEmpty((String) msg.obj)) {
							CustomToast.getToast().setShortMsg((String) msg.obj);
						} else {
							CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
						}
						break;
					
					// Answer to NewsUtil.intentModel after an item tap; arg1 3 opens the stored
					// item with the returned parameters.
					case 93:
						QueryParmaResultBean queryParmaResultBean = (QueryParmaResultBean) msg.obj;
						if (queryParmaResultBean == null || queryParmaResultBean.getDataList() == null) {
							return;
						}
						switch (msg.arg1) {
							case 3:
								activity.intentToActivity(queryParmaResultBean.getDataList());
								break;
						}
						break;
				}
				// Only a finished pull-to-refresh brings the search bar back, while load-more only
				// closes its own indicator.
				if (activity.loadmoreType == 1) {
					activity.refresh_view.refreshFinish(0);
					activity.showSearch(true);
				} else if (activity.loadmoreType == 2) {
					activity.refresh_view.loadmoreFinish(0);
				}
				activity.dimssLoading();
			}
		}
	}
	
	public void intentToActivity(QueryParmaBean bean) {
		if (newsBean != null) {
			NewsUtil.intentToActivity(newsBean, bean, getContext());
			newsBean = null;
		}
	}
	
	@Override
	public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
		// Stored before the view id is checked, so intentToActivity can still reach it when the 93
		// reply arrives.
		newsBean = (NewsBean) baseQuickAdapter.getItem(i);
		switch (view.getId()) {
			case R.id.ll_item:
				// The read count is raised locally and the row is redrawn at once, without waiting
				// for the server.
				newsBean.setReadCount(newsBean.getReadCount()+1);
				adapter.notifyItemRangeChanged(i, 1);
				// Only this link and model pair shows the loading dialog, which the handler
				// dismisses when the reply comes.
				if (newsBean.getLinkType() == 2 && newsBean.getModelType() == 3) {
					showLoading();
				}
				NewsUtil.intentModel(newsBean, getContext(), myHandler);
				break;
		}
	}
}
