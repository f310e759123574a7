/*
 * Caches four child views of one item layout, so they are found by id once per ViewHolder rather
 * than on every bind. It holds no binding logic: adapters fill and wire these public fields
 * directly.
 */
package com.lorlalia.xanc.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlalia.xanc.R;

public class SubscribeItemUrlViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout rl_item;
    public TextView       tv_tag;
    public TextView       tv_status;
    public ImageView      iv_add;

    public SubscribeItemUrlViewHolder(View itemView) {
        super(itemView);
        rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
        tv_tag = (TextView) itemView.findViewById(R.id.tv_tag);
        tv_status = (TextView) itemView.findViewById(R.id.tv_status);
        iv_add = (ImageView) itemView.findViewById(R.id.iv_add);
    }
}
