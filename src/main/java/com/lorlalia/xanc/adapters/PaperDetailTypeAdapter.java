/*
 * Binds each subscriber bean to a single text cell in a BaseQuickAdapter list. The bean's selected
 * flag sets both the view's selected state and its text color, which is white when selected and
 * dark gray otherwise. Taps on the cell go through the adapter's item-child click listener, so the
 * hosting screen decides how selection changes.
 */
package com.lorlalia.xanc.adapters;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.NewspaperSubscriberBean;

import java.util.List;

public class PaperDetailTypeAdapter extends BaseQuickAdapter<NewspaperSubscriberBean> {
    public PaperDetailTypeAdapter(int layoutResId, List<NewspaperSubscriberBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, NewspaperSubscriberBean b) {
        TextView textView = baseViewHolder.getView(R.id.text);
        // Setting the selected state lets any state-based drawable on the view follow the bean's
        // flag. The text color is still picked by hand below, and both branches set it so a reused
        // view never keeps the previous item's color.
        textView.setSelected(b.isSelected());
        textView.setText(b.getPaperTypeName());
        if (b.isSelected()) {
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.textColor_white));
        } else {
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.textColor_gray_dark));
        }
        baseViewHolder.setOnClickListener(R.id.text, new OnItemChildClickListener());
    }
}
