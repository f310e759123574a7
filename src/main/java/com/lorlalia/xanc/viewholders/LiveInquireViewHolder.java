/*
 * Holds the views of one inquiry list row and fills them from a LiveInquireInfo. setViewInfo sizes
 * the picture from the screen width. It loads the first attached file's image only when that URL
 * differs from the one cached in the view's tag. It shows the title, type and state only when they
 * are non-empty, while the participant count line is always shown.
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
import com.lorlalia.xanc.beans.LiveInquireInfo;
import com.lorlalia.xanc.utils.ColorUtils;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

public class LiveInquireViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout ll_item;
    public ImageView inquireLogo;
    public TextView inquireTitle, inquirePartNum, inquireType, inquireState;
    public ImageView inquireShare;

    public LiveInquireViewHolder(View itemView) {
        super(itemView);

        inquireTitle = (TextView) itemView.findViewById(R.id.inquireTitle);
        inquireType = (TextView) itemView.findViewById(R.id.inquireType);
        inquirePartNum = (TextView) itemView.findViewById(R.id.inquirePartNum);
        inquireState = (TextView) itemView.findViewById(R.id.inquireState);
        ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
        inquireLogo = (ImageView) itemView.findViewById(R.id.inquireLogo);
        inquireShare = (ImageView) itemView.findViewById(R.id.inquireShare);
    }

    public static void setViewInfo(Context mContext, LiveInquireViewHolder holder, LiveInquireInfo info, int screenWidth, SimpleDateFormat sdf) {

        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions options = ImageOptionUtils.getBaseImageOptionsFade();

        // Picture height is two thirds of the screen width: 1080 px gives 720 px.
        int pictureHeight = screenWidth * 2 / 3;

        ViewGroup.LayoutParams lp = holder.inquireLogo.getLayoutParams();
        lp.height = pictureHeight;
        holder.inquireLogo.setLayoutParams(lp);

        //显示图片
        List<FileDetailInfo> files = info.getFiles();
        if (files != null && files.size() > 0) {
            FileDetailInfo fileDetailInfo = files.get(0);
            // A null first entry leaves the previous image and tag in place.
            if (fileDetailInfo != null) {
                String url = fileDetailInfo.getAttachPath();
                // The tag holds the URL last requested for this view, so rebinding a recycled row
                // to the same item skips reloading. A new URL first gets a random solid color,
                // then a load is started.
                if (!url.equals(holder.inquireLogo.getTag())) {
                    holder.inquireLogo.setTag(url);
                    holder.inquireLogo.setImageDrawable(new ColorDrawable(ColorUtils.getRandomRGBColor()));
                    imageLoader.displayImage(url, holder.inquireLogo, options);
                }
            }
        } else {
            // With no files, the pending load for this view is cancelled and the tag cleared, so a
            // load started for a previous item is dropped and the next URL always loads. A light
            // grey background is shown instead.
            holder.inquireLogo.setBackgroundColor(Color.parseColor("#F5F5F5"));
            imageLoader.cancelDisplayTask(holder.inquireLogo);
            holder.inquireLogo.setTag(null);
            holder.inquireLogo.setImageDrawable(null);
        }

        if (!TextUtils.isEmpty(info.getTitle())) {
            // Title, type and state views are hidden with GONE when empty, so they take no space
            // in the row.
            holder.inquireTitle.setVisibility(View.VISIBLE);
            holder.inquireTitle.setText(info.getTitle());
        } else {
            holder.inquireTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(info.getTypeValue())) {
            holder.inquireType.setVisibility(View.VISIBLE);
            holder.inquireType.setText(info.getTypeValue());
        } else {
            holder.inquireType.setVisibility(View.GONE);
        }

        holder.inquirePartNum.setVisibility(View.VISIBLE);
        // Always visible, showing the online count followed by the participant suffix.
        holder.inquirePartNum.setText(info.getOnlineCount() + "人参与");

        if (!TextUtils.isEmpty(info.getStateValue())) {
            holder.inquireState.setVisibility(View.VISIBLE);
            // A state containing "进行中" is drawn in red, and any other non-empty state in dark
            // grey.
            if (info.getStateValue().contains("进行中")) {
                holder.inquireState.setTextColor(mContext.getResources().getColor(R.color.textColor_red));
            } else {
                holder.inquireState.setTextColor(mContext.getResources().getColor(R.color.textColor_gray_dark));
            }
            holder.inquireState.setText(info.getStateValue());
        } else {
            holder.inquireState.setVisibility(View.GONE);
        }

    }

}
