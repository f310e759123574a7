/*
 * Small working replacement of BaseRecyclerViewAdapterHelper's OnItemDragListener for this app:
 * drag events of BaseItemDraggableAdapter (over android.support.v7.widget.RecyclerView 28).
 */
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;

public interface OnItemDragListener {
    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);
}
