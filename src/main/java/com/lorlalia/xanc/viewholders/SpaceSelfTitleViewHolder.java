/*
 * Binds the header of a user's space page: cover image, avatar, nickname, position tag,
 * description, edit button, and the follow and like counts. The static setViewInfo fills the views
 * the constructor found once. A missing getZpq value shows the tv_update_logo view instead of
 * loading a cover. The type parameter decides whether the edit button appears.
 */
package com.lorlalia.xanc.viewholders;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.SpaceUserInfo;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SpaceSelfTitleViewHolder extends RecyclerView.ViewHolder{

	public ImageView iv_logo;
	public ImageView avatar;
	public TextView tv_name;
	public TextView tv_tag;
	public TextView attentionNum;
	public TextView fansNum;
	public TextView tv_edit;
	public TextView tv_content;
	public RelativeLayout rl_item;
	private TextView tv_update_logo;
	public SpaceSelfTitleViewHolder(View itemView) {
		super(itemView);
		rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
		iv_logo = (ImageView) itemView.findViewById(R.id.iv_logo);
        avatar = (ImageView)itemView.findViewById(R.id.avatar);
        tv_name = (TextView)itemView.findViewById(R.id.tv_name);
        tv_tag = (TextView)itemView.findViewById(R.id.tv_tag);
        tv_content = (TextView)itemView.findViewById(R.id.tv_content);
        attentionNum = (TextView)itemView.findViewById(R.id.attentionNum);
        fansNum = (TextView)itemView.findViewById(R.id.fansNum);
        tv_edit = (TextView)itemView.findViewById(R.id.tv_edit);
        tv_update_logo = (TextView)itemView.findViewById(R.id.tv_update_logo);
	}
	public static void setViewInfo(Context mContext,final SpaceSelfTitleViewHolder holder, final SpaceUserInfo bean, int width,int type){
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = ImageOptionUtils.getBaseImageOptions();
		// With a getZpq value, tv_update_logo is hidden and that URL is loaded into iv_logo;
		// otherwise tv_update_logo is shown and iv_logo is not touched.
		if(!TextUtils.isEmpty(bean.getZpq())){	
			holder.tv_update_logo.setVisibility(View.GONE);
			ImageOptionUtils.displayDefaultImage(imageLoader, bean.getZpq(), holder.iv_logo, options);
		}else{
			holder.tv_update_logo.setVisibility(View.VISIBLE);
		}
		if(!TextUtils.isEmpty(bean.getPhoto())){
			ImageOptionUtils.displayDefaultImage(imageLoader, bean.getPhoto(), holder.avatar, options);
		}else{
			// Without a photo URL the avatar gets a grey background, and its current image is not
			// cleared.
			holder.avatar.setBackgroundColor(Color.parseColor("#F5F5F5"));
		}
		if(!TextUtils.isEmpty(bean.getNickName())){
			holder.tv_name.setText(bean.getNickName());
		}
		if(!TextUtils.isEmpty(bean.getPosition())){
			holder.tv_tag.setText(bean.getPosition());
		}
		// The tag is visible only when the account type equals "2", the same rule as in
		// SpaceMainViewHolder.
		if(!TextUtils.isEmpty(bean.getAcctType())&&bean.getAcctType().equals("2")){
			holder.tv_tag.setVisibility(View.VISIBLE);
		}else{
			holder.tv_tag.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(bean.getDescription())){
			holder.tv_content.setText(bean.getDescription());
		}
		// type 2 hides the edit button, matching how SpaceSelfMainViewHolder hides delete for type
		// 2.
		if(type==2){
			holder.tv_edit.setVisibility(View.GONE);
		}else{
			holder.tv_edit.setVisibility(View.VISIBLE);
		}
		// Both counts are written after fixed text prefixes; the second label takes its number
		// from getLikeCount.
		holder.attentionNum.setText("关注:"+bean.getFollowCount());
		holder.fansNum.setText("粉丝:"+bean.getLikeCount());
	}
}
