/*
 * Binds one post row in a user's own space list: content, delete button, up to three pictures,
 * praise icon, relative creation time, and read and like counts. The static setViewInfo refills
 * the views found once by the constructor. The picture layout follows the same rule as
 * SpaceMainViewHolder: square slots one third of the width, with a wider first slot when there is
 * one file. Images here go through ImageOptionUtils.displayImage with no tag check. Creation dates
 * are parsed with a formatter held in a static field.
 */
package com.lorlalia.xanc.viewholders;

import android.content.Context;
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
import com.lorlalia.xanc.utils.DateUtil;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

public class SpaceSelfMainViewHolder extends RecyclerView.ViewHolder {

	public TextView tv_content;
	public TextView tv_delete;
	public LinearLayout ll_item;
	public ImageView iv_picture;
	public ImageView iv_picture1;
	public ImageView iv_picture2;
	public TextView tv_lasttime;
	public TextView tv_praise;
	public TextView tv_readnum;
	public ImageView iv_share;
	/**
	 * Shared by every bind of this class; createdDate must be in "yyyy-MM-dd HH:mm:ss" form for
	 * DateUtil.getTimeMillis1FromDate to read it.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public SpaceSelfMainViewHolder(View itemView) {
		super(itemView);
		ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
		tv_content = (TextView) itemView.findViewById(R.id.tv_content);
		iv_picture = (ImageView) itemView.findViewById(R.id.iv_picture);
		iv_picture1 = (ImageView) itemView.findViewById(R.id.iv_picture1);
		iv_picture2 = (ImageView) itemView.findViewById(R.id.iv_picture2);
		tv_lasttime = (TextView) itemView.findViewById(R.id.tv_lasttime);
		tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
		iv_share = (ImageView) itemView.findViewById(R.id.iv_share);
		tv_praise = (TextView) itemView.findViewById(R.id.tv_praise);
		tv_readnum = (TextView) itemView.findViewById(R.id.tv_readnum);
	}

	/**
	 * type 2 hides the delete button, and any other value shows it.
	 */
	public static void setViewInfo(Context mContext, final SpaceSelfMainViewHolder holder, final SpaceListInfo bean,
			int width, int type) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = ImageOptionUtils.getBaseImageOptions();

		if (!TextUtils.isEmpty(bean.getContent())) {
			holder.tv_content.setText(bean.getContent());
		} else {
			holder.tv_content.setText("");
		}
		if (type == 2) {
			holder.tv_delete.setVisibility(View.GONE);
		} else {
			holder.tv_delete.setVisibility(View.VISIBLE);
		}
		// Example: width 1080 gives 310 for each square slot, and a single picture becomes
		// 1080/2-30 = 510 wide and 310 high.
		int eachWidth = width / 3 - 50;
		ViewGroup.LayoutParams lp = holder.iv_picture.getLayoutParams();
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
		// Slots start INVISIBLE so unused ones keep their space when some files exist; with no
		// files they become GONE in the else branch.
		holder.iv_picture.setVisibility(View.INVISIBLE);
		holder.iv_picture1.setVisibility(View.INVISIBLE);
		holder.iv_picture2.setVisibility(View.INVISIBLE);
		List<FileDetailInfo> pictureUrls = bean.getFiles();
		if(pictureUrls!=null&&pictureUrls.size()>0){
			if(pictureUrls.size()==1){
				int eachWidth0 = width/2-30;
				ViewGroup.LayoutParams lp0 = holder.iv_picture.getLayoutParams();
				lp0.width = eachWidth0;
				lp0.height = eachWidth;
				holder.iv_picture.setLayoutParams(lp0);
			}
			// Only the first three files are shown, one for each slot in index order.
			for (int i = 0; i < pictureUrls.size(); i++) {
				if(i==0){
					holder.iv_picture.setVisibility(View.VISIBLE);
					ImageOptionUtils.displayImage(imageLoader,
							pictureUrls.get(i).getAttachPath(), holder.iv_picture, options);
				}else if(i==1){
					holder.iv_picture1.setVisibility(View.VISIBLE);
					ImageOptionUtils.displayImage(imageLoader,
							pictureUrls.get(i).getAttachPath(), holder.iv_picture1, options);
				}else if(i==2){
					holder.iv_picture2.setVisibility(View.VISIBLE);
					ImageOptionUtils.displayImage(imageLoader,
							pictureUrls.get(i).getAttachPath(), holder.iv_picture2, options);
				}
			}
		}else{
			holder.iv_picture.setVisibility(View.GONE);
			holder.iv_picture1.setVisibility(View.GONE);
			holder.iv_picture2.setVisibility(View.GONE);
		}
		// The like count shows the pressed or normal drawable on its left, depending on the praise
		// state.
		if(bean.isPraise()){
			holder.tv_praise.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.img_praise_pressed), null, null, null);
		}else{
			holder.tv_praise.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.img_praise_normal), null, null, null);
		}
		if (!TextUtils.isEmpty(bean.getCreatedDate())) {
			holder.tv_lasttime.setText(bean.getCreatedDate());
		}
		// The label ends as the relative time from DateUtil.showLastTime; with an empty
		// createdDate neither branch runs and the label keeps its earlier text.
		if (!TextUtils.isEmpty(bean.getCreatedDate())) {
			holder.tv_lasttime.setText(DateUtil.showLastTime(System.currentTimeMillis(),
					DateUtil.getTimeMillis1FromDate(bean.getCreatedDate(), sdf)));
		}
		// The counts are written on every bind as their decimal text.
		holder.tv_readnum.setText("" + bean.getReadCount());
		holder.tv_praise.setText("" + bean.getLikeCount());
	}
}
