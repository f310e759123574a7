/*
 * Binds one news item with up to three pictures into a list row. The constructor looks up the
 * row's views once, and the static setViewInfo fills them from a NewsDetailWithBanner each time
 * the row is bound. setViewInfo sizes and hides every picture slot, then shows one slot for each
 * of the first three files. It sets or hides each text field depending on whether its value is
 * empty, and attaches a click listener. A click raises the in-memory read count, refreshes the
 * count label and opens WebDetailsActivity with the news view URL.
 */
package com.lorlalia.xanc.viewholders;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlalia.xanc.R;
import com.lorlalia.xanc.activitys.WebDetailsActivity;
import com.lorlalia.xanc.beans.FileDetailInfo;
import com.lorlalia.xanc.beans.NewsDetailWithBanner;
import com.lorlalia.xanc.request.UrlAddress;
import com.lorlalia.xanc.utils.DateUtil;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

public class PicturesViewHolder extends RecyclerView.ViewHolder{
	public TextView tv_title;
	public TextView tv_type;
    public TextView tv_location;
    public TextView tv_lasttime;
    public TextView tv_readnum;
    public ImageView iv_picture;
    public ImageView iv_picture1;
    public ImageView iv_picture2;
    public LinearLayout ll_item;
	public PicturesViewHolder(View itemView) {
		super(itemView);
		ll_item = (LinearLayout)itemView.findViewById(R.id.ll_item);
        tv_title = (TextView)itemView.findViewById(R.id.tv_title);
        tv_type = (TextView)itemView.findViewById(R.id.tv_type);
        tv_location = (TextView)itemView.findViewById(R.id.tv_location);
        tv_lasttime = (TextView)itemView.findViewById(R.id.tv_lasttime);
        tv_readnum = (TextView)itemView.findViewById(R.id.tv_readnum);
        iv_picture = (ImageView)itemView.findViewById(R.id.iv_picture);
        iv_picture1 = (ImageView)itemView.findViewById(R.id.iv_picture1);
        iv_picture2 = (ImageView)itemView.findViewById(R.id.iv_picture2);
	}
	public static void setViewInfo(final Context context,final PicturesViewHolder holder,final NewsDetailWithBanner bean,int width,SimpleDateFormat sdf,int position){
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = ImageOptionUtils.getBaseImageOptions();
		ViewGroup.LayoutParams lp = holder.iv_picture.getLayoutParams();
		// Each slot's width is a third of the given width less 50, and its height is left as the
		// layout sets it; for example, width 1080 gives 1080/3-50 = 310.
		lp.width = width/3-50;
		holder.iv_picture.setLayoutParams(lp);
		ViewGroup.LayoutParams lp1 = holder.iv_picture1.getLayoutParams();
		lp1.width = width/3-50;
		holder.iv_picture1.setLayoutParams(lp1);
		ViewGroup.LayoutParams lp2 = holder.iv_picture2.getLayoutParams();
		lp2.width = width/3-50;
		holder.iv_picture2.setLayoutParams(lp2);
		// The holder is reused across rows, so every slot is hidden before the loop; otherwise a
		// row with fewer files would keep pictures from a previous row.
		holder.iv_picture.setVisibility(View.GONE);
		holder.iv_picture1.setVisibility(View.GONE);
		holder.iv_picture2.setVisibility(View.GONE);
		List<FileDetailInfo> files = bean.getFiles();
		if(files!=null&&files.size()>0){
			// Only indices 0 to 2 have a slot, so any further files are skipped; a single file
			// shows only iv_picture.
			for (int i = 0; i < files.size(); i++) {
				if(i==0){
					holder.iv_picture.setVisibility(View.VISIBLE);
					ImageOptionUtils.displayDefaultImage(imageLoader,
							files.get(i).getAttachPath(), holder.iv_picture, options);
				}else if(i==1){
					holder.iv_picture1.setVisibility(View.VISIBLE);
					ImageOptionUtils.displayDefaultImage(imageLoader,
							files.get(i).getAttachPath(), holder.iv_picture1, options);
				}else if(i==2){
					holder.iv_picture2.setVisibility(View.VISIBLE);
					ImageOptionUtils.displayDefaultImage(imageLoader,
							files.get(i).getAttachPath(), holder.iv_picture2, options);
				}
			}
		}
		// Each text field is set to VISIBLE or GONE on every bind, so a recycled row never keeps
		// the visibility left by another item.
		if(!TextUtils.isEmpty(bean.getTitle())){
			holder.tv_title.setVisibility(View.VISIBLE);
			holder.tv_title.setText(bean.getTitle());
		}else{
			holder.tv_title.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(bean.getMarkValue())){
			holder.tv_type.setVisibility(View.VISIBLE);
			holder.tv_type.setText(bean.getMarkValue());
		}else{
			holder.tv_type.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(bean.getNewTypeValue())){
			holder.tv_location.setVisibility(View.VISIBLE);
			holder.tv_location.setText(bean.getNewTypeValue());
		}else{
			holder.tv_location.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(bean.getCreatedDate())){
			holder.tv_lasttime.setVisibility(View.VISIBLE);
			// The created date is parsed into milliseconds with the caller's formatter, then
			// passed with the current time to DateUtil.showLastTime to get the relative-time
			// label.
			holder.tv_lasttime.setText(DateUtil.showLastTime(System.currentTimeMillis(),DateUtil.getTimeMillis1FromDate(bean.getCreatedDate(),sdf)));
		}else{
			holder.tv_lasttime.setVisibility(View.GONE);
		}
		holder.tv_readnum.setText(""+bean.getReadCount());
		// Each bind installs a new listener in place of the old one, so a click always acts on the
		// bean and holder of the latest bind.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The increment is made on the bean itself, so a later rebind of the same bean
				// shows the raised count.
				bean.setReadCount(bean.getReadCount()+1);
				holder.tv_readnum.setText(""+bean.getReadCount());
				Intent intent = new Intent(context, WebDetailsActivity.class);
				// The numeric id is turned into a string for UrlAddress.getNewsViewUrl, and "mode"
				// is passed as 0.
				intent.putExtra("url", UrlAddress.getNewsViewUrl(bean.getId()+""));
				intent.putExtra("mode", 0);
				context.startActivity(intent);
	    		
			}
		});
	}
}
