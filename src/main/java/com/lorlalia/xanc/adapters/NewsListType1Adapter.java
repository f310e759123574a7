/*
 * Binds each NewsBean to one list row whose picture fills the width given at construction, at a
 * 4:3 ratio. The row loads the first attached file's image, or shows a flat placeholder color when
 * there is none. Title, mark, type, relative creation time and read count are shown or hidden per
 * item. readCountMax is shared adapter state read on every bind, so changing it affects only rows
 * bound afterwards.
 */
package com.lorlalia.xanc.adapters;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.FileDetailInfo;
import com.lorlalia.xanc.beans.NewsBean;
import com.lorlalia.xanc.utils.DateUtil;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 类名称：NewsListType1Adapter
 * 
 */
public class NewsListType1Adapter extends BaseQuickAdapter<NewsBean>{

    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private int itemWidth;
    private int itemHeight;
    private final SimpleDateFormat sdf;
    /**
     * Defaults to 0, so the read count is shown on every row until the setter is called.
     */
    private int readCountMax;
    /**
     * 设置浏览量显示阈值：-1 不显示，0 总是显示
     * @param readCountMax
     */
    public void setReadCountMax(int readCountMax) {
        // Rows already on screen keep their old read-count state until they are bound again.
        this.readCountMax = readCountMax;
    }


    public NewsListType1Adapter(int layoutResId, List<NewsBean> data, int screenWidth) {
        super(layoutResId, data);
        this.itemWidth = screenWidth;
        // Example: a screenWidth of 1080 gives itemHeight 810, and the background strip in convert
        // then gets 810 * 3 / 5 = 486.
        this.itemHeight = itemWidth * 3 / 4;
        this.imageLoader = ImageLoader.getInstance();
        this.options = ImageOptionUtils.getBaseImageOptionsFade();
        // One formatter is shared by all rows; createdDate strings must follow this pattern to be
        // parsed for the relative-time label.
        this.sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, NewsBean newsDetailInfo) {
        List<FileDetailInfo> files = newsDetailInfo.getFiles();

        ImageView iv_img = baseViewHolder.getView(R.id.iv_img);
        // Size is forced on every bind because recycled views may come from rows bound before any
        // layout pass.
        ViewGroup.LayoutParams lp = iv_img.getLayoutParams();
        lp.width = itemWidth;
        lp.height = itemHeight;
        iv_img.setLayoutParams(lp);

        ImageView iv_img_bg = baseViewHolder.getView(R.id.iv_img_bg);
        ViewGroup.LayoutParams lp_bg = iv_img_bg.getLayoutParams();
        lp_bg.height = itemHeight * 3 / 5;
        iv_img_bg.setLayoutParams(lp_bg);

        if (files != null && files.size() > 0){
            String url = files.get(0).getAttachPath();
            // The tag holds the URL last loaded into this recycled view, so rebinding the same URL
            // does not start a second load.
            if (!url.equals(iv_img.getTag())){
                iv_img.setTag(url);
                ImageOptionUtils.displayImageLevel(imageLoader, url, iv_img, options, 100);
            }
        }else{
            // Clearing the tag makes sure a later item with an image reloads it into this view.
            iv_img.setTag(null);
            iv_img.setImageDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.default_nopicture_bg)));
        }

        if (!TextUtils.isEmpty(newsDetailInfo.getTitle())){
            baseViewHolder.setText(R.id.tv_title, newsDetailInfo.getTitle());
            baseViewHolder.getView(R.id.tv_title).setVisibility(View.VISIBLE);
        }else{
            baseViewHolder.getView(R.id.tv_title).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(newsDetailInfo.getMarkValue())) {
            baseViewHolder.setText(R.id.tv_type, newsDetailInfo.getMarkValue());
            baseViewHolder.getView(R.id.tv_type).setVisibility(View.VISIBLE);
        } else {
            baseViewHolder.getView(R.id.tv_type).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(newsDetailInfo.getNewTypeValue())) {
            baseViewHolder.setText(R.id.tv_location, newsDetailInfo.getNewTypeValue());
            // ll_location wraps tv_location, so both are made visible; hiding only the wrapper is
            // enough in the empty case.
            baseViewHolder.getView(R.id.ll_location).setVisibility(View.VISIBLE);
            baseViewHolder.getView(R.id.tv_location).setVisibility(View.VISIBLE);
        } else {
            baseViewHolder.getView(R.id.ll_location).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(newsDetailInfo.getCreatedDate())){
            // The current time and the createdDate parsed with sdf are handed to
            // DateUtil.showLastTime to build the label.
            baseViewHolder.setText(R.id.tv_lasttime, DateUtil.showLastTime(System.currentTimeMillis(), DateUtil.getTimeMillis1FromDate(newsDetailInfo.getCreatedDate(), sdf)));
            baseViewHolder.getView(R.id.tv_lasttime).setVisibility(View.VISIBLE);
        }else{
            baseViewHolder.getView(R.id.tv_lasttime).setVisibility(View.GONE);
        }

        // -1 always hides, 0 always shows, any other value is a minimum count. Example: with
        // readCountMax 50, a read count of 49 is hidden and 50 is shown. Hidden uses INVISIBLE, so
        // the row keeps its layout space.
        if (readCountMax != -1 && (readCountMax == 0 || newsDetailInfo.getReadCount() >= readCountMax)) {
            baseViewHolder.getView(R.id.tv_readnum).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.tv_readnum, "" + newsDetailInfo.getReadCount());
        } else {
            baseViewHolder.getView(R.id.tv_readnum).setVisibility(View.INVISIBLE);
        }

        // Clicks on the whole item go through the adapter's child-click mechanism for ll_item.
        baseViewHolder.setOnClickListener(R.id.ll_item, new OnItemChildClickListener());
    }

}
