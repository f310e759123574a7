package com.lorlalia.xanc.interfaces;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.lorlalia.xanc.adapters.SubscribeItemAdapter;
import com.lorlalia.xanc.beans.NewsCategoryBean;
import com.lorlalia.xanc.db.StorageManager;

import java.util.Collections;
import java.util.List;

/**
 * Drag to reorder the user's subscribed channels (SubscribeActivity, the "mine" grid). A long
 * press picks a channel up; fixed channels (isFix 1) can neither be moved nor be passed over.
 * When the channel is dropped, every channel's index is set to its new position, the order is
 * stored, and the adapter's listener is told with type 3 (order changed, no reload needed), so
 * the home page rebuilds its tabs.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {

    private SubscribeItemAdapter adapter;
    private boolean moved; // 本次拖动是否改变了顺序

    public ItemTouchCallback(Context context, SubscribeItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        List<NewsCategoryBean> datas = adapter.getData();
        if (position < 0 || position >= datas.size() || datas.get(position).getIsFix() == 1) {
            return makeMovementFlags(0, 0);
        }
        int dragFlags;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        List<NewsCategoryBean> datas = adapter.getData();
        if (from < 0 || to < 0 || datas.get(to).getIsFix() == 1) {
            return false;
        }
        // Moved one step at a time, so the channels in between shift by one.
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(datas, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(datas, i, i - 1);
            }
        }
        adapter.notifyItemMoved(from, to);
        moved = true;
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Swiping is not enabled.
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (moved) {
            moved = false;
            List<NewsCategoryBean> datas = adapter.getData();
            for (int i = 0; i < datas.size(); i++) {
                datas.get(i).setIndex(i);
            }
            StorageManager.getInstance().updateSubscribeInfo(datas);
            if (adapter.getDataChangeListener() != null) {
                adapter.getDataChangeListener().onDataChange(3, 0);
            }
        }
    }
}
