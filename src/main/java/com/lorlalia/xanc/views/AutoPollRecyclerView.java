/*
 * A Runnable that reposts itself scrolls the list 2 px about every 16 ms while the running flag is
 * set. start and stop flip the flag and post or remove that task.
 */
package com.lorlalia.xanc.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 自动向上缓慢滚动的RecyclerView（开发者名单），start开始，stop停止
 */
public class AutoPollRecyclerView extends RecyclerView {
    // 每次滚动的距离和间隔
    private static final int SCROLL_STEP = 2;
    private static final long SCROLL_INTERVAL = 16;
    private boolean running;

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (running) {
                // Both axes get 2 px; RecyclerView only scrolls the axes its layout manager
                // allows. Each run reposts itself, so the loop lasts until running turns false.
                scrollBy(SCROLL_STEP, SCROLL_STEP);
                postDelayed(this, SCROLL_INTERVAL);
            }
        }
    };

    public AutoPollRecyclerView(Context context) {
        super(context);
    }

    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoPollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void start() {
        // Stopping first removes any queued task, so calling start twice does not leave two loops
        // posting at once.
        if (running) {
            stop();
        }
        running = true;
        postDelayed(pollTask, SCROLL_INTERVAL);
    }

    public void stop() {
        running = false;
        removeCallbacks(pollTask);
    }
}
