/*
 * Shows a paged, pull-to-refresh list of hot space posts, with an optional banner row at its head,
 * and handles taps on each row. Requests go out through XANCNetWorkUtils with mHandler as the
 * callback. mHandler handles each reply by message code and applies it to the shared datas list,
 * which the adapter displays directly. A banner row, item type 1, sits at index 0 of datas, and
 * post rows get item type 2. Sticky RxBus events for logout, login and space changes reset paging
 * and reload, and onDestroyView drops those subscriptions.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlalia.xanc.BasePageFragment;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.activitys.SpaceUserActivity;
import com.lorlalia.xanc.activitys.WebDetailsActivity;
import com.lorlalia.xanc.adapters.SpaceListHotAdapter;
import com.lorlalia.xanc.beans.NewsBean;
import com.lorlalia.xanc.beans.QueryParmaBean;
import com.lorlalia.xanc.beans.SpaceListInfo;
import com.lorlalia.xanc.beans.resultbeans.AdvertResultBean;
import com.lorlalia.xanc.beans.resultbeans.QueryParmaResultBean;
import com.lorlalia.xanc.beans.resultbeans.SpaceListResultBean;
import com.lorlalia.xanc.beans.resultbeans.SpaceListResultInfo;
import com.lorlalia.xanc.beans.upLoaderBean.DoPraiseUploadBean;
import com.lorlalia.xanc.beans.upLoaderBean.SpaceListUpBean;
import com.lorlalia.xanc.interfaces.OnClickBannerListener;
import com.lorlalia.xanc.interfaces.RefreshViewScorllerManagerListener;
import com.lorlalia.xanc.popup.SharePopWindow;
import com.lorlalia.xanc.request.UrlAddress;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.rxbus.RxBus;
import com.lorlalia.xanc.sharesdk.onekeyshare.OnekeyshareBean;
import com.lorlalia.xanc.utils.ChangeImageSizeUtil;
import com.lorlalia.xanc.utils.NewsUtil;
import com.lorlalia.xanc.views.CustomToast;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullToRefreshLayout;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullableRecyclerView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 空间 - 热榜
 *
 */
public class SpaceListHotFragment extends BasePageFragment implements PullToRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnRecyclerViewItemChildClickListener, OnClickBannerListener {
	private PullToRefreshLayout refresh_view;
	private PullableRecyclerView recyclerview;
	private SpaceListHotAdapter adapter;
	private SpaceListUpBean spaceListUpBean;
	/**
	 * The adapter reads this list by reference. Each change made here must be followed by the
	 * matching notify call, so the data and the screen change together.
	 */
	private LinkedList<SpaceListInfo> datas;
	private Subscription rxBusLogin, rxBusExit, rxBusSpace;
	/**
	 * Account of the last follow request. Case 79 marks every row by this account as followed.
	 */
	private long followId;
	/**
	 * belongId caches the hot-list subscribe id, where 0 means it has not been looked up yet.
	 * currentPosition is the adapter position of the last child click.
	 */
	private int belongId, currentPosition;
	private SpaceListInfo praiseInfo;
	/**
	 * Banner item from the last click. It is kept until case 93 with arg1 3 hands it to
	 * intentToActivity.
	 */
	private NewsBean newsBean;
	private SharePopWindow pop_share;

	/**
	 * 网络请求结果处理
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each case falls through to reFreshComplete below. The early returns in cases 27 and
			// 93 skip it, so they leave the refresh or load-more indicator as it is.
			switch (msg.what) {
				case 21://加载空间数据成功
					dimssLoading();
					SpaceListResultBean spaceResult = (SpaceListResultBean) msg.obj;
					if (spaceResult != null) {
						SpaceListResultInfo spaceInfo = spaceResult.getDataList();
						// A page beyond totalPage counts as no more data. Example: with totalPage
						// 3, a load-more to page 4 shows the no-more toast and appends nothing.
						if (spaceInfo != null && spaceListUpBean.getCurrentPage() <= spaceInfo.getTotalPage()) {
							List<SpaceListInfo> list = spaceInfo.getDataList();
							if (list != null) {
								for (int j = 0; j < list.size(); j++) {
									list.get(j).setItemType(2);
								}
								// On page 1 the list is rebuilt, but a banner row at the head is
								// saved first and put back, so a refresh keeps it. Example:
								// [banner, a, b] plus page 1 rows [c, d] becomes [banner, c, d].
								SpaceListInfo spaceListInfo = null;
								if (!datas.isEmpty()) {
									spaceListInfo = datas.getFirst();
								}
								if (spaceListUpBean.getCurrentPage() == 1) {
									datas.clear();
									if (spaceListInfo != null && spaceListInfo.getItemType() == 1) {
										datas.add(spaceListInfo);
									}
								}
								// pos is the first index of the appended rows. Example: for page 2
								// on [banner, c, d] with three new rows, pos is 3, and positions 3
								// to 5 are reported as inserted.
								int pos = datas.size();
								datas.addAll(list);
								if (spaceListUpBean.getCurrentPage() == 1) {
									adapter.notifyDataSetChanged();
								} else {
									adapter.notifyItemRangeInserted(pos, list.size());
								}
								// An empty list on a valid page also counts as the end of the
								// data.
								if (list.size() == 0) {
									CustomToast.getToast().setShortMsg(R.string.toast_nomore);
								}
							}
						} else {
							CustomToast.getToast().setShortMsg(R.string.toast_nomore);
						}
					}
					break;
				case 27:
					AdvertResultBean result = (AdvertResultBean) msg.obj;
					if (result == null || result.getDataList() == null || result.getDataList().size() == 0) {
						return;
					}
					upAds(result.getDataList());
					break;
				case 28:
					String message3 = (String) msg.obj;
					if (TextUtils.isEmpty(message3)) {
						CustomToast.getToast().setLongMsg(R.string.toast_getdata_failure);
					} else {
						CustomToast.getToast().setLongMsg(message3);
					}
					break;
				case 79://关注成功
					dimssLoading();
					// Every row by the followed account is updated, because one author can have
					// several posts in the list.
					for (SpaceListInfo bean : datas) {
						if (bean.getAcctId() == followId) {
							bean.setFollow(true);
						}
					}
					adapter.notifyItemRangeChanged(0, datas.size());
					CustomToast.getToast().setShortMsg(R.string.toast_space_attention_success);
					break;
				// praiseInfo is the row stored when the praise request was sent. Its position is
				// looked up in datas directly because the banner is element 0 of datas rather than a
				// separate header.
				case 7://点赞
					dimssLoading();
					if (praiseInfo != null) {
						praiseInfo.setIsPraise(true);
						praiseInfo.setLikeCount(praiseInfo.getLikeCount() + 1L);
						int praisePos = datas.indexOf(praiseInfo);
						if (praisePos >= 0) {
							adapter.notifyItemRangeChanged(praisePos, 1);
						}
						praiseInfo = null;
					}
					break;
				case 93:
					dimssLoading();
					QueryParmaResultBean queryParmaResultBean = (QueryParmaResultBean) msg.obj;
					if (queryParmaResultBean == null || queryParmaResultBean.getDataList() == null) {
						return;
					}
					// Only arg1 3 continues a banner click through intentToActivity. Other values
					// just close the loading indicator.
					if (msg.arg1 == 3) {
						intentToActivity(queryParmaResultBean.getDataList());
					}
					break;
				case 2:
					dimssLoading();
					CustomToast.getToast().setLongMsg(R.string.toast_connect_error);
					break;
				case 22://错误返回信息
					dimssLoading();
					String message1 = (String) msg.obj;
					if (TextUtils.isEmpty(message1)) {
						CustomToast.getToast().setLongMsg(R.string.toast_getdata_failure);
					} else {
						CustomToast.getToast().setLongMsg(message1);
					}
					break;
				case 80:
					dimssLoading();
					String message2 = (String) msg.obj;
					if (!TextUtils.isEmpty(message2)) {
						CustomToast.getToast().setShortMsg(message2);
					} else {
						CustomToast.getToast().setShortMsg(R.string.toast_space_attention_failure);
					}
					break;
				case 8://点赞
					dimssLoading();
					String message = (String) msg.obj;
					if (!TextUtils.isEmpty(message)) {
						CustomToast.getToast().setShortMsg(message);
					} else {
						CustomToast.getToast().setShortMsg(R.string.toast_space_praise_failure);
					}
					break;
				case 94:
					dimssLoading();
					break;
				default:
					break;
			}
			// Ends the pull or load-more gesture, choosing which one from the current page.
			reFreshComplete();
		}
	};

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_live_type1, container, false);
		initView(view);
		initData();
		initListener();
		// Logout drops both the login info and the request bean. getData then builds a fresh bean
		// at page 1 and re-reads the stored login, using account id 0 when none is stored.
		rxBusExit = RxBus.getDefault().toObservableStickyExit(Integer.class, getClass().getName()).subscribe(new Action1<Integer>() {

			@Override
			public void call(Integer event) {
				if (event == 109) {//退出登录
					RxBus.getDefault().addObserveMapExit(SpaceListHotFragment.this.getClass().getName());
					loginInfo = null;
					spaceListUpBean = null;
					getData(true, true);
				}
			}
		}, new Action1<Throwable>() {

			@Override
			public void call(Throwable throwable) {
			}
		});
		// Login keeps the request bean but restarts at page 1. getData re-reads loginInfo only if
		// it is still null.
		rxBusLogin = RxBus.getDefault().toObservableStickyLogin(Integer.class, getClass().getName()).subscribe(new Action1<Integer>() {

			@Override
			public void call(Integer event) {
				if (event == 100) {//登录
					RxBus.getDefault().addObserveMapLogin(SpaceListHotFragment.this.getClass().getName());
					if (spaceListUpBean != null) {
						spaceListUpBean.setCurrentPage(1);
					}
					getData(true, true);
				}
			}
		}, new Action1<Throwable>() {

			@Override
			public void call(Throwable throwable) {
			}
		});
		// Event 108 reloads the first page and the banner in the same way.
		rxBusSpace = RxBus.getDefault().toObservableStickySpace(Integer.class, getClass().getName()).subscribe(new Action1<Integer>() {

			@Override
			public void call(Integer event) {
				if (event == 108) {
					RxBus.getDefault().addObserveMapSpace(SpaceListHotFragment.this.getClass().getName());
					if (spaceListUpBean != null) {
						spaceListUpBean.setCurrentPage(1);
					}
					getData(true, true);
				}
			}
		}, new Action1<Throwable>() {

			@Override
			public void call(Throwable throwable) {
			}
		});
		return view;
	}

	private void initView(View view) {
		refresh_view = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
		recyclerview = (PullableRecyclerView) view.findViewById(R.id.recyclerview);
		// With no item animator, the range-changed calls made after a follow or praise redraw rows
		// without change animations.
		recyclerview.setItemAnimator(null);
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initListener() {
		// Uses the adapter, so onCreateView must call this after initData.
		refresh_view.setOnRefreshListener(this);
		adapter.setOnRecyclerViewItemChildClickListener(this);
		adapter.setRefreshViewScorllerManagerListener(new RefreshViewScorllerManagerListener() {

			@Override
			public void canScoller(boolean isCanScoller) {
				refresh_view.setCanScroll(isCanScoller);
			}
		});
		adapter.setOnClickBannerListener(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The three sticky subscriptions are tied to this view and released here. Each one is
		// checked first, so a repeat call does nothing.
		if (this.rxBusExit != null && !rxBusExit.isUnsubscribed()) {
			this.rxBusExit.unsubscribe();
		}
		if (this.rxBusLogin != null && !rxBusLogin.isUnsubscribed()) {
			this.rxBusLogin.unsubscribe();
		}
		if (this.rxBusSpace != null && !rxBusSpace.isUnsubscribed()) {
			this.rxBusSpace.unsubscribe();
		}
	}

	@Override
	protected void initData() {
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerview.setLayoutManager(mLayoutManager);
		// datas outlives view recreation, so the new adapter reuses the rows already loaded.
		if (datas == null) {
			datas = new LinkedList<SpaceListInfo>();
		}
		adapter = new SpaceListHotAdapter(datas, screenWidth);
		View foot = View.inflate(getContext(), R.layout.item_footview, null);
		adapter.addFooterView(foot);
		recyclerview.setAdapter(adapter);
	}

	@Override
	public void fetchData() {
		// Lazy first load. It runs only while no request bean exists, so later visits to the page
		// do not reload.
		if (spaceListUpBean == null) {
			getData(true, true);
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout view) {
		// Both gestures rely on fetchData having already created spaceListUpBean. A pull resets to
		// page 1 and also refreshes the banner, without showing the loading dialog.
		spaceListUpBean.setCurrentPage(1);
		getData(false, true);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout view) {
		// Load-more advances the page and skips the banner request. If that page is past
		// totalPage, case 21 only shows the no-more toast.
		spaceListUpBean.setCurrentPage(spaceListUpBean.getCurrentPage() + 1);
		getData(false, false);
	}

	private void getBanner() {
		// The subscribe id is looked up by name once and then cached. A stored 0 triggers the
		// lookup again.
		if (belongId == 0) {
			belongId = storageManager.getSubscribeIdByName("热榜");
		}
		XANCNetWorkUtils.advertNew(2, belongId, 2, mHandler);
	}

	/**
	 * 加载空间信息
	 *
	 * @param isShowLoading
	 */
	private void getData(boolean isShowLoading, boolean isRefresh) {
		// The request bean is created with type 1 on first use and then reused, so it keeps its
		// page number between calls.
		if (spaceListUpBean == null) {
			spaceListUpBean = new SpaceListUpBean();
			spaceListUpBean.setType(1);
		}
		// The account id goes to both the request and the adapter, and is 0 when no user is
		// stored.
		if (loginInfo == null) {
			loginInfo = storageManager.getLoginUserInfo();
			if (loginInfo != null) {
				spaceListUpBean.setAcctId(loginInfo.getId());
				adapter.setAcctId(loginInfo.getId());
			} else {
				spaceListUpBean.setAcctId(0L);
				adapter.setAcctId(0L);
			}
		}
		if (isShowLoading) {
			showLoading();
		}
		// The banner and list replies arrive separately, as messages 27 and 21.
		if (isRefresh) {
			getBanner();
		}
		XANCNetWorkUtils.getSpaceList(spaceListUpBean, mHandler);
	}

	/**
	 * 加载完刷新
	 */
	public void reFreshComplete() {
		if (spaceListUpBean != null) {
			if (spaceListUpBean.getCurrentPage() == 1) {
				refresh_view.refreshFinish(0);
			} else {
				refresh_view.loadmoreFinish(0);
			}
		}
	}

	public void upAds(ArrayList<NewsBean> list) {
		// Ads with hot level 0 are dropped. i steps back after each removal, so the element that
		// shifts into slot i still gets checked.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getAdHotLevel() == 0) {
				list.remove(i);
				i--;
			}
		}
		if (list.size() == 0) {
			return;
		}
		// Bubble sort by ascending hot level, done in place on the caller's list.
		for (int i = 1; i < list.size(); i++) {
			for (int j = 0; j < list.size() - i; j++) {
				if (list.get(j).getAdHotLevel() > list.get(j + 1).getAdHotLevel()) {
					NewsBean temp = list.get(j);
					list.set(j, list.get(j + 1));
					list.set(j + 1, temp);
				}
			}
		}
		// Trims the list to its first five ads by removing each index above 4. Example: levels [0,
		// 3, 1, 5, 2, 4, 6] become [1, 2, 3, 4, 5].
		if (list.size() > 4) {
			for (int i = 0; i < list.size(); i++) {
				if (i > 4) {
					list.remove(i);
					i--;
				}
			}
		}
		if (list == null || list.size() <= 0) {
			return;
		}
		SpaceListInfo spaceInfo = new SpaceListInfo();
		spaceInfo.setBanners(list);
		spaceInfo.setItemType(1);
		// Inserts the banner row at index 0 when none is there, and replaces it otherwise. This
		// keeps at most one banner row, always at the head.
		if (datas.isEmpty() || datas.getFirst().getItemType() != 1) {
			datas.addFirst(spaceInfo);
			adapter.notifyItemInserted(0);
		} else {
			datas.set(0, spaceInfo);
			adapter.notifyItemRangeChanged(0, 1);
		}
	}

	@Override
	public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
		// i is used both with getItem and as an index into datas, so adapter positions and datas
		// indices are taken to match.
		currentPosition = i;
		final SpaceListInfo info = (SpaceListInfo) baseQuickAdapter.getItem(i);
		switch (view.getId()) {
			case R.id.avatar:
			case R.id.tv_name:
				Intent intentCenter = new Intent(getContext(), SpaceUserActivity.class);
				intentCenter.putExtra("id", info.getAcctId());
				intentCenter.putExtra("isFollow", info.isFollow());
				intentCenter.putExtra("bigShotVip", info.getBigShotVip());
				getContext().startActivity(intentCenter);
				break;
			// Following needs a logged-in user. Without one, the login dialog is shown and no
			// request is sent.
			case R.id.tv_attention://关注
				if (loginInfo == null) {
					loginDialog.show();
					return;
				}
				followId = info.getAcctId();
				XANCNetWorkUtils.attentionSave(followId, loginInfo.getId(), mHandler);
				break;
			// Each picture view opens the gallery at its own index, 0 to 8, in the row's files.
			case R.id.iv_picture:
				NewsUtil.intentPhoto(info.getFiles(), 0, getContext());
				break;
			case R.id.iv_picture1:
				NewsUtil.intentPhoto(info.getFiles(), 1, getContext());
				break;
			case R.id.iv_picture2:
				NewsUtil.intentPhoto(info.getFiles(), 2, getContext());
				break;
			case R.id.iv_picture3:
				NewsUtil.intentPhoto(info.getFiles(), 3, getContext());
				break;
			case R.id.iv_picture4:
				NewsUtil.intentPhoto(info.getFiles(), 4, getContext());
				break;
			case R.id.iv_picture5:
				NewsUtil.intentPhoto(info.getFiles(), 5, getContext());
				break;
			case R.id.iv_picture6:
				NewsUtil.intentPhoto(info.getFiles(), 6, getContext());
				break;
			case R.id.iv_picture7:
				NewsUtil.intentPhoto(info.getFiles(), 7, getContext());
				break;
			case R.id.iv_picture8:
				NewsUtil.intentPhoto(info.getFiles(), 8, getContext());
				break;
			case R.id.iv_share:
				// The share image is the first attachment passed through ChangeImage2M, or the
				// default image string when the row has no files. The popup is built once and then
				// reused.
				OnekeyshareBean onekeyshareBean = new OnekeyshareBean();
				onekeyshareBean.setShareUrl(UrlAddress.getViewSpaceInfoUrl("" + info.getId()));
				onekeyshareBean.setTitle(info.getContent());
				onekeyshareBean.setText(getString(R.string.share_defaultText));
				if (info.getFiles() != null && info.getFiles().size() > 0) {
					onekeyshareBean.setImageUrl(ChangeImageSizeUtil.ChangeImage2M(info.getFiles().get(0).getAttachPath()));
				} else {
					onekeyshareBean.setImageUrl(getString(R.string.share_defaultImgurl));
				}
				if (pop_share == null) {
					pop_share = new SharePopWindow(getActivity());
				}
				pop_share.setOnekeyshareBean(onekeyshareBean);
				pop_share.show(recyclerview);
				break;
			case R.id.tv_praise:
				// An already praised row sends nothing. Otherwise the row is stored in praiseInfo
				// before the request so case 7 can update it, and account id 0 is sent when no one
				// is logged in.
				if (!datas.get(currentPosition).isPraise()) {
					praiseInfo = datas.get(currentPosition);
					DoPraiseUploadBean uploadBean = new DoPraiseUploadBean();
					uploadBean.setBelongType(2);
					uploadBean.setId(info.getId());
					if (loginInfo != null) {
						uploadBean.setAcctId(loginInfo.getId());
					} else {
						uploadBean.setAcctId(0L);
					}
					XANCNetWorkUtils.DoPraise(uploadBean, mHandler);
				}
				break;
			case R.id.ll_item:
				// The read count is raised locally and the row is redrawn before the details page
				// opens. No request is made for it here.
				datas.get(currentPosition).setReadCount(info.getReadCount() + 1L);
				adapter.notifyItemChanged(currentPosition);
				Intent intent = new Intent(getContext(), WebDetailsActivity.class);
				intent.putExtra("url", UrlAddress.getViewSpaceInfoUrl(info.getId() + ""));
				intent.putExtra("mode", 5);
				if (info.getFiles() != null && info.getFiles().size() > 0) {
					intent.putExtra("shareImgUrl", info.getFiles().get(0).getAttachPath());
				}
				intent.putExtra("titleStr", info.getContent());
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	/**
	 * Runs only for a pending banner click and then clears it, so a repeated message 93 does
	 * nothing.
	 */
	public void intentToActivity(QueryParmaBean bean) {
		if (newsBean != null) {
			NewsUtil.intentToActivity(newsBean, bean, getContext());
			newsBean = null;
		}
	}

	@Override
	public void clickBanner(int position) {
		// The banner list is read from datas index 0, where upAds keeps the banner row. newsBean
		// is stored for intentToActivity, which case 93 calls when arg1 is 3. For link type 2 with
		// model type 3, a loading indicator is shown first.
		newsBean = datas.get(0).getBanners().get(position);
		if (newsBean.getLinkType() == 2 && newsBean.getModelType() == 3) {
			showLoading();
		}
		NewsUtil.intentModel(newsBean, getContext(), mHandler);
	}
}
