/*
 * Binds one second-level group as a collapsible two-column grid, with a first-level title bar
 * shown only on the group flagged first. setViewInfo sets the row's top padding, the title and
 * category labels and a new adapter. It then resets the grid to expanded and installs a click
 * handler on the category bar that toggles the grid and swaps the arrow icon. The top padding
 * captured in the constructor lets each bind restore the original value after an earlier bind set
 * it to 0.
 */
package com.lorlalia.xanc.viewholders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlalia.xanc.R;
import com.lorlalia.xanc.adapters.SubscribeItemAdapter;
import com.lorlalia.xanc.beans.NewsCategoryBean;
import com.lorlalia.xanc.beans.SubscribeBean;
import com.lorlalia.xanc.interfaces.OnSubDataChangeListener;
import com.lorlalia.xanc.views.AutoHeightGridLayoutManager;

import java.util.List;

public class SubscribeUrlViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout rl_item;
    public RelativeLayout rl_title;
    public TextView       tv_title;
    public RelativeLayout rl_category;
    public TextView       tv_category;
    public ImageView      iv_open;
    public RecyclerView   recyclerUrl;
    /**
     * This is the top padding of the row as inflated. setViewInfo sets the live top padding to 0
     * for rows not flagged first, so a recycled row could not recover the value from the view
     * itself.
     */
    private final int     itemPaddingTop;

    public SubscribeUrlViewHolder(View itemView) {
        super(itemView);
        rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
        itemPaddingTop = rl_item.getPaddingTop();
        rl_title = (RelativeLayout) itemView.findViewById(R.id.rl_title);
        tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        rl_category = (RelativeLayout) itemView.findViewById(R.id.rl_category);
        tv_category = (TextView) itemView.findViewById(R.id.tv_category);
        iv_open = (ImageView) itemView.findViewById(R.id.iv_open);
        recyclerUrl = (RecyclerView) itemView.findViewById(R.id.recyclerUrl);
    }

    /**
     * @param dataChangeListener 数据增删监听器
     */
    public static void setViewInfo(Context mContext, final SubscribeUrlViewHolder holder, SubscribeBean bean, int screenWidth, OnSubDataChangeListener dataChangeListener) {
        int left;
        int top;
        int right;
        int bottom;
        // The current paddings and the original top padding are read first, so only the top value changes below.
        left = holder.rl_item.getPaddingLeft();
        top = holder.itemPaddingTop;
        right = holder.rl_item.getPaddingRight();
        bottom = holder.rl_item.getPaddingBottom();

        // A first row keeps the stored top padding and shows the title bar; any other row gets a
        // top padding of 0 and no title bar. For example, with a stored padding of 16 px, the
        // first row has 16 and every other row has 0.
        if (bean.isFirst()) {
            holder.rl_item.setPadding(left, top, right, bottom);
            holder.rl_title.setVisibility(View.VISIBLE);
            String title = bean.getLevel1Name();
            // An empty level-1 name leaves tv_title with its earlier text, just as an empty
            // level-2 name does for tv_category below.
            if (!TextUtils.isEmpty(title)) {
                holder.tv_title.setText(title);
            }
        } else {
            holder.rl_item.setPadding(left, 0, right, bottom);
            holder.rl_title.setVisibility(View.GONE);
        }
        String category = bean.getLevel2Name();
        if (!TextUtils.isEmpty(category)) {
            holder.tv_category.setText(category);
        }
        // The URL grid has two columns, unlike the four used by the tag grids.
        AutoHeightGridLayoutManager gridManager = new AutoHeightGridLayoutManager(mContext, 2);
        holder.recyclerUrl.setLayoutManager(gridManager);
        List<NewsCategoryBean> datas = bean.getDatas();
        if (datas != null && datas.size() > 0) {
            SubscribeItemAdapter adapter = new SubscribeItemAdapter(mContext, datas, screenWidth, bean.getType(), dataChangeListener);
            holder.recyclerUrl.setAdapter(adapter);
        }
        // Each bind resets the grid to expanded with the matching arrow, so a row recycled while
        // collapsed does not carry that state to the next group.
        holder.recyclerUrl.setVisibility(View.VISIBLE);
        holder.iv_open.setImageResource(R.mipmap.icon_arrow2);

        //点击事件
        holder.rl_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visibility is the only state kept: GONE expands the grid, and any other value
                // collapses it.
                if (holder.recyclerUrl.getVisibility() == View.GONE) {
                    holder.recyclerUrl.setVisibility(View.VISIBLE);
                    holder.iv_open.setImageResource(R.mipmap.icon_arrow2);
                } else {
                    holder.recyclerUrl.setVisibility(View.GONE);
                    holder.iv_open.setImageResource(R.mipmap.icon_arrow3);
                }
            }
        });
    }

}
