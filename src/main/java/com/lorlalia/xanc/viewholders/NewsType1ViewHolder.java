/*
 * Holds the views of one news row with an image, a tag area and type, location, last-time,
 * read-count and title texts; it has no binding logic, so callers fill the public fields directly.
 */
package com.lorlalia.xanc.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlalia.xanc.R;

public class NewsType1ViewHolder extends RecyclerView.ViewHolder{

    public RelativeLayout ll_item;
    public ImageView iv_img;
    public RelativeLayout rl_tags;
    public TextView tv_type;
    public TextView tv_location;
    public TextView tv_lasttime;
    public TextView tv_readnum;
    public TextView tv_title;
    /**
     * Each lookup casts to the view type the row layout is expected to use, so changing a view's
     * type in the layout fails here with a ClassCastException.
     */
    public NewsType1ViewHolder(View itemView) {
        super(itemView);
        this.ll_item=(RelativeLayout) itemView.findViewById(R.id.ll_item);
        this.iv_img=(ImageView) itemView.findViewById(R.id.iv_img);
        this.rl_tags=(RelativeLayout) itemView.findViewById(R.id.rl_tags);
        this.tv_type=(TextView) itemView.findViewById(R.id.tv_type);
        this.tv_location=(TextView) itemView.findViewById(R.id.tv_location);
        this.tv_lasttime=(TextView) itemView.findViewById(R.id.tv_lasttime);
        this.tv_readnum=(TextView) itemView.findViewById(R.id.tv_readnum);
        this.tv_title=(TextView) itemView.findViewById(R.id.tv_title);
    }
}
