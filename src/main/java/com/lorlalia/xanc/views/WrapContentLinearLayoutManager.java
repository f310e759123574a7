/*
 * Wraps LinearLayoutManager's layout pass in a catch for IndexOutOfBoundsException and logs it
 * instead of letting it propagate. When adapter data and change notifications drift apart, that
 * layout pass is skipped rather than crashing the list.
 */
package com.lorlalia.xanc.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * 数据变化和通知不同步时，RecyclerView布局会抛出IndexOutOfBoundsException（Inconsistency detected），
 * 这里捕获它，避免列表刷新时崩溃
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("WrapContentLinearLayoutManager", "onLayoutChildren", e);
        }
    }
}
