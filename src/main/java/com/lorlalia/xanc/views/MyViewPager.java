/*
 * ViewPager whose swipe handling is switched by one flag. When the flag is false, both touch
 * methods return false, so the pager neither steals gestures from its pages nor reacts to them.
 */
package com.lorlalia.xanc.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以关闭左右滑动的ViewPager，关闭后横向手势留给页面里的控件
 */
public class MyViewPager extends ViewPager {
    private boolean isCanScroll = true;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * false时不能滑动切换页面（setCurrentItem仍然有效）
     */
    public void setIsCanScoll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrolling is off, the super call is skipped entirely, so the pager's own drag
        // tracking never sees the event.
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onTouchEvent(ev);
    }
}
