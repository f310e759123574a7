/*
 * Renders a mixed news feed in which each row's item type picks one of six layouts: 4 is a banner
 * carousel, 5 is a three-tab menu with a location label, 0 is a single picture, 1 holds up to
 * three pictures, 2 is text only and 3 is a feature row with a large image. The constructor
 * registers each type's layout and prepares the shared image loader, fade display options and date
 * parser. convert then switches on the holder's view type and fills that layout from the NewsBean.
 * Values set through the setters are read on every bind, so a change shows on rows bound
 * afterwards. Row taps go to the base adapter's child-click handler.
 */
package com.lorlalia.xanc.adapters;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.convenientbanner.view.CBLoopViewPager;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.FileDetailInfo;
import com.lorlalia.xanc.beans.NewsBean;
import com.lorlalia.xanc.beans.NewsCategoryBean;
import com.lorlalia.xanc.interfaces.OnClickBannerListener;
import com.lorlalia.xanc.interfaces.RefreshViewScorllerManagerListener;
import com.lorlalia.xanc.utils.DateUtil;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.lorlalia.xanc.viewholders.BannerHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 综合type=3  样式：0、一张图，1、三张图，2、没有图片，3、专题，4、轮播图，5、标签菜单
 */

public class NewsListType3Adapter extends BaseMultiItemQuickAdapter<NewsBean> {
    /**
     * Shared ImageLoader singleton, fetched once in the constructor and used for every picture in
     * every row type.
     */
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private int screenWidth;
    /**
     * Parses createdDate strings of the form "yyyy-MM-dd HH:mm:ss" into milliseconds. One instance
     * is reused across binds, and SimpleDateFormat is not thread-safe, so binding must stay on one
     * thread.
     */
    private SimpleDateFormat sdf;
    /**
     * Receives the banner pager's report of whether the surrounding refresh view may scroll. It
     * stays null until set, and in that case the report is dropped.
     */
    private RefreshViewScorllerManagerListener refreshViewScorllerManagerListener;
    /**
     * Threshold for showing the read count. -1 always hides it, 0 always shows it, and a positive
     * N shows it only when readCount >= N. For example, with N = 100, a count of 99 is hidden and
     * a count of 100 is shown. The field defaults to 0, so the count is shown until this is set.
     */
    private int readCountMax;
    /**
     * Receives the tapped banner page's position. While it is null, banner taps do nothing.
     */
    private OnClickBannerListener onClickBannerListener;
    /**
     * When true, a non-empty newTypeValue is shown as the row's type label. When false (the
     * default), the label is always hidden.
     */
    private boolean isShowtype;

    public void setReadCountMax(int readCountMax) {
        this.readCountMax = readCountMax;
    }

    public void setIsShowtype(boolean isShowtype) {
        this.isShowtype = isShowtype;
    }

    /**
     * screenWidth is written straight into LayoutParams, so it is in pixels. Every image size in
     * convert is derived from it.
     */
    public NewsListType3Adapter(List<NewsBean> data, int screenWidth) {
        super(data);
        // The integer keys must match the item types NewsBean reports and the cases in convert. A
        // key that is missing here has no layout to inflate.
        addItemType(4, R.layout.view_news_item_banner);
        addItemType(5, R.layout.view_news_item_tabmenu);
        addItemType(0, R.layout.view_news_item_picture);
        addItemType(1, R.layout.view_news_item_pictures);
        addItemType(2, R.layout.view_news_item_picture_none);
        addItemType(3, R.layout.view_news_item_project);

        imageLoader = ImageLoader.getInstance();
        options = ImageOptionUtils.getBaseImageOptionsFade();
        this.screenWidth = screenWidth;
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");        //时间戳比较
    }


    @Override
    protected void convert(final BaseViewHolder baseViewHolder, NewsBean newsDetailWithTab) {
        switch (baseViewHolder.getItemViewType()) {

            case 4:
                ConvenientBanner banner = baseViewHolder.getView(R.id.banner);
                ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
                // The banner height is the screen width divided by 1.744186 and truncated to an
                // int. For example, a width of 1080 gives 619.2, which is stored as 619.
                layoutParams.height = (int) (screenWidth / 1.744186f);
                banner.setLayoutParams(layoutParams);
                final List<NewsBean> banners = newsDetailWithTab.getBanners();
                //在ViewPager中有ViewPager（嵌套）滑动不了问题解决
                banner.getViewPager().getParent().requestDisallowInterceptTouchEvent(true);
                // The pager's refresh decision is forwarded only when a listener has been set.
                banner.getViewPager().setOnRefreshListener(new CBLoopViewPager.OnRefreshListener() {
                    @Override
                    public void isCanRefresh(boolean isCanRefresh) {
                        if (refreshViewScorllerManagerListener != null) {
                            refreshViewScorllerManagerListener.canScoller(isCanRefresh);
                        }
                    }
                });
                // With a null or empty list, the banner gets no pages, no indicator, no click
                // listener and no auto-turning, while its height and touch settings above are
                // still applied.
                if (banners != null && banners.size() > 0) {
                    banner.setPages(new CBViewHolderCreator<BannerHolder>() {
                        @Override
                        public BannerHolder createHolder() {
                            // Each page holder receives the same computed height as the banner, so
                            // a page image fills the banner area.
                            return new BannerHolder(mContext, (int) (screenWidth / 1.744186f));
                        }

                    }, banners);
                    // The page indicator is only set up when there are at least two pages to
                    // switch between.
                    if (banners.size() > 1) {
                        banner.setPageIndicator(new int[]{R.mipmap.img_page_indicator, R.mipmap.img_page_indicator_focused});
                        //设置指示器的方向
                        banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
                    }
                    banner.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            if (onClickBannerListener != null) {
                                onClickBannerListener.clickBanner(position);
                            }
                        }
                    });
                    // Auto-turning starts every 3000 ms only with two or more pages. The isTurning
                    // check keeps a rebind of the same banner from restarting its timer.
                    if (banner != null && !banner.isTurning() && banners.size() > 1) {
                        banner.startTurning(3000);
                    }
                }
                break;
            case 5:
                // An empty location falls back to the news_list_menu4 string so the label is never
                // left blank.
                if (!TextUtils.isEmpty(newsDetailWithTab.getLocation())) {
                    baseViewHolder.setText(R.id.tv_curlocation, newsDetailWithTab.getLocation());
                } else {
                    baseViewHolder.setText(R.id.tv_curlocation, mContext.getString(R.string.news_list_menu4));
                }
                // Each menu tap first calls super so the base child-click handler fires, then
                // moves the underline to the tapped tab on this holder only.
                baseViewHolder.setOnClickListener(R.id.ll_menu1, new OnItemChildClickListener() {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        updateTabLine(1, baseViewHolder);
                    }
                });
                baseViewHolder.setOnClickListener(R.id.ll_menu2, new OnItemChildClickListener() {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        updateTabLine(2, baseViewHolder);
                    }
                });
                baseViewHolder.setOnClickListener(R.id.ll_menu3, new OnItemChildClickListener() {
                    @Override
                    public void onClick(View v) {
                        super.onClick(v);
                        updateTabLine(3, baseViewHolder);
                    }
                });
                // The tab list must be non-null and hold at least three entries. Entries beyond
                // the third are ignored, and fewer than three throws IndexOutOfBoundsException.
                baseViewHolder.setText(R.id.tv_menu1, newsDetailWithTab.getTabs().get(0).getName());
                baseViewHolder.setText(R.id.tv_menu2, newsDetailWithTab.getTabs().get(1).getName());
                baseViewHolder.setText(R.id.tv_menu3, newsDetailWithTab.getTabs().get(2).getName());
                baseViewHolder.setOnClickListener(R.id.tv_curlocation, new OnItemChildClickListener());
                break;
            case 0:
                ImageView iv_picture_single = baseViewHolder.getView(R.id.iv_picture);
                ViewGroup.LayoutParams layoutParams_single = iv_picture_single.getLayoutParams();
                // Each picture is a third of the screen minus 50 px wide. For example, 1080 / 3 -
                // 50 = 310.
                layoutParams_single.width = screenWidth / 3 - 50;
                iv_picture_single.setLayoutParams(layoutParams_single);
                List<FileDetailInfo> files = newsDetailWithTab.getFiles();
                if (files != null && files.size() > 0) {
                    String url_single = files.get(0).getAttachPath();
                    // The view's tag holds the URL it last loaded. A rebind with the same URL
                    // skips the reload, and a new URL replaces the tag before loading.
                    if(!url_single.equals(iv_picture_single.getTag())) {
                        iv_picture_single.setTag(url_single);
                        ImageOptionUtils.displayImage(imageLoader, url_single, iv_picture_single, options);
                    }
                } else {
                    //无图时显示默认背景色
                    iv_picture_single.setTag(null);
                    // The tag is cleared just above so that the next item with any URL is seen as
                    // different and loads. Meanwhile the view shows the default no-picture color.
                    iv_picture_single.setImageDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.default_nopicture_bg)));
                }
                if (!TextUtils.isEmpty(newsDetailWithTab.getTitle())) {
                    baseViewHolder.getView(R.id.tv_title).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.tv_title, newsDetailWithTab.getTitle());
                } else {
                    // INVISIBLE keeps the title's space in the layout, so the row height does not
                    // change when the title is empty.
                    baseViewHolder.getView(R.id.tv_title).setVisibility(View.INVISIBLE);
                }
                if (!TextUtils.isEmpty(newsDetailWithTab.getMarkValue())) {
                    baseViewHolder.getView(R.id.tv_type).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.tv_type, newsDetailWithTab.getMarkValue());
                }else {
                    baseViewHolder.getView(R.id.tv_type).setVisibility(View.INVISIBLE);
                }
                // In this layout the whole ll_location container is shown or hidden. The other
                // layouts toggle only tv_location.
                if(isShowtype) {
                    if (!TextUtils.isEmpty(newsDetailWithTab.getNewTypeValue())) {
                        baseViewHolder.getView(R.id.ll_location).setVisibility(View.VISIBLE);
                        baseViewHolder.setText(R.id.tv_location, newsDetailWithTab.getNewTypeValue());
                    }else{
                        baseViewHolder.getView(R.id.ll_location).setVisibility(View.GONE);
                    }
                }else{
                    baseViewHolder.getView(R.id.ll_location).setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(newsDetailWithTab.getCreatedDate())) {
                    baseViewHolder.getView(R.id.tv_lasttime).setVisibility(View.VISIBLE);
                    // Passes the current time and the parsed creation time to
                    // DateUtil.showLastTime and shows the text it returns.
                    baseViewHolder.setText(R.id.tv_lasttime, DateUtil.showLastTime(System.currentTimeMillis(), DateUtil.getTimeMillis1FromDate(newsDetailWithTab.getCreatedDate(), sdf)));
                } else {
                    baseViewHolder.getView(R.id.tv_lasttime).setVisibility(View.INVISIBLE);
                }
                // Applies the readCountMax rule from the field. For example, with readCountMax =
                // 50, a count of 30 hides ll_readnum and a count of 80 shows "80".
                if(readCountMax==-1||(readCountMax!=0&&newsDetailWithTab.getReadCount()<readCountMax)) {
                    baseViewHolder.getView(R.id.ll_readnum).setVisibility(View.GONE);
                }else{
                    baseViewHolder.getView(R.id.ll_readnum).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.tv_readnum, newsDetailWithTab.getReadCount() + "");
                }
                // A tap anywhere on the row goes to the base child-click handler.
                baseViewHolder.setOnClickListener(R.id.whole, new OnItemChildClickListener());
                break;
            case 1:
                ImageView pic0 = baseViewHolder.getView(R.id.iv_picture);
                ImageView pic1 = baseViewHolder.getView(R.id.iv_picture1);
                ImageView pic2 = baseViewHolder.getView(R.id.iv_picture2);
                ViewGroup.LayoutParams layoutParams_multiple0 = pic0.getLayoutParams();
                layoutParams_multiple0.width = screenWidth / 3 - 50;
                pic0.setLayoutParams(layoutParams_multiple0);
                ViewGroup.LayoutParams layoutParams_multiple1 = pic1.getLayoutParams();
                layoutParams_multiple1.width = screenWidth / 3 - 50;
                pic1.setLayoutParams(layoutParams_multiple1);
                ViewGroup.LayoutParams layoutParams_multiple2 = pic2.getLayoutParams();
                layoutParams_multiple2.width = screenWidth / 3 - 50;
                pic2.setLayoutParams(layoutParams_multiple2);
                List<FileDetailInfo> files_multiple = newsDetailWithTab.getFiles();
                if (files_multiple != null) {
                    // At most three files are used. Five files give size 3. An empty list gives
                    // size 0, which matches no case, so all three URLs stay null and all three
                    // pictures are hidden.
                    int size = files_multiple.size() > 3 ? 3 : files_multiple.size();
                    String url0=null, url1=null, url2=null;
                    // The cases fall through on purpose. Size 3 fills url2, url1 and url0. Size 2
                    // fills url1 and url0. Size 1 fills only url0.
                    switch (size) {
                        case 3:
                            url2 = files_multiple.get(2).getAttachPath();
                        case 2:
                            url1 = files_multiple.get(1).getAttachPath();
                        case 1:
                            url0 = files_multiple.get(0).getAttachPath();
                            break;
                    }
                    // Empty slots turn INVISIBLE rather than GONE, so the remaining pictures keep
                    // their positions. With two files, for example, pic2 is hidden while pic0 and
                    // pic1 stay in place.
                    if (!TextUtils.isEmpty(url2)) {
                        pic2.setVisibility(View.VISIBLE);
                        if(!url2.equals(pic2.getTag())) {
                            pic2.setTag(url2);
                            ImageOptionUtils.displayImage(imageLoader, url2, pic2, options);
                        }
                    } else {
                        pic2.setVisibility(View.INVISIBLE);
                    }
                    if (!TextUtils.isEmpty(url1)) {
                        pic1.setVisibility(View.VISIBLE);
                        if(!url1.equals(pic1.getTag())) {
                            pic1.setTag(url1);
                            ImageOptionUtils.displayImage(imageLoader, url1, pic1, options);
                        }
                    } else {
                        pic1.setVisibility(View.INVISIBLE);
                    }
                    if (!TextUtils.isEmpty(url0)) {
                        pic0.setVisibility(View.VISIBLE);
                        if(!url0.equals(pic0.getTag())) {
                            pic0.setTag(url0);
                            ImageOptionUtils.displayImage(imageLoader, url0, pic0, options);
                        }
                    } else {
                        pic0.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // A null file list hides all three picture slots.
                    pic0.setVisibility(View.INVISIBLE);
                    pic1.setVisibility(View.INVISIBLE);
                    pic2.setVisibility(View.INVISIBLE);
                }
                if (!TextUtils.isEmpty(newsDetailWithTab.getTitle())) {
                    baseViewHolder.getView(R.id.tv_title).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.tv_title, newsDetailWithTab.getTitle());
                } else {
                    baseViewHolder.getView(R.id.tv_title).setVisibility(View.INVISIBLE);
                }
                if (!TextUtils.isEmpty(newsDetailWithTab.getMarkValue())) {
                    baseViewHolder.getView(R.id.tv_type).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.tv_type, newsDetailWithTab.getMarkValue());
                }else {
                    // Unlike the single-picture and text-only layouts, an empty mark here
                    // collapses the label with GONE.
                    baseViewHolder.getView(R.id.tv_type).setVisibility(View.GONE);
                }
                if(isShowtype) {
                    if (!TextUtils.isEmpty(newsDetailWithTab.getNewTypeValue())) {
                        baseViewHolder.getView(R.id.tv_location).setVisibility(View.VISIBLE);
                        baseViewHolder.setText(R.id.tv_location, newsDetailWithTab.getNewTypeValue());
                    }else{
                        baseViewHolder.getView(R.id.tv_location).setVisibility(View.GONE);
                    }
                }else{
                    baseViewHolder.getView(R.id.tv_location).setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(newsDetailWithTab.getCreatedDate())) {
                    baseViewHolder.getView(R.id.tv_lasttime).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.tv_lasttime, DateUtil.showLastTime(System.currentTimeMillis(), DateUtil.getTimeMillis1FromDate(newsDetailWithTab.getCreatedDate(), sdf)));
                } else {
                    baseViewHolder.getView(R.id.tv_lasttime).setVisibility(View.INVISIBLE);
                }
                if(readCountMax==-1||(readCountMax!=0&&newsDetailWithTab.getReadCount()<readCountMax)) {
                    // Only the text view is toggled here, whereas the single-picture layout
                    // toggles the ll_readnum container.
                    baseViewHolder.getView(R.id.tv_readnum).setVisibility(View.GONE);
                }else {
                    baseViewHolder.getView(R.id.tv_readnum).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.tv_readnum, newsDetailWithTab.getReadCount() + "");
                }
                baseViewHolder.setOnClickListener(R.id.whole, new OnItemChildClickListener());
                break;
            case 2:
                // The text-only layout does no image work. It fills only the title, labels, time
                // and read count.
                if (!TextUtils.isEmpty(newsDetailWithTab.getTitle())) {
                    baseViewHolder.getView(R.id.tv_title).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.tv_title, newsDetailWithTab.getTitle());
                } else {
                    baseViewHolder.getView(R.id.tv_title).setVisibility(View.INVISIBLE);
                }
                if (!TextUtils.isEmpty(newsDetailWithTab.getMarkValue())) {
                    baseViewHolder.getView(R.id.tv_type).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.tv_type, newsDetailWithTab.getMarkValue());
                }else {
                    baseViewHolder.getView(R.id.tv_type).setVisibility(View.INVISIBLE);
                }
                if(isShowtype) {
                    if (!TextUtils.isEmpty(newsDetailWithTab.getNewTypeValue())) {
                        baseViewHolder.getView(R.id.tv_location).setVisibility(View.VISIBLE);
                        baseViewHolder.setText(R.id.tv_location, newsDetailWithTab.getNewTypeValue());
                    }else{
                        baseViewHolder.getView(R.id.tv_location).setVisibility(View.GONE);
                    }
                }else{
                    baseViewHolder.getView(R.id.tv_location).setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(newsDetailWithTab.getCreatedDate())) {
                    baseViewHolder.getView(R.id.tv_lasttime).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.tv_lasttime, DateUtil.showLastTime(System.currentTimeMillis(), DateUtil.getTimeMillis1FromDate(newsDetailWithTab.getCreatedDate(), sdf)));
                } else {
                    baseViewHolder.getView(R.id.tv_lasttime).setVisibility(View.INVISIBLE);
                }
                if(readCountMax==-1||(readCountMax!=0&&newsDetailWithTab.getReadCount()<readCountMax)) {
                    baseViewHolder.getView(R.id.tv_readnum).setVisibility(View.GONE);
                }else {
                    baseViewHolder.getView(R.id.tv_readnum).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.tv_readnum, newsDetailWithTab.getReadCount() + "");
                }
                baseViewHolder.setOnClickListener(R.id.whole, new OnItemChildClickListener());
                break;
            case 3:
                ImageView iv_img = baseViewHolder.getView(R.id.iv_img);
                ViewGroup.LayoutParams layoutParams_iv = iv_img.getLayoutParams();
                // The feature image is 2/5 of the screen width tall and its background is 1/5. For
                // example, a width of 1080 gives 432 and 216.
                layoutParams_iv.height = screenWidth * 2 / 5;
                iv_img.setLayoutParams(layoutParams_iv);
                ImageView iv_img_bg = baseViewHolder.getView(R.id.iv_img_bg);
                ViewGroup.LayoutParams layoutParams_iv_bg = iv_img_bg.getLayoutParams();
                layoutParams_iv_bg.height = screenWidth / 5;
                iv_img_bg.setLayoutParams(layoutParams_iv_bg);
                List<FileDetailInfo> files_project = newsDetailWithTab.getFiles();
                if (files_project != null && files_project.size() > 0) {
                    String url_project = files_project.get(0).getAttachPath();
                    // Uses the same tag check as the single-picture row, so the same URL is never
                    // reloaded.
                    if(!url_project.equals(iv_img.getTag())){
                        iv_img.setTag(url_project);
                        ImageOptionUtils.displayImage(imageLoader, url_project, iv_img, options);
                    }
                } else {
                    //无图时显示默认背景色
                    iv_img.setTag(null);
                    // Clears the tag and shows the default no-picture color when there are no
                    // files.
                    iv_img.setImageDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.default_nopicture_bg)));
                }
                if (!TextUtils.isEmpty(newsDetailWithTab.getTitle())) {
                    baseViewHolder.getView(R.id.tv_title).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.tv_title, newsDetailWithTab.getTitle());
                } else {
                    baseViewHolder.getView(R.id.tv_title).setVisibility(View.INVISIBLE);
                }
                if(isShowtype) {
                    if (!TextUtils.isEmpty(newsDetailWithTab.getNewTypeValue())) {
                        baseViewHolder.getView(R.id.tv_location).setVisibility(View.VISIBLE);
                        baseViewHolder.setText(R.id.tv_location, newsDetailWithTab.getNewTypeValue());
                    }else{
                        baseViewHolder.getView(R.id.tv_location).setVisibility(View.GONE);
                    }
                }else{
                    baseViewHolder.getView(R.id.tv_location).setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(newsDetailWithTab.getCreatedDate())) {
                    baseViewHolder.getView(R.id.tv_lasttime).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.tv_lasttime, DateUtil.showLastTime(System.currentTimeMillis(), DateUtil.getTimeMillis1FromDate(newsDetailWithTab.getCreatedDate(), sdf)));
                } else {
                    baseViewHolder.getView(R.id.tv_lasttime).setVisibility(View.INVISIBLE);
                }
                if (!TextUtils.isEmpty(newsDetailWithTab.getMarkValue())) {
                    baseViewHolder.getView(R.id.tv_type).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.tv_type, newsDetailWithTab.getMarkValue());
                }else {
                    baseViewHolder.getView(R.id.tv_type).setVisibility(View.INVISIBLE);
                }
                if(readCountMax==-1||(readCountMax!=0&&newsDetailWithTab.getReadCount()<readCountMax)) {
                    // This layout hides the read count with INVISIBLE, keeping its space, whereas
                    // the other rows use GONE.
                    baseViewHolder.getView(R.id.tv_readnum).setVisibility(View.INVISIBLE);
                }else {
                    baseViewHolder.getView(R.id.tv_readnum).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.tv_readnum, newsDetailWithTab.getReadCount() + "");
                }
                baseViewHolder.setOnClickListener(R.id.whole, new OnItemChildClickListener());
                break;
        }
    }

    /**
     * Hides all three underlines, then shows the one for tab 1, 2 or 3. Any other value leaves all
     * three hidden. The selection is held only in the views' visibility, not in adapter fields.
     */
    private void updateTabLine(int tab,BaseViewHolder baseViewHolder){
        baseViewHolder.getView(R.id.line1).setVisibility(View.INVISIBLE);
        baseViewHolder.getView(R.id.line2).setVisibility(View.INVISIBLE);
        baseViewHolder.getView(R.id.line3).setVisibility(View.INVISIBLE);
        switch (tab){
            case 1:
                baseViewHolder.getView(R.id.line1).setVisibility(View.VISIBLE);
                break;
            case 2:
                baseViewHolder.getView(R.id.line2).setVisibility(View.VISIBLE);
                break;
            case 3:
                baseViewHolder.getView(R.id.line3).setVisibility(View.VISIBLE);
                break;
        }
    }
    /**
     * A null listener turns off forwarding of the banner pager's refresh decision.
     */
    public void setRefreshViewScorllerManagerListener(RefreshViewScorllerManagerListener refreshViewScorllerManagerListener) {
        this.refreshViewScorllerManagerListener = refreshViewScorllerManagerListener;
    }

    /**
     * A null listener makes banner taps do nothing.
     */
    public void setOnClickBannerListener(OnClickBannerListener onClickBannerListener) {
        this.onClickBannerListener = onClickBannerListener;
    }
}
