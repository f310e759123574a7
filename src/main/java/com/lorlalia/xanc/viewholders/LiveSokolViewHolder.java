/*
 * Binds one live report item into a recycled list row: it sizes three thumbnail slots, fills up to
 * three of them from the report's image attachments, then fills the location, time, type,
 * description and read-count texts. setViewInfo is static and takes the holder, so the row's views
 * are looked up once in the constructor and setViewInfo runs on every bind. Each bind first resets
 * all three thumbnails to INVISIBLE, so slots left from an earlier report never show stale
 * pictures. The URL requested for each thumbnail is kept in that ImageView's tag so a picture
 * already shown is not reloaded.
 */
package com.lorlalia.xanc.viewholders;

import android.content.Context;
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
import com.lorlalia.xanc.beans.LiveSokolInfo;
import com.lorlalia.xanc.utils.ColorUtils;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.lorlalia.xanc.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class LiveSokolViewHolder extends RecyclerView.ViewHolder{

    public LinearLayout ll_item;
    public TextView sokolLocation;
    public TextView sokolDate;
    public TextView sokolType;
    public TextView sokolContent;
    public TextView sokolCheckNum;
    public TextView sokolTime;
    public LinearLayout ll_pictures;
    public ImageView picture1;
    public ImageView picture2;
    public ImageView picture3;
    public ImageView sokolShare;
    /**
     * Finds each child view once here so binding does not repeat findViewById while scrolling.
     */
    public LiveSokolViewHolder(View itemView) {
        super(itemView);
        this.ll_item=(LinearLayout) itemView.findViewById(R.id.ll_item);
        this.sokolLocation=(TextView) itemView.findViewById(R.id.sokolLocation);
        this.sokolDate=(TextView) itemView.findViewById(R.id.sokolDate);
        this.sokolType=(TextView) itemView.findViewById(R.id.sokolType);
        this.sokolContent=(TextView) itemView.findViewById(R.id.sokolContent);
        this.sokolCheckNum=(TextView) itemView.findViewById(R.id.sokolCheckNum);
        this.ll_pictures=(LinearLayout) itemView.findViewById(R.id.ll_pictures);
        this.picture1=(ImageView) itemView.findViewById(R.id.picture1);
        this.picture2=(ImageView) itemView.findViewById(R.id.picture2);
        this.picture3=(ImageView) itemView.findViewById(R.id.picture3);
        this.sokolShare=(ImageView) itemView.findViewById(R.id.sokolShare);
    }

    public static void setViewInfo(Context mContext, LiveSokolViewHolder holder, LiveSokolInfo bean, int screenWidth,SimpleDateFormat sdf) {
        ImageLoader imageLoader=ImageLoader.getInstance();
        DisplayImageOptions options = ImageOptionUtils.getBaseImageOptionsFade();
        // Thumbnail height in pixels is a third of the screen width minus 40 dp converted by
        // dip2px; e.g. screenWidth 1080 with dip2px returning 120 gives 1080/3 - 120 = 240.
        int itemWidth= screenWidth/3-ScreenUtils.dip2px(mContext, 40);
        ViewGroup.LayoutParams lp=holder.picture1.getLayoutParams();
        lp.height=itemWidth;
        holder.picture1.setLayoutParams(lp);
        // INVISIBLE rather than GONE keeps the slot's space in the row; only slots that receive a
        // picture below become visible again.
        holder.picture1.setVisibility(View.INVISIBLE);
        ViewGroup.LayoutParams lp2=holder.picture2.getLayoutParams();
        lp2.height=itemWidth;
        holder.picture2.setLayoutParams(lp2);
        holder.picture2.setVisibility(View.INVISIBLE);
        ViewGroup.LayoutParams lp3=holder.picture3.getLayoutParams();
        lp3.height=itemWidth;
        holder.picture3.setLayoutParams(lp3);
        holder.picture3.setVisibility(View.INVISIBLE);
        ArrayList<FileDetailInfo> pictureUrls=new ArrayList<>();
        // getFiles() is iterated directly, so it must not be null; only attachments of type 0
        // reach the thumbnails.
        for (FileDetailInfo detailInfo:bean.getFiles()){
            if(detailInfo.getType()==0){   // 如果是图片 type==0
                pictureUrls.add(detailInfo);
           }
        }
        if(pictureUrls!=null && pictureUrls.size()>0){
            holder.ll_pictures.setVisibility(View.VISIBLE);
            // Indices past 2 match no branch, so at most the first three pictures are shown.
            for (int i=0;i<pictureUrls.size();i++){
                if(i==0){
                    holder.picture1.setVisibility(View.VISIBLE);
                    final String url=pictureUrls.get(i).getAttachPath();
                    // When the tag already equals this URL, the load and the placeholder color are
                    // skipped, so rebinding the same row does not flicker.
                    if(!url.equals(holder.picture1.getTag())) {
                        holder.picture1.setTag(url);
                        // A random solid color fills the slot until the loader delivers the image.
                        holder.picture1.setImageDrawable(new ColorDrawable(ColorUtils.getRandomRGBColor()));
                        imageLoader.displayImage(url,holder.picture1,options);
                    }
                }else if(i==1){
                    holder.picture2.setVisibility(View.VISIBLE);
                    final String url=pictureUrls.get(i).getAttachPath();
                    if(!url.equals(holder.picture2.getTag())) {
                        holder.picture2.setTag(url);
                        holder.picture2.setImageDrawable(new ColorDrawable(ColorUtils.getRandomRGBColor()));
                        imageLoader.displayImage(url,holder.picture2,options);
                    }
                }else if(i==2){
                    holder.picture3.setVisibility(View.VISIBLE);
                    final String url=pictureUrls.get(i).getAttachPath();
                    if(!url.equals(holder.picture3.getTag())) {
                        holder.picture3.setTag(url);
                        holder.picture3.setImageDrawable(new ColorDrawable(ColorUtils.getRandomRGBColor()));
                        imageLoader.displayImage(url,holder.picture3,options);
                    }
                }
            }
        }else{
            holder.ll_pictures.setVisibility(View.GONE);
        }
        // With exactly one picture, picture3 collapses to GONE while picture2 stays INVISIBLE;
        // with two or three pictures all three slots keep their space.
        if(pictureUrls.size()==1){
            holder.picture3.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(bean.getHappenAddress())){
            holder.sokolLocation.setVisibility(View.VISIBLE);
            holder.sokolLocation.setText(bean.getHappenAddress());
        }else{
            // Empty text fields use INVISIBLE, so the row's layout does not shift between items.
            holder.sokolLocation.setVisibility(View.INVISIBLE);
        }
        if(!TextUtils.isEmpty(bean.getHappenDate())){

            String[] date=bean.getHappenDate().split(" ");
            // Expects a date and a time separated by one space; a value shaped yyyy-MM-dd HH:mm:ss
            // becomes yyyy.MM.dd HH:mm, since dashes turn into dots and the last three characters
            // of the time are dropped.
            holder.sokolDate.setText(date[0].replace("-",".")+" "+date[1].substring(0,date[1].length()-3));
            holder.sokolDate.setVisibility(View.VISIBLE);
        }else{
            holder.sokolDate.setVisibility(View.INVISIBLE);
        }
        if(!TextUtils.isEmpty(bean.getRealnewsTypeValue())){
            holder.sokolType.setVisibility(View.VISIBLE);
            holder.sokolType.setText(bean.getRealnewsTypeValue());
        }else{
            holder.sokolType.setVisibility(View.INVISIBLE);
        }
        if(!TextUtils.isEmpty(bean.getRealnewsDesc())){
            holder.sokolContent.setVisibility(View.VISIBLE);
            holder.sokolContent.setText(bean.getRealnewsDesc());
        }else{
            holder.sokolContent.setVisibility(View.INVISIBLE);
        }
        // Appending to "" makes a string, so setText(CharSequence) is used and the count is not
        // read as a resource id.
        holder.sokolCheckNum.setText(""+bean.getReadCount());
    }
}
