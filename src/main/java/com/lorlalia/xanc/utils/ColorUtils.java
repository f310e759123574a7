/*
 * Always returns the fixed light grey #F5F5F5 as a color int.
 */
package com.lorlalia.xanc.utils;

import android.graphics.Color;

public class ColorUtils {
    /**
     * 返回固定颜色#F5F5F5
     */
    public static int getRandomRGBColor() {
        return Color.parseColor("#F5F5F5");
    }
}
