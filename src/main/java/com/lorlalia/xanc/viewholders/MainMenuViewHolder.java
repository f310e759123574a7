/*
 * Looks up the three views of a bottom-menu item once, so the adapter can bind them on each bind
 * without searching the layout again.
 */
package com.lorlalia.xanc.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlalia.xanc.R;

/**
 * One button of the bottom menu (item_mainmenu): icon above text.
 */
public class MainMenuViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout ll_menu;
    public ImageView iv_menu;
    public TextView tv_menu;

    public MainMenuViewHolder(View itemView) {
        super(itemView);
        // The casts assume item_mainmenu holds these ids with these view types; a view of another
        // type throws ClassCastException when the holder is created.
        ll_menu = (LinearLayout) itemView.findViewById(R.id.ll_menu);
        iv_menu = (ImageView) itemView.findViewById(R.id.iv_menu);
        tv_menu = (TextView) itemView.findViewById(R.id.tv_menu);
    }
}
