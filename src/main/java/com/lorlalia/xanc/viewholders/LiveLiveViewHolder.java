/*
 * Holds the views of one live-stream list row and fills them from a LiveLiveInfo. setViewInfo
 * sizes the cover from the screen width. It reloads the first attached file's image only when that
 * URL differs from the one kept in the view's tag. It shows the title, creation time and state
 * only when they are non-empty, while the online count is always shown.
 */
package com.lorlalia.xanc.viewholders;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.FileDetailInfo;
import com.lorlalia.xanc.beans.LiveLiveInfo;
import com.lorlalia.xanc.utils.ColorUtils;
import com.lorlalia.xanc.utils.DateUtil;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

public class LiveLiveViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout ll_item;
    public ImageView liveLogo;
    public TextView liveTitle, livePartNum, liveDate, liveState;
    public ImageView liveShare;

    public LiveLiveViewHolder(View itemView) {
        super(itemView);

        liveTitle = (TextView) itemView.findViewById(R.id.liveTitle);
        livePartNum = (TextView) itemView.findViewById(R.id.livePartNum);
        liveDate = (TextView) itemView.findViewById(R.id.liveDate);
        liveState = (TextView) itemView.findViewById(R.id.liveState);

        liveShare = (ImageView) itemView.findViewById(R.id.liveShare);

        ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
        liveLogo = (ImageView) itemView.findViewById(R.id.liveLogo);
    }

    public static void setViewInfo(Context mContext, LiveLiveViewHolder holder, LiveLiveInfo info, int screenWidth, SimpleDateFormat sdf) {

        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions options = ImageOptionUtils.getBaseImageOptionsFade();

        // Cover height is two thirds of the screen width: 720 px gives 480 px.
        int pictureHeight = screenWidth * 2 / 3;

        ViewGroup.LayoutParams lp = holder.liveLogo.getLayoutParams();
        lp.height = pictureHeight;
        holder.liveLogo.setLayoutParams(lp);

        //显示图片
        List<FileDetailInfo> files = info.getFiles();
        if (files != null && files.size() > 0) {
            FileDetailInfo fileDetailInfo = files.get(0);
            if (fileDetailInfo != null) {
                String url = fileDetailInfo.getAttachPath();
                // Rebinding a recycled row to the same URL skips the reload. A new URL is recorded
                // in the tag, covered with a random solid color and then loaded.
                if (!url.equals(holder.liveLogo.getTag())) {
                    holder.liveLogo.setTag(url);
                    holder.liveLogo.setImageDrawable(new ColorDrawable(ColorUtils.getRandomRGBColor()));
                    imageLoader.displayImage(url, holder.liveLogo, options);
                }
            }
        } else {
            // With no files, this view's pending load is cancelled before the tag is cleared, so a
            // load for an earlier item is dropped and the next URL is always loaded. The cover
            // then shows a light grey background.
            imageLoader.cancelDisplayTask(holder.liveLogo);
            holder.liveLogo.setTag(null);
            holder.liveLogo.setImageDrawable(null);
            holder.liveLogo.setBackgroundColor(Color.parseColor("#F5F5F5"));
        }

        // Empty fields are hidden with GONE so they leave no gap in the row.
        if (!TextUtils.isEmpty(info.getLiveTitle())) {
            holder.liveTitle.setVisibility(View.VISIBLE);
            holder.liveTitle.setText(info.getLiveTitle());
        } else {
            holder.liveTitle.setVisibility(View.GONE);
        }

        holder.livePartNum.setVisibility(View.VISIBLE);
        holder.livePartNum.setText(info.getOnlineCount() + "在线");


        if (!TextUtils.isEmpty(info.getCreatedDate())) {
            holder.liveDate.setVisibility(View.VISIBLE);
            // The creation date is parsed with the caller's SimpleDateFormat, so sdf must match
            // the format of getCreatedDate. DateUtil.showLastTime turns that time and the current
            // time into the displayed text.
            holder.liveDate.setText(DateUtil.showLastTime(System.currentTimeMillis(), DateUtil.getTimeMillis1FromDate(info.getCreatedDate(), sdf)));
        } else {
            holder.liveDate.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(info.getStateValue())) {
            // A state containing "正在直播" is drawn in red, and any other non-empty state in dark
            // grey.
            if (info.getStateValue().contains("正在直播")) {
                holder.liveState.setTextColor(mContext.getResources().getColor(R.color.textColor_red));
            } else {
                holder.liveState.setTextColor(mContext.getResources().getColor(R.color.textColor_gray_dark));
            }
            holder.liveState.setVisibility(View.VISIBLE);
            holder.liveState.setText(info.getStateValue());
        } else {
            holder.liveState.setVisibility(View.GONE);
        }
    }

}
