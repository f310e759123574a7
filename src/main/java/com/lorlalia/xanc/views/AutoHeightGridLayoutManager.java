/*
 * GridLayoutManager that refuses vertical scrolling, so the RecyclerView using it never scrolls
 * its own items up or down.
 */
package com.lorlalia.xanc.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 嵌在列表项里的网格：高度随内容撑开，自己不滚动，滚动交给外层列表
 */
public class AutoHeightGridLayoutManager extends GridLayoutManager {

    public AutoHeightGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
