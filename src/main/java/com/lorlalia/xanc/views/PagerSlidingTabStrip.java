/*
 * Builds one TextView tab per page of the bound ViewPager and keeps the tabs in sync with it. A
 * PageListener registered on the pager writes drag progress into currentPosition and
 * currentPositionOffset, which onDraw uses to slide the indicator between tabs. It also writes the
 * settled page into selectedPosition, which recolours the tab text. Tab clicks go the other way
 * through pager.setCurrentItem. The pager needs its adapter before setViewPager is called, and
 * notifyDataSetChanged needs a bound pager.
 */
package com.lorlalia.xanc.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 跟随ViewPager的标签栏：标题取自适配器的getPageTitle，选中的标签变色并在下面画指示线，
 * 点击标签切换页面。标签少时平分宽度，多时可以横向滚动。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * This container is the scroll view's only child. Tab index equals child index, and the
     * drawing and scrolling code relies on that.
     */
    private final LinearLayout tabsContainer;
    private ViewPager pager;
    private final PageListener pageListener = new PageListener();

    private int tabCount;
    // 当前页和滑动到下一页的比例
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;
    /**
     * The page the ViewPager last reported as selected. Unlike currentPosition, it changes only in
     * onPageSelected, not while the user drags.
     */
    private int selectedPosition = 0;

    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorColor = Color.parseColor("#E53935");
    private int underlineColor = Color.parseColor("#1A000000");
    private int textColor = Color.parseColor("#333333");
    private int selectedTextColor = Color.parseColor("#E53935");
    private int indicatorHeight;
    private int underlineHeight;
    private int tabPadding;
    /**
     * How far the strip stops to the left of the current tab when it scrolls, so part of the
     * previous tab stays visible.
     */
    private int scrollOffset;
    /**
     * The last value passed to scrollTo, kept so repeated drag callbacks for the same spot do not
     * scroll again.
     */
    private int lastScrollX = 0;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill viewport stretches the container to the full width when the tabs are narrower, so
        // the weights in addTab can spread them. setWillNotDraw(false) is needed for onDraw to run
        // on this ViewGroup.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        indicatorHeight = dp(2);
        underlineHeight = 1;
        tabPadding = dp(12);
        scrollOffset = dp(52);
        rectPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Converts dp to pixels for this display and truncates the result; for example, 12 dp at
     * density 2 gives 24 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 绑定ViewPager，ViewPager要先设置好适配器
     */
    public void setViewPager(ViewPager pager) {
        if (this.pager != null) {
            // Detaches from the previous pager so it no longer drives this strip.
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public ViewPager getViewPager() {
        return pager;
    }

    /**
     * 按适配器重新生成标签
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // The pager must already have an adapter here, because getCount is called on it directly.
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title.toString());
        }
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        currentPositionOffset = 0f;
        updateTabStyles();
        // The scroll is posted because the new tabs have no layout positions until the next layout
        // pass.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToChild(currentPosition, 0);
            }
        });
    }

    private void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing the page triggers onPageSelected, which recolours the tabs, so the
                // click handler does no styling of its own.
                pager.setCurrentItem(position);
            }
        });
        // 标签总宽度不够时按权重平分多余的宽度
        tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            if (v instanceof TextView) {
                ((TextView) v).setTextColor(i == selectedPosition ? selectedTextColor : textColor);
            }
        }
    }

    /**
     * 滚动标签栏，让当前标签露在左侧偏右一点的位置
     */
    private void scrollToChild(int position, int offset) {
        if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // At the first tab with no offset the strip scrolls to 0. Elsewhere it stops scrollOffset
        // short; for example, a tab at left 300 with a scrollOffset of 104 px gives scrollX 196.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before tabs exist or while the position points past the rebuilt tabs.
        if (isInEditMode() || tabCount == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        final int height = getHeight();

        // 底部的分隔线
        rectPaint.setColor(underlineColor);
        // The line spans the container's whole width, which can be wider than the visible area
        // when the tabs scroll.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        // 指示线：在当前标签和下一个标签之间按滑动比例移动，宽度是标签文字的宽度
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft() + tabPadding;
        float lineRight = currentTab.getRight() - tabPadding;
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            float nextLeft = nextTab.getLeft() + tabPadding;
            float nextRight = nextTab.getRight() - tabPadding;
            // Linear interpolation between the two tabs: at offset 0.25 with a current left of 100
            // and a next left of 300, lineLeft is 0.25*300 + 0.75*100 = 150.
            lineLeft = currentPositionOffset * nextLeft + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextRight + (1f - currentPositionOffset) * lineRight;
        }
        rectPaint.setColor(indicatorColor);
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Ignores callbacks for a page whose tab has not been added yet.
            if (position >= tabsContainer.getChildCount()) {
                return;
            }
            currentPosition = position;
            currentPositionOffset = positionOffset;
            // The offset is the drag fraction times the current tab's width, so the strip glides
            // toward the next tab as the page is dragged.
            scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Once the pager settles, the strip snaps to the current page's tab with no
                // offset.
                scrollToChild(pager.getCurrentItem(), 0);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            updateTabStyles();
            invalidate();
        }
    }
}
