package com.lorlalia.xanc.popup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorlalia.xanc.R;
import com.lorlalia.xanc.utils.BrightnessUtils;

/**
 * 爆料热线弹窗 (ScoopActivity's top-right button): shows the tip-off hotline; tapping the number
 * opens the dialer with it, and cancel closes the window.
 */
public class HotlinePopWindow extends PopupWindow implements View.OnClickListener {

    private Activity context;
    private TextView tv_phone;

    public HotlinePopWindow(Activity context) {
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.pop_hotline, null);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // A background must be set for outside touches and back to close the window; it is fully
        // transparent so only the layout shows.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.popupwindow_anim_default);

        tv_phone = (TextView) rootView.findViewById(R.id.tv_hotline_phone);
        tv_phone.setOnClickListener(this);
        rootView.findViewById(R.id.tv_hotline_cancel).setOnClickListener(this);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                BrightnessUtils.lightOn(HotlinePopWindow.this.context);
            }
        });
    }

    /**
     * Shown at the bottom of parent's window with the screen dimmed; dismissing brings the
     * brightness back.
     */
    public void show(LinearLayout parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        BrightnessUtils.lightOff(context);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        switch (v.getId()) {
            case R.id.tv_hotline_phone:
                // ACTION_DIAL only fills in the number; the user places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + tv_phone.getText().toString().trim()));
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
