/*
 * Binds a list row holding a carousel of BannerInfo pages and controls its auto-scrolling.
 * setViewInfo fills the carousel with BannerHotHolder pages, wires clicks to open the item's news
 * page, records the banner in a static field and starts it. startTurning and stopTurning act only
 * on that recorded banner.
 */
package com.lorlalia.xanc.viewholders;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.activitys.WebDetailsActivity;
import com.lorlalia.xanc.beans.BannerInfo;
import com.lorlalia.xanc.request.UrlAddress;

import java.util.List;

public class BannerViewHolder extends RecyclerView.ViewHolder {
    public ConvenientBanner banner;
    /**
     * Shared by every holder, so only the most recently bound banner is started or stopped by the
     * static methods.
     */
    private static ConvenientBanner currentBanner;

    public BannerViewHolder(View itemView) {
        super(itemView);
        banner = (ConvenientBanner) itemView.findViewById(R.id.banner);
    }

    public static void setViewInfo(final Context mContext, BannerViewHolder holder, final List<BannerInfo> banners, final int screenWidth) {
        if (banners != null && banners.size() > 0) {
            // A banner that is already turning is not rebound, so rebinding the row keeps its
            // pages and scroll state. An empty or null list skips setup as well.
            if (holder.banner == null || !holder.banner.isTurning()) {
                //设置banner中每个item
                holder.banner.setPages(new CBViewHolderCreator<BannerHotHolder>() {
                    @Override
                    public BannerHotHolder createHolder() {
                        return new BannerHotHolder(mContext, screenWidth / 2);
                    }
                }, banners);
                holder.banner.setPageIndicator(new int[]{R.mipmap.img_page_indicator, R.mipmap.img_page_indicator_focused});
                holder.banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
                holder.banner.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        BannerInfo bean = banners.get(position);
                        Intent intent = new Intent(mContext, WebDetailsActivity.class);
                        // Opens the web detail screen with the news view URL built from the
                        // clicked item's id, and mode 0.
                        intent.putExtra("url", UrlAddress.getNewsViewUrl("" + bean.getId()));
                        intent.putExtra("mode", 0);
                        mContext.startActivity(intent);
                    }
                });
                currentBanner = holder.banner;
                startTurning();
            }
        }
    }

    public static void startTurning() {
        // Stopping first means each call restarts the recorded banner from a stopped state, then
        // it scrolls every 3000 ms.
        stopTurning();
        if (currentBanner != null) {
            //开始滚动
            currentBanner.startTurning(3000);
        }
    }

    public static void stopTurning() {
        if (currentBanner != null && currentBanner.isTurning()) {
            currentBanner.stopTurning();
        }
    }
}
