/*
 * Shows a paged news list for one category inside a pull-to-refresh RecyclerView, with sub-tabs
 * taken from StorageManager's subscribed tags. Requests go out through XANCNetWorkUtils, using the
 * shared newsUpBean as the query (tab id and type, region, page, timestamp). Every reply comes
 * back to MyHandler, which first finishes the refresh or load-more animation according to
 * loadmoreType. It then either rebuilds page 1 via upDatas or appends a later page. Tab switches,
 * region picks and pulls each edit newsUpBean before calling getData. The views must exist before
 * initData creates the adapter, and initListener runs last because it wires that adapter.
 */
package com.lorlalia.xanc.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlalia.xanc.BasePageFragment;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.activitys.SearchActivity;
import com.lorlalia.xanc.adapters.NewsListType3Adapter;
import com.lorlalia.xanc.beans.NewsBean;
import com.lorlalia.xanc.beans.NewsCategoryBean;
import com.lorlalia.xanc.beans.QueryParmaBean;
import com.lorlalia.xanc.beans.RegionsBean;
import com.lorlalia.xanc.beans.TextSelectorBean;
import com.lorlalia.xanc.beans.resultbeans.NewsResultBean;
import com.lorlalia.xanc.beans.resultbeans.QueryParmaResultBean;
import com.lorlalia.xanc.beans.resultbeans.RegionResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.NewsUpBean;
import com.lorlalia.xanc.db.StorageManager;
import com.lorlalia.xanc.interfaces.OnClickBannerListener;
import com.lorlalia.xanc.interfaces.RefreshViewScorllerManagerListener;
import com.lorlalia.xanc.popup.TextSelectorPopWindow;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.utils.NewsUtil;
import com.lorlalia.xanc.views.CustomToast;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullToRefreshLayout;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullableRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

//政务
public class NewsListType3Fragment extends BasePageFragment implements View.OnClickListener,
        PullToRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnRecyclerViewItemChildClickListener {
    private static final String TAG=NewsListType3Fragment.class.getName();
    private View view;
    private NewsCategoryBean category;
    private PullToRefreshLayout refresh_view;
    private PullableRecyclerView recyclerview;
    private NewsListType3Adapter adapter;
    private int loadmoreType=0;//加载类型：0：第一页，1：下拉刷新，2：上拉加载
    private boolean isNoData=false;//是否显示暂无数据
    private boolean canLoadData=false;//分类信息是否获取成功
    /**
     * Single mutable query shared by every request; page-1 requests reset nowDate to empty, and
     * the first page's reply stores the server time into it.
     */
    private NewsUpBean newsUpBean;
    private MyHandler myHandler=new MyHandler(this);
    /**
     * Holds the fragment weakly so a pending network reply does not keep a destroyed fragment
     * alive; replies arriving after it is collected are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<NewsListType3Fragment> mActivity;
        public MyHandler(NewsListType3Fragment activity) {
            mActivity = new WeakReference<NewsListType3Fragment>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            NewsListType3Fragment activity = mActivity.get();
            if(activity != null) {
                // Closes whichever gesture started the request, refresh (1) or load-more (2);
                // initial loads and tab or region changes use 0 and rely only on dimssLoading.
                if(activity.loadmoreType==1){
                    activity.refresh_view.refreshFinish(0);
                    activity.showSearch(true);
                }else if(activity.loadmoreType==2){
                    activity.refresh_view.loadmoreFinish(0);
                    // On message 14 during load-more the page counter is rolled back, so the next
                    // pull asks for the same page again.
                    if(msg.what==14){
                        activity.newsUpBean.setCurrentPage(activity.newsUpBean.getCurrentPage() - 1);
                    }
                }
                activity.dimssLoading();
                switch (msg.what) {
                    case 10://请求失败
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        }
                        break;
                    case 13://新闻列表
                        NewsResultBean result=(NewsResultBean)msg.obj;
                        // A reply with any missing level is ignored apart from the animation and
                        // loading cleanup above.
                        if(result!=null&&result.getDataList()!=null&&result.getDataList().getDataList()!=null) {
                            activity.maxCount = result.getCount();
                            activity.adapter.setReadCountMax(activity.maxCount);
                            ArrayList<NewsBean> list = result.getDataList().getDataList();

                            // An empty first page forces the search bar hidden.
                            if (activity.newsUpBean.getCurrentPage() == 1 && list.size() == 0) {
                                activity.showSearch(false);
                            }
                            // Maps the server display type to the adapter's item view type: single
                            // image 2, no image 0, three images 1, banner 3; other values keep
                            // whatever item type the bean already has.
                            for (NewsBean newsBean : list) {
                                switch (newsBean.getDisplayType()) {
                                    case 1://单图
                                        newsBean.setItemType(2);
                                        break;
                                    case 2://无图
                                        newsBean.setItemType(0);
                                        break;
                                    case 3://三图
                                        newsBean.setItemType(1);
                                        break;
                                    case 4://banner
                                        newsBean.setItemType(3);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            // Page 1 replaces the whole list and stores the server time in
                            // nowDate, which later page requests carry until a reset clears it.
                            if (activity.newsUpBean.getCurrentPage() == 1) {
                                activity.newsUpBean.setNowDate(result.getTime());
                                activity.upDatas(list);
                            } else {
                                // A later page is appended only if the server echoes the requested
                                // page number; when it does not, or when the page is empty, the
                                // no-more toast is shown.
                                if (activity.newsUpBean.getCurrentPage() ==result.getDataList().getCurrentPage()) {
                                    if(list.size()==0){
                                        CustomToast.getToast().setShortMsg(R.string.toast_nomore);
                                        return;
                                    }
                                    // Appending past the current end and notifying just that range
                                    // leaves existing rows, including the banner, unbound.
                                    int pos=activity.listDatas.size();
                                    activity.listDatas.addAll(list);
                                    activity.adapter.notifyItemRangeInserted(pos,list.size());
                                } else {
                                    CustomToast.getToast().setShortMsg(R.string.toast_nomore);
                                }
                            }
                        }
                        break;
                    case 9://地域列表
                        RegionResultBean regionResultBean=(RegionResultBean) msg.obj;
                        ArrayList<RegionsBean> listregion= regionResultBean.getDataList();
                        if(listregion!=null&&listregion.size()>0){
                            // Regions accumulate here; fetchData empties the list before each new
                            // request so repeated fetches do not duplicate entries.
                            if(activity.listRegions==null)activity.listRegions=new ArrayList<>();

                            activity.listRegions.addAll(listregion);
                        }
                        break;
                    case 93://查询参数
                        QueryParmaResultBean queryParmaResultBean=(QueryParmaResultBean)msg.obj;
                        // Only replies tagged arg1 == 3 open the target screen, using the item
                        // remembered from the last click.
                        if(queryParmaResultBean!=null&&queryParmaResultBean.getDataList()!=null&& msg.arg1==3){
                            activity.intentToActivity(queryParmaResultBean.getDataList());
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };
    /**
     * Adapter's backing list: an optional banner container (type 4), then the tab header (type 5),
     * then up to three top items and the remaining news.
     */
    private List<NewsBean> listDatas;
    private NewsBean newsBean;
    private TextSelectorPopWindow textSelectorPopWindow;
    private int maxCount;//全网阅读量
    private int currentClickPosition;//当前点击位置
    private LinearLayout search;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The 'cate' argument is required; initData reads the category's id and name.
        if (getArguments() != null) {
            category= (NewsCategoryBean) getArguments().getSerializable("cate");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_type1, container, false);

        // Order matters: initData builds the adapter that initListener attaches to.
        initView();
        initData();
        initListener();
        return view;
    }

    @Override
    protected void initView() {
        refresh_view = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        recyclerview = (PullableRecyclerView) view.findViewById(R.id.recyclerview);
        search = (LinearLayout) view.findViewById(R.id.search);

    }
    //是否显示搜索栏
    private void showSearch(boolean ishow){
        // isNoData is true when the adapter holds no items; the bar is visible only when it is
        // asked for and data exists.
        if(adapter.getData()!=null&&adapter.getData().size()>0) {
            isNoData = false;
        } else {
            isNoData = true;
        }
        if(ishow&&!isNoData){
            search.setVisibility(View.VISIBLE);
        }else {
            search.setVisibility(View.GONE);
        }
    }
    @Override
    protected void initListener() {
        refresh_view.setOnRefreshListener(this);
        search.setOnClickListener(this);
        adapter.setOnRecyclerViewItemChildClickListener(this);
        // Lets the adapter switch pull-to-refresh scrolling on or off.
        adapter.setRefreshViewScorllerManagerListener(new RefreshViewScorllerManagerListener() {
            @Override
            public void canScoller(boolean isCanScoller) {
                refresh_view.setCanScroll(isCanScoller);
            }
        });
        recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Any scroll of more than 10 pixels in either direction hides the search bar; it
                // reappears after a pull-to-refresh.
                if(Math.abs(dy)>10) {
                    showSearch(false);
                }
            }
        });
        adapter.setOnClickBannerListener(new OnClickBannerListener() {
            @Override
            public void clickBanner(int position) {
                // Banners exist only as a first list entry with item type 4; banner taps are
                // ignored otherwise.
                if(listDatas.get(0).getItemType()==4) {
                    newsBean = listDatas.get(0).getBanners().get(position);
                    // Column links show a loading dialog, which the handler closes with
                    // dimssLoading when a reply arrives.
                    if(newsBean.getLinkType()==2&&newsBean.getModelType()==3){//专栏
                        showLoading();
                    }
                    NewsUtil.intentModel(newsBean,getContext(),myHandler);
                }
            }
        });
    }
    /**
     * Text shown in the tab header's location slot; it is reset to the default label when the
     * region is cleared.
     */
    private String currentLocation="地域";
    @Override
    protected void initData() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerview.setLayoutManager(mLayoutManager);
        recyclerview.setItemAnimator(null);

        // When the view is recreated, the existing list and query are kept and only a fresh
        // adapter is bound to them.
        if (listDatas == null) {
            listDatas = new ArrayList<>();

            storageManager=StorageManager.getInstance();
            // Sub-tabs for this category; with none, canLoadData stays false and getData sends no
            // request.
            childCategorys=storageManager.getSubscribeTag(category.getId());
            newsUpBean=new NewsUpBean();
            newsUpBean.setBelongType(1);
            // Starts from the default region id, the same one the region picker's reset uses.
            newsUpBean.setRegionId(103389);
            newsUpBean.setNowDate("");//默认传
            if(childCategorys!=null&&childCategorys.size()>0){
                canLoadData=true;
                // The first sub-tab is selected initially.
                curTab=childCategorys.get(0);
                newsUpBean.setId(curTab.getId());
                newsUpBean.setType(curTab.getType());
            }else {
                canLoadData=false;
                Log.e(TAG, "政闻分类信息获取失败,无法查询数据");
            }
            // The tab header row (type 5) is added first, and upDatas carries it over on every
            // page-1 rebuild.
            NewsBean newsBean=new NewsBean();
            newsBean.setTabs(childCategorys);
            newsBean.setLocation(currentLocation);
            newsBean.setItemType(5);
            listDatas.add(newsBean);
        }
        adapter = new NewsListType3Adapter(listDatas,screenWidth);
        // Only the category named 政闻 makes the adapter show the type label.
        if(category.getName().equals("政闻")){
            adapter.setIsShowtype(true);
        }else {
            adapter.setIsShowtype(false);
        }
        View foot =View.inflate(getContext(), R.layout.item_footview, null);
        adapter.addFooterView(foot);
        adapter.setReadCountMax(maxCount);
        recyclerview.setAdapter(adapter);
        showSearch(false);
    }
    private List<NewsCategoryBean> childCategorys;

    @Override
    public void fetchData() {
        // Resets regions before re-requesting them, then loads page 1 with loadmoreType 0.
        listRegions = new ArrayList<>();
        XANCNetWorkUtils.getRegionList(myHandler);
        loadmoreType=0;
        showLoading();
        getData();
    }

    @Override
    public void onClick(View v) {
        Intent mIntent;
        switch (v.getId()) {
            case R.id.search:
                mIntent = new Intent(getContext(), SearchActivity.class);
                mIntent.putExtra("isCal", 1);//1:政务，0：其他
                startActivity(mIntent);
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        loadmoreType = 1;
        newsUpBean.setCurrentPage(1);
        newsUpBean.setNowDate("");
        getData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        loadmoreType = 2;
        newsUpBean.setCurrentPage(newsUpBean.getCurrentPage() + 1);
        getData();
    }
    //刷新UI
    public void upDatas(ArrayList<NewsBean> list){
        // The tab header is found by type before the list is cleared, so it can be reinserted
        // after the banner.
        NewsBean bean_tab=null;
        for(NewsBean bean:listDatas){
            if(bean.getItemType()==5){//栏目
                bean_tab=bean;
                break;
            }
        }
        listDatas.clear();
        ArrayList<NewsBean> banner=new ArrayList<>();
        ArrayList<NewsBean> list_ad=new ArrayList<>();
        ArrayList<NewsBean> banner_top=new ArrayList<>();
        int i;
        //获取banner
        for(i=0;i<list.size();i++){//分离出包含广告的数据集合
            if(list.get(i).getAdHotLevel()>0){
                list_ad.add(list.get(i));
                list.remove(i);
                i--;
            }
        }
        // Builds four banner slots marked with id -1; an ad with level 1 to 4 claims slot level-1,
        // and a later ad with the same level overwrites an earlier one.
        for(i=0;i<4;i++){
            NewsBean newsBean_banner=new NewsBean();
            newsBean_banner.setId(-1L);
            banner.add(newsBean_banner);
        }
        for(i=0;i<list_ad.size();i++){//把list_ad里面广告数据添加到轮播位
            if(list_ad.get(i).getAdHotLevel()>0&&list_ad.get(i).getAdHotLevel()<5) {
                banner.set(list_ad.get(i).getAdHotLevel()-1, list_ad.get(i));
                list_ad.remove(i);//删除已添加的数据
                i--;
            }
        }
        // Empty slots are filled in order from the head of the plain news, and a slot is dropped
        // when news runs out. Example: ads A (level 2) and B (level 6) with plain items p1..p5
        // give banner [p1, A, p2, p3], then top slots [p4, B, p5], so the final list is banner,
        // tab header, p4, B, p5.
        for(i=0;i<banner.size();i++){//用0位的新闻数据替换占位项
            if(banner.get(i).getId()==-1){
                if(list.size()==0||list.get(0)==null){
                    banner.remove(i);
                    i--;
                }else {
                    banner.set(i,list.get(0));
                    list.remove(0);
                }
            }
        }
        // The banner container is omitted when every slot was dropped, so the tab header becomes
        // the first row.
        if(banner.size()>0) {
            NewsBean banners = new NewsBean();
            banners.setItemType(4);
            banners.setBanners(banner);
            listDatas.add(banners);
        }
        if(bean_tab!=null){
            listDatas.add(bean_tab);
        }
        for(i=0;i<3;i++){
            NewsBean newsBean_top=new NewsBean();
            newsBean_top.setId(-1L);
            banner_top.add(newsBean_top);
        }
        for(i=0;i<list_ad.size();i++){//把list_ad里面广告数据添加到顶部数据位
            // Levels 5 to 7 map to top slots 0 to 2; ads with level 8 or above stay in list_ad and
            // are not placed in the result.
            if(list_ad.get(i).getAdHotLevel()>4&&list_ad.get(i).getAdHotLevel()<8) {
                banner_top.set(list_ad.get(i).getAdHotLevel() - 5, list_ad.get(i));
                list_ad.remove(i);//删除已添加的数据
                i--;
            }
        }
        for(i=0;i<banner_top.size();i++){//用0位的新闻数据替换占位项
            if(banner_top.get(i).getId()==-1){
                if(list.size()==0||list.get(0)==null){
                    banner_top.remove(i);
                    i--;
                }else {
                    banner_top.set(i,list.get(0));
                    list.remove(0);
                }
            }
        }
        listDatas.addAll(banner_top);
        listDatas.addAll(list);
        // A full refresh is used because rows both before and after the tab header change.
        adapter.notifyDataSetChanged();
    }
    private void getData() {//查询数据
        // Without sub-tabs no request is sent, so no reply reaches the handler.
        if (canLoadData) {
            XANCNetWorkUtils.getNewsList(newsUpBean, myHandler);
        }
    }

    public void showTextSelectorPop(int mode) {
        // The pop-up and its listener are created once and reused; only the region names, title
        // and mode are set again on each show.
        if (textSelectorPopWindow == null) {
            textSelectorPopWindow = new TextSelectorPopWindow(getActivity());
            textSelectorPopWindow.setAnimationStyle(R.style.popupwindow_anim_default);
            textSelectorPopWindow.setOnSelectorListener(new TextSelectorPopWindow.OnSelectorListener() {
                @Override
                public void onSelected(int position, int mode) {
                    // Mode 0 is region selection; position indexes listRegions because
                    // getRegionalList builds the names in the same order.
                    if(mode==0){
                        String id=listRegions.get(position).getId();
                        // Choosing a region other than the current one updates the header label
                        // and reloads page 1 with it. Reselecting the current region reloads
                        // nothing and refreshes the label only when that region is the default.
                        if(!id.equals(newsUpBean.getRegionId()+"")) {
                            currentLocation=listRegions.get(position).getCityName();
                            listDatas.get(currentClickPosition).setLocation(currentLocation);
                            adapter.notifyItemChanged(currentClickPosition);
                            // parseInt throws if a region id is not numeric.
                            newsUpBean.setRegionId(Integer.parseInt(id));
                            loadmoreType=0;
                            newsUpBean.setCurrentPage(1);
                            newsUpBean.setNowDate("");
                            getData();
                        }else if(id.equals("103389")){//默认区域
                            currentLocation=listRegions.get(position).getCityName();
                            listDatas.get(currentClickPosition).setLocation(currentLocation);
                            adapter.notifyItemChanged(currentClickPosition);
                        }
                    }
                }

                @Override
                public void setDefault(int mode) {
                    // Reset restores the default label and region and reloads page 1, even when
                    // the default was already active.
                    if(mode==0){
                        currentLocation="地域";
                        listDatas.get(currentClickPosition).setLocation(currentLocation);
                        adapter.notifyItemChanged(currentClickPosition);
                        newsUpBean.setRegionId(103389);//默认区域
                        loadmoreType=0;
                        newsUpBean.setCurrentPage(1);
                        newsUpBean.setNowDate("");
                        getData();
                    }
                }
            });
        }
        textSelectorPopWindow.setListDatas(getRegionalList());
        textSelectorPopWindow.setTitle("选择地域:");
        textSelectorPopWindow.setMode(mode);
        textSelectorPopWindow.showViewBottom(view.findViewById(R.id.rl_page));
    }
    private List<RegionsBean> listRegions;
    /**
     * Returns one entry per loaded region in listRegions order; the result is empty until the
     * region reply arrives.
     */
    public ArrayList<TextSelectorBean> getRegionalList() {
        ArrayList<TextSelectorBean> textList = new ArrayList<>();
        for(RegionsBean regionsBean:listRegions){
            TextSelectorBean bean=new TextSelectorBean();
            bean.setName(regionsBean.getCityName());
            textList.add(bean);
        }
        return textList;
    }

    /**
     * 页面跳转
     */
    public void intentToActivity(QueryParmaBean bean){
        // A second reply after the first finds newsBean null and does nothing.
        if(newsBean!=null){
            NewsUtil.intentToActivity(newsBean,bean,getContext());
            newsBean=null;
        }
    }
    private NewsCategoryBean curTab;//当前选中的分类标签
    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // The clicked item is kept in newsBean for a later intentToActivity.
        newsBean = (NewsBean) baseQuickAdapter.getItem(i);
        switch (view.getId()){
            case R.id.whole:
                // The read count is raised locally, and only row i is rebound to show it.
                newsBean.setReadCount(newsBean.getReadCount()+1);
                adapter.notifyItemRangeChanged(i , 1);
                if(newsBean.getLinkType()==2&&newsBean.getModelType()==3){//专栏
                    showLoading();
                }
                NewsUtil.intentModel(newsBean,getContext(),myHandler);
                break;
            case R.id.tv_curlocation:
                // The clicked header position is kept so the picker callbacks update that row's
                // location.
                currentClickPosition=i;
                showTextSelectorPop(0);
                break;
            // The three menu buttons map to tabs 0, 1 and 2 of the header's tab list. Tapping the
            // already selected tab does nothing; otherwise the query switches to that tab and
            // reloads page 1.
            case R.id.ll_menu1:
                NewsCategoryBean tab0=newsBean.getTabs().get(0);
                if(curTab.getId()!=tab0.getId()){
                    curTab=tab0;
                    newsUpBean.setId(curTab.getId());
                    newsUpBean.setType(curTab.getType());
                    loadmoreType=0;
                    newsUpBean.setCurrentPage(1);
                    newsUpBean.setNowDate("");
                    getData();
                }
                break;
            case R.id.ll_menu2:
                NewsCategoryBean tab1=newsBean.getTabs().get(1);
                if(curTab.getId()!=tab1.getId()){
                    curTab=tab1;
                    newsUpBean.setId(curTab.getId());
                    newsUpBean.setType(curTab.getType());
                    loadmoreType=0;
                    newsUpBean.setCurrentPage(1);
                    newsUpBean.setNowDate("");
                    getData();
                }
                break;
            case R.id.ll_menu3:
                NewsCategoryBean tab2=newsBean.getTabs().get(2);
                if(curTab.getId()!=tab2.getId()){
                    curTab=tab2;
                    newsUpBean.setId(curTab.getId());
                    newsUpBean.setType(curTab.getType());
                    loadmoreType=0;
                    newsUpBean.setCurrentPage(1);
                    newsUpBean.setNowDate("");
                    getData();
                }
                break;
        }
    }
}
