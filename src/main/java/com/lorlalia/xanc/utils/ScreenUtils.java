package com.lorlalia.xanc.utils;

import android.content.Context;

/**
 * Unit conversion for layout sizes set in code.
 */
public class ScreenUtils {

    /**
     * dp转px，四舍五入，例如密度为2时 5dp 为 10px
     */
    public static int dip2px(Context context, int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
