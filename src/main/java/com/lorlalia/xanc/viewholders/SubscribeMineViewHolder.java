/*
 * Binds a SubscribeBean's category list into a four-column grid nested inside one row, with drag
 * support and an edit mode. The nested adapter, the ItemTouchHelper and its callback live in
 * instance fields; each is created on the first bind with data and reused afterwards. Edit mode is
 * stored in the items themselves through their show-delete flag. A long click on an item sets the
 * flag on all items, the confirm button clears it on all, and the confirm label and color follow
 * the first item's flag.
 */
package com.lorlalia.xanc.viewholders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlalia.xanc.R;
import com.lorlalia.xanc.adapters.SubscribeItemAdapter;
import com.lorlalia.xanc.beans.NewsCategoryBean;
import com.lorlalia.xanc.beans.SubscribeBean;
import com.lorlalia.xanc.interfaces.ItemTouchCallback;
import com.lorlalia.xanc.interfaces.OnSubDataChangeListener;
import com.lorlalia.xanc.views.AutoHeightGridLayoutManager;

import java.util.List;

public class SubscribeMineViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout               rl_item;
    public TextView                     tv_title;
    public TextView                     tv_confirm;
    public RecyclerView                 recyclerMine;
    public TextView                     tv_title_recommend;
    /**
     * Created on the first bind with a non-empty list and afterwards only given new data, so this
     * adapter and the long-click listener set on it persist across binds of this holder.
     */
    private SubscribeItemAdapter        adapter;
    private ItemTouchHelper             itemTouchHelper;
    private ItemTouchCallback           callback;
    private List<NewsCategoryBean>      datas;

    public SubscribeMineViewHolder(View itemView) {
        super(itemView);
        rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);
        tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        tv_confirm = (TextView) itemView.findViewById(R.id.tv_confirm);
        recyclerMine = (RecyclerView) itemView.findViewById(R.id.recyclerMine);
        tv_title_recommend = (TextView) itemView.findViewById(R.id.tv_title_recommend);
    }

    public void setViewInfo(final Context mContext, final SubscribeMineViewHolder holder, SubscribeBean bean, final int screenWidth,
                            OnSubDataChangeListener dataChangeListener) {
        // Kept in a field rather than a local because the long-click and confirm listeners read
        // datas when they fire. A later bind therefore changes which list they act on.
        datas = bean.getDatas();
        if (datas != null && datas.size() > 0) {
            //是否处于编辑状态
            if (datas.get(0).isShowDel()) {
                holder.tv_confirm.setText(mContext.getString(R.string.label_subscribe_order_or_delete_confirm));
                holder.tv_confirm.setTextColor(mContext.getResources().getColor(R.color.textColor_red));
            } else {
                holder.tv_confirm.setText(mContext.getString(R.string.label_subscribe_order_or_delete));
                holder.tv_confirm.setTextColor(mContext.getResources().getColor(R.color.textColor_gray_dark));
            }
            // A fresh layout manager is set on each bind. The grid always has four columns.
            AutoHeightGridLayoutManager gridManager = new AutoHeightGridLayoutManager(mContext, 4);
            holder.recyclerMine.setLayoutManager(gridManager);
            if (null == adapter) {
                adapter = new SubscribeItemAdapter(mContext, datas, screenWidth, bean.getType(), dataChangeListener);
                holder.recyclerMine.setAdapter(adapter);
            } else {
                adapter.setData(datas);
            }
            adapter.notifyDataSetChanged();
            if (null == callback) {
                callback = new ItemTouchCallback(mContext, adapter);
            }
            if (null == itemTouchHelper) {
                itemTouchHelper = new ItemTouchHelper(callback);
            }
            // Attaching runs on every bind with data, using the same helper and callback objects
            // created on the first such bind.
            itemTouchHelper.attachToRecyclerView(holder.recyclerMine);
            adapter.setOnItemLongClickListener(new SubscribeItemAdapter.onItemLongClickListener() {
                @Override
                public void onLongClick() {
                    holder.tv_confirm.setText(mContext.getString(R.string.label_subscribe_order_or_delete_confirm));
                    holder.tv_confirm.setTextColor(mContext.getResources().getColor(R.color.textColor_red));
                    // Entering edit mode sets every item's flag, then redraws the whole grid so
                    // each cell picks up its delete state.
                    for (int i = 0; i < datas.size(); i++) {
                        datas.get(i).setIsShowDel(true);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
            holder.tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.tv_confirm.setText(mContext.getString(R.string.label_subscribe_order_or_delete));
                    holder.tv_confirm.setTextColor(mContext.getResources().getColor(R.color.textColor_gray_dark));
                    // Leaving edit mode clears every flag, which returns the grid and the confirm
                    // label to the state the first-item check above reads as normal.
                    for (int i = 0; i < datas.size(); i++) {
                        datas.get(i).setIsShowDel(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }
}
