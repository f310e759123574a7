/*
 * Binds the header row of the news list: it shows the current location or a fallback string and
 * wires three tab buttons and the location label to one listener shared by every holder. A tab
 * click first moves the underline to that tab through updateTabLine and then reports the matching
 * entry of the bean's tab list; a location click reports the row's position. The listener must be
 * set through setTabOnClickListener before any click, because the handlers call it directly.
 */
package com.lorlalia.xanc.viewholders;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.NewsCategoryBean;
import com.lorlalia.xanc.beans.NewsDetailWithTab;

public class NewsTabViewHolder  extends RecyclerView.ViewHolder{

    public TextView tv_curlocation;
    public LinearLayout ll_menu1;
    public LinearLayout ll_menu2;
    public LinearLayout ll_menu3;
    public View line1;
    public View line2;
    public View line3;
    public NewsTabViewHolder(View itemView) {
        super(itemView);
        this.tv_curlocation=(TextView)itemView.findViewById(R.id.tv_curlocation);
        this.ll_menu1=(LinearLayout)itemView.findViewById(R.id.ll_menu1);
        this.ll_menu2=(LinearLayout)itemView.findViewById(R.id.ll_menu2);
        this.ll_menu3=(LinearLayout)itemView.findViewById(R.id.ll_menu3);
        this.line1=itemView.findViewById(R.id.line1);
        this.line2=itemView.findViewById(R.id.line2);
        this.line3=itemView.findViewById(R.id.line3);
    }

    /**
     * The handlers capture holder, bean and position, and each bind replaces the previous
     * handlers, so clicks always use the values from the latest bind.
     */
    public static void setViewInfo(final NewsTabViewHolder holder, final NewsDetailWithTab bean, int screenWidth, final int position) {

        if(!TextUtils.isEmpty(bean.getLocation())){
            holder.tv_curlocation.setText(bean.getLocation());
        }else{
            holder.tv_curlocation.setText(R.string.news_list_menu4);
        }
        holder.ll_menu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTabLine(1,holder);
                // Tab 1 maps to index 0 of getTabs(), so the bean needs at least three tabs for
                // all three buttons to work.
                listener.onClick(bean.getTabs().get(0));
            }
        });
        holder.ll_menu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTabLine(2,holder);
                listener.onClick(bean.getTabs().get(1));
            }
        });
        holder.ll_menu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTabLine(3,holder);
                listener.onClick(bean.getTabs().get(2));
            }
        });
        holder.tv_curlocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.selectLocation(position);
            }
        });
    }

    /**
     * Hides all three underlines, then shows only the one for tab 1, 2 or 3; any other value
     * leaves all three hidden.
     */
    private static void updateTabLine(int tab,NewsTabViewHolder holder) {
        holder.line1.setVisibility(View.INVISIBLE);
        holder.line2.setVisibility(View.INVISIBLE);
        holder.line3.setVisibility(View.INVISIBLE);
        switch (tab){
            case 1:
                holder.line1.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.line2.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.line3.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Static, so setting it through any holder replaces it for all holders, and each handler reads
     * the current value at click time.
     */
    private static TabOnClickListener listener;
    public void setTabOnClickListener(TabOnClickListener listener){
        this.listener=listener;
    }
    public interface TabOnClickListener{
        public void onClick(NewsCategoryBean newsCategoryBean);
        public void selectLocation(int position);
    }
}
