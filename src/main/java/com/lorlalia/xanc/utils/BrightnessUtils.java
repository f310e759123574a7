package com.lorlalia.xanc.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Dims the activity behind a popup window and brings it back when the popup closes.
 */
public class BrightnessUtils {

    /**
     * 变暗（窗口透明度0.5）
     */
    public static void lightOff(Activity activity) {
        setAlpha(activity, 0.5f);
    }

    /**
     * 恢复亮度
     */
    public static void lightOn(Activity activity) {
        setAlpha(activity, 1.0f);
    }

    private static void setAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
