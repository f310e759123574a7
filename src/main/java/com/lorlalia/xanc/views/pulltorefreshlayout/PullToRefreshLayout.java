/*
 * A vertical pull container: the content child is translated down to reveal a header tip text or
 * up to reveal a footer tip text. A release beyond the tip's height fires onRefresh or onLoadMore.
 * dispatchTouchEvent sees every event before the children and tracks pullDownY and pullUpY, at
 * most one of which is ever nonzero. It moves the state from INIT to a release state, then to
 * REFRESHING or LOADING. refreshFinish or loadmoreFinish shows a result, waits, then animates back
 * through moveTo, setOffset and applyOffset.
 */
package com.lorlalia.xanc.views.pulltorefreshlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的容器。布局里放一个内容视图（实现Pullable，如PullableRecyclerView），
 * 头部和底部的提示由本类自己添加。拉过提示的高度再松手就回调OnRefreshListener，
 * 数据回来后调用refreshFinish/loadmoreFinish收起。
 */
public class PullToRefreshLayout extends RelativeLayout {
    // 刷新、加载的结果
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    // 状态
    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    /**
     * The state while a result text is shown; a pull in this state still moves the content but
     * cannot switch to a release state.
     */
    private static final int DONE = 5;

    // 拉动的阻力：手指移动2像素，内容移动1像素
    private static final float RADIO = 2f;
    // 显示结果后停留的时间
    private static final long RESULT_SHOW_TIME = 500;

    private int state = INIT;
    private OnRefreshListener mListener;

    private TextView headView;
    private TextView loadmoreView;
    private View pullableView;

    private float lastY;
    // 下拉的距离
    private float pullDownY = 0;
    // 上拉的距离（正数）
    private float pullUpY = 0;
    private boolean canScroll = true;
    // 多点触控时不处理拉动
    private boolean multiTouch = false;
    private ValueAnimator backAnimator;

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * false时不再处理拉动，触摸全部交给子视图（比如左右滑动的轮播图）
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    /**
     * 刷新完成，显示结果后收起头部
     *
     * @param refreshResult SUCCEED或FAIL
     */
    public void refreshFinish(int refreshResult) {
        // Ignored unless a refresh is running, so a late or duplicate call leaves other states
        // alone.
        if (state != REFRESHING) {
            return;
        }
        changeState(DONE);
        headView.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
        // After RESULT_SHOW_TIME milliseconds the texts reset to INIT and the content animates
        // back to zero from wherever it sits.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                changeState(INIT);
                moveTo(0);
            }
        }, RESULT_SHOW_TIME);
    }

    /**
     * 加载完成，显示结果后收起底部
     *
     * @param refreshResult SUCCEED或FAIL
     */
    public void loadmoreFinish(int refreshResult) {
        if (state != LOADING) {
            return;
        }
        changeState(DONE);
        loadmoreView.setText(refreshResult == SUCCEED ? "加载成功" : "加载失败");
        postDelayed(new Runnable() {
            @Override
            public void run() {
                changeState(INIT);
                moveTo(0);
            }
        }, RESULT_SHOW_TIME);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        // The guard makes this run once; it is called from both onFinishInflate and onMeasure, so
        // the tip views exist before the first measure either way.
        if (headView != null) {
            return;
        }
        // 内容视图：第一个实现Pullable的子视图，没有就用第一个子视图
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Pullable) {
                pullableView = child;
                break;
            }
        }
        // The fallback to the first child happens before the tips are added, so it can never pick
        // a tip view.
        if (pullableView == null && getChildCount() > 0) {
            pullableView = getChildAt(0);
        }
        // Both tips are 60dp tall, and that measured height is the pull distance needed to reach a
        // release state.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        headView = createTipView();
        loadmoreView = createTipView();
        addView(headView, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        addView(loadmoreView, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        changeState(INIT);
    }

    private TextView createTipView() {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.GRAY);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return tv;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        initViews();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 头部在顶部之外，底部在底部之外，拉动时随内容一起平移进来
        int width = r - l;
        int height = b - t;
        // The header sits above the top edge and the footer below the bottom edge, so both are
        // hidden at zero offset and share the content's translation.
        headView.layout(0, -headView.getMeasuredHeight(), width, 0);
        loadmoreView.layout(0, height, width, height + loadmoreView.getMeasuredHeight());
        applyOffset();
    }

    private void changeState(int to) {
        state = to;
        switch (state) {
            case INIT:
                headView.setText("下拉刷新");
                loadmoreView.setText("上拉加载更多");
                break;
            case RELEASE_TO_REFRESH:
                headView.setText("释放立即刷新");
                break;
            case REFRESHING:
                headView.setText("正在刷新...");
                break;
            case RELEASE_TO_LOAD:
                loadmoreView.setText("释放立即加载");
                break;
            case LOADING:
                loadmoreView.setText("正在加载...");
                break;
        }
    }

    private boolean canPullDown() {
        if (pullableView instanceof Pullable) {
            return ((Pullable) pullableView).canPullDown();
        }
        // Without the Pullable interface, a child can be pulled down when it cannot scroll further
        // up (direction -1), that is, when it is at its top.
        return pullableView != null && !pullableView.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        if (pullableView instanceof Pullable) {
            return ((Pullable) pullableView).canPullUp();
        }
        return pullableView != null && !pullableView.canScrollVertically(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With pulling disabled or no content child, events follow normal dispatch untouched.
        if (!canScroll || pullableView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                multiTouch = false;
                // A new touch stops any running snap-back, so the finger takes over from the
                // current position.
                if (backAnimator != null) {
                    backAnimator.cancel();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                multiTouch = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                // lastY is still updated above, but once a second pointer has gone down, the rest
                // of the gesture never pulls; the flag is cleared on the next ACTION_DOWN.
                if (multiTouch) {
                    break;
                }
                // A downward pull continues while pullDownY is positive, whichever way the finger
                // moves. It starts only on a downward move when nothing is pulled up, no load is
                // running and the content is at its top; the upward branch mirrors this.
                if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && state != LOADING && canPullDown())) {
                    // The delta is halved and clamped to 0..view height, so a 30px move adds 15px.
                    // Crossing the header height toggles between INIT and RELEASE_TO_REFRESH, but
                    // only from those two states.
                    pullDownY = Math.max(0, Math.min(getMeasuredHeight(), pullDownY + dy / RADIO));
                    if (state == INIT || state == RELEASE_TO_REFRESH) {
                        changeState(pullDownY >= headView.getMeasuredHeight() ? RELEASE_TO_REFRESH : INIT);
                    }
                } else if (pullUpY > 0 || (dy < 0 && state != REFRESHING && canPullUp())) {
                    // pullUpY is kept positive, so the delta is subtracted: moving up 30px
                    // (dy=-30) adds 15px.
                    pullUpY = Math.max(0, Math.min(getMeasuredHeight(), pullUpY - dy / RADIO));
                    if (state == INIT || state == RELEASE_TO_LOAD) {
                        changeState(pullUpY >= loadmoreView.getMeasuredHeight() ? RELEASE_TO_LOAD : INIT);
                    }
                } else {
                    break;
                }
                applyOffset();
                // 正在拉动时，不让子视图滚动或响应点击
                if (pullDownY > 0 || pullUpY > 0) {
                    // Rewriting the event as ACTION_CANCEL before the children see it makes them
                    // abort scrolls and presses while a pull is shown.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing in a release state switches to REFRESHING or LOADING before release()
                // reads the state to decide where to settle.
                if (state == RELEASE_TO_REFRESH) {
                    changeState(REFRESHING);
                    if (mListener != null) {
                        mListener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    changeState(LOADING);
                    if (mListener != null) {
                        mListener.onLoadMore(this);
                    }
                }
                release();
                break;
        }
        // The children always receive the possibly rewritten event, and returning true keeps the
        // rest of the gesture coming here.
        super.dispatchTouchEvent(ev);
        return true;
    }

    /**
     * 松手后：刷新或加载中停在提示的高度，否则收回
     */
    private void release() {
        if (pullDownY > 0) {
            // During a refresh the content parks at the header height; otherwise it returns to
            // zero. If nothing is pulled, nothing moves.
            moveTo(state == REFRESHING ? headView.getMeasuredHeight() : 0);
        } else if (pullUpY > 0) {
            moveTo(state == LOADING ? -loadmoreView.getMeasuredHeight() : 0);
        }
    }

    /**
     * 动画移动到目标位置，正数为下拉距离，负数为上拉距离
     */
    private void moveTo(float target) {
        if (backAnimator != null) {
            backAnimator.cancel();
        }
        // The current position as one signed value, positive when pulled down and negative when
        // pulled up, matching the target's sign.
        float from = pullDownY > 0 ? pullDownY : -pullUpY;
        backAnimator = ValueAnimator.ofFloat(from, target);
        backAnimator.setDuration(200);
        backAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        backAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // An animation that ends fully closed while still in DONE resets the tip texts to
                // INIT.
                if (pullDownY == 0 && pullUpY == 0 && state == DONE) {
                    changeState(INIT);
                }
            }
        });
        backAnimator.start();
    }

    private void setOffset(float offset) {
        // Splits a signed offset into the two non-negative fields, keeping at most one nonzero;
        // e.g. -40 gives pullDownY 0 and pullUpY 40.
        pullDownY = Math.max(0, offset);
        pullUpY = Math.max(0, -offset);
        applyOffset();
    }

    private void applyOffset() {
        // Nothing moves until initViews has created the tip views.
        if (headView == null) {
            return;
        }
        // The header, footer and content share one translation, so they move as a unit.
        float offset = pullDownY - pullUpY;
        headView.setTranslationY(offset);
        loadmoreView.setTranslationY(offset);
        if (pullableView != null) {
            pullableView.setTranslationY(offset);
        }
    }

    /**
     * 刷新、加载的回调
     */
    public interface OnRefreshListener {
        /**
         * 下拉松手后刷新
         */
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        /**
         * 上拉松手后加载
         */
        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
