/*
 * Renders each paper as a name chip. The chip's background drawable and text color follow the
 * item's isSelcet flag. tv_point is hidden at layout position 0 and shown everywhere else, and
 * taps on the name go through the item-child click listener.
 */
package com.lorlalia.xanc.adapters;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.PaperListBean;

import java.util.List;

public class PaperTitleAdapter extends BaseQuickAdapter<PaperListBean.PaperListItemBean> {
    public PaperTitleAdapter(int layoutResId, List<PaperListBean.PaperListItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PaperListBean.PaperListItemBean o) {
        TextView tv_point = baseViewHolder.getView(R.id.tv_point);
        // The position is read when the row is bound. Both branches set visibility, so a reused
        // view that last showed row 0 gets tv_point back when it shows a later row.
        if (baseViewHolder.getLayoutPosition() == 0) {
            tv_point.setVisibility(View.GONE);
        } else {
            tv_point.setVisibility(View.VISIBLE);
        }
        TextView tv_name = baseViewHolder.getView(R.id.tv_name);
        // Selected chips get the red-stroke background with white text, and unselected ones get
        // the white background with gray text. Both drawable and color are reset on each bind, so
        // recycling cannot mix them.
        if (o.isSelcet()) {
            tv_name.setBackgroundResource(R.drawable.shape_red2_stock_white_conners15);
            tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.textColor_white));
        } else {
            tv_name.setBackgroundResource(R.drawable.shape_white_stock_gray_conners15);
            tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.textColor_gray3));
        }
        tv_name.setText(o.getPaperName());
        baseViewHolder.setOnClickListener(R.id.tv_name, new OnItemChildClickListener());
    }
}
