/*
 * Binds live-broadcast items into rows that show a cover, title, participant count, elapsed time
 * since creation and state, hiding each part whose data is empty. The cover height is half the
 * given screen width, and the cover image comes from the first attached file. The read-count
 * threshold works as in the inquiry list: -1 hides the count, 0 shows it always, and a positive
 * value shows it from that count up. State labels are recolored and two of them are renamed for
 * display. Share and whole-row taps go to the base adapter's child-click handling.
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
import com.lorlalia.xanc.beans.LiveLiveInfo;
import com.lorlalia.xanc.utils.DateUtil;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

//直播列表适配器
public class LiveLiveListAdapter extends BaseQuickAdapter<LiveLiveInfo> {
    private int pictureHeight;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    /**
     * Parses createdDate strings, which must follow the pattern set in the constructor before
     * their elapsed time can be worked out.
     */
    private final SimpleDateFormat sdf;
    private int readCountMax;


    public void setReadCountMax(int readCountMax) {
        this.readCountMax = readCountMax;
    }

    public LiveLiveListAdapter(int layoutResId, List<LiveLiveInfo> data, int screenWidth) {
        super(layoutResId, data);
        pictureHeight = (int) (0.5f * screenWidth);

        imageLoader = ImageLoader.getInstance();
        options = ImageOptionUtils.getBaseImageOptionsFade();

        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LiveLiveInfo liveLiveInfo) {

        ImageView liveLogo = baseViewHolder.getView(R.id.liveLogo);
        ViewGroup.LayoutParams layoutParams = liveLogo.getLayoutParams();
        layoutParams.height = pictureHeight;
        liveLogo.setLayoutParams(layoutParams);

        List<FileDetailInfo> files = liveLiveInfo.getFiles();
        if (files != null && files.size() > 0) {
            String url = files.get(0).getAttachPath();
            // The tag holds the URL already loaded into this recycled view, so a rebind with the
            // same URL does not reload. The null tag in the else branch makes a reused view fetch
            // its image again.
            if (!url.equals(liveLogo.getTag())) {
                liveLogo.setTag(url);
                ImageOptionUtils.displayImage(imageLoader, url, liveLogo, options);
            }
        } else {
            liveLogo.setTag(null);
            liveLogo.setImageDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.default_nopicture_bg)));
        }

        if (!TextUtils.isEmpty(liveLiveInfo.getLiveTitle())) {
            baseViewHolder.getView(R.id.liveTitle).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.liveTitle, liveLiveInfo.getLiveTitle());
        } else {
            baseViewHolder.getView(R.id.liveTitle).setVisibility(View.GONE);
        }

        // For example, with a threshold of 5, a read count of 5 shows the count, while 4 hides the
        // view.
        if (readCountMax != -1 && (readCountMax == 0 || liveLiveInfo.getReadCount() >= readCountMax)) {
            baseViewHolder.getView(R.id.livePartNum).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.livePartNum, liveLiveInfo.getReadCount() + "人参与");
        } else {
            baseViewHolder.getView(R.id.livePartNum).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(liveLiveInfo.getCreatedDate())) {
            baseViewHolder.getView(R.id.liveDate).setVisibility(View.VISIBLE);
            // The text comes from DateUtil comparing the current time with the creation time
            // parsed through sdf, so it is recomputed on every bind.
            baseViewHolder.setText(R.id.liveDate, DateUtil.showLastTime(System.currentTimeMillis(), DateUtil.getTimeMillis1FromDate(liveLiveInfo.getCreatedDate(), sdf)));
        } else {
            baseViewHolder.getView(R.id.liveDate).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(liveLiveInfo.getStateValue())) {
            baseViewHolder.getView(R.id.liveState).setVisibility(View.VISIBLE);
            // The color is chosen from the raw state value, before the renaming below.
            if (liveLiveInfo.getStateValue().contains("正在直播")) {
                baseViewHolder.setTextColor(R.id.liveState, ContextCompat.getColor(mContext, R.color.textColor_red));
            } else {
                baseViewHolder.setTextColor(R.id.liveState, ContextCompat.getColor(mContext, R.color.textColor_gray_dark));
            }
            String strState = liveLiveInfo.getStateValue();
            // Only these two exact values are renamed; any other state text is shown unchanged.
            if (strState.equals("未开始")) {
                strState = "即将开始";
            }
            if (strState.equals("已结束")) {
                strState = "直播回顾";
            }
            baseViewHolder.setText(R.id.liveState, strState);
        } else {
            baseViewHolder.getView(R.id.liveState).setVisibility(View.GONE);
        }
        baseViewHolder.setOnClickListener(R.id.liveShare, new OnItemChildClickListener());
        baseViewHolder.setOnClickListener(R.id.whole, new OnItemChildClickListener());
    }
}
