/*
 * Binds each subscription source to a text cell. The cell's selected state follows the item's
 * isSelected flag, and so does its text color: white when selected, dark gray otherwise. The
 * supplied layout must contain a view with id text, and taps on it go to the base child-click
 * handler.
 */
package com.lorlalia.xanc.adapters;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.NewspaperSubscriberBean;

import java.util.List;

public class PaperDetailSubSrcsAdapter extends BaseQuickAdapter<NewspaperSubscriberBean.SubSrcs>{
    public PaperDetailSubSrcsAdapter(int layoutResId, List<NewspaperSubscriberBean.SubSrcs> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, NewspaperSubscriberBean.SubSrcs subSrcs) {
        TextView textView =baseViewHolder.getView(R.id.text);
        // Selected state and color are set on every bind, so a recycled cell drops the previous
        // item's look.
        textView.setSelected(subSrcs.isSelected());
        textView.setText(subSrcs.getValue());
        if(subSrcs.isSelected()){
            textView.setTextColor(ContextCompat.getColor(mContext,R.color.textColor_white));
        }else{
            textView.setTextColor(ContextCompat.getColor(mContext,R.color.textColor_gray_dark));
        }
        baseViewHolder.setOnClickListener(R.id.text,new OnItemChildClickListener());
    }
}
