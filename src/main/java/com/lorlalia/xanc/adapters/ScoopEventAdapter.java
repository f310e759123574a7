/*
 * Binds the same report-type beans as a list of text items. The name is shown in tv_event, red
 * when selected and dark gray otherwise, with the view's selected state set to match. Taps on the
 * text itself are reported through the item-child click listener.
 */
package com.lorlalia.xanc.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.ReportTypeBean;

import java.util.List;

public class ScoopEventAdapter extends BaseQuickAdapter<ReportTypeBean> {
    public ScoopEventAdapter(int layoutResId, List<ReportTypeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ReportTypeBean reportTypeBean) {
        baseViewHolder.setText(R.id.tv_event, reportTypeBean.getName());
        TextView tv_event = baseViewHolder.getView(R.id.tv_event);
        // Colors are resolved against the text view's own context instead of the adapter's
        // mContext.
        Context context = tv_event.getContext();
        // Both branches set the color and the selected state, so a reused view never keeps an
        // earlier item's look.
        if (reportTypeBean.isSelected()) {
            baseViewHolder.setTextColor(R.id.tv_event, ContextCompat.getColor(context,R.color.textColor_red));
            tv_event.setSelected(true);
        } else {
            baseViewHolder.setTextColor(R.id.tv_event, ContextCompat.getColor(context, R.color.textColor_gray_dark2));
            tv_event.setSelected(false);
        }

        baseViewHolder.setOnClickListener(R.id.tv_event, new OnItemChildClickListener());
    }
}
