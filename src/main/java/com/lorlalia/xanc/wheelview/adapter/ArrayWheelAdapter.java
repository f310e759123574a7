/*
 * Feeds a wheel from an array: the count is its length, and each in-range index yields the element
 * itself when it is already text, else its toString; other indexes give null, which the wheel
 * skips.
 */
package com.lorlalia.xanc.wheelview.adapter;

import android.content.Context;

/**
 * 数组数据的滚轮适配器，每项显示元素的toString
 *
 * @param <T> 元素类型
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }
}
