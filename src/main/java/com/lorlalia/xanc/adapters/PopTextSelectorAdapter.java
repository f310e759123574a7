/*
 * Shows a list of selectable text options. Each option's name is colored red when its bean is
 * selected and black otherwise, and its view's selected state is set to match. Taps on tv_kind are
 * reported through the item-child click listener, which leaves changing the selection to the host.
 */
package com.lorlalia.xanc.adapters;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.TextSelectorBean;

import java.util.List;

public class PopTextSelectorAdapter extends BaseQuickAdapter<TextSelectorBean> {
    public PopTextSelectorAdapter(int layoutResId, List<TextSelectorBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TextSelectorBean textSelectorBean) {
        baseViewHolder.setText(R.id.tv_kind, textSelectorBean.getName());
        // Both branches set the selected state and the color. Because views are reused across
        // items, skipping either one would let one option's highlight show on another.
        if (textSelectorBean.isSelected()) {
            baseViewHolder.getView(R.id.tv_kind).setSelected(true);
            baseViewHolder.setTextColor(R.id.tv_kind, ContextCompat.getColor(mContext, R.color.textColor_red));
        } else {
            baseViewHolder.getView(R.id.tv_kind).setSelected(false);
            baseViewHolder.setTextColor(R.id.tv_kind, ContextCompat.getColor(mContext, R.color.textColor_black));
        }
        baseViewHolder.setOnClickListener(R.id.tv_kind, new OnItemChildClickListener());
    }
}
