/*
 * Binds a list of local file paths into image cells, where an empty path shows the add button
 * instead of a picture. Each bound cell sends taps on the image to the base adapter's child-click
 * handling, and sends long presses to an optional listener along with the item's adapter position.
 * Long presses on the add cell are neither reported nor consumed.
 */
package com.lorlalia.xanc.adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.List;

public class ImagePathsAdapter extends BaseQuickAdapter<String> {
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options = ImageOptionUtils.getBaseImageOptionsFade();
    private OnItemLongClickListner onItemLongClickListner;

    public ImagePathsAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final String s) {

        baseViewHolder.setOnClickListener(R.id.iv_image, new OnItemChildClickListener());

        if (TextUtils.isEmpty(s)) {
            ((ImageView) baseViewHolder.getView(R.id.iv_image)).setImageResource(R.mipmap.btn_add);

        } else {
            // wrap prefixes the path with the file scheme, so the image loader reads it from local
            // storage rather than treating it as a network address.
            imageLoader.displayImage(ImageDownloader.Scheme.FILE.wrap(s),
                    (ImageView) baseViewHolder.getView(R.id.iv_image), options);
        }

        baseViewHolder.setOnLongClickListener(R.id.iv_image, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (onItemLongClickListner != null && !TextUtils.isEmpty(s)) {
                    // The position is read when the press happens rather than when the cell was
                    // bound, so it stays correct after items are inserted or removed.
                    onItemLongClickListner.OnLongClickItem(baseViewHolder.getAdapterPosition());
                }
                // A handled long press is consumed, so the click handler does not also fire.
                return onItemLongClickListner != null && !TextUtils.isEmpty(s);
            }
        });
    }

    public interface OnItemLongClickListner{
        public void OnLongClickItem(int position);
    }

    /**
     * This can be set after cells are bound, because each long-press handler reads the field only
     * when the press happens.
     */
    public void setOnItemLongClickListner(OnItemLongClickListner onItemLongClickListner) {
        this.onItemLongClickListner = onItemLongClickListner;
    }
}
