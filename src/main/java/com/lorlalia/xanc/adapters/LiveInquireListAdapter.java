/*
 * Binds inquiry items into rows that show a cover image, title, type, participant count and state,
 * hiding each part whose data is empty. The cover height is half the screen width passed to the
 * constructor, and the cover image comes from the first attached file's path. The threshold set
 * through setReadCountMax decides whether the count is shown. Taps on the share button and on the
 * whole row go to the base adapter's child-click handling.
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
import com.lorlalia.xanc.beans.LiveInquireInfo;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LiveInquireListAdapter extends BaseQuickAdapter<LiveInquireInfo> {
    private int pictureHeight;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    /**
     * A value of -1 hides the count on every row, 0 shows it on every row, and a positive value
     * shows it only where the read count reaches that value. It defaults to 0 until it is set.
     */
    private int readCountMax;


    public void setReadCountMax(int readCountMax) {
        this.readCountMax = readCountMax;
    }

    public LiveInquireListAdapter(int layoutResId, List<LiveInquireInfo> data, int screenWidth) {
        super(layoutResId, data);
        // For example, a 1080 px wide screen gives covers 540 px high, set on every bind.
        pictureHeight = (int) (0.5f * screenWidth);

        imageLoader = ImageLoader.getInstance();
        options = ImageOptionUtils.getBaseImageOptionsFade();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LiveInquireInfo liveInquireInfo) {

        ImageView pic = baseViewHolder.getView(R.id.inquireLogo);

        ViewGroup.LayoutParams layoutParams = pic.getLayoutParams();
        layoutParams.height = pictureHeight;
        pic.setLayoutParams(layoutParams);

        List<FileDetailInfo> files = liveInquireInfo.getFiles();
        if (files != null && files.size() > 0) {
            String url = files.get(0).getAttachPath();
            // The tag records the URL last loaded into this recycled view, so rebinding the same
            // row skips a reload. Clearing the tag in the placeholder branch forces a reload when
            // a row with an image later reuses the view.
            if (!url.equals(pic.getTag())) {
                pic.setTag(url);
                ImageOptionUtils.displayImage(imageLoader, url, pic, options);
            }
        } else {
            pic.setTag(null);
            pic.setImageDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.default_nopicture_bg)));
        }

        if (!TextUtils.isEmpty(liveInquireInfo.getTitle())) {
            baseViewHolder.getView(R.id.inquireTitle).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.inquireTitle, liveInquireInfo.getTitle());
        } else {
            baseViewHolder.getView(R.id.inquireTitle).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(liveInquireInfo.getTypeValue())) {
            baseViewHolder.getView(R.id.inquireType).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.inquireType, liveInquireInfo.getTypeValue());
        } else {
            baseViewHolder.getView(R.id.inquireType).setVisibility(View.GONE);
        }

        // For example, with a threshold of 10, a read count of 7 hides the count and a read count
        // of 12 shows it followed by the participant suffix.
        if (readCountMax != -1 && (readCountMax == 0 || liveInquireInfo.getReadCount() >= readCountMax)) {
            baseViewHolder.getView(R.id.inquirePartNum).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.inquirePartNum, liveInquireInfo.getReadCount() + "人参与");
        } else {
            baseViewHolder.getView(R.id.inquirePartNum).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(liveInquireInfo.getStateValue())) {
            baseViewHolder.getView(R.id.inquireState).setVisibility(View.VISIBLE);
            // Any state text containing the in-progress marker is shown in red; every other state
            // is shown in dark gray.
            if (liveInquireInfo.getStateValue().contains("进行中")) {
                baseViewHolder.setTextColor(R.id.inquireState, ContextCompat.getColor(mContext, R.color.textColor_red));
            } else {
                baseViewHolder.setTextColor(R.id.inquireState, ContextCompat.getColor(mContext, R.color.textColor_gray_dark));
            }
            baseViewHolder.setText(R.id.inquireState, liveInquireInfo.getStateValue());
        } else {
            baseViewHolder.getView(R.id.inquireState).setVisibility(View.GONE);
        }

        baseViewHolder.setOnClickListener(R.id.inquireShare, new OnItemChildClickListener());
        baseViewHolder.setOnClickListener(R.id.whole, new OnItemChildClickListener());

    }
}
