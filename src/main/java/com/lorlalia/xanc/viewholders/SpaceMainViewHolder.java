/*
 * Binds one post row of a space feed: avatar, nickname, position tag, follow button, content,
 * relative time, read and like counts with a praise icon, and up to three pictures. The
 * constructor looks up the views once, and the static setViewInfo refills them on every bind. Each
 * image view keeps the URL last loaded into it as its tag, so rebinding with the same URL neither
 * reloads nor flashes a placeholder. Pictures are sized as squares one third of the list width. A
 * post with exactly one file gets a wider first picture instead.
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
import com.lorlalia.xanc.beans.SpaceListInfo;
import com.lorlalia.xanc.utils.ColorUtils;
import com.lorlalia.xanc.utils.DateUtil;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

public class SpaceMainViewHolder extends RecyclerView.ViewHolder{

	public TextView tv_name;
	public TextView tv_tag;
	public LinearLayout ll_item;
	public TextView tv_attention;
	public TextView tv_content;
	public ImageView iv_picture;
	public ImageView iv_picture1;
	public ImageView iv_picture2;
	public TextView tv_lasttime;
    public TextView tv_readnum;
    public TextView tv_praise;
    public ImageView iv_share;
    public ImageView avatar;
	public SpaceMainViewHolder(View itemView) {
		super(itemView);
		ll_item = (LinearLayout)itemView.findViewById(R.id.ll_item);
		avatar = (ImageView)itemView.findViewById(R.id.avatar);
        tv_name = (TextView)itemView.findViewById(R.id.tv_name);
        tv_tag = (TextView)itemView.findViewById(R.id.tv_tag);
        tv_attention = (TextView)itemView.findViewById(R.id.tv_attention);
        tv_content = (TextView)itemView.findViewById(R.id.tv_content);
        iv_picture = (ImageView)itemView.findViewById(R.id.iv_picture);
        iv_picture1 = (ImageView)itemView.findViewById(R.id.iv_picture1);
        iv_picture2 = (ImageView)itemView.findViewById(R.id.iv_picture2);
        tv_lasttime = (TextView)itemView.findViewById(R.id.tv_lasttime);
        tv_readnum = (TextView)itemView.findViewById(R.id.tv_readnum);
        tv_praise = (TextView)itemView.findViewById(R.id.tv_praise);
        iv_share= (ImageView)itemView.findViewById(R.id.iv_share);
	}
	/**
	 * width is the width used to size the picture slots; sdf parses the bean's createdDate for the
	 * relative-time label.
	 */
	public static void setViewInfo(Context mContext,final SpaceMainViewHolder holder,final SpaceListInfo bean,int width,SimpleDateFormat sdf){
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = ImageOptionUtils.getBaseImageOptionsFade();
		String headUrl = bean.getPhoto();
		// The avatar's tag keeps the last URL loaded into it, so rebinding with the same URL skips
		// the reload. The else branch runs both for an empty URL and for a URL already shown; it
		// sets the grey background, and for an empty URL it also clears the old image and tag.
		if(!TextUtils.isEmpty(headUrl) && !headUrl.equals(holder.avatar.getTag())){
			holder.avatar.setTag(headUrl);
			imageLoader.displayImage(headUrl, holder.avatar,options);
		}else{
			if(TextUtils.isEmpty(headUrl)){
				imageLoader.cancelDisplayTask(holder.avatar);
				holder.avatar.setTag(null);
				holder.avatar.setImageDrawable(null);
			}
			holder.avatar.setBackgroundColor(Color.parseColor("#F5F5F5"));
		}
		// The name and content are cleared to "" when empty, so a recycled row never shows another
		// post's text.
		if(!TextUtils.isEmpty(bean.getNickName())){
			holder.tv_name.setText(bean.getNickName());
		}else{
			holder.tv_name.setText("");
		}
		// The tag's text is set only when a position is present, while its visibility depends only
		// on whether the account type is "2".
		if(!TextUtils.isEmpty(bean.getPosition())){
			holder.tv_tag.setText(bean.getPosition());
		}
		if(!TextUtils.isEmpty(bean.getAcctType())&&bean.getAcctType().equals("2")){
			holder.tv_tag.setVisibility(View.VISIBLE);
		}else{
			holder.tv_tag.setVisibility(View.GONE);
		}
		// The follow button is hidden for authors already followed and shown for all others.
		if(bean.isFollow()){
			holder.tv_attention.setVisibility(View.GONE);
		}else{
			holder.tv_attention.setVisibility(View.VISIBLE);
		}
		if(!TextUtils.isEmpty(bean.getContent())){
			holder.tv_content.setText(bean.getContent());
		}else{
			holder.tv_content.setText("");
		}
		if(!TextUtils.isEmpty(bean.getCreatedDate())){
			holder.tv_lasttime.setText(DateUtil.showLastTime(System.currentTimeMillis(),DateUtil.getTimeMillis1FromDate(bean.getCreatedDate(),sdf)));
		}else{
			holder.tv_lasttime.setText("");
		}
		if(!TextUtils.isEmpty(bean.getReadCount()+"")){
			holder.tv_readnum.setText(""+bean.getReadCount());
		}
		if(!TextUtils.isEmpty(bean.getLikeCount()+"")){
			holder.tv_praise.setText(""+bean.getLikeCount());
		}
		// The praise state picks which drawable appears to the left of the like count, pressed or
		// normal.
		if(bean.isPraise()){
			holder.tv_praise.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.img_praise_pressed), null, null, null);
		}else{
			holder.tv_praise.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.img_praise_normal), null, null, null);
		}
			
		ViewGroup.LayoutParams lp = holder.iv_picture.getLayoutParams();
		// Example: width 1080 gives 1080/3-50 = 310, used for both width and height.
		int eachWidth = width/3-50;
		lp.width = eachWidth;
		lp.height = eachWidth;
		holder.iv_picture.setLayoutParams(lp);
		ViewGroup.LayoutParams lp1 = holder.iv_picture1.getLayoutParams();
		lp1.width = eachWidth;
		lp1.height = eachWidth;
		holder.iv_picture1.setLayoutParams(lp1);
		ViewGroup.LayoutParams lp2 = holder.iv_picture2.getLayoutParams();
		lp2.width = eachWidth;
		lp2.height = eachWidth;
		holder.iv_picture2.setLayoutParams(lp2);
		// INVISIBLE keeps the empty slots' space so one or two pictures stay left-aligned in the
		// grid row; with no files at all, the else branch below collapses them with GONE.
		holder.iv_picture.setVisibility(View.INVISIBLE);
		holder.iv_picture1.setVisibility(View.INVISIBLE);
		holder.iv_picture2.setVisibility(View.INVISIBLE);
		List<FileDetailInfo> pictureUrls = bean.getFiles();
		if(pictureUrls!=null&&pictureUrls.size()>0){
			// The single-picture case widens only the first slot to width/2-30 and keeps the
			// square height; for width 1080 that is 510 by 310. Because every slot is reset to
			// square above before this runs, a recycled row returns to squares when it next binds
			// a post with several files.
			if(pictureUrls.size()==1){
				int eachWidth0 = width/2-30;
				ViewGroup.LayoutParams lp0 = holder.iv_picture.getLayoutParams();
				lp0.width = eachWidth0;
				lp0.height = eachWidth;
				holder.iv_picture.setLayoutParams(lp0);
			}
			for (int i = 0; i < pictureUrls.size(); i++) {
				if(i==0){
					holder.iv_picture.setVisibility(View.VISIBLE);
					String url = pictureUrls.get(i).getAttachPath();
					// A slot whose tag already equals the URL is only made visible. A new URL
					// first stores the tag and paints a random-colour placeholder, then starts the
					// load.
					if(!url.equals(holder.iv_picture.getTag())){
						holder.iv_picture.setTag(url);
						holder.iv_picture.setImageDrawable(new ColorDrawable(ColorUtils.getRandomRGBColor()));
						imageLoader.displayImage(
								pictureUrls.get(i).getAttachPath(), holder.iv_picture, options);
					}				
				}else if(i==1){
					holder.iv_picture1.setVisibility(View.VISIBLE);
					String url = pictureUrls.get(i).getAttachPath();
					if(!url.equals(holder.iv_picture1.getTag())){
						holder.iv_picture1.setTag(url);
						holder.iv_picture1.setImageDrawable(new ColorDrawable(ColorUtils.getRandomRGBColor()));
						imageLoader.displayImage(
								pictureUrls.get(i).getAttachPath(), holder.iv_picture1, options);
					}	
				}else if(i==2){
					holder.iv_picture2.setVisibility(View.VISIBLE);
					String url = pictureUrls.get(i).getAttachPath();
					if(!url.equals(holder.iv_picture2.getTag())){
						holder.iv_picture2.setTag(url);
						holder.iv_picture2.setImageDrawable(new ColorDrawable(ColorUtils.getRandomRGBColor()));
						imageLoader.displayImage(
								pictureUrls.get(i).getAttachPath(), holder.iv_picture2, options);
					}	
				}
			}
			
		}else{
			// A post without files hides all three slots with GONE, so the row takes no picture
			// space.
			holder.iv_picture.setVisibility(View.GONE);
			holder.iv_picture1.setVisibility(View.GONE);
			holder.iv_picture2.setVisibility(View.GONE);
		}
	}
}
