/*
 * Shows one image per paper list item, loaded through ImageOptionUtils with a fade option set that
 * the constructor builds once. The image view's tag holds the URL it was last given, so rebinding
 * a reused row to the same URL skips the reload. Taps on the item view are reported through the
 * item-child click listener.
 */
package com.lorlalia.xanc.adapters;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.PaperListBean;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PaperListAdapter extends BaseQuickAdapter<PaperListBean.PaperListItemBean> {
    private int screenWidth;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    public PaperListAdapter(int layoutResId, List<PaperListBean.PaperListItemBean> data, int screenWidth) {
        super(layoutResId, data);
        this.screenWidth = screenWidth;
        imageLoader = ImageLoader.getInstance();
        options = ImageOptionUtils.getBaseImageOptionsFade();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PaperListBean.PaperListItemBean o) {
        baseViewHolder.setOnClickListener(R.id.item, new OnItemChildClickListener());
        ImageView iv_pic = baseViewHolder.getView(R.id.iv_pic);
        // An item whose files are null or empty falls back to an empty URL. That URL is still
        // compared with the tag and stored in it, so it is handed to displayImageLevel only once
        // per view until the URL changes.
        String url = "";
        if (o.getFiles() != null && o.getFiles().size() != 0)
            url = o.getFiles().get(0).getAttachPath();
        // A fresh view has a null tag, so equals returns false and the image loads. A reused view
        // that already holds the same path returns true and keeps its current bitmap.
        if (!url.equals(iv_pic.getTag())) {
            iv_pic.setTag(url);
            ImageOptionUtils.displayImageLevel(imageLoader, url, iv_pic, options, 100);
        }

    }
}
