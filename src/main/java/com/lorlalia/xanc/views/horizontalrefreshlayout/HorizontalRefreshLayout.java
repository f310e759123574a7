/*
 * A frame container that lets a horizontally scrollable child be pulled past its edge to reveal a
 * refresh header on the left or right. Both touch handlers call checkStartDrag, and once a side is
 * allowed, startDrag switches to DRAGGING. Further moves change the shared offset, which
 * applyOffset writes as translationX to the content and to both headers. On release the layout
 * either animates to the header width and enters REFRESHING, notifying the header and the
 * callback, or animates back to zero. Touches are ignored in REFRESHING until onRefreshComplete is
 * called.
 */
package com.lorlalia.xanc.views.horizontalrefreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 左右拉动刷新的容器。布局里放一个可以横向滚动的内容视图，左右两侧的头部由setRefreshHeader加入。
 * 内容滚到最左再向右拉触发左侧刷新，滚到最右再向左拉触发右侧刷新，完成后调用onRefreshComplete。
 */
public class HorizontalRefreshLayout extends FrameLayout {
    // 头部的位置
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    // 刷新模式
    public static final int MODE_LEFT = 0;
    public static final int MODE_RIGHT = 1;
    public static final int MODE_BOTH = 2;

    // 状态
    private static final int IDLE = 0;
    private static final int DRAGGING = 1;
    private static final int REFRESHING = 2;

    // 拉动的阻力
    private static final float RADIO = 2f;

    private boolean enable = true;
    private int refreshMode = MODE_BOTH;
    private RefreshCallBack refreshCallback;

    private RefreshHeader leftHeader;
    private RefreshHeader rightHeader;
    private View leftHeaderView;
    private View rightHeaderView;
    private View contentView;

    /**
     * One of IDLE, DRAGGING or REFRESHING; in REFRESHING both touch handlers fall back to
     * FrameLayout's default behaviour.
     */
    private int state = IDLE;
    // 正在拉动的一侧
    private int dragSide = LEFT;
    // 内容的偏移，正数向右（左侧头部露出），负数向左（右侧头部露出）
    private float offset = 0;
    /**
     * Set once the pull reaches the header width, so onReadyToRelease fires once per crossing
     * instead of on every move.
     */
    private boolean readyToRelease = false;
    /**
     * downX and downY mark where the gesture began, for the slop test; lastX is the previous
     * move's x, used for incremental deltas while dragging.
     */
    private float downX, downY, lastX;
    private int touchSlop;
    private ValueAnimator animator;

    public HorizontalRefreshLayout(Context context) {
        super(context);
        init();
    }

    public HorizontalRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorizontalRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * 是否可以拉动刷新
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * @param refreshMode MODE_LEFT、MODE_RIGHT或MODE_BOTH
     */
    public void setRefreshMode(int refreshMode) {
        this.refreshMode = refreshMode;
    }

    public void setRefreshCallback(RefreshCallBack callback) {
        this.refreshCallback = callback;
    }

    /**
     * @param header    头部
     * @param startOrEnd LEFT或RIGHT
     */
    public void setRefreshHeader(RefreshHeader header, int startOrEnd) {
        // Header views start invisible and only become visible in startDrag; applyOffset hides
        // them again when idle.
        View view = header.getView(this);
        view.setVisibility(INVISIBLE);
        if (startOrEnd == LEFT) {
            if (leftHeaderView != null) {
                // The old view for the same side is removed first, so each side holds at most one
                // header view.
                removeView(leftHeaderView);
            }
            leftHeader = header;
            leftHeaderView = view;
        } else {
            if (rightHeaderView != null) {
                removeView(rightHeaderView);
            }
            rightHeader = header;
            rightHeaderView = view;
        }
        addView(view);
    }

    /**
     * 刷新完成，收起头部
     */
    public void onRefreshComplete() {
        state = IDLE;
        animateTo(0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        // 头部放在两侧的外面，拉动时和内容一起平移进来
        if (leftHeaderView != null) {
            // Headers are laid out just outside the container, the left one ending at x=0 and the
            // right one starting at the width. They are offscreen at zero offset and slide in
            // under the same translation as the content.
            leftHeaderView.layout(-leftHeaderView.getMeasuredWidth(), 0, 0, height);
        }
        if (rightHeaderView != null) {
            rightHeaderView.layout(width, 0, width + rightHeaderView.getMeasuredWidth(), height);
        }
        // Reapplying the offset after layout keeps the translations right if layout happens
        // mid-drag or mid-animation.
        applyOffset();
    }

    private View getContentView() {
        // The content is the first child that is not a header; it is found lazily and then cached.
        if (contentView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != leftHeaderView && child != rightHeaderView) {
                    contentView = child;
                    break;
                }
            }
        }
        return contentView;
    }

    private boolean canRefresh(int side) {
        if (side == LEFT) {
            // The left side can refresh only when a left header exists, the mode is not
            // right-only, and the content cannot scroll further toward its start (direction -1);
            // the right side mirrors this with direction 1.
            return leftHeader != null && refreshMode != MODE_RIGHT && !getContentView().canScrollHorizontally(-1);
        } else {
            return rightHeader != null && refreshMode != MODE_LEFT && !getContentView().canScrollHorizontally(1);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A disabled layout, a running refresh or a missing content child leaves event handling to
        // FrameLayout, matching the guard in onTouchEvent.
        if (!enable || state == REFRESHING || getContentView() == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (checkStartDrag(ev)) {
                    // Returning true takes the rest of the gesture from the child; later events
                    // reach onTouchEvent, which is already in DRAGGING.
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 横向拉动超过touchSlop，且内容在这一侧已滚到头时开始拉出头部
     */
    private boolean checkStartDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // The move must exceed touchSlop horizontally and be more horizontal than vertical; e.g.
        // dx=30, dy=10 with slop 16 qualifies, but dx=30, dy=40 does not. A rightward move (dx>0)
        // pulls the left header.
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            int side = dx > 0 ? LEFT : RIGHT;
            if (canRefresh(side)) {
                startDrag(side);
                // lastX is reset so the first dragging delta is measured from where the drag
                // started, not from the down point.
                lastX = ev.getX();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enable || state == REFRESHING || getContentView() == null) {
            return super.onTouchEvent(ev);
        }
        // When no child consumed the down event, events arrive here directly, so this branch runs
        // the same start test. Returning true keeps the gesture coming to this view.
        if (state != DRAGGING) {
            // 子视图没有接收的触摸也由这里判断是否开始拉动
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = ev.getX();
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    checkStartDrag(ev);
                    break;
            }
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Dividing by RADIO adds resistance, so a 40px finger move shifts the content
                // 20px. Clamping at zero stops a pull from crossing over to reveal the opposite
                // header.
                float dx = (ev.getX() - lastX) / RADIO;
                lastX = ev.getX();
                if (dragSide == LEFT) {
                    offset = Math.max(0, offset + dx);
                } else {
                    offset = Math.min(0, offset + dx);
                }
                applyOffset();
                notifyDragging();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                View headerView = dragSide == LEFT ? leftHeaderView : rightHeaderView;
                // A release at or beyond the header's measured width starts a refresh; shorter
                // pulls snap back. Because of the halving, a 64px header needs 128px of finger
                // travel.
                if (Math.abs(offset) >= headerView.getMeasuredWidth()) {
                    // 停在头部的宽度上开始刷新
                    state = REFRESHING;
                    // The target is the header width signed by side, so the header stays fully
                    // shown while refreshing.
                    animateTo(dragSide == LEFT ? headerView.getMeasuredWidth() : -headerView.getMeasuredWidth());
                    (dragSide == LEFT ? leftHeader : rightHeader).onRefreshing(headerView);
                    if (refreshCallback != null) {
                        if (dragSide == LEFT) {
                            refreshCallback.onLeftRefreshing();
                        } else {
                            refreshCallback.onRightRefreshing();
                        }
                    }
                } else {
                    state = IDLE;
                    animateTo(0);
                }
                return true;
        }
        return true;
    }

    private void startDrag(int side) {
        // Cancelling a running animation keeps its update listener from overwriting the offset
        // reset below.
        if (animator != null) {
            animator.cancel();
        }
        state = DRAGGING;
        dragSide = side;
        readyToRelease = false;
        offset = 0;
        View headerView = side == LEFT ? leftHeaderView : rightHeaderView;
        headerView.setVisibility(VISIBLE);
        (side == LEFT ? leftHeader : rightHeader).onStart(side, headerView);
        // Stops ancestors, such as a vertical scroller, from intercepting the rest of this
        // gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    private void notifyDragging() {
        RefreshHeader header = dragSide == LEFT ? leftHeader : rightHeader;
        View headerView = dragSide == LEFT ? leftHeaderView : rightHeaderView;
        float distance = Math.abs(offset);
        int width = headerView.getMeasuredWidth();
        if (distance >= width) {
            if (!readyToRelease) {
                readyToRelease = true;
                header.onReadyToRelease(headerView);
            }
        } else {
            readyToRelease = false;
            // Progress is distance over header width, below 1 in this branch, and the zero-width
            // check avoids division by zero; e.g. 32px of a 64px header gives 0.5.
            header.onDragging(width == 0 ? 0 : distance / width, distance, headerView);
        }
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        // The animation starts from the current offset so an interrupted position continues
        // smoothly; each frame writes offset and reapplies it.
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Float) animation.getAnimatedValue();
                applyOffset();
            }
        });
        animator.start();
    }

    private void applyOffset() {
        View content = getContentView();
        if (content != null) {
            content.setTranslationX(offset);
        }
        if (leftHeaderView != null) {
            leftHeaderView.setTranslationX(offset);
            // A header is hidden only when idle and the offset no longer reveals its side. It
            // stays visible while snapping back and disappears on reaching zero.
            if (offset <= 0 && state == IDLE) {
                leftHeaderView.setVisibility(INVISIBLE);
            }
        }
        if (rightHeaderView != null) {
            rightHeaderView.setTranslationX(offset);
            if (offset >= 0 && state == IDLE) {
                rightHeaderView.setVisibility(INVISIBLE);
            }
        }
    }
}
