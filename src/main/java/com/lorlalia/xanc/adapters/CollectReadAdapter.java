/*
 * Binds collected items to rows that show a title, a dotted date and a kind label. Clicks on the
 * delete button and on the whole row are routed through the adapter's child-click mechanism.
 */
package com.lorlalia.xanc.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.CollectPagesBean;

import java.util.List;

public class CollectReadAdapter extends BaseQuickAdapter<CollectPagesBean.CollectPagesItemBean> {


    public CollectReadAdapter(int layoutResId, List<CollectPagesBean.CollectPagesItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CollectPagesBean.CollectPagesItemBean collectPagesItemBean) {

        baseViewHolder.setText(R.id.tv_title, collectPagesItemBean.getTitle());
        String date = "";
        try{
            // The first ten characters, such as yyyy-MM-dd, become yyyy.MM.dd; a null or shorter
            // value throws, and the date stays empty.
            date=collectPagesItemBean.getCreatedDate().substring(0, 10).replace("-", ".");
        }catch (Exception ex){
            // 日期缺失或过短时显示空
        }

        baseViewHolder.setText(R.id.tv_date, date);
        // Type 1 is labelled 版面, and every other value is labelled 文章.
        if (collectPagesItemBean.getType() == 1) {
            baseViewHolder.setText(R.id.tv_type, "版面");
        } else {
            baseViewHolder.setText(R.id.tv_type, "文章");
        }
        baseViewHolder.setOnClickListener(R.id.tv_delete, new BaseQuickAdapter.OnItemChildClickListener());
        baseViewHolder.setOnClickListener(R.id.whole, new BaseQuickAdapter.OnItemChildClickListener());
    }
}
