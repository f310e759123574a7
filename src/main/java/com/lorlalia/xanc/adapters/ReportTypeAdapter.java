/*
 * Shows report reasons as rows that pair a name with a selector image. The image's selected state
 * follows the bean, and a tap anywhere on the row goes through the item-child click listener.
 */
package com.lorlalia.xanc.adapters;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.ReportTypeBean;

import java.util.List;

public class ReportTypeAdapter extends BaseQuickAdapter<ReportTypeBean> {
    public ReportTypeAdapter(int layoutResId, List<ReportTypeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ReportTypeBean reportTypeBean) {
        baseViewHolder.setText(R.id.tv_report_name, reportTypeBean.getName());
        ImageView iv_selector = baseViewHolder.getView(R.id.iv_report_selector);
        // The selected state drives the selector image's appearance. Both branches set it so a
        // reused row does not carry over another reason's mark.
        if (reportTypeBean.isSelected()) {
            iv_selector.setSelected(true);
        } else {
            iv_selector.setSelected(false);
        }
        baseViewHolder.setOnClickListener(R.id.whole, new OnItemChildClickListener());

    }
}
