/*
 * A ViewPager whose intercept step catches the IllegalArgumentException ViewPager can throw for
 * multi-touch pointer indices. In that case it reports no interception, so the event goes on to
 * the child instead of crashing.
 */
package com.lorlalia.xanc.views.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片浏览的ViewPager。多指触摸时ViewPager偶尔会抛出pointerIndex out of range，这里忽略它
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
