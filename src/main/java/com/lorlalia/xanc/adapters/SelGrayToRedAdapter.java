/*
 * Renders each TextSelBean as a text cell. Its selected state follows the bean's flag, and its
 * text is white when selected and black otherwise. Taps on the cell go through the item-child
 * click listener so the host can flip the flag and refresh the list.
 */
package com.lorlalia.xanc.adapters;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.TextSelBean;

import java.util.List;

public class SelGrayToRedAdapter extends BaseQuickAdapter<TextSelBean> {
    public SelGrayToRedAdapter(int layoutResId, List<TextSelBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TextSelBean textSelBean) {
        TextView textView = baseViewHolder.getView(R.id.text);
        // The selected state is set on every bind, so a state-based background follows the bean
        // even when the view is reused.
        textView.setSelected(textSelBean.isSelected());
        textView.setText(textSelBean.getContent());
        if (textSelBean.isSelected()) {
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.textColor_white));
        } else {
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.textColor_black));
        }
        baseViewHolder.setOnClickListener(R.id.text, new OnItemChildClickListener());
    }
}
