/*
 * Binds one category group as an optional header, a category name and a four-column grid of its
 * items, nested inside one row. The static setViewInfo builds a new SubscribeItemAdapter on every
 * bind instead of reusing one. It hands the group's type and dataChangeListener straight to that
 * adapter.
 */
package com.lorlalia.xanc.viewholders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlalia.xanc.R;
import com.lorlalia.xanc.adapters.SubscribeItemAdapter;
import com.lorlalia.xanc.beans.NewsCategoryBean;
import com.lorlalia.xanc.beans.SubscribeBean;
import com.lorlalia.xanc.interfaces.OnSubDataChangeListener;
import com.lorlalia.xanc.views.AutoHeightGridLayoutManager;

import java.util.List;

public class SubscribeTagViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout rl_item;
    public TextView       tv_category;
    public TextView       tv_about;
    public RecyclerView   recyclerTag;

    public SubscribeTagViewHolder(View itemView) {
        super(itemView);
        rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
        tv_category = (TextView) itemView.findViewById(R.id.tv_category);
        tv_about = (TextView) itemView.findViewById(R.id.tv_about);
        recyclerTag = (RecyclerView) itemView.findViewById(R.id.recyclerTag);
    }

    /**
     * @param dataChangeListener 数据增删监听器
     */
    public static void setViewInfo(Context mContext, SubscribeTagViewHolder holder, SubscribeBean bean, int screenWidth, OnSubDataChangeListener dataChangeListener) {
        // tv_about is visible only when the bean is flagged first; every other row hides it with
        // GONE, so it takes no space.
        if (bean.isFirst()) {
            holder.tv_about.setVisibility(View.VISIBLE);
        } else {
            holder.tv_about.setVisibility(View.GONE);
        }
        String category = bean.getLevel1Name();
        // An empty or null name leaves tv_category untouched, so the view keeps whatever text it
        // already had.
        if (!TextUtils.isEmpty(category)) {
            holder.tv_category.setText(category);
        }
        AutoHeightGridLayoutManager gridManager = new AutoHeightGridLayoutManager(mContext, 4);
        holder.recyclerTag.setLayoutManager(gridManager);
        List<NewsCategoryBean> datas = bean.getDatas();
        // Only a non-empty list gets a new adapter. With a null or empty list, the RecyclerView
        // keeps the adapter it already had.
        if (datas != null && datas.size() > 0) {
            SubscribeItemAdapter adapter = new SubscribeItemAdapter(mContext, datas, screenWidth, bean.getType(), dataChangeListener);
            holder.recyclerTag.setAdapter(adapter);
        }
    }

}
