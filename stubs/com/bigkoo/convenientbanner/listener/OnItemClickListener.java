/*
 * Small working replacement of ConvenientBanner's OnItemClickListener for this app: a tap on the
 * banner page showing data item position.
 */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
