/*
 * Builds and fills one page of a news banner carousel from a NewsBean. The constructor keeps an
 * inflater and a height. The carousel library calls createView to inflate the page once and size
 * its background, then UpdateUI to show the first attached image and the title for a position.
 */
package com.lorlalia.xanc.viewholders;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.NewsBean;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Page view for the news banner carousels. Each adapter's creator makes one holder per page.
 */
public class BannerHolder implements Holder<NewsBean> {
    private LayoutInflater inflater;
    private RelativeLayout rl_banner;
    private ImageView banner_bg;
    private ImageView banner;
    private DisplayImageOptions options = ImageOptionUtils.getBaseImageOptions();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private TextView tv_banner;
    private int height;

    /**
     * The height is used only to size the background in createView, so it is fixed for every page
     * this holder creates.
     */
    public BannerHolder(Context context, int height) {
        inflater = LayoutInflater.from(context);
        this.height = height;
    }

    @Override
    public View createView(Context context) {
        View view = inflater.inflate(R.layout.view_banner, null);
        rl_banner = (RelativeLayout) view.findViewById(R.id.rl_banner);
        banner = (ImageView) view.findViewById(R.id.banner);
        banner_bg = (ImageView) view.findViewById(R.id.banner_bg);
        tv_banner = (TextView) view.findViewById(R.id.tv_banner);

        ViewGroup.LayoutParams lp_image_bg = banner_bg.getLayoutParams();
        // The background takes half the height passed in. SpaceListHotAdapter passes screenWidth / 2,
        // so a 1080 px screen gives 540 and then 270 px.
        lp_image_bg.height = height / 2;
        banner_bg.setLayoutParams(lp_image_bg);
        return view;
    }

    @Override
    public void UpdateUI(Context context, final int position, NewsBean data) {
        // A null bean, or one with no files, leaves the page untouched, title included. Only the
        // first file's image is shown.
        if (data != null && data.getFiles().size() > 0) {
            ImageOptionUtils.displayDefaultImage(imageLoader, data.getFiles().get(0).getAttachPath(), banner, options);
            // An empty title leaves whatever text the view already holds.
            if (!TextUtils.isEmpty(data.getTitle())) {
                tv_banner.setText(data.getTitle());
            }
        }
    }
}
