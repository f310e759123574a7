/*
 * Binds selectable gift entries to rows, each with a square thumbnail, a name, and a check mark
 * whose selected state mirrors the entry's flag. The screen width passed to the constructor sizes
 * every thumbnail. Clicks on the row and on the picture are routed through the adapter's
 * child-click mechanism.
 */
package com.lorlalia.xanc.adapters;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.PaperGiftBean;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 列表Adapter
 */
public class ChooseListAdapter extends BaseQuickAdapter<PaperGiftBean> {

    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private int screenWidth;

    public ChooseListAdapter(int layoutResId, List<PaperGiftBean> data, int screenWidth) {
        super(layoutResId, data);
        this.screenWidth = screenWidth;
        imageLoader = ImageLoader.getInstance();
        options = ImageOptionUtils.getBaseImageOptionsFade();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PaperGiftBean paperGiftBean) {
        ImageView iv_pic = baseViewHolder.getView(R.id.iv_pic);
        // Thumbnails are one eighth of the screen width on each side, so a width of 1080 gives 135
        // by 135.
        iv_pic.getLayoutParams().width = screenWidth / 8;
        iv_pic.getLayoutParams().height = screenWidth / 8;
        // When the file list is null or empty, the URL stays empty but is still tagged and handed
        // to the loader, with 20 as its level argument.
        String url = "";
        if (paperGiftBean.getFiles() == null || paperGiftBean.getFiles().size() == 0) {
        } else {
            url = paperGiftBean.getFiles().get(0).getAttachPath();
        }

        if (!url.equals(iv_pic.getTag())) {
            iv_pic.setTag(url);
            ImageOptionUtils.displayImageLevel(imageLoader, url, iv_pic, options, 20);
        }
        baseViewHolder.setText(R.id.tv_content, paperGiftBean.getName());
        ImageView iv_choose = baseViewHolder.getView(R.id.iv_choose);
        baseViewHolder.setOnClickListener(R.id.whole, new OnItemChildClickListener());
        baseViewHolder.setOnClickListener(R.id.iv_pic, new OnItemChildClickListener());

        // Both states are set, so a recycled row does not keep the previous entry's check mark.
        if (paperGiftBean.isSelected()) {
            iv_choose.setSelected(true);
        } else {
            iv_choose.setSelected(false);
        }
    }
}
