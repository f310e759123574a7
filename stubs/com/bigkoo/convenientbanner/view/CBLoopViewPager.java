/*
 * Small working replacement of ConvenientBanner's CBLoopViewPager over
 * android.support.v4.view.ViewPager, for this app (in the app's variant that reports through
 * OnRefreshListener whether an outer pull-to-refresh may scroll: not while a finger is on it).
 */
package com.bigkoo.convenientbanner.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CBLoopViewPager extends ViewPager {

    public interface OnRefreshListener {
        void isCanRefresh(boolean isCanRefresh);
    }

    private OnRefreshListener onRefreshListener;

    public CBLoopViewPager(Context context) {
        super(context);
    }

    public CBLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (onRefreshListener != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    onRefreshListener.isCanRefresh(false);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    onRefreshListener.isCanRefresh(true);
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
