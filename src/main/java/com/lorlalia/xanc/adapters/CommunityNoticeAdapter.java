/*
 * Binds each bulletin into a row: its title and its creation date as the raw string, plus a "new"
 * marker shown only when the item reports isNew().
 */
package com.lorlalia.xanc.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.FindBulletinsBean;

import java.util.List;

/**
 * Description:小区首页-通知公告 适配器
 */
public class CommunityNoticeAdapter extends BaseQuickAdapter<FindBulletinsBean.findBulletinsItem> {


    public CommunityNoticeAdapter(int layoutResId, List<FindBulletinsBean.findBulletinsItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FindBulletinsBean.findBulletinsItem bean) {
        // Taps on R.id.item are reported through the base adapter's child-click handling.
        baseViewHolder.setOnClickListener(R.id.item, new OnItemChildClickListener());

        baseViewHolder.setText(R.id.tv_notice_title, bean.getTitle())
        .setText(R.id.tv_notice_date, bean.getCreateDate());
        // The visibility is set on every bind so that a recycled row does not keep the marker from
        // another bulletin.
        baseViewHolder.setVisible(R.id.tv_notice_new, bean.isNew());
    }

}
