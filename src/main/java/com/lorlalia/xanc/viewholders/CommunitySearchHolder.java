/*
 * Holds the views of one community search result row: the result text, its address and the whole
 * row container, looked up once when the row is created.
 */
package com.lorlalia.xanc.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlalia.xanc.R;

public class CommunitySearchHolder extends RecyclerView.ViewHolder {
    public TextView tv_result;
    public TextView tv_address;
    public RelativeLayout whole;
    public CommunitySearchHolder(View itemView) {
        super(itemView);
        tv_result = (TextView) itemView.findViewById(R.id.tv_searchcommunity);
        tv_address = (TextView) itemView.findViewById(R.id.tv_address);
        whole = (RelativeLayout) itemView.findViewById(R.id.whole);

    }
}
