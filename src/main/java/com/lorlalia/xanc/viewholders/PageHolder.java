/*
 * Supplies pages for a convenientbanner carousel: createView inflates one page layout and keeps
 * its ImageView, and UpdateUI loads the given image URL into that view. createView must run before
 * UpdateUI on the same instance, since UpdateUI uses the ImageView it stored.
 */
package com.lorlalia.xanc.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PageHolder implements Holder<String> {

    private ImageView iv_pic;
    private DisplayImageOptions options;// 显示图片的配置参数
    private ImageLoader imageLoader;// 网络图片加载类
     /**
      * The display options and the loader singleton are fetched once per holder rather than on
      * every page update.
      */
     public PageHolder(){
         this.options=ImageOptionUtils.getBaseImageOptionsFade();
         this.imageLoader=ImageLoader.getInstance();
     }
    @Override
    public View createView(Context context) {
        View view = View.inflate(context,R.layout.item_pagerholder,null);
        iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
        return view;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {

        ImageOptionUtils.displayImageLevel(imageLoader,data, iv_pic, options, 80);
    }
}
