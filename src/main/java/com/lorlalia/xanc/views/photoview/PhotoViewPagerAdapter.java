/*
 * A pager adapter that builds one full-size ImageView per page on demand and loads that page's
 * image through Universal Image Loader with the shared base options. The page object is the
 * ImageView itself, which isViewFromObject compares by identity and destroyItem removes from the
 * container.
 */
package com.lorlalia.xanc.views.photoview;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 图片浏览的适配器，每页一张图片，按原比例居中显示
 */
public class PhotoViewPagerAdapter extends PagerAdapter {
    private PhotoViewActivity activity;
    private ArrayList<PhotoBean> listDatas;

    public PhotoViewPagerAdapter(PhotoViewActivity activity, ArrayList<PhotoBean> listDatas) {
        this.activity = activity;
        this.listDatas = listDatas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving zero pages.
        return listDatas == null ? 0 : listDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        String path = listDatas.get(position).getPath();
        // 本地图片（选图后预览）没有协议头，要加上file://
        if (path != null && !path.contains("://")) {
            path = "file://" + path;
        }
        ImageLoader.getInstance().displayImage(path, imageView, ImageOptionUtils.getBaseImageOptions());
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
