/*
 * Shows a user's community applications as a multi-type list, where each bean's item type picks
 * one of three layouts: an add entry, an application under review, and an approved community.
 * convert binds only what each layout needs and registers that layout's clickable views with the
 * adapter's item-child click handling. Types other than 0, 1 and 2 have no layout registered here
 * and are not bound in convert.
 */
package com.lorlalia.xanc.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.FindCommunityApplyStatusBean;

import java.util.List;

public class CommunityInfoAdapter extends BaseMultiItemQuickAdapter<FindCommunityApplyStatusBean> {

    private Context mContext;

    public CommunityInfoAdapter(List<FindCommunityApplyStatusBean> data, Context mContext) {
        super(data);
        this.mContext = mContext;
        // These type numbers must match the values the beans report, since the switch in convert
        // uses the same three numbers.
        addItemType(0, R.layout.item_community_info_add);
        addItemType(1, R.layout.item_community_info_verifying);
        addItemType(2, R.layout.item_community_info_verifyed);
    }

    @Override
    protected void convert(BaseViewHolder helper, FindCommunityApplyStatusBean communityInfoBean) {
        switch (helper.getItemViewType()) {
            case 0:
                helper.setOnClickListener(R.id.tv_sure, new OnItemChildClickListener());
                break;
            // Rows under review show only name and address and have no click targets.
            case 1:
                helper.setText(R.id.tv_name, communityInfoBean.commName).setText(R.id.tv_address, communityInfoBean.commAddress);
                break;
            case 2:
                // Approved rows carry four click targets: the row itself, the default toggle,
                // modify and apply.
                helper.setOnClickListener(R.id.whole, new OnItemChildClickListener());
                helper.setText(R.id.tv_name, communityInfoBean.commName).setText(R.id.tv_address, communityInfoBean.commAddress);

                // defaultComm 为 0 时显示红色打钩, 否则显示灰色样式
                if (communityInfoBean.defaultComm == 0) {
                    helper.setImageResource(R.id.iv_default, R.mipmap.checked);
                    ((TextView)helper.getView(R.id.tv_default)).setTextColor(ContextCompat.getColor(mContext, R.color.textColor_red));
                } else {
                    helper.setImageResource(R.id.iv_default, R.mipmap.checked2);
                    ((TextView)helper.getView(R.id.tv_default)).setTextColor(ContextCompat.getColor(mContext, R.color.textColor_gray));
                }

                helper.setOnClickListener(R.id.ll_default, new OnItemChildClickListener());
                helper.setOnClickListener(R.id.tv_modify, new OnItemChildClickListener());
                helper.setOnClickListener(R.id.tv_apply, new OnItemChildClickListener());

                break;
        }
    }
}
