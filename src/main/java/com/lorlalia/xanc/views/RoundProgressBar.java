/*
 * Draws a circular countdown badge: a translucent filled disc, a thin ring over it, a progress arc
 * that sweeps clockwise from the top, and a centered label. Callers set max and then push values
 * through setProgress, which clamps the value and requests a redraw. onDraw works out all geometry
 * from the current view size on every frame.
 */
package com.lorlalia.xanc.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 启动页右上角的圆环倒计时：灰色圆环上按进度画一段圆弧，中间写“跳过”
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    // 圆环宽度
    private float roundWidth;
    private int roundColor = Color.parseColor("#80FFFFFF");
    private int roundProgressColor = Color.parseColor("#E53935");
    private int centerColor = Color.parseColor("#66000000");
    private int textColor = Color.WHITE;
    private float textSize;
    private String text = "跳过";

    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The 2dp ring width and 12sp text size are converted to pixels once, so both scale with
        // screen density.
        roundWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
    }

    public synchronized void setMax(int max) {
        this.max = max;
    }

    /**
     * 设置进度，可以在子线程里调用
     */
    public synchronized void setProgress(int progress) {
        // Only the upper bound is clamped, so the arc never sweeps past a full circle.
        this.progress = Math.min(progress, max);
        // postInvalidate queues the redraw on the UI thread, which is why this setter may be
        // called from a worker thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Subtracting half the stroke keeps the ring inside the view bounds; e.g. a 40px-wide view
        // with a 2px ring gives radius 20 - 1 = 19.
        float radius = Math.min(cx, cy) - roundWidth / 2;

        // 中间的底色
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(centerColor);
        canvas.drawCircle(cx, cy, radius, paint);

        // 圆环
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundColor);
        canvas.drawCircle(cx, cy, radius, paint);

        // 进度圆弧，从顶部顺时针
        paint.setColor(roundProgressColor);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        if (max > 0) {
            // The sweep is the progress fraction of 360 degrees, starting at -90 (the top);
            // progress 25 of max 100 sweeps 90 degrees to three o'clock. The max > 0 check avoids
            // dividing by zero.
            canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
        }

        // 文字
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The baseline is shifted by half of ascent plus descent (ascent is negative) so the
        // glyphs sit vertically centered on cy.
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, paint);
    }
}
