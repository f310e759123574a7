/*
 * Shows one news category as a pull-to-refresh list whose first row can be a carousel of up to
 * four items, followed by up to three pinned rows and then the remaining news. Requests go through
 * getData, which calls XANCNetWorkUtils.getNewsList with myHandler only after fetchData has found
 * a category. Replies arrive as messages 13 (news), 14 (error) and 93 (data to open a tapped item
 * or banner). On a page-1 reply the list is cleared and rebuilt by upDatas, and a later page whose
 * number matches the request is appended. Load-more advances currentPage before asking and steps
 * it back when the request fails.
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
import com.lorlalia.xanc.adapters.NewsListType2Adapter;
import com.lorlalia.xanc.beans.NewsBean;
import com.lorlalia.xanc.beans.NewsCategoryBean;
import com.lorlalia.xanc.beans.NewsDetailWithBanner;
import com.lorlalia.xanc.beans.QueryParmaBean;
import com.lorlalia.xanc.beans.resultbeans.NewsResultBean;
import com.lorlalia.xanc.beans.resultbeans.QueryParmaResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.NewsUpBean;
import com.lorlalia.xanc.interfaces.OnClickBannerListener;
import com.lorlalia.xanc.interfaces.RefreshViewScorllerManagerListener;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.utils.NewsUtil;
import com.lorlalia.xanc.views.CustomToast;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullToRefreshLayout;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullableRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, refresh and item-child listener, and initListener registers all three
 * alongside the adapter's own callbacks.
 */
public class NewsListType2Fragment extends BasePageFragment implements View.OnClickListener,
		PullToRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnRecyclerViewItemChildClickListener {
	
	private static final String TAG = NewsListType2Fragment.class.getName();
	
	private LinearLayout search;
	private PullToRefreshLayout refresh_view;
	private PullableRecyclerView recyclerview;
	private View view;
	private NewsListType2Adapter adapter;
	private NewsCategoryBean category;
	private int loadmoreType = 0;
	/**
	 * Built once and shared with the adapter, so it is always changed in place and followed by an
	 * adapter notify call.
	 */
	ArrayList< NewsBean > listDatas;
	private NewsUpBean newsUpBean;
	/**
	 * Set only by fetchData when category is present; while it is false, getData sends no request,
	 * so refresh and load-more only move their indicators' state.
	 */
	private boolean canLoadData = false;
	private boolean isNoData = false;
	private List<NewsDetailWithBanner> datas;
	private int maxCount;
	private MyHandler myHandler = new MyHandler(this);
	/**
	 * Item last tapped in a row or banner; intentToActivity clears it after use.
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
		// Any drag or fling hides the search bar, and a handled pull-to-refresh reply shows it
		// again.
		recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				if (newState != RecyclerView.SCROLL_STATE_IDLE) {
					showSearch(false);
				}
			}
		});
	}
	
	/**
	 * Shows or hides the bar exactly as asked, with no check on whether the list has rows.
	 */
	private void showSearch(boolean ishow) {
		if (ishow) {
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
		// The adapter decides when the pull-to-refresh layout may scroll, and this callback only
		// forwards its flag.
		adapter.setRefreshViewScorllerManagerListener(new RefreshViewScorllerManagerListener() {
			@Override
			public void canScoller(boolean isCanScoller) {
				refresh_view.setCanScroll(isCanScoller);
			}
		});
		// position indexes the banner list of the first row, which upDatas builds with item type
		// 4; clicks are ignored while the first row is anything else.
		adapter.setOnClickBannerListener(new OnClickBannerListener() {
			@Override
			public void clickBanner(int position) {
				// item type 4 is the banner row
				if (listDatas.get(0).getItemType() == 4) {
					newsBean = listDatas.get(0).getBanners().get(position);
					if (newsBean.getLinkType() == 2 && newsBean.getModelType() == 3) {
						showLoading();
					}
					NewsUtil.intentModel(newsBean, getContext(), myHandler);
				}
				
			}
		});
	}
	
	@Override
	protected void initData() {
		if (listDatas == null) {
			listDatas = new ArrayList <>();
		}
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerview.setItemAnimator(null);
		recyclerview.setLayoutManager(mLayoutManager);
		adapter = new NewsListType2Adapter(listDatas, screenWidth);
		// Two category names turn on the adapter's setIsShowtype flag, and all others leave it
		// off.
		if (category.getName().equals("滚动") || category.getName().equals("西安")) {
			adapter.setIsShowtype(true);
		} else {
			adapter.setIsShowtype(false);
		}
		View foot = View.inflate(getContext(), R.layout.item_footview, null);
		adapter.addFooterView(foot);
		// maxCount is still 0 here; each news reply updates it.
		adapter.setReadCountMax(maxCount);
		recyclerview.setAdapter(adapter);
		showSearch(false);
	}
	
	@Override
	public void fetchData() {
		showLoading();
		loadmoreType = 0;
		newsUpBean = new NewsUpBean();
		newsUpBean.setBelongType(1);
		if (category != null) {
			canLoadData = true;
			newsUpBean.setId(category.getId());
			newsUpBean.setType(category.getType());
			// For type 2 categories the id is sent both as the id and as the region id.
			if (category.getType() == 2) {
				newsUpBean.setRegionId(category.getId());
			}
			newsUpBean.setNowDate("");
		} else {
			canLoadData = false;
		}
		// getData sends nothing if category was missing, and the loading dialog shown above then
		// stays until some message is handled.
		getData();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.search:
				Intent mIntent = new Intent(getContext(), SearchActivity.class);
				// The search screen gets isCal 1 as an extra.
				mIntent.putExtra("isCal", 1);
				startActivity(mIntent);
				break;
		}
	}
	
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		loadmoreType = 1;
		// Page 1 makes the reply rebuild the whole list instead of appending.
		newsUpBean.setCurrentPage(1);
		newsUpBean.setNowDate("");
		getData();
	}
	
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		loadmoreType = 2;
		// The page is advanced before the request and a 14 reply undoes it, so a failed page 3
		// leaves currentPage at 2 and the next load-more asks for 3 again.
		newsUpBean.setCurrentPage(newsUpBean.getCurrentPage() + 1);
		getData();
	}
	
	private void getData() {
		if (canLoadData) {
			XANCNetWorkUtils.getNewsList(newsUpBean,
					myHandler);
		}
	}
	
	/**
	 * Appends a carousel row for pinned levels 1 to 4, then rows for levels 5 to 7, then the plain
	 * items, and consumes the argument list; for A, B(level 2), C, D(level 6), E, F the carousel
	 * holds A, B, C, E, the rows below are F then D, and nothing remains.
	 */
	public void upDatas(ArrayList< NewsBean > list) {
		ArrayList< NewsBean > banner = new ArrayList <>();
		ArrayList< NewsBean > list_ad = new ArrayList <>();
		ArrayList< NewsBean > banner_top = new ArrayList <>();
		NewsBean newsBean;
		/*首先拿出全部的置顶*/
		for (int i = 0; i < list.size(); i++) {
			// Removing at i and stepping i back keeps the item that shifts into slot i from being
			// checked too.
			if (list.get(i).getAdHotLevel() > 0) {
				list_ad.add(list.get(i));
				list.remove(i);
				i--;
			}
		}
		/*轮播图占位，置顶等级1-4放入轮播图*/
		for (int i = 0; i < 4; i++) {
			newsBean = new NewsBean();
			newsBean.setId(-1l);
			banner.add(newsBean);
		}
		for (int i = 0; i < list_ad.size(); i++) {
			if (list_ad.get(i).getAdHotLevel() > 0 && list_ad.get(i).getAdHotLevel() < 5) {
				// Level n takes slot n-1, and the item leaves list_ad so the level 5 to 7 pass
				// below cannot place it again.
				banner.set(list_ad.get(i).getAdHotLevel() - 1, list_ad.get(i));
				list_ad.remove(i);
				i--;
			}
		}
		/*将剩余数据依次填入空位，没有数据时移除空位，数据往前递*/
		for (int i = 0; i < banner.size(); i++) {
			if (banner.get(i).getId() == (-1l)) {
				if (list.size() == 0 || (list.get(0) == null)) {
					banner.remove(i);
					i--;
				} else {
					banner.set(i, list.get(0));
					list.remove(0);
				}
			}
		}
		// The carousel becomes one row of item type 4 holding its items, and it is left out only
		// when no slot was filled.
		if (banner.size() > 0) {
			NewsBean banners = new NewsBean();
			banners.setItemType(4);
			banners.setBanners(banner);
			listDatas.add(banners);
		}
		/*置顶等级5-7放到轮播图下方*/
		for (int i = 0; i < 3; i++) {
			newsBean = new NewsBean();
			newsBean.setId(-1l);
			banner_top.add(newsBean);
		}
		for (int i = 0; i < list_ad.size(); i++) {
			if (list_ad.get(i).getAdHotLevel() > 4 && list_ad.get(i).getAdHotLevel() < 8) {
				banner_top.set(list_ad.get(i).getAdHotLevel() - 5, list_ad.get(i));
				list_ad.remove(i);
				i--;
			}
		}
		/*将剩余数据依次填入空位，没有数据时移除空位，数据往前递*/
		for (int i = 0; i < banner_top.size(); i++) {
			if (banner_top.get(i).getId() == (-1l)) {
				// The same fill rule as the carousel, using whatever plain items the carousel
				// left.
				if (list.size() == 0 || (list.get(0) == null)) {
					banner_top.remove(i);
					i--;
				} else {
					banner_top.set(i, list.get(0));
					list.remove(0);
				}
			}
		}
		// These rows follow the carousel, and the rest of list follows them in server order.
		listDatas.addAll(banner_top);
		listDatas.addAll(list);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Holds the fragment only weakly; once it has been collected, messages are ignored.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference< NewsListType2Fragment > mActivity;
		
		public MyHandler(NewsListType2Fragment activity) {
			mActivity = new WeakReference <>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			NewsListType2Fragment activity = mActivity.get();
			if (activity != null) {
				// Indicators and the loading dialog are closed before the message is read, so the
				// early returns below cannot leave them open.
				if (activity.loadmoreType == 1) {
					activity.refresh_view.refreshFinish(0);
					activity.showSearch(true);
				} else if (activity.loadmoreType == 2) {
					activity.refresh_view.loadmoreFinish(0);
				}
				activity.dimssLoading();
				switch (msg.what) {
					case 13:
						NewsResultBean result = (NewsResultBean) msg.obj;
						if (result == null || result.getDataList() == null || result.getDataList().getDataList() == null) {
							return;
						}
						activity.maxCount = result.getCount();
						activity.adapter.setReadCountMax(activity.maxCount);
						ArrayList< NewsBean > list = result.getDataList().getDataList();
						// map the server display type to the adapter item type
						for (NewsBean newsBean : list) {
							switch (newsBean.getDisplayType()) {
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
						if (activity.newsUpBean.getCurrentPage() == 1) {
							activity.newsUpBean.setNowDate(result.getTime());
							// upDatas only appends, so the old rows are cleared first.
							activity.listDatas.clear();
							activity.upDatas(list);
						} else {
							// An empty matching page and a mismatched page both end in the no-more
							// toast.
							if (activity.newsUpBean.getCurrentPage() == result.getDataList().getCurrentPage()) {
								if (list.size() == 0) {
									CustomToast.getToast().setShortMsg(R.string.toast_nomore);
									return;
								}
								// The old size is the insert start, e.g. 30 rows plus 10 new ones
								// insert positions 30 to 39.
								int pos = activity.listDatas.size();
								activity.listDatas.addAll(list);
								activity.adapter.notifyItemRangeInserted(pos, list.size());
							} else {
								CustomToast.getToast().setShortMsg(R.string.toast_nomore);
							}
						}
						break;
					case 14:
						// Undoes the increment made in onLoadMore so the same page is requested
						// next time.
						if (activity.loadmoreType == 2) {
							activity.newsUpBean.setCurrentPage(activity.newsUpBean.getCurrentPage() - 1);
						}
						if (!TextUtils.isEmpty((String) msg.obj)) {
							CustomToast.getToast().setShortMsg((String) msg.obj);
						} else {
							CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
						}
						break;
					// Answer to NewsUtil.intentModel after a row or banner tap; arg1 3 opens the
					// stored item with the returned parameters.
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
			case R.id.whole:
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
