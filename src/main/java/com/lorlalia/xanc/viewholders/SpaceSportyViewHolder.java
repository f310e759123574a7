/*
 * Binds one SpaceSportyInfo into a list row: avatar, nickname, position, description, two counts
 * and a follow button. The constructor finds each child view once. The static setViewInfo then
 * rewrites every view except ll_item on each bind, so a recycled row never keeps content from the
 * item it showed before.
 */
package com.lorlalia.xanc.viewholders;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.SpaceSportyInfo;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SpaceSportyViewHolder extends RecyclerView.ViewHolder {
    public ImageView avatar;
    public TextView  tv_name;
    public LinearLayout ll_item;
    public TextView  tv_tag;
    public TextView  tv_content;
    public TextView  attentionNum;
    public TextView  fansNum;
    public TextView  tv_attention;

    public SpaceSportyViewHolder(View itemView) {
        super(itemView);
        ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
        avatar = (ImageView) itemView.findViewById(R.id.avatar);
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        tv_tag = (TextView) itemView.findViewById(R.id.tv_tag);
        tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        attentionNum = (TextView) itemView.findViewById(R.id.attentionNum);
        fansNum = (TextView) itemView.findViewById(R.id.fansNum);
        tv_attention = (TextView) itemView.findViewById(R.id.tv_attention);
    }

    /**
     * All state comes from the arguments. mContext supplies the colors and strings for the follow
     * button, so it must be a Context that can resolve this app's resources.
     */
    public static void setViewInfo(Context mContext, SpaceSportyViewHolder holder, SpaceSportyInfo bean, int screenWidth) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions options = ImageOptionUtils.getBaseImageOptions();

        //头像
        if (!TextUtils.isEmpty(bean.getPhoto())) {
            ImageOptionUtils.displayDefaultImage(imageLoader, bean.getPhoto(), holder.avatar, options);
        } else {
            // With no photo URL, any image load still pending for this ImageView from an earlier
            // bind is cancelled first, so it cannot land in the row after the row is cleared. The
            // drawable is then removed and a flat background color is shown instead.
            imageLoader.cancelDisplayTask(holder.avatar);
            holder.avatar.setImageDrawable(null);
            holder.avatar.setBackgroundColor(Color.parseColor("#F5F5F5"));
        }
        //昵称
        if (!TextUtils.isEmpty(bean.getNickName())) {
            holder.tv_name.setText(bean.getNickName());
        } else {
            // An empty or null name clears the text instead of skipping the call; otherwise a
            // recycled row would keep the previous name. Position and description below follow the
            // same rule.
            holder.tv_name.setText("");
        }
        //职位
        if (!TextUtils.isEmpty(bean.getPosition())) {
            holder.tv_tag.setText(bean.getPosition());
        } else {
            holder.tv_tag.setText("");
        }
        //描述
        if (!TextUtils.isEmpty(bean.getDescription())) {
            holder.tv_content.setText(bean.getDescription());
        } else {
            holder.tv_content.setText("");
        }
        //关注量
        holder.attentionNum.setText("关注:" + bean.getFollowCount());
        //粉丝量
        holder.fansNum.setText("粉丝:" + bean.getLikeCount());

        //关注和加关注
        if (bean.isFollow()){
            holder.tv_attention.setBackgroundResource(R.drawable.bg_textview_gray_2px_allcorner);
            holder.tv_attention.setTextColor(mContext.getResources().getColor(R.color.textColor_gray));
            holder.tv_attention.setText(mContext.getString(R.string.label_space_unattention2));
        }else{
            holder.tv_attention.setBackgroundResource(R.drawable.bg_textview_red_2px_allcorner);
            holder.tv_attention.setTextColor(mContext.getResources().getColor(R.color.textColor_red));
            holder.tv_attention.setText(mContext.getString(R.string.label_space_attention));
        }
    }
}
