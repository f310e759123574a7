/*
 * A header for HorizontalRefreshLayout that supplies one lazily created 64dp-wide drawing view and
 * maps each callback to two fields on it: a progress fraction and a refreshing flag. While
 * dragging, the arc length follows progress, and at ready-to-release it is drawn at full length.
 * Once refreshing, the view redraws itself every frame with a rotating fixed-length arc. The
 * constructor's side argument only chooses the arc's direction.
 */
package com.lorlalia.xanc.views.horizontalrefreshlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * Material风格的圆形进度头部：拉动时圆弧随进度变长，刷新时转圈
 */
public class MaterialRefreshHeader implements RefreshHeader {
    // 头部所在的一侧，HorizontalRefreshLayout.LEFT或RIGHT
    private int startOrEnd;
    private ProgressView progressView;

    public MaterialRefreshHeader(int startOrEnd) {
        this.startOrEnd = startOrEnd;
    }

    @NonNull
    @Override
    public View getView(ViewGroup layoutContainer) {
        // The view is created once and returned on every later call; the callbacks below rely on
        // getView having run, which setRefreshHeader does when the header is added.
        if (progressView == null) {
            Context context = layoutContainer.getContext();
            progressView = new ProgressView(context);
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, context.getResources().getDisplayMetrics());
            progressView.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return progressView;
    }

    @Override
    public void onStart(int holdViewDirection, View headerView) {
        // Each callback sets both fields and invalidates, so a spin left over from a previous
        // refresh stops as soon as a new drag starts.
        progressView.refreshing = false;
        progressView.progress = 0;
        progressView.invalidate();
    }

    @Override
    public void onDragging(float progress, float dragOffsetPixels, View headerView) {
        progressView.refreshing = false;
        progressView.progress = progress;
        progressView.invalidate();
    }

    @Override
    public void onReadyToRelease(View headerView) {
        progressView.refreshing = false;
        progressView.progress = 1;
        progressView.invalidate();
    }

    @Override
    public void onRefreshing(View headerView) {
        progressView.refreshing = true;
        progressView.progress = 1;
        progressView.invalidate();
    }

    /**
     * 画圆弧的视图
     */
    private class ProgressView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();
        float progress;
        boolean refreshing;
        private float rotation;

        ProgressView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
            paint.setColor(Color.parseColor("#E53935"));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            if (refreshing) {
                // 刷新中一直转圈，直到头部被收起隐藏
                rotation = (rotation + 10) % 360;
                // The start angle advances 10 degrees per frame modulo 360, so a full turn takes
                // 36 frames. postInvalidateOnAnimation schedules the next frame, and the loop
                // continues until refreshing is cleared or the view stops drawing.
                canvas.drawArc(oval, rotation, 270, false, paint);
                postInvalidateOnAnimation();
            } else {
                // 左侧头部顺时针、右侧头部逆时针展开
                float sweep = 300 * progress;
                // The arc tops out at 300 degrees, leaving a gap; progress 0.5 sweeps 150 degrees.
                // A negative sweep draws counter-clockwise, which mirrors the right header.
                canvas.drawArc(oval, -90, startOrEnd == HorizontalRefreshLayout.LEFT ? sweep : -sweep, false, paint);
            }
        }
    }
}
