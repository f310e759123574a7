/*
 * Bottom popup that shows the comment layout: it wires no controls, and its click handler does
 * nothing. Showing calls BrightnessUtils.lightOff, and the dismiss listener calls lightOn.
 */
package com.lorlalia.xanc.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lorlalia.xanc.R;
import com.lorlalia.xanc.utils.BrightnessUtils;

public class CommentPopWindow extends PopupWindow implements View.OnClickListener {
    private Activity context;


    public CommentPopWindow(Activity context) {
        super();
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.pop_comment, null);
        setContentView(rootView);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // Fully transparent background, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.popupwindow_anim_default);
        initViews(rootView);
        initListener();
    }

    private void initListener() {

    }

    private void initViews(View rootView) {

        // Registered inside initViews, so lightOn runs whenever the popup closes, including on
        // outside touches.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                BrightnessUtils.lightOn(context);
            }
        });
    }


    /**
     * Anchored to the bottom of parent's window with no offset.
     */
    public void show(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        BrightnessUtils.lightOff(context);
    }

    @Override
    public void onClick(View v) {

    }
}
