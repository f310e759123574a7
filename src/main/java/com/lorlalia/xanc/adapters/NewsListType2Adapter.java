/*
 * Binds NewsBean items into a multi-type list and chooses one of five row layouts by the item's
 * view type. The layouts are a single picture, up to three pictures, no picture, a project card
 * with a large image, and an auto-scrolling banner carousel built from the item's nested banner
 * list. Text rows repeat one pattern: title, mark, type and relative creation time appear only
 * when non-empty, and the read count follows the readCountMax threshold. isShowtype and
 * readCountMax are adapter-wide flags read on every bind, so set them before binding or rebind
 * afterwards. Banner taps and the pager's refresh signal go to two optional listeners,
 * null-checked at the moment each event fires.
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
 * 类名称：NewsListType2Adapter
 *
 */
public class NewsListType2Adapter extends BaseMultiItemQuickAdapter<NewsBean>{
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Base for every computed size in convert; all widths and heights below derive from it.
     */
    private int screenWidth;
    private int tagWidth;
    private SimpleDateFormat sdf;
    /**
     * Defaults to false, so the type label stays hidden in every layout until setIsShowtype(true)
     * is called.
     */
    private boolean isShowtype;
    /**
     * Defaults to 0, meaning the read count is always shown until the setter changes it.
     */
    private int readCountMax;
    /**
     * 是否显示类型
     * @param isShowtype
     */
    public void setIsShowtype(boolean isShowtype) {
        // Read on each bind; rows already shown change only when they are rebound.
        this.isShowtype = isShowtype;
    }

    /**
     * 设置浏览量显示阈值：-1 不显示，0 总是显示
     * @param readCountMax
     */
    public void setReadCountMax(int readCountMax) {
        // -1 hides the count, 0 always shows it, and any other value is the minimum count needed
        // to show it.
        this.readCountMax = readCountMax;
    }

    /**
     * Each addItemType key must equal the view type an item reports, or the item gets no matching
     * layout.
     */
    public NewsListType2Adapter(List<NewsBean> data, int screenWidth) {
        super(data);
        // 0: 单图, 1: 多图, 2: 无图, 3: 项目, 4: 轮播
        addItemType(4, R.layout.view_news_item_banner);
        addItemType(0, R.layout.view_news_item_picture);
        addItemType(1, R.layout.view_news_item_pictures);
        addItemType(2, R.layout.view_news_item_picture_none);
        addItemType(3, R.layout.view_news_item_project);

        this.imageLoader = ImageLoader.getInstance();
        this.options = ImageOptionUtils.getBaseImageOptionsFade();
        this.screenWidth = screenWidth;
        this.tagWidth = screenWidth / 6;
        // One formatter is shared by every layout; createdDate must follow this pattern to be
        // parsed.
        this.sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, NewsBean newsDetailWithBanner) {
        // The cases match the keys registered in the constructor; any other view type binds
        // nothing.
        switch (baseViewHolder.getItemViewType()){
            case 0:
                ImageView iv_picture_single = baseViewHolder.getView(R.id.iv_picture);
                ViewGroup.LayoutParams layoutParams_single = iv_picture_single.getLayoutParams();
                // Example: a screenWidth of 1080 gives a picture width of 1080 / 3 - 50 = 310. The
                // three-picture layout uses the same width so thumbnails line up across rows.
                layoutParams_single.width = screenWidth / 3 - 50;
                iv_picture_single.setLayoutParams(layoutParams_single);

                List<FileDetailInfo> files = newsDetailWithBanner.getFiles();
                if (files != null && files.size() > 0){
                    String url_single = files.get(0).getAttachPath();
                    // The tag records the URL last loaded into this recycled view, so rebinding
                    // the same URL skips a reload.
                    if (!url_single.equals(iv_picture_single.getTag())){
                        iv_picture_single.setTag(url_single);
                        ImageOptionUtils.displayImage(imageLoader, url_single, iv_picture_single, options);
                    }
                }else{
                    iv_picture_single.setImageDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.default_nopicture_bg)));
                    // Clearing the tag forces a fresh load if this view is later recycled for an
                    // item with an image.
                    iv_picture_single.setTag(null);
                }

                // Unlike the other layouts, the title is set here without an empty check and is
                // never hidden.
                baseViewHolder.setText(R.id.tv_title, newsDetailWithBanner.getTitle());

                if (!TextUtils.isEmpty(newsDetailWithBanner.getMarkValue())) {
                    baseViewHolder.getView(R.id.tv_type).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.tv_type, newsDetailWithBanner.getMarkValue());
                } else {
                    // INVISIBLE keeps the label's space, so the rest of the row does not shift
                    // between items.
                    baseViewHolder.getView(R.id.tv_type).setVisibility(View.INVISIBLE);
                }

                // When isShowtype is false, the type wrapper is hidden even if the item has a type
                // value.
                if (isShowtype){
                    if (!TextUtils.isEmpty(newsDetailWithBanner.getNewTypeValue())) {
                        baseViewHolder.getView(R.id.ll_location).setVisibility(View.VISIBLE);
                        baseViewHolder.setText(R.id.tv_location, newsDetailWithBanner.getNewTypeValue());
                    } else {
                        baseViewHolder.getView(R.id.ll_location).setVisibility(View.GONE);
                    }
                }else{
                    baseViewHolder.getView(R.id.ll_location).setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(newsDetailWithBanner.getCreatedDate())){
                    baseViewHolder.getView(R.id.tv_lasttime).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.tv_lasttime, DateUtil.showLastTime(System.currentTimeMillis(), DateUtil.getTimeMillis1FromDate(newsDetailWithBanner.getCreatedDate(), sdf)));
                }else{
                    baseViewHolder.getView(R.id.tv_lasttime).setVisibility(View.INVISIBLE);
                }

                // This layout hides the ll_readnum wrapper, while the other layouts hide
                // tv_readnum itself.
                if (readCountMax != -1 && (readCountMax == 0 || newsDetailWithBanner.getReadCount() >= readCountMax)) {
                    baseViewHolder.getView(R.id.ll_readnum).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.tv_readnum, "" + newsDetailWithBanner.getReadCount());
                } else {
                    baseViewHolder.getView(R.id.ll_readnum).setVisibility(View.GONE);
                }

                // Clicks on the whole row are routed through the adapter's child-click mechanism
                // for R.id.whole.
                baseViewHolder.setOnClickListener(R.id.whole, new OnItemChildClickListener());
                break;
            case 2:
                // The no-picture layout has only text, so binding starts directly with the title.
                if (!TextUtils.isEmpty(newsDetailWithBanner.getTitle())){
                    baseViewHolder.getView(R.id.tv_title).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.tv_title, newsDetailWithBanner.getTitle());
                }else{
                    baseViewHolder.getView(R.id.tv_title).setVisibility(View.INVISIBLE);
                }
                if (!TextUtils.isEmpty(newsDetailWithBanner.getMarkValue())) {
                    baseViewHolder.getView(R.id.tv_type).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.tv_type, newsDetailWithBanner.getMarkValue());
                } else {
                    baseViewHolder.getView(R.id.tv_type).setVisibility(View.INVISIBLE);
                }

                if (isShowtype){
                    if (!TextUtils.isEmpty(newsDetailWithBanner.getNewTypeValue())) {
                        baseViewHolder.getView(R.id.tv_location).setVisibility(View.VISIBLE);
                        baseViewHolder.setText(R.id.tv_location, newsDetailWithBanner.getNewTypeValue());
                    } else {
                        baseViewHolder.getView(R.id.tv_location).setVisibility(View.GONE);
                    }
                }else{
                    baseViewHolder.getView(R.id.tv_location).setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(newsDetailWithBanner.getCreatedDate())){
                    baseViewHolder.getView(R.id.tv_lasttime).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.tv_lasttime, DateUtil.showLastTime(System.currentTimeMillis(), DateUtil.getTimeMillis1FromDate(newsDetailWithBanner.getCreatedDate(), sdf)));
                }else{
                    baseViewHolder.getView(R.id.tv_lasttime).setVisibility(View.INVISIBLE);
                }

                if (readCountMax != -1 && (readCountMax == 0 || newsDetailWithBanner.getReadCount() >= readCountMax)) {
                    baseViewHolder.getView(R.id.tv_readnum).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.tv_readnum, "" + newsDetailWithBanner.getReadCount());
                } else {
                    baseViewHolder.getView(R.id.tv_readnum).setVisibility(View.GONE);
                }

                baseViewHolder.setOnClickListener(R.id.whole, new OnItemChildClickListener());
                break;
            // The three-picture layout fixes all three slot widths first, then fills them from the
            // item's files.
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


                List<FileDetailInfo> files_multiple = newsDetailWithBanner.getFiles();
                if (files_multiple != null ){
                    int size = files_multiple.size();
                    // At most three files are used; any extra entries are ignored.
                    size = size > 3 ? 3 :size;
                    String url0 = null;
                    String url1 = null;
                    String url2 = null;
                    // The cases deliberately fall through without break. Example: with 2 files,
                    // case 2 sets url1, falls into case 1 to set url0, and url2 stays null.
                    switch (size){
                        case 3:
                            url2 = files_multiple.get(2).getAttachPath();
                        case 2:
                            url1 = files_multiple.get(1).getAttachPath();
                        case 1:
                            url0 = files_multiple.get(0).getAttachPath();
                            break;
                        case 0:
                        default:
                            break;
                    }

                    // Each slot with no URL is hidden with INVISIBLE, so the slots that are shown
                    // keep their positions in the three-column row.
                    if (!TextUtils.isEmpty(url2)){
                        pic2.setVisibility(View.VISIBLE);
                        // The tag check per slot avoids reloading an image already shown in that
                        // recycled view.
                        if (!url2.equals(pic2.getTag())){
                            pic2.setTag(url2);
                            ImageOptionUtils.displayImage(imageLoader, url2, pic2, options);
                        }
                    }else{
                        pic2.setVisibility(View.INVISIBLE);
                    }
                    if (!TextUtils.isEmpty(url1)){
                        pic1.setVisibility(View.VISIBLE);
                        if (!url1.equals(pic1.getTag())){
                            pic1.setTag(url1);
                            ImageOptionUtils.displayImage(imageLoader, url1, pic1, options);
                        }
                    }else{
                        pic1.setVisibility(View.INVISIBLE);
                    }
                    if (!TextUtils.isEmpty(url0)){
                        pic0.setVisibility(View.VISIBLE);
                        if (!url0.equals(pic0.getTag())){
                            pic0.setTag(url0);
                            ImageOptionUtils.displayImage(imageLoader, url0, pic0, options);
                        }
                    }else{
                        pic0.setVisibility(View.INVISIBLE);
                    }
                }else{
                    // A null file list hides all three slots; an empty list reaches the same
                    // result through size 0 and null URLs.
                    pic0.setVisibility(View.INVISIBLE);
                    pic1.setVisibility(View.INVISIBLE);
                    pic2.setVisibility(View.INVISIBLE);
                }

                if (!TextUtils.isEmpty(newsDetailWithBanner.getTitle())){
                    baseViewHolder.getView(R.id.tv_title).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.tv_title, newsDetailWithBanner.getTitle());
                }else{
                    baseViewHolder.getView(R.id.tv_title).setVisibility(View.INVISIBLE);
                }
                if (!TextUtils.isEmpty(newsDetailWithBanner.getMarkValue())) {
                    baseViewHolder.getView(R.id.tv_type).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.tv_type, newsDetailWithBanner.getMarkValue());
                } else {
                    // In this layout an empty mark removes the label with GONE instead of keeping
                    // its space.
                    baseViewHolder.getView(R.id.tv_type).setVisibility(View.GONE);
                }

                if (isShowtype){
                    if (!TextUtils.isEmpty(newsDetailWithBanner.getNewTypeValue())) {
                        baseViewHolder.getView(R.id.tv_location).setVisibility(View.VISIBLE);
                        baseViewHolder.setText(R.id.tv_location, newsDetailWithBanner.getNewTypeValue());
                    } else {
                        baseViewHolder.getView(R.id.tv_location).setVisibility(View.GONE);
                    }
                }else{
                    baseViewHolder.getView(R.id.tv_location).setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(newsDetailWithBanner.getCreatedDate())){
                    baseViewHolder.getView(R.id.tv_lasttime).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.tv_lasttime, DateUtil.showLastTime(System.currentTimeMillis(), DateUtil.getTimeMillis1FromDate(newsDetailWithBanner.getCreatedDate(), sdf)));
                }else{
                    baseViewHolder.getView(R.id.tv_lasttime).setVisibility(View.INVISIBLE);
                }

                if (readCountMax != -1 && (readCountMax == 0 || newsDetailWithBanner.getReadCount() >= readCountMax)) {
                    baseViewHolder.getView(R.id.tv_readnum).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.tv_readnum, "" + newsDetailWithBanner.getReadCount());
                } else {
                    baseViewHolder.getView(R.id.tv_readnum).setVisibility(View.GONE);
                }

                baseViewHolder.setOnClickListener(R.id.whole, new OnItemChildClickListener());
                break;
            case 3:
                // The project layout's height scales with screen width, and the image fills it.
                ImageView iv_img = baseViewHolder.getView(R.id.iv_img);

                ViewGroup.LayoutParams layoutParams_iv = iv_img.getLayoutParams();
                // Example: a screenWidth of 1080 gives an image height of 432 and a background
                // strip of 1080 / 5 = 216.
                layoutParams_iv.height = screenWidth * 2 / 5;
                iv_img.setLayoutParams(layoutParams_iv);

                ImageView iv_img_bg = baseViewHolder.getView(R.id.iv_img_bg);
                ViewGroup.LayoutParams layoutParams_iv_bg = iv_img_bg.getLayoutParams();
                layoutParams_iv_bg.height = screenWidth / 5;
                iv_img_bg.setLayoutParams(layoutParams_iv_bg);

                List<FileDetailInfo> files_project = newsDetailWithBanner.getFiles();
                if (files_project != null && files_project.size() > 0){
                    String url_project = files_project.get(0).getAttachPath();
                    // The same tag-based reuse check applies here, and the placeholder color
                    // clears the tag in the else branch.
                    if (!url_project.equals(iv_img.getTag())){
                        iv_img.setTag(url_project);
                        ImageOptionUtils.displayImage(imageLoader, url_project, iv_img, options);
                    }
                }else{
                    iv_img.setImageDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.default_nopicture_bg)));
                    iv_img.setTag(null);
                }
                if (!TextUtils.isEmpty(newsDetailWithBanner.getTitle())){
                    baseViewHolder.getView(R.id.tv_title).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.tv_title, newsDetailWithBanner.getTitle());
                }else{
                    baseViewHolder.getView(R.id.tv_title).setVisibility(View.INVISIBLE);
                }
                // As in the other layouts, the type line needs both isShowtype and a non-empty
                // value.
                if (isShowtype){
                    if (!TextUtils.isEmpty(newsDetailWithBanner.getNewTypeValue())) {
                        baseViewHolder.getView(R.id.tv_location).setVisibility(View.VISIBLE);
                        baseViewHolder.setText(R.id.tv_location, newsDetailWithBanner.getNewTypeValue());
                    } else {
                        baseViewHolder.getView(R.id.tv_location).setVisibility(View.GONE);
                    }
                }else{
                    baseViewHolder.getView(R.id.tv_location).setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(newsDetailWithBanner.getCreatedDate())){
                    baseViewHolder.getView(R.id.tv_lasttime).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.tv_lasttime, DateUtil.showLastTime(System.currentTimeMillis(), DateUtil.getTimeMillis1FromDate(newsDetailWithBanner.getCreatedDate(), sdf)));
                }else{
                    baseViewHolder.getView(R.id.tv_lasttime).setVisibility(View.INVISIBLE);
                }

                if (!TextUtils.isEmpty(newsDetailWithBanner.getMarkValue())){
                    baseViewHolder.getView(R.id.tv_type).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.tv_type, newsDetailWithBanner.getMarkValue());
                }else{
                    baseViewHolder.getView(R.id.tv_type).setVisibility(View.INVISIBLE);
                }

                // Same threshold rule as elsewhere, but hidden with INVISIBLE so the card keeps
                // its layout.
                if (readCountMax != -1 && (readCountMax == 0 || newsDetailWithBanner.getReadCount() >= readCountMax)) {
                    baseViewHolder.getView(R.id.tv_readnum).setVisibility(View.VISIBLE);
                    baseViewHolder.setText(R.id.tv_readnum, "" + newsDetailWithBanner.getReadCount());
                } else {
                    baseViewHolder.getView(R.id.tv_readnum).setVisibility(View.INVISIBLE);
                }

                baseViewHolder.setOnClickListener(R.id.whole, new OnItemChildClickListener());
                break;
            case 4:
                // The banner row reads its pages from newsDetailWithBanner.getBanners() rather
                // than from the item's own fields.
                ConvenientBanner banner = baseViewHolder.getView(R.id.banner);
                ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
                // Example: a screenWidth of 1080 gives (int) (1080 / 1.744186f) = 619.
                layoutParams.height = (int) (screenWidth / 1.744186f);
                banner.setLayoutParams(layoutParams);

                // Asks the pager's parent not to intercept touch events, so horizontal swipes
                // reach the carousel instead of the enclosing list.
                banner.getViewPager().getParent().requestDisallowInterceptTouchEvent(true);

                // The pager's refresh signal is forwarded to
                // refreshViewScorllerManagerListener.canScoller. The field is read when the signal
                // fires, so a listener set later still receives it.
                banner.getViewPager().setOnRefreshListener(new CBLoopViewPager.OnRefreshListener(){

                    @Override
                    public void isCanRefresh(boolean isCanRefresh) {
                        if (refreshViewScorllerManagerListener != null){
                            refreshViewScorllerManagerListener.canScoller(isCanRefresh);
                        }
                    }
                });

                List<NewsBean> banners = newsDetailWithBanner.getBanners();
                // With a null or empty banner list, this bind changes nothing on the carousel.
                if (banners != null && banners.size() > 0){
                    banner.setPages(new CBViewHolderCreator<BannerHolder>() {
                                        @Override
                                        public BannerHolder createHolder() {
                                            // Each page holder gets the same height computed for
                                            // the banner, so pages match the carousel's size.
                                            return new BannerHolder(mContext, (int)(screenWidth / 1.744186f));
                                        }
                                    },
                            banners);
                    // The page indicator is set up only when there is more than one page.
                    if (banners.size() > 1) {
                        banner.setPageIndicator(new int[]{R.mipmap.img_page_indicator, R.mipmap.img_page_indicator_focused});
                        banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
                    }
                    // A tapped page's position goes to onClickBannerListener.clickBanner if a
                    // listener is set when the tap happens.
                    banner.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            if (onClickBannerListener != null){
                                onClickBannerListener.clickBanner(position);
                            }
                        }
                    });

                    // isTurning prevents restarting the auto-scroll each time the row is rebound.
                    // A single page never auto-turns; with two or more, pages advance every 3000
                    // ms.
                    if (banner != null && !banner.isTurning() && banners.size() > 1){
                        banner.startTurning(3000);
                    }
                }

                break;
        }

    }

    /**
     * Optional; when null, the pager's refresh signal is dropped.
     */
    private RefreshViewScorllerManagerListener refreshViewScorllerManagerListener;
    public void setRefreshViewScorllerManagerListener(RefreshViewScorllerManagerListener refreshViewScorllerManagerListener){
        this.refreshViewScorllerManagerListener = refreshViewScorllerManagerListener;
    }


    /**
     * Optional; when null, banner taps are ignored.
     */
    private OnClickBannerListener onClickBannerListener;
    public void setOnClickBannerListener(OnClickBannerListener onClickBannerListener){
        this.onClickBannerListener = onClickBannerListener;
    }

}
