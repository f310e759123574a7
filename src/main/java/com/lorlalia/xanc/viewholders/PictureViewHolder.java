/*
 * Binds a news row with a thumbnail: it sizes the image from the screen width, loads the first
 * attachment's path into it or blanks it, then fills the title, mark, type, relative time and
 * read-count texts, hiding empty ones as GONE. A tap raises the bean's read count, updates the
 * label and opens WebDetailsActivity on the news page for the bean's id.
 */
package com.lorlalia.xanc.viewholders;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class PictureViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout ll_item;
    public TextView tv_title;    // 标题
    public TextView tv_type;
    public TextView tv_location;
    public TextView tv_lasttime;
    public TextView tv_readnum;
    public ImageView iv_picture;
    public PictureViewHolder(View itemView) {
        super(itemView);
        ll_item = (RelativeLayout) itemView.findViewById(R.id.ll_item);
        tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        tv_type = (TextView) itemView.findViewById(R.id.tv_type);
        tv_location = (TextView) itemView.findViewById(R.id.tv_location);
        tv_lasttime = (TextView) itemView.findViewById(R.id.tv_lasttime);
        tv_readnum = (TextView) itemView.findViewById(R.id.tv_readnum);
        iv_picture = (ImageView) itemView.findViewById(R.id.iv_picture);

    }


    public static void setViewInfo(Context context,final PictureViewHolder holder, final NewsDetailWithBanner bean, int screenWidth, final SimpleDateFormat sdf,final int position) {
        final ImageLoader imageLoader = ImageLoader.getInstance();
        final DisplayImageOptions options = ImageOptionUtils.getBaseImageOptions();

        List<FileDetailInfo> files=bean.getFiles();
        ViewGroup.LayoutParams lp=holder.iv_picture.getLayoutParams();
        // Width in pixels is a third of the screen minus 50; e.g. screenWidth 1080 gives 360 - 50
        // = 310.
        lp.width=(screenWidth/3-50);
        holder.iv_picture.setLayoutParams(lp);
        // Only the first attachment is used; when the list is null or empty the image view is left
        // as it is in this bind.
        if(files!=null && files.size()>0) {
            FileDetailInfo fileInfo = files.get(0);

            if(fileInfo!=null) {
                if(!TextUtils.isEmpty(fileInfo.getAttachPath())) {
                    // Loading goes through ImageOptionUtils.displayDefaultImage with the plain
                    // base options rather than the fading ones.
                    ImageOptionUtils.displayDefaultImage(imageLoader, fileInfo.getAttachPath(), holder.iv_picture, options);
                }else{
                    // Cancelling first stops a load started for an earlier bean of this recycled
                    // row from landing after the view is cleared; the background color then marks
                    // the missing picture.
                    imageLoader.cancelDisplayTask(holder.iv_picture);
                    holder.iv_picture.setImageDrawable(null);
                    holder.iv_picture.setBackgroundColor(context.getResources().getColor(R.color.default_nopicture_bg));
                }
            }else{
                // The same blanking applies when the first entry itself is null.
                imageLoader.cancelDisplayTask(holder.iv_picture);
                holder.iv_picture.setImageDrawable(null);
                holder.iv_picture.setBackgroundColor(context.getResources().getColor(R.color.default_nopicture_bg));
            }
        }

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
            // Parses the creation string with sdf into milliseconds and lets DateUtil.showLastTime
            // turn the gap to now into the label text.
            holder.tv_lasttime.setText(DateUtil.showLastTime(System.currentTimeMillis(), DateUtil.getTimeMillis1FromDate(bean.getCreatedDate(),sdf)));
        }else{
            holder.tv_lasttime.setVisibility(View.GONE);
        }
        holder.tv_readnum.setText(""+bean.getReadCount());


        // The captured bean and holder belong to this bind; the next bind installs a new listener
        // in its place.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The increment changes the bean in place, so the new count is shown again when
                // this row is rebound.
                bean.setReadCount(bean.getReadCount()+1);
                holder.tv_readnum.setText(""+bean.getReadCount());
                Intent intent = new Intent(context, WebDetailsActivity.class);
                intent.putExtra("url", UrlAddress.getNewsViewUrl(bean.getId()+""));
                intent.putExtra("mode",0);
                context.startActivity(intent);
            }
        });
    }
}
