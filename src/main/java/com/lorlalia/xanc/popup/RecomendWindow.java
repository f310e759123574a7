/*
 * Shows a bottom popup with close and recommend buttons, and dims the screen while it is open.
 * Every dismissal, whichever way it happens, restores brightness, starts MainActivity and finishes
 * the host activity.
 */
package com.lorlalia.xanc.popup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lorlalia.xanc.R;
import com.lorlalia.xanc.activitys.MainActivity;
import com.lorlalia.xanc.activitys.RecommendActivity;
import com.lorlalia.xanc.utils.BrightnessUtils;

/**
 * 推荐弹窗
 */
public class RecomendWindow extends PopupWindow implements View.OnClickListener {

    /**
     * The host activity. It inflates the layout, and the dismiss listener and onClick also use it
     * to start activities and finish it.
     */
    private Activity context;

    public RecomendWindow(Activity context) {
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.pop_recomend, null);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // The transparent drawable gives the popup a background without painting one, and together
        // with setOutsideTouchable it lets a tap outside close the popup.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.popupwindow_anim_default);

        rootView.findViewById(R.id.fl_close).setOnClickListener(this);
        rootView.findViewById(R.id.fl_recomend).setOnClickListener(this);

        initListener();
    }


    private void initListener() {
        // This runs after every dismissal: the close button, the recommend button, a tap outside
        // or back. That makes it the only place where fl_close leads anywhere.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                BrightnessUtils.lightOn(context);
                context.startActivity(new Intent(context, MainActivity.class));
                context.finish();
            }
        });

    }

    /**
     * Dims the screen after showing, which pairs with lightOn in the dismiss listener.
     */
    public void show(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        BrightnessUtils.lightOff(context);
    }

    @Override
    public void onClick(View v) {
        // dismiss() runs the dismiss listener before the switch. So for fl_recomend, MainActivity
        // is started and finish is called before RecommendActivity is started.
        dismiss();
        switch (v.getId()) {

            case R.id.fl_recomend:
                context.startActivity(new Intent(context, RecommendActivity.class));
                context.finish();
                break;
        }

    }
}
