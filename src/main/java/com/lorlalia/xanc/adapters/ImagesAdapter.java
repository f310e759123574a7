/*
 * Declares a string-list adapter that stores a screen width but binds nothing, so convert leaves
 * each row exactly as inflated.
 */
package com.lorlalia.xanc.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ImagesAdapter extends BaseQuickAdapter<String> {

    private int screenWidth;


    public ImagesAdapter(int layoutResId, List<String> data, int screenWidth) {
        super(layoutResId, data);
        this.screenWidth = screenWidth;

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {

    }
}
