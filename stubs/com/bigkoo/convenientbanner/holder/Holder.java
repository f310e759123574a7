/*
 * Small working replacement of ConvenientBanner's Holder (com.bigkoo.convenientbanner.holder) for
 * this app: makes and fills one banner page (android.support.v4.view.ViewPager page).
 */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
