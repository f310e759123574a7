/*
 * Reports to the pull layout whether the list sits at its top or bottom edge, so a pull may start
 * there; each direction can be switched off on its own by its flag, and both flags start out true.
 */
package com.lorlalia.xanc.views.pulltorefreshlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 放在PullToRefreshLayout里的RecyclerView：滚到顶部时可下拉，滚到底部时可上拉
 */
public class PullableRecyclerView extends RecyclerView implements Pullable {
    private boolean canRefresh = true;
    private boolean canLoadMore = true;

    public PullableRecyclerView(Context context) {
        super(context);
    }

    public PullableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * false关闭下拉刷新
     */
    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    /**
     * false关闭上拉加载
     */
    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    /**
     * canScrollVertically(-1) is false when no content lies above, so an empty or short list also
     * counts as being at the top.
     */
    @Override
    public boolean canPullDown() {
        // 不能再向上滚动，说明已在顶部
        return canRefresh && !canScrollVertically(-1);
    }

    @Override
    public boolean canPullUp() {
        // 不能再向下滚动，说明已在底部（列表不满一屏时也算）
        return canLoadMore && !canScrollVertically(1);
    }
}
