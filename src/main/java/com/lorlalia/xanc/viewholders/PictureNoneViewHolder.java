/*
 * Binds a text-only news row: title, mark, news type, relative creation time and read count, with
 * each text hidden as GONE when its value is empty. Tapping the row raises the read count on the
 * bean, refreshes the count label and opens WebDetailsActivity on the news page URL built from the
 * bean's id. Because the bean itself is changed, the higher count also appears when the row is
 * bound again.
 */
package com.lorlalia.xanc.viewholders;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlalia.xanc.R;
import com.lorlalia.xanc.activitys.WebDetailsActivity;
import com.lorlalia.xanc.beans.NewsDetailWithBanner;
import com.lorlalia.xanc.request.UrlAddress;
import com.lorlalia.xanc.utils.DateUtil;

import java.text.SimpleDateFormat;

public class PictureNoneViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout ll_item;

    public TextView tv_title;    // 标题
    public TextView tv_type;
    public TextView tv_location;
    public TextView tv_lasttime;
    public TextView tv_readnum;
    public PictureNoneViewHolder(View itemView) {
        super(itemView);
        ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
        tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        tv_type = (TextView) itemView.findViewById(R.id.tv_type);
        tv_location = (TextView) itemView.findViewById(R.id.tv_location);
        tv_lasttime = (TextView) itemView.findViewById(R.id.tv_lasttime);
        tv_readnum = (TextView) itemView.findViewById(R.id.tv_readnum);
    }

    public static void setViewInfo(Context context,final PictureNoneViewHolder holder, final NewsDetailWithBanner bean, int screenWidth, final SimpleDateFormat sdf,final int position) {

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
            // The location view shows the news type value, not a place.
            holder.tv_location.setText(bean.getNewTypeValue());
        }else{
            holder.tv_location.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(bean.getCreatedDate())){
            holder.tv_lasttime.setVisibility(View.VISIBLE);
            // The creation string is parsed with the given sdf into milliseconds, and
            // DateUtil.showLastTime turns its gap to the current time into the label, so sdf has
            // to fit the string's format.
            holder.tv_lasttime.setText(DateUtil.showLastTime(System.currentTimeMillis(), DateUtil.getTimeMillis1FromDate(bean.getCreatedDate(),sdf)));
        }else{
            holder.tv_lasttime.setVisibility(View.GONE);
        }
        holder.tv_readnum.setText(""+bean.getReadCount());


        // Each bind installs a new listener over the old one, so a click always acts on the bean
        // bound last.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setReadCount(bean.getReadCount()+1);
                holder.tv_readnum.setText(""+bean.getReadCount());
                Intent intent = new Intent(context, WebDetailsActivity.class);
                // The id is turned into a string with +"" before UrlAddress builds the page URL
                // passed as the "url" extra.
                intent.putExtra("url", UrlAddress.getNewsViewUrl(bean.getId()+""));
                intent.putExtra("mode",0);
                context.startActivity(intent);
            }
        });
    }
}
