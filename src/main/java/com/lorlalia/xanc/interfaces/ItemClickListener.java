/*
 * Reports a tap on an item, or on its share action, by position.
 */
package com.lorlalia.xanc.interfaces;

/**
 * 点击回调接口
 */
public interface ItemClickListener {
    void onClick(int position);
    void onShare(int position);
}
