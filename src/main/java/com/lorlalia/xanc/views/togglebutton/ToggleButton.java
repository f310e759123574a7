/*
 * Draws a rounded switch that flips on each click and tells its one listener about every change. A
 * click goes through toggle to setToggle, which stores the state, schedules a redraw and then
 * calls the listener; onDraw reads only toggleOn and the view's size, so the look follows the
 * stored state.
 */
package com.lorlalia.xanc.views.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 开关按钮：点击切换开和关，每次切换都通知OnToggleChanged
 */
public class ToggleButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int onColor = Color.parseColor("#E53935");
    private int offBorderColor = Color.parseColor("#DADBDA");
    private int offColor = Color.WHITE;
    private int spotColor = Color.WHITE;
    /**
     * Ring thickness in pixels, 2dp converted for the screen density in the constructor; it also
     * shrinks the knob.
     */
    private float borderWidth;

    private boolean toggleOn = false;
    private OnToggleChanged listener;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        setClickable(true);
        // The click listener is the only path from a tap to a state change.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        listener = onToggleChanged;
    }

    /**
     * 切换开关
     */
    private void toggle() {
        setToggle(!toggleOn);
    }

    /**
     * 打开开关
     */
    public void toggleOn() {
        setToggle(true);
    }

    /**
     * Sets the state without comparing, so the listener fires even when on equals the current
     * state, as with toggleOn on a switch that is already on.
     */
    private void setToggle(boolean on) {
        toggleOn = on;
        invalidate();
        if (listener != null) {
            listener.onToggle(toggleOn);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        // The size defaults to 50x30 dp; resolveSize keeps it unless the parent asks for an exact
        // size or a smaller limit.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        // Half the height rounds both ends fully: on a 30dp tall view the corner radius is 15dp.
        float radius = height / 2f;

        // 底：打开时整块填色，关闭时白底灰边
        rect.set(0, 0, width, height);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(toggleOn ? onColor : offBorderColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (!toggleOn) {
            // When off, the grey fill drawn first shows only as a ring of borderWidth around this
            // white inset rectangle.
            rect.set(borderWidth, borderWidth, width - borderWidth, height - borderWidth);
            paint.setColor(offColor);
            canvas.drawRoundRect(rect, radius - borderWidth, radius - borderWidth, paint);
        }

        // 圆点：打开在右，关闭在左
        float spotRadius = radius - borderWidth;
        // The knob centre sits one radius in from the chosen end, and its radius is one border
        // smaller, so it stays inside the track with a gap of borderWidth.
        float cx = toggleOn ? width - radius : radius;
        paint.setColor(toggleOn ? spotColor : offBorderColor);
        canvas.drawCircle(cx, radius, spotRadius, paint);
        // When off, the knob is a grey disc with a white one half a border smaller on top, giving
        // it a thin outline.
        if (!toggleOn) {
            paint.setColor(spotColor);
            canvas.drawCircle(cx, radius, spotRadius - borderWidth / 2, paint);
        }
    }

    /**
     * 开关变化的回调
     */
    public interface OnToggleChanged {
        void onToggle(boolean on);
    }
}
