/*
 * Lists the goods of a completed community-shop order, one row per commodity, showing its name,
 * price and quantity.
 */
package com.lorlalia.xanc.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.SaveComyOrderResultBean;

import java.util.List;

/**
 * Description:小区首页-便民商铺 支付完成页面适配器
 */
public class CommunityPayAdapter extends BaseQuickAdapter<SaveComyOrderResultBean.Commodity> {

    public CommunityPayAdapter(int layoutResId, List<SaveComyOrderResultBean.Commodity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SaveComyOrderResultBean.Commodity commodity) {
        // The price is prefixed with the fullwidth ￥ sign and the quantity with "x"; for example,
        // price 12.5 and quantity 2 show "￥12.5" and "x2".
        baseViewHolder.setText(R.id.tv_goodsname, commodity.getCommodityName())
                .setText(R.id.tv_goodsprice, "\uffe5" + commodity.getPrice())
                .setText(R.id.tv_goodsnum, "x" + commodity.getQty());

    }

}
