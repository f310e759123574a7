/*
 * Binds each subscribed service into a draggable grid or list item: a round icon sized to one
 * sixth of the screen width, a "new" badge, and the service name. Taps on the item go through the
 * base adapter's child-click handling.
 */
package com.lorlalia.xanc.adapters;

import android.view.View;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.CommunitySubscribeBean;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.lorlalia.xanc.views.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Description:小区首页-订阅 适配器
 */
public class CommunitySubscribeAdapter extends BaseItemDraggableAdapter<CommunitySubscribeBean>{
    /**
     * Full screen width in pixels, used to size each icon.
     */
    private int screenWidth;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    public CommunitySubscribeAdapter(int layoutResId, List<CommunitySubscribeBean> data, int screenWidth) {
        super(layoutResId, data);
        this.screenWidth = screenWidth;
        options = ImageOptionUtils.getBaseImageOptionsFade();
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CommunitySubscribeBean bean) {
        CircleImageView imageView = baseViewHolder.getView(R.id.iv_pic);
        // Example: a 1080-pixel-wide screen makes each icon 180 by 180 pixels; integer division
        // rounds down.
        imageView.getLayoutParams().width = screenWidth / 6;
        imageView.getLayoutParams().height = screenWidth / 6;
        String url = bean.getUrl();
        // The URL is stored in the tag so a rebind with the same URL skips reloading the icon.
        if (!url.equals(imageView.getTag())) {
            imageView.setTag(url);
            ImageOptionUtils.displayImageLevel(imageLoader, url, imageView, options, 100);
        }
        // The badge shows while getOpenTime() is 3 or less and hides once it goes above 3.
        if (bean.getOpenTime() > 3){
            baseViewHolder.getView(R.id.iv_new).setVisibility(View.GONE);
        }else{
            baseViewHolder.getView(R.id.iv_new).setVisibility(View.VISIBLE);
        }
        baseViewHolder.setText(R.id.tv_text, bean.getServiceName());

        // Item taps are reported as a child click on R.id.ll_item.
        baseViewHolder.setOnClickListener(R.id.ll_item, new OnItemChildClickListener());
    }
}
