/*
 * Binds a mixed list of SpaceListInfo entries to a list with two row kinds: a looping image banner
 * (type 1) and a user post (type 2). convert dispatches on the holder's view type. The banner row
 * sizes itself to half the screen width, pages through the entry's NewsBean list and forwards page
 * clicks and refresh permission to listeners supplied through the setters. The post row fills the
 * avatar, name, badge, follow button, plain-text content, relative time, counts and a grid of up
 * to nine images, using URL tags on ImageViews so a recycled holder skips reloading the same
 * image. setAcctId should be called before rows bind, because the follow button is hidden by
 * comparing each post's account id with that value.
 */
package com.lorlalia.xanc.adapters;

import android.text.Html;
import android.text.TextUtils;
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
import com.lorlalia.xanc.beans.FileDetailInfo;
import com.lorlalia.xanc.beans.NewsBean;
import com.lorlalia.xanc.beans.SpaceListInfo;
import com.lorlalia.xanc.interfaces.OnClickBannerListener;
import com.lorlalia.xanc.interfaces.RefreshViewScorllerManagerListener;
import com.lorlalia.xanc.utils.DateUtil;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.lorlalia.xanc.viewholders.BannerHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;

/**
 * Multi-type adapter whose item types 1 and 2 are mapped to layouts in the constructor; every
 * other binding decision happens in convert.
 */
public class SpaceListHotAdapter extends BaseMultiItemQuickAdapter<SpaceListInfo> {

    private ImageLoader imageLoader;
    /**
     * Fade-in options shared by all post pictures, kept apart from the avatar options below.
     */
    private DisplayImageOptions options;
    private DisplayImageOptions options_head;
    private int screenWidth;
    private RefreshViewScorllerManagerListener refreshViewScorllerManagerListener;
    /**
     * One formatter is reused for every row, so parsing created dates does not allocate a new
     * SimpleDateFormat per bind.
     */
    private SimpleDateFormat sdf;
    private OnClickBannerListener onClickBannerListener;
    /**
     * Account id compared against each post's author in convert to hide the follow button on the
     * viewer's own posts; it stays 0 until setAcctId is called.
     */
    private long AcctId;

    public void setAcctId(long acctId) {
        AcctId = acctId;
    }

    /**
     * screenWidth drives the banner height and the banner page holders; the image loader and both
     * option sets are fetched once here and reused for every row.
     */
    public SpaceListHotAdapter(LinkedList<SpaceListInfo> datas, int screenWidth) {
        super(datas);
        addItemType(1, R.layout.view_news_item_banner);
        addItemType(2, R.layout.view_space_item_main);
        imageLoader = ImageLoader.getInstance();
        options = ImageOptionUtils.getBaseImageOptionsFade();
        options_head = ImageOptionUtils.getAvatarImageOptions();
        this.screenWidth = screenWidth;
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final SpaceListInfo spaceListInfo) {
        // The view type comes from the bound entry, so a SpaceListInfo of type 1 must carry
        // banners and one of type 2 must carry post fields.
        switch (baseViewHolder.getItemViewType()) {
            case 1:
                ConvenientBanner banner = baseViewHolder.getView(R.id.banner);
                ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
                // Banner height is half the screen width, e.g. a 1080 px wide screen gives a 540
                // px high banner, and the same value is handed to each BannerHolder.
                layoutParams.height = screenWidth / 2;
                banner.setLayoutParams(layoutParams);
                // Asks the pager's parent not to intercept touch events, so horizontal swipes on
                // the banner are not taken over by the enclosing scrolling list.
                banner.getViewPager().getParent().requestDisallowInterceptTouchEvent(true);
                // The pager reports whether the outer refresh view may scroll; the flag is passed
                // on only when a listener has been registered.
                banner.getViewPager().setOnRefreshListener(new CBLoopViewPager.OnRefreshListener() {
                    @Override
                    public void isCanRefresh(boolean isCanRefresh) {
                        if (refreshViewScorllerManagerListener != null) {
                            refreshViewScorllerManagerListener.canScoller(isCanRefresh);
                        }
                    }
                });
                final List<NewsBean> banners = spaceListInfo.getBanners();
                // An empty or null banner list leaves the banner untouched: no pages, no
                // indicator, no click listener and no auto-turning.
                if (banners != null && banners.size() > 0) {
                    banner.setPages(new CBViewHolderCreator<BannerHolder>() {
                        @Override
                        public BannerHolder createHolder() {
                            return new BannerHolder(mContext, screenWidth / 2);
                        }
                    }, banners);
                    // Indicator dots are only shown when there is more than one page to page
                    // between.
                    if (banners.size() > 1) {
                        banner.setPageIndicator(new int[]{R.mipmap.img_page_indicator, R.mipmap.img_page_indicator_focused});
                        banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
                    }

                    // Page clicks report only the page index; the receiver is expected to look it
                    // up in the same banners list.
                    banner.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            if (onClickBannerListener != null) {
                                onClickBannerListener.clickBanner(position);
                            }
                        }
                    });
                    // Starts auto-paging every 3000 ms only if it is not already turning, so
                    // rebinding the same row does not restart the timer; a single page never
                    // turns.
                    if (banner != null && !banner.isTurning() && banners.size() > 1) {
                        banner.startTurning(3000);
                    }
                }
                break;
            case 2:
                ImageView avatar = baseViewHolder.getView(R.id.avatar);
                TextView tv_name = baseViewHolder.getView(R.id.tv_name);
                TextView tv_tag = baseViewHolder.getView(R.id.tv_tag);
                TextView tv_attention = baseViewHolder.getView(R.id.tv_attention);
                TextView tv_content = baseViewHolder.getView(R.id.tv_content);
                TextView tv_lasttime = baseViewHolder.getView(R.id.tv_lasttime);
                TextView tv_readnum = baseViewHolder.getView(R.id.tv_readnum);
                TextView tv_praise = baseViewHolder.getView(R.id.tv_praise);

                //显示头像
                String headUrl = spaceListInfo.getPhoto();
                // A null URL never matches the tag check and is passed to the loader on every
                // bind; a non-null URL already tagged on this view is skipped, which avoids
                // reloading a recycled avatar.
                if (headUrl == null || !headUrl.equals(avatar.getTag())) {
                    avatar.setTag(headUrl);
                    imageLoader.displayImage(headUrl, avatar, options_head);
                }
                //显示人物名称
                if (!TextUtils.isEmpty(spaceListInfo.getNickName())) {
                    tv_name.setText(spaceListInfo.getNickName());
                } else {
                    tv_name.setText("");
                }
                //显示人物标识
                if (!TextUtils.isEmpty(spaceListInfo.getPosition())) {
                    tv_tag.setText(spaceListInfo.getPosition());
                }
                // The tag is shown only when getBigShotVip is exactly "1"; any other value, empty
                // or null hides it with GONE.
                if (!TextUtils.isEmpty(spaceListInfo.getBigShotVip()) && spaceListInfo.getBigShotVip().equals("1")) {
                    tv_tag.setVisibility(View.VISIBLE);
                } else {
                    tv_tag.setVisibility(View.GONE);
                }
                //设置是否显示关注
                if (spaceListInfo.isFollow() || spaceListInfo.getAcctId() == AcctId) {
                    tv_attention.setVisibility(View.INVISIBLE);
                } else {
                    tv_attention.setVisibility(View.VISIBLE);
                }
                //显示内容
                if (!TextUtils.isEmpty(spaceListInfo.getContent())) {
                    // Html.fromHtml turns the markup into plain text, then newlines and tabs are
                    // removed so the content reads as one run of text.
                    tv_content.setText(Html.fromHtml(spaceListInfo.getContent()).toString().replace("\n", "").replace("\t", ""));
                } else {
                    tv_content.setText("");
                }
                //显示时间
                if (!TextUtils.isEmpty(spaceListInfo.getCreatedDate())) {
                    // The created date is parsed with the yyyy-MM-dd HH:mm:ss pattern and shown
                    // relative to the current time via DateUtil.showLastTime.
                    tv_lasttime.setText(DateUtil.showLastTime(System.currentTimeMillis(), DateUtil.getTimeMillis1FromDate(spaceListInfo.getCreatedDate(), sdf)));
                } else {
                    tv_lasttime.setText(DateUtil.showLastTime(System.currentTimeMillis(), DateUtil.getTimeMillis1FromDate("", sdf)));
                }
                //显示阅读数量
                if (!TextUtils.isEmpty(spaceListInfo.getReadCount() + "")) {
                    // The count is appended to "" to get its decimal string for display.
                    tv_readnum.setText(spaceListInfo.getReadCount() + "");
                } else {
                    tv_readnum.setText("0");
                }
                //显示点赞数量
                if (!TextUtils.isEmpty(spaceListInfo.getLikeCount() + "")) {
                    tv_praise.setText(spaceListInfo.getLikeCount() + "");
                } else {
                    tv_praise.setText("0");
                }
                // The praise icon reflects whether the current user has already liked the post; it
                // is reset on every bind so a recycled row never keeps the previous post's icon.
                if (spaceListInfo.isPraise()) {
                    tv_praise.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.list_zan_active), null, null, null);
                } else {
                    tv_praise.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.listl_zan), null, null, null);
                }

                LinearLayout ll_pic1 = baseViewHolder.getView(R.id.ll_pics);
                LinearLayout ll_pic2 = baseViewHolder.getView(R.id.ll_pics2);
                LinearLayout ll_pic3 = baseViewHolder.getView(R.id.ll_pics3);
                List<FileDetailInfo> pictureUrls = spaceListInfo.getFiles();
                // getFiles must return a non-null list, because size() is called on it without a
                // check.
                int size = pictureUrls.size();
                // All three rows are made visible first and then the unneeded ones hidden, which
                // undoes GONE states left by a recycled holder.
                if (size > 0) {
                    ll_pic1.setVisibility(View.VISIBLE);
                    ll_pic2.setVisibility(View.VISIBLE);
                    ll_pic3.setVisibility(View.VISIBLE);
                    // Rows hold three images each: 1 to 3 files show one row, 4 to 6 show two, 7
                    // or more show all three. For 5 files, ll_pics and ll_pics2 are visible and
                    // ll_pics3 is gone.
                    if (size <= 3) {
                        ll_pic2.setVisibility(View.GONE);
                        ll_pic3.setVisibility(View.GONE);
                    } else if (pictureUrls.size() <= 6) {
                        ll_pic3.setVisibility(View.GONE);
                    }
                    ImageView pic8 = baseViewHolder.getView(R.id.iv_picture8);
                    ImageView pic7 = baseViewHolder.getView(R.id.iv_picture7);
                    ImageView pic6 = baseViewHolder.getView(R.id.iv_picture6);
                    ImageView pic5 = baseViewHolder.getView(R.id.iv_picture5);
                    ImageView pic4 = baseViewHolder.getView(R.id.iv_picture4);
                    ImageView pic3 = baseViewHolder.getView(R.id.iv_picture3);
                    ImageView pic2 = baseViewHolder.getView(R.id.iv_picture2);
                    ImageView pic1 = baseViewHolder.getView(R.id.iv_picture1);
                    ImageView pic0 = baseViewHolder.getView(R.id.iv_picture);
                    String picurl8 = null;
                    String picurl7 = null;
                    String picurl6 = null;
                    String picurl5 = null;
                    String picurl4 = null;
                    String picurl3 = null;
                    String picurl2 = null;
                    String picurl1 = null;
                    String picurl0 = null;
                    // Each case deliberately falls through to the cases below it, so a list of n
                    // files fills picurl(n-1) down to picurl0 and leaves the rest null. For 5
                    // files, picurl4 to picurl0 are set. A size above 9 matches no case, so every
                    // URL stays null.
                    switch (size) {
                        case 9:
                            picurl8 = pictureUrls.get(8).getAttachPath();
                        case 8:
                            picurl7 = pictureUrls.get(7).getAttachPath();
                        case 7:
                            picurl6 = pictureUrls.get(6).getAttachPath();
                        case 6:
                            picurl5 = pictureUrls.get(5).getAttachPath();
                        case 5:
                            picurl4 = pictureUrls.get(4).getAttachPath();
                        case 4:
                            picurl3 = pictureUrls.get(3).getAttachPath();
                        case 3:
                            picurl2 = pictureUrls.get(2).getAttachPath();
                        case 2:
                            picurl1 = pictureUrls.get(1).getAttachPath();
                        case 1:
                            picurl0 = pictureUrls.get(0).getAttachPath();
                        default:
                            break;
                    }

                    // A cell with a URL is shown and loaded only when its tag differs; a cell
                    // without one becomes INVISIBLE so the remaining cells of a partly filled row
                    // keep their grid positions. The same pattern repeats for each cell below.
                    if (!TextUtils.isEmpty(picurl8)) {
                        pic8.setVisibility(View.VISIBLE);
                        if (!picurl8.equals(pic8.getTag())) {
                            pic8.setTag(picurl8);
                            ImageOptionUtils.displayImage(imageLoader, picurl8, pic8, options);
                        }
                    } else {
                        pic8.setVisibility(View.INVISIBLE);
                    }
                    if (!TextUtils.isEmpty(picurl7)) {
                        pic7.setVisibility(View.VISIBLE);
                        if (!picurl7.equals(pic7.getTag())) {
                            pic7.setTag(picurl7);
                            ImageOptionUtils.displayImage(imageLoader, picurl7, pic7, options);
                        }
                    } else {
                        pic7.setVisibility(View.INVISIBLE);
                    }
                    if (!TextUtils.isEmpty(picurl6)) {
                        pic6.setVisibility(View.VISIBLE);
                        if (!picurl6.equals(pic6.getTag())) {
                            pic6.setTag(picurl6);
                            ImageOptionUtils.displayImage(imageLoader, picurl6, pic6, options);
                        }
                    } else {
                        pic6.setVisibility(View.INVISIBLE);
                    }
                    if (!TextUtils.isEmpty(picurl5)) {
                        pic5.setVisibility(View.VISIBLE);
                        if (!picurl5.equals(pic5.getTag())) {
                            pic5.setTag(picurl5);
                            ImageOptionUtils.displayImage(imageLoader, picurl5, pic5, options);
                        }
                    } else {
                        pic5.setVisibility(View.INVISIBLE);
                    }
                    if (!TextUtils.isEmpty(picurl4)) {
                        pic4.setVisibility(View.VISIBLE);
                        if (!picurl4.equals(pic4.getTag())) {
                            pic4.setTag(picurl4);
                            ImageOptionUtils.displayImage(imageLoader, picurl4, pic4, options);
                        }
                    } else {
                        pic4.setVisibility(View.INVISIBLE);
                    }
                    if (!TextUtils.isEmpty(picurl3)) {
                        pic3.setVisibility(View.VISIBLE);
                        if (!picurl3.equals(pic3.getTag())) {
                            pic3.setTag(picurl3);
                            ImageOptionUtils.displayImage(imageLoader, picurl3, pic3, options);
                        }
                    } else {
                        pic3.setVisibility(View.INVISIBLE);
                    }
                    if (!TextUtils.isEmpty(picurl1)) {
                        pic1.setVisibility(View.VISIBLE);
                        if (!picurl1.equals(pic1.getTag())) {
                            pic1.setTag(picurl1);
                            ImageOptionUtils.displayImage(imageLoader, picurl1, pic1, options);
                        }
                    } else {
                        pic1.setVisibility(View.INVISIBLE);
                    }
                    if (!TextUtils.isEmpty(picurl0)) {
                        pic0.setVisibility(View.VISIBLE);
                        if (!picurl0.equals(pic0.getTag())) {
                            pic0.setTag(picurl0);
                            ImageOptionUtils.displayImage(imageLoader, picurl0, pic0, options);
                        }
                    } else {
                        pic0.setVisibility(View.INVISIBLE);
                    }

                    // With a single image the third cell of the first row is removed with GONE
                    // instead of left invisible. Any other size sets iv_picture2 back to VISIBLE
                    // or INVISIBLE, which undoes a GONE left by a recycled single-image row.
                    if (size == 1) {
                        baseViewHolder.getView(R.id.iv_picture2).setVisibility(View.GONE);
                    } else {
                        if (!TextUtils.isEmpty(picurl2)) {
                            pic2.setVisibility(View.VISIBLE);
                            if (!picurl2.equals(pic2.getTag())) {
                                pic2.setTag(picurl2);
                                ImageOptionUtils.displayImage(imageLoader, picurl2, pic2, options);
                            }
                        } else {
                            pic2.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    ll_pic1.setVisibility(View.GONE);
                    ll_pic2.setVisibility(View.GONE);
                    ll_pic3.setVisibility(View.GONE);
                }
                // Each clickable child gets a child-click listener from BaseQuickAdapter that
                // routes the tap to the adapter's child-click callback, so the host tells the row
                // body, share, praise, follow, avatar and name apart by view id.
                baseViewHolder.setOnClickListener(R.id.ll_item, new BaseQuickAdapter.OnItemChildClickListener());
                baseViewHolder.setOnClickListener(R.id.iv_share, new BaseQuickAdapter.OnItemChildClickListener());
                baseViewHolder.setOnClickListener(R.id.tv_praise, new BaseQuickAdapter.OnItemChildClickListener());
                baseViewHolder.setOnClickListener(R.id.tv_attention, new BaseQuickAdapter.OnItemChildClickListener());
                baseViewHolder.setOnClickListener(R.id.avatar, new BaseQuickAdapter.OnItemChildClickListener());
                baseViewHolder.setOnClickListener(R.id.tv_name, new BaseQuickAdapter.OnItemChildClickListener());

                // All nine picture cells are registered, including hidden ones, so the host
                // receives the tapped cell's view id and can map it to a file index.
                baseViewHolder.setOnClickListener(R.id.iv_picture, new BaseQuickAdapter.OnItemChildClickListener());
                baseViewHolder.setOnClickListener(R.id.iv_picture1, new BaseQuickAdapter.OnItemChildClickListener());
                baseViewHolder.setOnClickListener(R.id.iv_picture2, new BaseQuickAdapter.OnItemChildClickListener());
                baseViewHolder.setOnClickListener(R.id.iv_picture3, new BaseQuickAdapter.OnItemChildClickListener());
                baseViewHolder.setOnClickListener(R.id.iv_picture4, new BaseQuickAdapter.OnItemChildClickListener());
                baseViewHolder.setOnClickListener(R.id.iv_picture5, new BaseQuickAdapter.OnItemChildClickListener());
                baseViewHolder.setOnClickListener(R.id.iv_picture6, new BaseQuickAdapter.OnItemChildClickListener());
                baseViewHolder.setOnClickListener(R.id.iv_picture7, new BaseQuickAdapter.OnItemChildClickListener());
                baseViewHolder.setOnClickListener(R.id.iv_picture8, new BaseQuickAdapter.OnItemChildClickListener());
                break;
        }
    }


    /**
     * Optional; when it is null the banner's refresh-permission changes are simply not forwarded.
     */
    public void setRefreshViewScorllerManagerListener(RefreshViewScorllerManagerListener refreshViewScorllerManagerListener) {
        this.refreshViewScorllerManagerListener = refreshViewScorllerManagerListener;
    }

    /**
     * Optional; when it is null banner page clicks are ignored.
     */
    public void setOnClickBannerListener(OnClickBannerListener onClickBannerListener) {
        this.onClickBannerListener = onClickBannerListener;
    }
}
