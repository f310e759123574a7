/*
 * Binds saved news entries to one of four row layouts chosen by item type: 0 is a single picture,
 * 1 is three pictures, 2 has no picture and 3 is a project banner. convert first fills the fields
 * shared by all layouts: title, mark label, location, date and an always-visible delete button. It
 * then loads images according to the row's type. Each image is loaded through the shared loader
 * only when its URL differs from the one tagged on the view.
 */
package com.lorlalia.xanc.adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.CollectNewsBean;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 收藏新闻
 */
public class CollectNewsAdapter extends BaseMultiItemQuickAdapter<CollectNewsBean.NewsBean> {

    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Screen width in pixels, used only to size the project banner of type 3.
     */
    private int screenWidth;
    public CollectNewsAdapter(List<CollectNewsBean.NewsBean> data, int screenWidth) {
        super(data);
        // These type numbers are the values the switch in convert branches on.
        addItemType(0, R.layout.view_news_item_picture2);
        addItemType(1, R.layout.view_news_item_pictures2);
        addItemType(2, R.layout.view_news_item_picture_none2);
        addItemType(3, R.layout.view_news_item_project2);
        imageLoader = ImageLoader.getInstance();
        options = ImageOptionUtils.getBaseImageOptionsFade();
        this.screenWidth = screenWidth;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CollectNewsBean.NewsBean collectNewsBean) {

        baseViewHolder.setOnClickListener(R.id.whole, new OnItemChildClickListener());

        if (!TextUtils.isEmpty(collectNewsBean.getTitle())) {
            baseViewHolder.getView(R.id.tv_title).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.tv_title, collectNewsBean.getTitle());
        } else {
            // The title hides with INVISIBLE so its space is kept, while an empty mark label below
            // is removed with GONE.
            baseViewHolder.getView(R.id.tv_title).setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(collectNewsBean.getMarkValue())) {
            baseViewHolder.getView(R.id.tv_type).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.tv_type, collectNewsBean.getMarkValue());

        } else {
            baseViewHolder.getView(R.id.tv_type).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(collectNewsBean.getNewTypeValue())) {
            baseViewHolder.getView(R.id.tv_location).setVisibility(View.VISIBLE);
            // In the type 0 layout the location text sits inside the ll_location container, so
            // that container is what gets shown or hidden; the other layouts toggle tv_location
            // itself.
            if (baseViewHolder.getItemViewType() == 0) {
                baseViewHolder.getView(R.id.ll_location).setVisibility(View.VISIBLE);
            }
            baseViewHolder.setText(R.id.tv_location, collectNewsBean.getNewTypeValue());
        }else{
            if (baseViewHolder.getItemViewType() == 0) {
                baseViewHolder.getView(R.id.ll_location).setVisibility(View.GONE);
            }else{
                baseViewHolder.getView(R.id.tv_location).setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(collectNewsBean.getCreatedDate())) {
            baseViewHolder.getView(R.id.tv_lasttime).setVisibility(View.VISIBLE);
            // Keeps the part before the first space and swaps dashes for dots, so yyyy-MM-dd
            // HH:mm:ss becomes yyyy.MM.dd. A value with no space makes indexOf return -1, and
            // substring then throws.
            String date = collectNewsBean.getCreatedDate().substring(0, collectNewsBean.getCreatedDate().indexOf(" ")).replace("-", ".");
            baseViewHolder.setText(R.id.tv_lasttime, date);
        } else {
            baseViewHolder.getView(R.id.tv_lasttime).setVisibility(View.INVISIBLE);
        }

        baseViewHolder.getView(R.id.tv_delete).setVisibility(View.VISIBLE);

        // The delete button is a separate child-click target from the whole row, so the host can
        // tell a removal from an open.
        baseViewHolder.setOnClickListener(R.id.tv_delete, new BaseQuickAdapter.OnItemChildClickListener());

        // Types 0 and 3 expect at least one file and type 1 expects at least three, and the files
        // are read by index.
        switch (baseViewHolder.getItemViewType()) {
            case 0:
                ImageView single_imageView = baseViewHolder.getView(R.id.iv_picture);
                String single_url = collectNewsBean.getFiles().get(0).getAttachPath();
                if (!single_url.equals(single_imageView.getTag())) {
                    single_imageView.setTag(single_url);
                    ImageOptionUtils.displayImage(imageLoader, single_url, single_imageView, options);
                }
                break;
            case 1:

                ImageView most_imageView0 = baseViewHolder.getView(R.id.iv_picture);
                String most_url0 = collectNewsBean.getFiles().get(0).getAttachPath();

                if (!most_url0.equals(most_imageView0.getTag())) {
                    most_imageView0.setTag(most_url0);
                    ImageOptionUtils.displayImage(imageLoader, most_url0, most_imageView0, options);
                }
                ImageView most_imageView1 = baseViewHolder.getView(R.id.iv_picture1);
                String most_url1 = collectNewsBean.getFiles().get(1).getAttachPath();
                if (!most_url1.equals(most_imageView1.getTag())) {
                    most_imageView1.setTag(most_url1);
                    ImageOptionUtils.displayImage(imageLoader, most_url1, most_imageView1, options);
                }
                ImageView most_imageView2 = baseViewHolder.getView(R.id.iv_picture2);
                String most_url2 = collectNewsBean.getFiles().get(2).getAttachPath();
                if (!most_url2.equals(most_imageView2.getTag())) {
                    most_imageView2.setTag(most_url2);
                    ImageOptionUtils.displayImage(imageLoader, most_url2, most_imageView2, options);
                }

                break;
            // Type 2 has no picture to load.
            case 2:

                break;
            case 3:
                ImageView project_imageView = baseViewHolder.getView(R.id.iv_img);
                // The banner is two fifths of the screen width tall and its background strip is
                // one fifth, so a 1080 width gives 432 and 216.
                project_imageView.getLayoutParams().height = screenWidth * 2 / 5;
                baseViewHolder.getView(R.id.iv_img_bg).getLayoutParams().height = screenWidth / 5;
                String project_url = collectNewsBean.getFiles().get(0).getAttachPath();
                if (!project_url.equals(project_imageView.getTag())) {
                    project_imageView.setTag(project_url);
                    ImageOptionUtils.displayImage(imageLoader, project_url, project_imageView, options);
                }
                break;
        }
    }
}
