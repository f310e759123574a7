/*
 * Binds a mixed community feed to a list through BaseMultiItemQuickAdapter: each
 * HomeDatasItemBean's type selects one of five layouts, and convert fills a looping banner, a
 * five-slot service menu, a post card with up to nine pictures, an ad card or a notice board of up
 * to three lines. The owning screen configures the adapter through setters (account id, three hide
 * flags, two listeners); the banner callbacks read the listeners when an event fires, not when the
 * row is bound. Images go through one shared ImageLoader with two option sets, and each
 * ImageView's tag remembers the last URL requested, so rebinding a recycled view with the same URL
 * skips the reload. Most taps are not handled here but registered as item-child clicks, so they
 * reach the adapter's child-click callback set by the caller.
 */
package com.lorlalia.xanc.adapters;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.convenientbanner.view.CBLoopViewPager;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.CommunitySubscribeBean;
import com.lorlalia.xanc.beans.FileDetailInfo;
import com.lorlalia.xanc.beans.FilesBean;
import com.lorlalia.xanc.beans.FindBulletinsBean;
import com.lorlalia.xanc.beans.FindCommunityBean;
import com.lorlalia.xanc.beans.HomeDatasItemBean;
import com.lorlalia.xanc.beans.NewsBean;
import com.lorlalia.xanc.interfaces.OnClickBannerListener;
import com.lorlalia.xanc.interfaces.RefreshViewScorllerManagerListener;
import com.lorlalia.xanc.utils.DateUtil;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.lorlalia.xanc.viewholders.BannerHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CommunityHotAdapter extends BaseMultiItemQuickAdapter<HomeDatasItemBean> {
    /**
     * Width supplied by the caller; it derives the banner height and the size of the menu icons,
     * so it must be in the same units as the layout params it is written into.
     */
    private int screenWidth;
    /**
     * The three hide flags default to false, so the follow button, impression button and address
     * show until a setter is called; each setter only affects rows bound afterwards.
     */
    private boolean isHideFocus;//是否隐藏关注
    private boolean isHideImpress;//是否隐藏赞
    private boolean isHideAddress;//是否隐藏地址
    /**
     * Parses each post's publishDate, which must match the yyyy-MM-dd HH:mm:ss pattern set in the
     * constructor.
     */
    private SimpleDateFormat sdf;
    /**
     * Compared with each post's createId to hide the follow button on the viewer's own posts;
     * stays 0 until setAcctId is called.
     */
    private long acctId;
    public void setAcctId(long acctId) {this.acctId = acctId;}
    public void setIsHideFocus(boolean isHide){this.isHideFocus = isHide;}
    public void setIsHideImpress(boolean isHide){this.isHideImpress = isHide;}
    public void setHideAddress(boolean isHide) {this.isHideAddress = isHide;}
    /**
     * Registers the layouts and prepares the image options and loader, so the adapter is ready
     * before the first bind.
     */
    public CommunityHotAdapter(List<HomeDatasItemBean> data,int screenWidth) {
        super(data);
        // The numbers registered here are the item types convert switches on, so a new row kind
        // needs both a layout here and a case there.
        addItemType(0, R.layout.item_community_banner);//banner插件
        addItemType(1, R.layout.item_community_menu);//图标按钮区
        addItemType(2, R.layout.item_community_list);//实际列表内容
        addItemType(3, R.layout.item_communityhome_ad);//社区主页广告位
        addItemType(4, R.layout.item_community_announcement);//公告栏
        this.screenWidth = screenWidth;
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        options_head = ImageOptionUtils.getAvatarImageOptions();//头像图片加载属性
        options_BG = ImageOptionUtils.getBaseImageOptionsFade();//底图图片加载属性
        // The shared Universal Image Loader instance; it must have been initialised elsewhere
        // before the first image is displayed.
        imageLoader = ImageLoader.getInstance();
    }
    private DisplayImageOptions options_head,options_BG;//头像、底图图片加载属性

    private ImageLoader imageLoader;//图片异步加载框架
    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeDatasItemBean item) {
        int mViewType = baseViewHolder.getItemViewType();
        ConvenientBanner banner;
        ViewGroup.LayoutParams layoutParams;
        switch (mViewType){
            case 0:
                banner = (ConvenientBanner) baseViewHolder.getView(R.id.banner);
                layoutParams = banner.getLayoutParams();
                // Height follows the screen width, e.g. a width of 1080 gives 1080 / 1.744186 =
                // 619.2, truncated to 619.
                layoutParams.height = (int) (screenWidth / 1.744186F); //根据banner实际大小和屏宽比例来显示高度。
                banner.setLayoutParams(layoutParams);
                banner.getViewPager().getParent().requestDisallowInterceptTouchEvent(true);//防止手指滑动banner和外层scrollview的滚动冲突.
                // Forwards the pager's report of whether the outer list may refresh or scroll; the
                // listener field is read at callback time, so setting it after binding still takes
                // effect.
                banner.getViewPager().setOnRefreshListener(new CBLoopViewPager.OnRefreshListener() {
                    @Override
                    public void isCanRefresh(boolean isCanRefresh) {
                        if(refreshViewScorllerManagerListener!=null){
                            refreshViewScorllerManagerListener.canScoller(isCanRefresh);
                        }
                    }
                });
                final List<NewsBean> netImages = item.banners;
                if (netImages != null && netImages.size() > 0) {
                    //设置循环广播图片
                    banner.setPages(new CBViewHolderCreator<BannerHolder>() {
                        @Override
                        public BannerHolder createHolder() {
                            return new BannerHolder(mContext, (int) (screenWidth / 1.744186F));
                        }
                    }, netImages);
                    // The page indicator is only added when there is more than one image to page
                    // through.
                    if (netImages.size() > 1) {
                        banner.setPageIndicator(new int[]{R.mipmap.img_page_indicator, R.mipmap.img_page_indicator_focused});
                        banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);// 设置指示器的方向
                    }
                    // Only the page position is passed on; the listener's owner maps it back to
                    // the banner list.
                    banner.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            if(onClickBannerListener!=null){
                                onClickBannerListener.clickBanner(position);
                            }
                        }
                    });
                    // Auto-paging starts every 3000 ms only if the banner is not already turning,
                    // so rebinding does not restart it, and a single image never turns.
                    if (banner != null && !banner.isTurning() && netImages.size() > 1) {
                        //开始自动翻页
                        banner.startTurning(3000);
                    }
                }
                break;
            case 2:
                // A tap anywhere on the post card is reported as a child click on R.id.whole.
                baseViewHolder.setOnClickListener(R.id.whole,new BaseQuickAdapter.OnItemChildClickListener());
                // These flags only ever hide views; nothing below makes tv_address or
                // tv_impression visible again, so clearing a flag later does not restore rows
                // already hidden.
                if(isHideFocus)
                    baseViewHolder.getView(R.id.tv_follow).setVisibility(View.GONE);
                if(isHideAddress)
                    baseViewHolder.getView(R.id.tv_address).setVisibility(View.GONE);

                if(isHideImpress)
                    baseViewHolder.getView(R.id.tv_impression).setVisibility(View.GONE);
                // Empty values are written explicitly because a recycled holder would otherwise
                // keep the previous post's text.
                if(!TextUtils.isEmpty(item.nickName)) {
                    baseViewHolder.setText(R.id.tv_nickname, item.nickName);
                }else{
                    baseViewHolder.setText(R.id.tv_nickname,"");
                }
                if(!TextUtils.isEmpty(item.commAddress)) {
                    baseViewHolder.setText(R.id.tv_address, item.commAddress);
                }else{
                    baseViewHolder.setText(R.id.tv_address,"");
                }
                if(!TextUtils.isEmpty(item.context)) {

                    // With a type label the text becomes "[label] body" and only the bracketed
                    // label is coloured: for label "Sale" the text is "[Sale] hi" and the span
                    // covers indexes 0 to 6, i.e. "[Sale]", leaving the space and body in the
                    // default colour.
                    if(!TextUtils.isEmpty(item.typeCodeValue)) {
                        String text = "[" + item.typeCodeValue + "] " + item.context;
                        SpannableString spanString = new SpannableString(text);
                        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.textColor_orange));
                        spanString.setSpan(span, 0, item.typeCodeValue.length()+2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        baseViewHolder.setText(R.id.tv_text, spanString);
                    }else{
                        baseViewHolder.setText(R.id.tv_text, item.context);
                    }
                }else{
                    baseViewHolder.setText(R.id.tv_text,"");
                }
                // The publish time is parsed with sdf and passed with the current time to
                // DateUtil.showLastTime, whose result is shown as the date text.
                if(!TextUtils.isEmpty(item.publishDate)) {
                    baseViewHolder.setText(R.id.tv_date, DateUtil.showLastTime(System.currentTimeMillis(), DateUtil.getTimeMillis1FromDate(item.publishDate, sdf)));
                }else{
                    baseViewHolder.setText(R.id.tv_date,"");
                }
                // Concatenating with "" passes a String, so setText treats the count as text
                // rather than as a bare int.
                baseViewHolder.setText(R.id.tv_likecount,""+item.likeCount );
                baseViewHolder.setText(R.id.tv_readcount,""+item.readCount);
                // The follow button is rebuilt only when it is not hidden; visibility is reset
                // both ways here because the holder may have shown another user's post.
                if(!isHideFocus) {
                    TextView tv_follow = baseViewHolder.getView(R.id.tv_follow);
                    // A post written by the current account (createId equal to acctId) shows no
                    // follow button.
                    if(acctId==item.createId){
                        tv_follow.setVisibility(View.GONE);
                    }else{
                        tv_follow.setVisibility(View.VISIBLE);
                    }
                    // Unfollowed posts get the red attention label and border; followed ones get
                    // the grey alternative label and border.
                    if (!item.follow) {
                        tv_follow.setText(R.string.label_space_attention);
                        tv_follow.setTextColor(ContextCompat.getColor(mContext, R.color.textColor_red));
                        tv_follow.setBackgroundResource(R.drawable.bg_textview_red_2px_allcorner);
                    } else {
                        tv_follow.setText(R.string.label_space_unattention2);
                        tv_follow.setTextColor(ContextCompat.getColor(mContext, R.color.textColor_gray));
                        tv_follow.setBackgroundResource(R.drawable.bg_textview_gray_2px_allcorner);
                    }
                    baseViewHolder.setOnClickListener(R.id.tv_follow,new BaseQuickAdapter.OnItemChildClickListener());
                }
                if(!isHideImpress)
                    baseViewHolder.setOnClickListener(R.id.tv_impression,new BaseQuickAdapter.OnItemChildClickListener());

                // The avatar URL is stored in the view's tag, so a recycled view already showing
                // this URL is not reloaded.
                ImageView iv_photo = (ImageView) baseViewHolder.getView(R.id.iv_photo);
                String headUrl = item.photo;
                if (!TextUtils.isEmpty(headUrl)) {
                    if(!headUrl.equals(iv_photo.getTag())){
                        iv_photo.setTag(headUrl);
                        ImageOptionUtils.displayImageLevel(imageLoader, headUrl, iv_photo,options_head,100);
                    }
                } else {
                    // Without a URL the tag is cleared, so a later real URL on this view is never
                    // mistaken for one already loaded.
                    iv_photo.setTag(null);
                    iv_photo.setImageResource(R.mipmap.img_default_account);
                }
                baseViewHolder.setOnClickListener(R.id.iv_photo,new BaseQuickAdapter.OnItemChildClickListener());
                //九宫格图片
                LinearLayout ll_pic1 = ((LinearLayout) baseViewHolder.getView(R.id.ll_pics));
                LinearLayout ll_pic2 = ((LinearLayout) baseViewHolder.getView(R.id.ll_pics2));
                LinearLayout ll_pic3 = ((LinearLayout) baseViewHolder.getView(R.id.ll_pics3));
                // item.files is used without a null check, so every post item is expected to carry
                // a list, possibly empty.
                ArrayList<FileDetailInfo> pictureUrls = item.files;
                int size = pictureUrls.size();
                if(size==0){
                    ll_pic1.setVisibility(View.GONE);
                    ll_pic2.setVisibility(View.GONE);
                    ll_pic3.setVisibility(View.GONE);
                }
                if(size>0){
                    ll_pic1.setVisibility(View.VISIBLE);
                    ll_pic2.setVisibility(View.VISIBLE);
                    ll_pic3.setVisibility(View.VISIBLE);
                    // Up to three pictures use one row, four to six use two, seven or more use
                    // three; for five files rows one and two show and row three is hidden.
                    if(size<=3){
                        ll_pic2.setVisibility(View.GONE);
                        ll_pic3.setVisibility(View.GONE);
                    }else if(pictureUrls.size()<=6){
                        ll_pic3.setVisibility(View.GONE);
                    }
                    ImageView pic8 =  (ImageView) baseViewHolder.getView(R.id.iv_picture8);
                    ImageView pic7 =  (ImageView) baseViewHolder.getView(R.id.iv_picture7);
                    ImageView pic6 =  (ImageView) baseViewHolder.getView(R.id.iv_picture6);
                    ImageView pic5 =  (ImageView) baseViewHolder.getView(R.id.iv_picture5);
                    ImageView pic4 =  (ImageView) baseViewHolder.getView(R.id.iv_picture4);
                    ImageView pic3 =  (ImageView) baseViewHolder.getView(R.id.iv_picture3);
                    ImageView pic2 =  (ImageView) baseViewHolder.getView(R.id.iv_picture2);
                    ImageView pic1 =  (ImageView) baseViewHolder.getView(R.id.iv_picture1);
                    ImageView pic0 =  (ImageView) baseViewHolder.getView(R.id.iv_picture);
                    // Every URL starts null, so slots beyond the file count stay empty and are
                    // hidden below.
                    String url0 = null,url1 = null,url2 = null,url3 = null,url4 = null,url5 = null,url6 = null,url7 = null,url8 = null;
                    // The cases fall through on purpose: for size 5 execution enters at case 5 and
                    // fills url4 down to url0. A list longer than nine matches only default,
                    // leaving every URL null.
                    switch (size){
                        case 9:
                            url8 = pictureUrls.get(8).getAttachPath();
                        case 8:
                            url7 = pictureUrls.get(7).getAttachPath();
                        case 7:
                            url6 = pictureUrls.get(6).getAttachPath();
                        case 6:
                            url5 = pictureUrls.get(5).getAttachPath();
                        case 5:
                            url4 = pictureUrls.get(4).getAttachPath();
                        case 4:
                            url3 = pictureUrls.get(3).getAttachPath();
                        case 3:
                            url2 = pictureUrls.get(2).getAttachPath();
                        case 2:
                            url1 = pictureUrls.get(1).getAttachPath();
                        case 1:
                            url0 = pictureUrls.get(0).getAttachPath();
                        default:
                            break;
                    }

                    // Each slot with a URL is shown and loaded unless its tag already holds that
                    // URL; a slot without one is made INVISIBLE rather than GONE, so it still
                    // takes its place in the row.
                    if (!TextUtils.isEmpty(url8)) {
                        pic8.setVisibility(View.VISIBLE);
                        if(!url8.equals(pic8.getTag())){
                            pic8.setTag(url8);
                            ImageOptionUtils.displayImageLevel(imageLoader, url8, pic8,options_BG,50);
                        }
                    } else {
                        pic8.setVisibility(View.INVISIBLE);
                    }
                    if (!TextUtils.isEmpty(url7)) {
                        pic7.setVisibility(View.VISIBLE);
                        if(!url7.equals(pic7.getTag())){
                            pic7.setTag(url7);
                            ImageOptionUtils.displayImageLevel(imageLoader, url7, pic7,options_BG,50);
                        }
                    } else {
                        pic7.setVisibility(View.INVISIBLE);
                    }
                    if (!TextUtils.isEmpty(url6)) {
                        pic6.setVisibility(View.VISIBLE);
                        if(!url6.equals(pic6.getTag())){
                            pic6.setTag(url6);
                            ImageOptionUtils.displayImageLevel(imageLoader, url6, pic6,options_BG,50);
                        }
                    } else {
                        pic6.setVisibility(View.INVISIBLE);
                    }
                    if (!TextUtils.isEmpty(url5)) {
                        pic5.setVisibility(View.VISIBLE);
                        if(!url5.equals(pic5.getTag())){
                            pic5.setTag(url5);
                            ImageOptionUtils.displayImageLevel(imageLoader, url5, pic5,options_BG,50);
                        }
                    } else {
                        pic5.setVisibility(View.INVISIBLE);
                    }
                    if (!TextUtils.isEmpty(url4)) {
                        pic4.setVisibility(View.VISIBLE);
                        if(!url4.equals(pic4.getTag())){
                            pic4.setTag(url4);
                            ImageOptionUtils.displayImageLevel(imageLoader, url4, pic4,options_BG,50);
                        }
                    } else {
                        pic4.setVisibility(View.INVISIBLE);
                    }
                    if (!TextUtils.isEmpty(url3)) {
                        pic3.setVisibility(View.VISIBLE);
                        if(!url3.equals(pic3.getTag())){
                            pic3.setTag(url3);
                            ImageOptionUtils.displayImageLevel(imageLoader, url3, pic3,options_BG,50);
                        }
                    } else {
                        pic3.setVisibility(View.INVISIBLE);
                    }
                    // Slot 2 is skipped here and handled after the others, because a single
                    // picture needs it removed rather than left blank.
                    if (!TextUtils.isEmpty(url1)) {
                        pic1.setVisibility(View.VISIBLE);
                        if(!url1.equals(pic1.getTag())){
                            pic1.setTag(url1);
                            ImageOptionUtils.displayImageLevel(imageLoader, url1, pic1,options_BG,50);
                        }
                    } else {
                        pic1.setVisibility(View.INVISIBLE);
                    }
                    if (!TextUtils.isEmpty(url0)) {
                        pic0.setVisibility(View.VISIBLE);
                        if(!url0.equals(pic0.getTag())){
                            pic0.setTag(url0);
                            ImageOptionUtils.displayImageLevel(imageLoader, url0, pic0,options_BG,50);
                        }
                    } else {
                        pic0.setVisibility(View.INVISIBLE);
                    }
                    // With exactly one picture iv_picture2 is set GONE instead of INVISIBLE; for
                    // any larger count it is shown or made INVISIBLE like the other slots.
                    if(size==1){
                        baseViewHolder.getView(R.id.iv_picture2).setVisibility(View.GONE);
                    }else{
                        if (!TextUtils.isEmpty(url2)) {
                            pic2.setVisibility(View.VISIBLE);
                            if(!url2.equals(pic2.getTag())){
                                pic2.setTag(url2);
                                ImageOptionUtils.displayImageLevel(imageLoader, url2, pic2,options_BG,50);
                            }
                        } else {
                            pic2.setVisibility(View.INVISIBLE);
                        }
                    }

                }
                // All nine picture views are registered on every bind, whatever the picture count;
                // hidden slots cannot be tapped.
                baseViewHolder.setOnClickListener(R.id.iv_picture,new BaseQuickAdapter.OnItemChildClickListener());
                baseViewHolder.setOnClickListener(R.id.iv_picture1,new BaseQuickAdapter.OnItemChildClickListener());
                baseViewHolder.setOnClickListener(R.id.iv_picture2,new BaseQuickAdapter.OnItemChildClickListener());
                baseViewHolder.setOnClickListener(R.id.iv_picture3,new BaseQuickAdapter.OnItemChildClickListener());
                baseViewHolder.setOnClickListener(R.id.iv_picture4,new BaseQuickAdapter.OnItemChildClickListener());
                baseViewHolder.setOnClickListener(R.id.iv_picture5,new BaseQuickAdapter.OnItemChildClickListener());
                baseViewHolder.setOnClickListener(R.id.iv_picture6,new BaseQuickAdapter.OnItemChildClickListener());
                baseViewHolder.setOnClickListener(R.id.iv_picture7,new BaseQuickAdapter.OnItemChildClickListener());
                baseViewHolder.setOnClickListener(R.id.iv_picture8,new BaseQuickAdapter.OnItemChildClickListener());



                break;

            case 1:
                // The service menu has five fixed slots, each a container with an icon and a
                // label.
                ImageView iv_sub0 = (ImageView) baseViewHolder.getView(R.id.iv_pic0);
                ImageView iv_sub1 = (ImageView) baseViewHolder.getView(R.id.iv_pic1);
                ImageView iv_sub2 = (ImageView) baseViewHolder.getView(R.id.iv_pic2);
                ImageView iv_sub3 = (ImageView) baseViewHolder.getView(R.id.iv_pic3);
                ImageView iv_sub4 = (ImageView) baseViewHolder.getView(R.id.iv_pic4);
                // Each icon is a square of a seventh of the screen width, e.g. 1080 / 7 = 154
                // after integer division.
                iv_sub0.getLayoutParams().width = screenWidth/7;
                iv_sub1.getLayoutParams().width = screenWidth/7;
                iv_sub2.getLayoutParams().width = screenWidth/7;
                iv_sub3.getLayoutParams().width = screenWidth/7;
                iv_sub4.getLayoutParams().width = screenWidth/7;
                iv_sub0.getLayoutParams().height = screenWidth/7;
                iv_sub1.getLayoutParams().height = screenWidth/7;
                iv_sub2.getLayoutParams().height = screenWidth/7;
                iv_sub3.getLayoutParams().height = screenWidth/7;
                iv_sub4.getLayoutParams().height = screenWidth/7;

                // All five slots are first made visible because the holder may come from a row
                // with fewer services.
                baseViewHolder.getView(R.id.ll_sub0).setVisibility(View.VISIBLE);
                baseViewHolder.getView(R.id.ll_sub1).setVisibility(View.VISIBLE);
                baseViewHolder.getView(R.id.ll_sub2).setVisibility(View.VISIBLE);
                baseViewHolder.getView(R.id.ll_sub3).setVisibility(View.VISIBLE);
                baseViewHolder.getView(R.id.ll_sub4).setVisibility(View.VISIBLE);
                List<CommunitySubscribeBean> subscribeBeans = item.services;
                int subSize = subscribeBeans.size();
                // Falling through hides every slot from the service count upward: one service
                // hides slots 1 to 4, four hide only slot 4. Zero or five or more services hide
                // nothing.
                switch (subSize){
                    case 1:
                        baseViewHolder.getView(R.id.ll_sub1).setVisibility(View.INVISIBLE);
                    case 2:
                        baseViewHolder.getView(R.id.ll_sub2).setVisibility(View.INVISIBLE);
                    case 3:
                        baseViewHolder.getView(R.id.ll_sub3).setVisibility(View.INVISIBLE);
                    case 4:
                        baseViewHolder.getView(R.id.ll_sub4).setVisibility(View.INVISIBLE);
                    default:
                        break;
                }
                // Filling also falls through, from the highest available index down to slot 0.
                // Exactly five services put a fixed label and the more icon in slot 4 and fill
                // slots 3 to 0 from the list, so the fifth service is not shown; any other count
                // above five matches default and fills no slot.
                switch (subSize){
                    case 5:
                        baseViewHolder.setText(R.id.tv_text4,"更多");
                        iv_sub4.setImageResource(R.mipmap.icon_more);
                    case 4:
                        baseViewHolder.setText(R.id.tv_text3,subscribeBeans.get(3).getServiceName());
                        // An empty icon URL leaves the slot's label but makes its icon INVISIBLE.
                        if(!TextUtils.isEmpty(subscribeBeans.get(3).getUrl())) {
                            iv_sub3.setVisibility(View.VISIBLE);
                            if(!subscribeBeans.get(3).getUrl().equals(iv_sub3.getTag())){
                                iv_sub3.setTag(subscribeBeans.get(3).getUrl());
                                ImageOptionUtils.displayImageLevel(imageLoader, subscribeBeans.get(3).getUrl(), iv_sub3,options_BG,100);
                            }
                        }else{
                            iv_sub3.setVisibility(View.INVISIBLE);
                        }
                    case 3:
                        baseViewHolder.setText(R.id.tv_text2,subscribeBeans.get(2).getServiceName());
                        if(!TextUtils.isEmpty(subscribeBeans.get(2).getUrl())) {
                            iv_sub2.setVisibility(View.VISIBLE);
                            if(!subscribeBeans.get(2).getUrl().equals(iv_sub2.getTag())){
                                iv_sub2.setTag(subscribeBeans.get(2).getUrl());
                                ImageOptionUtils.displayImageLevel(imageLoader, subscribeBeans.get(2).getUrl(), iv_sub2,options_BG,100);
                            }
                        }else{
                            iv_sub2.setVisibility(View.INVISIBLE);
                        }
                    case 2:
                        baseViewHolder.setText(R.id.tv_text1,subscribeBeans.get(1).getServiceName());
                        if(!TextUtils.isEmpty(subscribeBeans.get(1).getUrl())) {
                            iv_sub1.setVisibility(View.VISIBLE);
                            if(!subscribeBeans.get(1).getUrl().equals(iv_sub1.getTag())){
                                iv_sub1.setTag(subscribeBeans.get(1).getUrl());
                                ImageOptionUtils.displayImageLevel(imageLoader, subscribeBeans.get(1).getUrl(), iv_sub1,options_BG,100);
                            }
                        }else{
                            iv_sub1.setVisibility(View.INVISIBLE);
                        }
                    case 1:
                        baseViewHolder.setText(R.id.tv_text0,subscribeBeans.get(0).getServiceName());
                        if(!TextUtils.isEmpty(subscribeBeans.get(0).getUrl())) {
                            iv_sub0.setVisibility(View.VISIBLE);
                            if(!subscribeBeans.get(0).getUrl().equals(iv_sub0.getTag())){
                                iv_sub0.setTag(subscribeBeans.get(0).getUrl());
                                ImageOptionUtils.displayImageLevel(imageLoader, subscribeBeans.get(0).getUrl(), iv_sub0,options_BG,100);
                            }

                        }else{
                            iv_sub0.setVisibility(View.INVISIBLE);
                        }
                        break;
                    default:
                        break;

                }
                // All five slots are registered, including hidden ones, which cannot be tapped
                // while INVISIBLE.
                baseViewHolder.setOnClickListener(R.id.ll_sub0,new BaseQuickAdapter.OnItemChildClickListener());
                baseViewHolder.setOnClickListener(R.id.ll_sub1,new BaseQuickAdapter.OnItemChildClickListener());
                baseViewHolder.setOnClickListener(R.id.ll_sub2,new BaseQuickAdapter.OnItemChildClickListener());
                baseViewHolder.setOnClickListener(R.id.ll_sub3,new BaseQuickAdapter.OnItemChildClickListener());
                baseViewHolder.setOnClickListener(R.id.ll_sub4,new BaseQuickAdapter.OnItemChildClickListener());
                break;
            case 3:
                // The ad card is filled only when its bean is present; otherwise the holder keeps
                // whatever it showed before.
                FindCommunityBean findCommunityBean = item.findCommunityBean;
                if(findCommunityBean!=null) {
                    ImageView iv = baseViewHolder.getView(R.id.iv_img);
                    // The first attached file supplies the image; with no files the tag is cleared
                    // and a default picture is shown.
                    if (findCommunityBean.getFiles() != null && findCommunityBean.getFiles().size() > 0) {
                        String url = findCommunityBean.getFiles().get(0).getAttachPath();
                        if(!url.equals(iv.getTag())) {
                            iv.setTag(url);
                            ImageOptionUtils.displayImageLevel(imageLoader,url,iv,options_BG,80);
                        }

                    }else{
                        iv.setTag(null);
                        iv.setImageResource(R.mipmap.img_default);
                    }
                    // Name, address and introduction are set in one chained call, since each
                    // setText returns the holder.
                    baseViewHolder.setText(R.id.tv_name,findCommunityBean.getCommName())
                            .setText(R.id.tv_address,findCommunityBean.getCommAddress())
                            .setText(R.id.tv_intro,findCommunityBean.getIntroduction());
                    // The card body and its address line are registered separately, so the click
                    // callback can tell them apart by view id.
                    baseViewHolder.setOnClickListener(R.id.ll_homead,new BaseQuickAdapter.OnItemChildClickListener());  //社区主页广告位点击
                    baseViewHolder.setOnClickListener(R.id.ll_address,new BaseQuickAdapter.OnItemChildClickListener());  //地址点击
                }

                break;
            case 4:
                // Notices fill up to three lines; with a null list nothing on the row is touched.
                List<FindBulletinsBean.findBulletinsItem> notices = item.notices;
                if(notices!=null){
                    // All three lines are hidden first so that a shorter list on a recycled holder
                    // leaves no stale lines.
                    baseViewHolder.setVisible(R.id.ll_notice1,false);
                    baseViewHolder.setVisible(R.id.ll_notice2,false);
                    baseViewHolder.setVisible(R.id.ll_notice3,false);
                    // default sits before case 3, so any count above three also falls into case 3
                    // and shows the first three notices; a count of zero reaches case 0 and shows
                    // none.
                    switch (notices.size()){
                        default:
                        case 3:
                        baseViewHolder.setVisible(R.id.ll_notice3,true);
                        baseViewHolder.setText(R.id.tv_notice3,notices.get(2).getTitle());
                        baseViewHolder.setVisible(R.id.tv_new3,false);
                        case 2:
                        baseViewHolder.setVisible(R.id.ll_notice2,true);
                        baseViewHolder.setText(R.id.tv_notice2,notices.get(1).getTitle());
                        baseViewHolder.setVisible(R.id.tv_new2,false);
                        case 1:
                        baseViewHolder.setVisible(R.id.ll_notice1,true);
                        baseViewHolder.setText(R.id.tv_notice1,notices.get(0).getTitle());
                        // Only the first notice shows its new marker; the second and third markers
                        // are always hidden.
                        baseViewHolder.setVisible(R.id.tv_new1,true);
                        case 0:
                            break;
                    }
                    // The notice board reports a single child click for the whole block, not one
                    // per line.
                    baseViewHolder.setOnClickListener(R.id.ll_homenotice,new BaseQuickAdapter.OnItemChildClickListener());
                }
                break;
            default:
                break;
        }
    }

    //banner点击回调监听
    private OnClickBannerListener onClickBannerListener;
    /**
     * Receives the banner page position on tap; if it is never set, banner taps are ignored.
     */
    public void setOnClickBannerListener(OnClickBannerListener listener){
        this.onClickBannerListener = listener;
    }
    //banner下拉刷新监听
    private RefreshViewScorllerManagerListener refreshViewScorllerManagerListener;
    /**
     * Receives the banner pager's can-refresh state so the owner can enable or block the outer
     * refresh and scroll; if unset, those reports are dropped.
     */
    public void setRefreshViewScorllerManagerListener(RefreshViewScorllerManagerListener listener){
        this.refreshViewScorllerManagerListener = listener;
    }
}
