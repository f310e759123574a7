/*
 * Serves a range of integers to a wheel, computing each text on demand instead of storing items;
 * the label, if set, is appended after the number.
 */
package com.lorlalia.xanc.wheelview.adapter;

import android.content.Context;

/**
 * 数字范围的滚轮适配器：第index项是minValue + index，可按格式（如"%02d"）显示，后面跟单位（如“年”）
 */
public class NumericWheelAdapter implements WheelViewAdapter {
    private int minValue;
    private int maxValue;
    private String format;
    private String label;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    /**
     * 每项后面显示的单位
     */
    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int getItemsCount() {
        // Both ends are included: minValue 1 and maxValue 12 give 12 items.
        return maxValue - minValue + 1;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            // With format "%02d" the value 5 becomes "05"; without a format it is the plain
            // decimal.
            String text = format != null ? String.format(format, value) : Integer.toString(value);
            return label != null ? text + label : text;
        }
        return null;
    }
}
