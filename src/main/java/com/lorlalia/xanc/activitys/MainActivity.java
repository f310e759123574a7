/*
 * Hosts the main screen: a horizontal bottom menu whose selection swaps tab fragments inside one
 * container, plus start-up work. onCreate first acts on launch extras (an advert or a push
 * payload) that may open a detail screen at once. It then builds the menu, shows the first tab and
 * starts three network requests whose replies come back as Messages to MyHandler. The handler
 * stores sensitive words, compares server and local version codes, resumes a pending news open and
 * checks whether subscribed categories changed. The menu list datas and the last-shown fragment
 * tag priorTag are the state shared by menu callbacks, showFragment and back-key handling.
 */
package com.lorlalia.xanc.activitys;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import cn.jpush.android.api.JPushInterface;

import com.lorlalia.xanc.ActivityManager;
import com.lorlalia.xanc.BaseApplication;
import com.lorlalia.xanc.BaseFragmentActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.adapters.MainMenuAdapter;
import com.lorlalia.xanc.beans.AdvertCoverInfo;
import com.lorlalia.xanc.beans.BaseVersionBean;
import com.lorlalia.xanc.beans.FileDetailInfo;
import com.lorlalia.xanc.beans.MainMenuItem;
import com.lorlalia.xanc.beans.NewsBean;
import com.lorlalia.xanc.beans.QueryParmaBean;
import com.lorlalia.xanc.beans.resultbeans.CategoryDateResultBean;
import com.lorlalia.xanc.beans.resultbeans.QueryParmaResultBean;
import com.lorlalia.xanc.beans.resultbeans.SensitiveWordsResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.BaseVersionUpBean;
import com.lorlalia.xanc.beans.upLoaderBean.SensitiveWordsUpBean;
import com.lorlalia.xanc.db.StorageManager;
import com.lorlalia.xanc.fragments.ActivityFragment;
import com.lorlalia.xanc.fragments.CommunityFragment;
import com.lorlalia.xanc.fragments.HomeFragment;
import com.lorlalia.xanc.fragments.LiveFragment;
import com.lorlalia.xanc.fragments.ReadNewsFragment;
import com.lorlalia.xanc.fragments.SpaceFragment;
import com.lorlalia.xanc.interfaces.OnMainMenuSelectListener;
import com.lorlalia.xanc.request.UrlAddress;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.utils.NewsUtil;
import com.lorlalia.xanc.utils.SensitiveWordUtils;
import com.lorlalia.xanc.utils.SharedPreferenceUtils;
import com.lorlalia.xanc.utils.VersionUtil;
import com.lorlalia.xanc.views.NoticeDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseFragmentActivity implements
		OnMainMenuSelectListener, View.OnClickListener {

	private static final String TAG = StartActivity.class.getName();
	private String[] menuText;
	/**
	 * Parallel to menuIconSelected by index; initData reads only as many entries as menuText has,
	 * so the sixth icon pair is not used by the menu.
	 */
	private int[] menuIcon = { R.mipmap.img_tab_home, R.mipmap.img_tab_live,
			R.mipmap.tab_icon_dubao_n, R.mipmap.img_tab_activity,
			R.mipmap.img_tab_space ,R.mipmap.tab_icon_shequ_n};
	private int[] menuIconSelected = { R.mipmap.img_tab_home_selected,
			R.mipmap.img_tab_live_selected, R.mipmap.tab_icon_dubao_s,
			R.mipmap.img_tab_activity_selected,
			R.mipmap.img_tab_space_selected ,R.mipmap.tab_icon_shequ_s};
	private RecyclerView layout_main_menu;
	private List<MainMenuItem> datas;
	private MainMenuAdapter adapter;
	private LinearLayoutManager mLayoutManager;
	private FrameLayout fl_more;
	/**
	 * Tag of the fragment currently shown; showFragment hides it before showing the next one, and
	 * onKeyDown reads it. It is non-null after onCreate because showFragment(0) runs there.
	 */
	private String priorTag;
	/**
	 * Receives every network reply started here and also the one passed through
	 * NewsUtil.intentModel.
	 */
	private MyHandler myHandler = new MyHandler(this);
	private NoticeDialog downLoadDialog;
	private AlertDialog.Builder dialogTip;
	/**
	 * News item waiting for its detail parameters; set by the advert or push branch and cleared by
	 * intentToActivity once used.
	 */
	private NewsBean newsBean;
	private AdvertCoverInfo advertInfo;
	private boolean showAdvert = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// 版本号为1.1.7  的   需要删除  本地订阅缓存
		if (VersionUtil.getVersionCode(this) == 117 && !SharedPreferenceUtils.getInstance().isDeleteOrderInfo()) {
			SharedPreferenceUtils.getInstance().setDeleteOrderInfo(true);
			//删除本地文件
			StorageManager.getInstance().deleteSubscribeInfo();
		}
		// Five labels, so the menu gets five items (indexes 0 to 4).
		menuText = new String[] { "首页", "现场", "读报", "乐活", "空间" };
		if (getIntent().hasExtra("showAdvert")){
			showAdvert = getIntent().getBooleanExtra("showAdvert",false);
		}
		// The advert branch only opens a screen when showAdvert is true and advertInfo is present.
		// Link type 0 loads advertDesc as a web page; link type 1 treats advertLink as JSON for a
		// news item; any other type does nothing.
		if (showAdvert){
			if (getIntent().hasExtra("advertInfo")){
				advertInfo = (AdvertCoverInfo) getIntent().getSerializableExtra("advertInfo");
				if (advertInfo != null){
					Intent intentBanner = new Intent(mContext,OtherWebActivity.class);
					intentBanner.putExtra("titleStr", advertInfo.getAdvertName());
					if (advertInfo.getLinkType() == 0) {
						intentBanner.putExtra("urlStr",advertInfo.getAdvertDesc());
						startActivity(intentBanner);
					} else if(advertInfo.getLinkType() == 1){
						newsBean = new NewsBean();
						String jsonStr = advertInfo.getAdvertLink();
						try {
							JSONObject jsonObject = new JSONObject(jsonStr);
							newsBean.setId(jsonObject.optLong("id"));
							newsBean.setFiles(advertInfo.getFiles());
							newsBean.setTitle(jsonObject.optString("title"));
							newsBean.setIsLike(jsonObject.optInt("isLike"));
							newsBean.setIsShare(jsonObject.optInt("isShare"));
							newsBean.setIsReviews(jsonObject.optInt("isReviews"));
							newsBean.setLinkAddress(jsonObject.optString("linkAddress"));
							// The link type is forced to 2 for the news item, whatever advertLink
							// holds.
							newsBean.setLinkType(2);
							newsBean.setModelType(jsonObject.optInt("modelType"));
							NewsUtil.intentModel(newsBean, this, myHandler);
						} catch (JSONException e) {
							// Malformed JSON only logs here, so no news screen opens and start-up
							// continues.
							e.printStackTrace();
						}
					}
				}
			}
		}
		datas = new ArrayList<MainMenuItem>();
		initData();
		initView();
		initListener();

		// Must run after initView/initData so the menu exists; it also sets priorTag, which
		// onKeyDown relies on.
		showFragment(0);

		SensitiveWordsUpBean sensitiveWordsUpBean = new SensitiveWordsUpBean();
		sensitiveWordsUpBean.setEndDate(SharedPreferenceUtils.getInstance()
				.getEndDate());
		// Balanced by dimssLoading, which MyHandler calls for each message it receives.
		showLoading();
		XANCNetWorkUtils.querySensitiveWords(sensitiveWordsUpBean, myHandler);
		BaseVersionUpBean baseVersionUpBean = new BaseVersionUpBean();
		baseVersionUpBean.setCode("BBXA");
		XANCNetWorkUtils.baseVersion(baseVersionUpBean, myHandler);
		XANCNetWorkUtils.categoryDate(myHandler);
		// The push bundle carries a JSON string whose "model" picks the target (1 news, 3
		// activity, 4 live) and whose "data" field is itself a JSON string with the id, image url
		// and flags.
		if (getIntent().hasExtra("Jpush")) {
			Bundle bundle = getIntent().getBundleExtra("Jpush");
			String message = bundle.getString(JPushInterface.EXTRA_EXTRA);
			String title = bundle.getString(JPushInterface.EXTRA_ALERT);
			try {
				JSONObject jsonObject = new JSONObject(message);
				int model = jsonObject.optInt("model");
				String data = jsonObject.optString("data");
				JSONObject jsonObject_data = new JSONObject(data);
				Long id = jsonObject_data.optLong("id");
				String shareImgUrl = jsonObject_data.optString("url");
				switch (model) {
					case 1: //新闻
						newsBean = new NewsBean();
						newsBean.setId(id);
						FileDetailInfo info = new FileDetailInfo();
						info.setAttachPath(shareImgUrl);
						List<FileDetailInfo> files = new ArrayList<>();
						files.add(info);
						newsBean.setFiles(files);
						newsBean.setTitle(title);
						newsBean.setIsLike(jsonObject_data.optInt("like"));
						newsBean.setIsShare(jsonObject_data.optInt("share"));
						newsBean.setIsReviews(jsonObject_data.optInt("revi"));
						newsBean.setLinkAddress(jsonObject_data.optString("addr"));
						newsBean.setLinkType(jsonObject_data.optInt("type"));
						newsBean.setModelType(jsonObject_data.optInt("motype"));
						// Only this link/model combination shows a second loading indicator before
						// handing off to NewsUtil.
						if (newsBean.getLinkType() == 2 && newsBean.getModelType() == 3) {
							showLoading();
						}
						NewsUtil.intentModel(newsBean, this, myHandler);
						break;
					case 3: //活动
						Intent webIntent = new Intent(this, WebDetailsActivity.class);
						webIntent.putExtra("url", UrlAddress.getViewActivityUrl(id + ""));
						webIntent.putExtra("mode", 4);
						webIntent.putExtra("id", id);
						webIntent.putExtra("activityStatus", jsonObject_data.optString("status"));
						webIntent.putExtra("isReviews", jsonObject_data.optInt("isrevi"));
						webIntent.putExtra("shareImgUrl", shareImgUrl);
						webIntent.putExtra("titleStr", title);
						startActivity(webIntent);
						break;
					case 4: //直播
						Intent intent = new Intent(this, WebDetailsActivity.class);
						intent.putExtra("url", UrlAddress.getLiveUrl(id + ""));
						intent.putExtra("mode", 2);
						intent.putExtra("id", id);
						intent.putExtra("shareImgUrl", shareImgUrl);
						intent.putExtra("titleStr", title);
						startActivity(intent);
						break;
				    default:
				    	break;
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Called from MyHandler for message 93 with arg1 3. It pairs the stored newsBean with the
	 * fetched parameters, then clears it so a later reply does not open the same item again.
	 */
	public void intentToActivity(QueryParmaBean bean){
		if (newsBean != null){
			NewsUtil.intentToActivity(newsBean,bean,this);
			newsBean = null;
		}
	}

	@Override
	protected void initView() {
		layout_main_menu = (RecyclerView) findViewById(R.id.layout_main_menu);
		fl_more = (FrameLayout) findViewById(R.id.fl_more);
		fl_more.setVisibility(View.GONE);
		mLayoutManager = new LinearLayoutManager(mContext);
		mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		layout_main_menu.setLayoutManager(mLayoutManager);
		// Each item is a fifth of the screen width, so the five items fill one row.
		adapter = new MainMenuAdapter(mContext, screenWidth / 5, datas);
		adapter.setMenuSelectListener(this);
		layout_main_menu.setAdapter(adapter);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {
		// Builds one MainMenuItem per label with its two icons, all unselected, then marks the
		// first item selected to match the tab shown at start.
		for ( int i = 0; i < menuText.length; i++) {
			MainMenuItem item = new MainMenuItem();
			item.setUnSelectIcon(menuIcon[i]);
			item.setSelectedIcon(menuIconSelected[i]);
			item.setMenuText(menuText[i]);
			item.setIsSelect(false);
			datas.add(item);
		}
		datas.get(0).setIsSelect(true);
	}

	@Override
	public void onMainMenuSelected(int position) {
		for (int i = 0; i < datas.size(); i++) {
			if (position == i) {
				datas.get(i).setIsSelect(true);
			} else {
				datas.get(i).setIsSelect(false);
			}
		}
		adapter.notifyDataSetChanged();
		showFragment(position);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseApplication.getInstance().unReceiver();
	}

	/**
	 * Maps a menu position to a fragment tag, hides the previously shown fragment, and shows the
	 * target, creating and adding it to R.id.layout_main only the first time. Fragments are hidden
	 * rather than removed, so each tab keeps its state. For example, going from 0 to 2 hides the
	 * home fragment, adds a ReadNewsFragment on the first visit, records its tag and hides the
	 * menu.
	 */
	public void showFragment(int position) {
		String tag = null;
		switch (position) {
			case 0:
				tag = HomeFragment.TAG;
				break;
			case 1:
				tag = LiveFragment.TAG;
				break;
			case 2:
				tag = ReadNewsFragment.TAG;
				break;
			case 3:
				tag = ActivityFragment.TAG;
				break;
			case 4:
				tag = SpaceFragment.TAG;
				break;
			case 5:
				tag = CommunityFragment.TAG;
				break;

			default:
				break;
		}
		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		FragmentTransaction mTransaction = fragmentManager.beginTransaction();
		// Empty only on the first call from onCreate, when nothing has been shown yet.
		if (!TextUtils.isEmpty(priorTag)) {
			mTransaction.hide(fragmentManager.findFragmentByTag(priorTag));
		}

		if (fragment != null) {
			mTransaction.show(fragment);
		} else {
			switch (position) {
				case 0:
					HomeFragment homeFragment = new HomeFragment();
					mTransaction.add(R.id.layout_main, homeFragment, tag);
					break;
				case 1:
					LiveFragment liveFragment = new LiveFragment();
					mTransaction.add(R.id.layout_main, liveFragment, tag);
					break;
				case 2:
					ReadNewsFragment readNewsFragment = new ReadNewsFragment();
					mTransaction.add(R.id.layout_main, readNewsFragment, tag);
					break;
				case 3:
					ActivityFragment activityFragment = new ActivityFragment();
					mTransaction.add(R.id.layout_main, activityFragment, tag);
					break;
				case 4:
					SpaceFragment spaceFragment = new SpaceFragment();
					mTransaction.add(R.id.layout_main, spaceFragment, tag);
					break;
				case 5:
					CommunityFragment communityFragment = new CommunityFragment();
					mTransaction.add(R.id.layout_main, communityFragment, tag);
						break;
			}
		}
		mTransaction.commit();
		// Recorded after commit so the next call knows which fragment to hide.
		priorTag = tag;
		// The read-news tab (index 2) slides the menu out of view; showMenu is the way to bring it
		// back.
		if (position == 2){
			hideMenu();
		}

	}

	/**
	 * Creates the update dialog lazily on the first call and reuses it afterwards.
	 */
	public void showDownLoad() {
		if (downLoadDialog == null) {
			initDownLoadDialog();
		}
		downLoadDialog.show();
	}

	private void initDownLoadDialog() {

		downLoadDialog = new NoticeDialog(mContext);
		downLoadDialog.setTitleText("提示");
		downLoadDialog.setMsgText("发现新版本，请点击下载");
		downLoadDialog.setCancelText("取消");
		downLoadDialog.setOkText("确定");
		downLoadDialog.setCancelListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				downLoadDialog.dismiss();

			}
		});
		downLoadDialog.setOkListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				downLoadDialog.dismiss();
				// Sends the download page address to whatever app handles ACTION_VIEW for that
				// URL, usually a browser.
				Intent mIntent = new Intent();
				mIntent.setAction("android.intent.action.VIEW");
				Uri url = Uri.parse(UrlAddress.downLoadPageUrl());
				mIntent.setData(url);
				startActivity(mIntent);

			}
		});
	}


	/**
	 * Fades the menu from opaque to transparent while moving it down by its own height over 500
	 * ms. If the view has not been laid out yet its height is 0 and only the fade happens.
	 */
	public void hideMenu() {
		PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
		PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("translationY", 0, layout_main_menu.getHeight());
		ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(layout_main_menu, pvhX, pvhY).setDuration(500);
		animator.start();
	}

	/**
	 * Reverses hideMenu and scrolls the menu back to its first item so it reappears from the
	 * start.
	 */
	public void showMenu(){
		layout_main_menu.scrollToPosition(0);
		PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
		PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("translationY", layout_main_menu.getHeight(),0 );
		ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(layout_main_menu, pvhX, pvhY).setDuration(500);
		animator.start();
	}

	/**
	 * Same selection update as onMainMenuSelected, public so other screens or fragments can switch
	 * tabs.
	 */
	public void setMenu(int position){
		for (int i = 0; i < datas.size(); i++) {
			if (position == i) {
				datas.get(i).setIsSelect(true);
			} else {
				datas.get(i).setIsSelect(false);
			}
		}
		adapter.notifyDataSetChanged();
		showFragment(position);
	}

	/**
	 * The dialog cannot be dismissed by back or outside taps; its only button clears the local
	 * subscription cache and opens SubscribeActivity asking it to refresh.
	 */
	public void initTipDialog() {
		dialogTip = new AlertDialog.Builder(this);

		dialogTip.setTitle("提示");
		dialogTip.setMessage("您订阅的栏目已有更新");
		dialogTip.setCancelable(false);
		DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						StorageManager.getInstance().deleteSubscribeInfo();
						startActivity(new Intent(mContext, SubscribeActivity.class).putExtra("needUpdate", true));
						break;

					default:
						break;
				}
				dialog.dismiss();
			}
		};
		dialogTip.setPositiveButton("确认", dialogOnClickListener);
		dialogTip.create();
	}

	/**
	 * Builds the builder lazily; each show() call on it creates and shows a new dialog.
	 */
	public void showDiaTip(){
		if (dialogTip == null) {
			initTipDialog();
		}
		dialogTip.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back on the read-news tab asks for confirmation before closing every activity. Any other
		// key, or back on another tab, clears ActivityManager's list and then uses the default key
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && priorTag.equals(ReadNewsFragment.TAG)) {
			AlertDialog.Builder dialogExit = new AlertDialog.Builder(this);
			dialogExit.setTitle("提示");
			dialogExit.setMessage("是否退出西安发布？");
			DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							ActivityManager.getInstance().removeAllActivity();
							finish();
							break;

						default:

							break;
					}
					dialog.dismiss();
				}
			};
			dialogExit.setPositiveButton("确认", dialogOnClickListener);
			dialogExit.setNegativeButton("取消", dialogOnClickListener);
			dialogExit.create();
			dialogExit.show();
			// Returning false here reports the back press as not handled by this method.
			flag = false;
		} else {
			ActivityManager.getInstance().removeAllActivity();
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Static and holding only a weak reference, so queued replies do not keep a finished activity
	 * alive; a message arriving after the activity is collected is ignored.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<MainActivity> mActivity;

		public MyHandler(MainActivity activity) {
			mActivity = new WeakReference<MainActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			MainActivity activity = mActivity.get();
			if (activity != null) {
				// Every reply clears the loading indicator, even for message codes not handled
				// below.
				activity.dimssLoading();
				switch (msg.what) {
					case 83: // 敏感词查询结果
						SensitiveWordsResultBean resultBean = (SensitiveWordsResultBean) msg.obj;
						// Fresh words are stored only when the list is non-empty, then execution
						// falls through to case 84, so the word map is always built from whatever
						// is stored.
						if (resultBean != null && resultBean.getDataList() != null && resultBean.getDataList().size() != 0) {
							SharedPreferenceUtils.getInstance().setSensitiveWord(resultBean.getDataList());
						}
					case 84: // 使用本地敏感词
						SensitiveWordUtils.getInstance().addSensitiveWordToHashMap(SharedPreferenceUtils.getInstance().getSensitiveWord());
						break;
					case 85: // 版本检查
						BaseVersionBean versionBean = (BaseVersionBean) msg.obj;
						if (versionBean != null && versionBean.getDataList() != null && versionBean.getDataList().size() != 0) {
							String version = "";
							ArrayList<BaseVersionBean.BaseVersionList> list = versionBean.getDataList();
							for (BaseVersionBean.BaseVersionList bean : list) {
								// Takes the comments field of the first entry coded "ANDVERSION"
								// as the server's version name.
								if (bean.getVersionCode().equals("ANDVERSION")) {
									version = bean.getComments();
									break;
								}
							}
							int vesionLocal = VersionUtil.getVersionCode(activity.getApplicationContext());
							try {
								if (!TextUtils.isEmpty(version)) {
									// Dots are stripped and the rest read as an integer, for
									// example "1.1.8" becomes 118, which is above a local 117 and
									// shows the download dialog. A non-numeric value throws and is
									// ignored.
									int versionServer = Integer.parseInt(version.replace(".", ""));
									if (versionServer > vesionLocal) {
										activity.showDownLoad();
									}
								}
							} catch (Exception e) {
							}
						}
						break;
					case 93: // 新闻详情参数
						QueryParmaResultBean queryParmaResultBean = (QueryParmaResultBean) msg.obj;
						if (queryParmaResultBean != null && queryParmaResultBean.getDataList() != null) {
							// Only arg1 3 is acted on here; other values of this message are
							// dropped.
							if (msg.arg1 == 3){
								activity.intentToActivity(queryParmaResultBean.getDataList());
							}
						}
						break;
					case 97: // 栏目更新日期
						CategoryDateResultBean result = (CategoryDateResultBean) msg.obj;
						// The stored date is empty on the first run, so no dialog shows then.
						// Later, a different server date shows the subscription tip. The server
						// date is stored each time it is non-empty.
						if (result != null && result.getDataList() != null && !TextUtils.isEmpty(result.getDataList().getModifiedDate())){
							String date = SharedPreferenceUtils.getInstance().getCategoryDate();
							if (!TextUtils.isEmpty(date) &&  !date.equals(result.getDataList().getModifiedDate())){
								activity.showDiaTip();
							}
							SharedPreferenceUtils.getInstance().setCategoryDate(result.getDataList().getModifiedDate());
						}
						break;
				}
			}
		}
	}
}
