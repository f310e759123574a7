/*
 * Shows item texts from an adapter around a fixed middle band and lets the user drag or fling to
 * pick one. Each move goes to doScroll, which adds the motion to scrollingOffset, moves
 * currentItem by whole rows once the offset passes half a row and notifies change listeners. On
 * release, scrollTask runs a fling through the Scroller, feeding its deltas to doScroll, then
 * animates the leftover offset to zero; only after that do scroll listeners hear that scrolling
 * ended.
 */
package com.lorlalia.xanc.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.lorlalia.xanc.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动或甩动选择，停下时对齐到最近的一项，当前项显示在中间两条线之间。
 * 当前项变化时通知OnWheelChangedListener，拖动开始和滚动结束时通知OnWheelScrollListener。
 */
public class WheelView extends View {
    // 对齐动画的时间
    private static final int JUSTIFY_DURATION = 200;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = 5;
    private boolean isCyclic = false;

    private int itemHeight;
    // 当前项离中间位置的偏移，正数表示向下
    private int scrollingOffset = 0;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int textColor = Color.parseColor("#999999");
    private int currentTextColor = Color.parseColor("#333333");

    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private float lastTouchY;
    /**
     * Scroller position already applied; each frame feeds only the difference to doScroll, so it
     * is reset to 0 whenever a fling or snap starts from 0.
     */
    private int lastScrollerY;
    /**
     * Set on the first move of a drag and cleared when scrollTask ends; it pairs
     * onScrollingStarted with onScrollingFinished and gates the fling.
     */
    private boolean isScrollingPerformed = false;
    /**
     * True while the Scroller runs the snap rather than a fling; it stops scrollTask from starting
     * a second snap.
     */
    private boolean justifying = false;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // 新数据比原来少时，当前项落到最后一项
        int count = getItemsCount();
        // An empty adapter gives count 0, and Math.max keeps currentItem at 0 rather than -1;
        // change listeners are not told of this move.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    /**
     * 可见的项数（高度为wrap_content时按它计算高度）
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    /**
     * 是否首尾相接循环滚动
     */
    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 设置当前项，有变化时通知OnWheelChangedListener。超出范围时循环滚轮取模，否则忽略
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (isCyclic) {
                // Java's % keeps the dividend's sign, so adding count and taking % again maps
                // negatives into range: with 5 items, -1 becomes ((-1 % 5) + 5) % 5 = 4.
                index = ((index % count) + count) % count;
            } else {
                return;
            }
        }
        // Any drag offset is dropped so the chosen item lands exactly on the middle band.
        scrollingOffset = 0;
        changeCurrentItem(index);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private void changeCurrentItem(int index) {
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Listeners are called on a copy of the list, so one that adds a listener during its
            // callback does not disturb the loop.
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
        // With the defaults, 5 rows of 40dp give 200dp plus padding.
        int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;

        // 选中区域上下的两条线
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);

        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative and descent positive, so this shift centres the text vertically on y.
        float textOffset = -(fm.ascent + fm.descent) / 2;
        // Rows drawn on each side of the middle: enough to reach the edge plus one spare for a row
        // scrolling in; with 200dp height and 40dp rows, ceil(2.5) + 1 = 4.
        int half = (int) Math.ceil(getHeight() / 2f / itemHeight) + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (isCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            CharSequence text = viewAdapter.getItemText(index);
            if (text == null) {
                continue;
            }
            float y = centerY + i * itemHeight + scrollingOffset;
            // 离中间越远越淡
            float distance = Math.abs(y - centerY) / (getHeight() / 2f);
            // The middle row gets the darker colour only while it is less than half a row from the
            // band.
            textPaint.setColor(i == 0 && Math.abs(scrollingOffset) < itemHeight / 2 ? currentTextColor : textColor);
            // Alpha falls from 255 at the middle toward 20% at the edges: at distance 0.5 it is
            // 255 * 0.6 = 153, and the 0.2 floor holds from distance 1 outward.
            textPaint.setAlpha((int) (255 * Math.max(0.2f, 1 - distance * 0.8f)));
            canvas.drawText(text, 0, text.length(), centerX, y + textOffset, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are still consumed when disabled or empty, so none fall through to the parent.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch-down stops any fling or snap and drops its pending frame, so the finger
                // takes over from the current offset.
                scroller.forceFinished(true);
                removeCallbacks(scrollTask);
                justifying = false;
                lastTouchY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (event.getY() - lastTouchY);
                // Only the whole-pixel part is consumed, so fractional motion carries into the
                // next move instead of being lost.
                lastTouchY += dy;
                if (!isScrollingPerformed) {
                    isScrollingPerformed = true;
                    for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                        listener.onScrollingStarted(this);
                    }
                }
                doScroll(dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // Only a drag that moved and was released faster than the system minimum flings; a
                // tap or slow release goes straight to snapping.
                if (isScrollingPerformed && Math.abs(velocityY) > minFlingVelocity) {
                    lastScrollerY = 0;
                    // The fling starts at 0 with wide bounds, so doScroll, not the Scroller,
                    // decides where the wheel stops; scrollTask turns positions into deltas.
                    scroller.fling(0, 0, 0, velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    postOnAnimation(scrollTask);
                } else {
                    scrollTask.run();
                }
                break;
        }
        return true;
    }

    /**
     * 按偏移滚动，偏移超过半项就换当前项
     *
     * @return 不循环的滚轮到了头或尾，不能再滚
     */
    private boolean doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            return true;
        }
        scrollingOffset += delta;
        // Math.round moves to a neighbour once the offset passes half a row: with 40px rows, an
        // offset of 25 gives passed 1, the previous item becomes current and the offset drops to
        // -15.
        int passed = Math.round((float) scrollingOffset / itemHeight);
        int pos = currentItem - passed;
        boolean atEnd = false;
        if (isCyclic) {
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            passed = currentItem;
            pos = 0;
        } else if (pos >= count) {
            passed = currentItem - (count - 1);
            pos = count - 1;
        }
        scrollingOffset -= passed * itemHeight;
        if (!isCyclic) {
            // 头尾最多多拉出半项
            int limit = itemHeight / 2;
            // Overscroll at either end is held at half a row and reported as true, which lets
            // scrollTask end a fling there.
            if (pos == 0 && scrollingOffset > limit) {
                scrollingOffset = limit;
                atEnd = true;
            } else if (pos == count - 1 && scrollingOffset < -limit) {
                scrollingOffset = -limit;
                atEnd = true;
            }
        }
        changeCurrentItem(pos);
        invalidate();
        return atEnd;
    }

    /**
     * 惯性滑动，然后对齐到最近一项，最后通知滚动结束
     */
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                int currY = scroller.getCurrY();
                int delta = currY - lastScrollerY;
                lastScrollerY = currY;
                // A fling ends early when doScroll hits an end of a non-cyclic wheel; the snap is
                // exempt so it keeps running until it finishes.
                if (delta != 0 && doScroll(delta) && !justifying) {
                    scroller.forceFinished(true);
                }
                if (!scroller.isFinished()) {
                    postOnAnimation(this);
                    return;
                }
            }
            // After the fling, the leftover offset is animated back over JUSTIFY_DURATION;
            // startScroll runs from 0 to -scrollingOffset, so its deltas through doScroll cancel
            // the offset.
            if (!justifying && scrollingOffset != 0) {
                justifying = true;
                lastScrollerY = 0;
                scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
                postOnAnimation(this);
                return;
            }
            // Reached once no fling or snap is left: the offset is forced to zero and, if a drag
            // started this run, each scroll listener hears that it ended.
            justifying = false;
            scrollingOffset = 0;
            invalidate();
            if (isScrollingPerformed) {
                isScrollingPerformed = false;
                for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                    listener.onScrollingFinished(WheelView.this);
                }
            }
        }
    };
}
