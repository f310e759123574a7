/*
 * Builds Universal Image Loader display options and wraps ImageLoader calls with URL resizing.
 * Every option factory turns on memory and disk caching, EXACTLY_STRETCHED scaling and RGB_565
 * bitmaps. The factories differ only in the placeholder drawable used for empty URIs, failures and
 * loading (none in the user background variant) and in whether loaded images appear at once or
 * fade in over 300 ms. The display helpers pass the URL through ChangeImageSizeUtil before calling
 * the loader, and getDataCacheDir picks a cache folder.
 */
package com.lorlalia.xanc.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.lorlalia.xanc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

public class ImageOptionUtils {

    /**
     * 获取默认的DisplayImageOptions
     */
    public static DisplayImageOptions getBaseImageOptions() {
        // One drawable stands in for empty URIs, failures and the loading period.
        // EXACTLY_STRETCHED scales to the target view size, enlarging if needed, and RGB_565 uses
        // 2 bytes per pixel instead of 4 and has no alpha channel.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .showImageForEmptyUri(R.mipmap.img_default)
                .showImageOnFail(R.mipmap.img_default)
                .showImageOnLoading(R.mipmap.img_default)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)// 设置图片的缩放方式
                .bitmapConfig(Bitmap.Config.RGB_565)// 每加载一个图片占用的内存
                .displayer(new SimpleBitmapDisplayer())
                .build();
        return options;
    }

    /**
     * 带渐现动画
     */
    public static DisplayImageOptions getBaseImageOptionsFade() {
        // Same settings as getBaseImageOptions, except that FadeInBitmapDisplayer animates freshly
        // loaded images in over 300 ms.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.mipmap.img_default)
                .showImageOnFail(R.mipmap.img_default)
                .showImageOnLoading(R.mipmap.img_default)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))// 有使用到渐现动画
                .build();
        return options;
    }

    /**
     * 带渐现动画 ,Default Image is img_default_advert
     */
    public static DisplayImageOptions getADImageOptionsFade() {
        // Fade variant with the advert placeholder.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.mipmap.img_default_advert)
                .showImageOnFail(R.mipmap.img_default_advert)
                .showImageOnLoading(R.mipmap.img_default_advert)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                // 每加载一个图片占用的内存
                .displayer(new FadeInBitmapDisplayer(300))
                // 图片加载好后渐入的动画时间
                .build();
    }
    /**
     * 带渐现动画 ,Default Image is img_default_user_bg
     */
    public static DisplayImageOptions getPersonalBGImageOptionsFade() {
        // Fade variant with the user background placeholder.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.mipmap.img_default_user_bg)
                .showImageOnFail(R.mipmap.img_default_user_bg)
                .showImageOnLoading(R.mipmap.img_default_user_bg)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                // 每加载一个图片占用的内存
                .displayer(new FadeInBitmapDisplayer(300))
                // 图片加载好后渐入的动画时间
                .build();
    }
    /**
     * 获取头像DisplayImageOptions
     */
    public static DisplayImageOptions getAvatarImageOptions() {
        // Matches getBaseImageOptions, with the account placeholder in place of the general
        // default.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.mipmap.img_default_account)
                .showImageOnFail(R.mipmap.img_default_account)
                .showImageOnLoading(R.mipmap.img_default_account)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    /**
     * 主要用来装载额外的小区提供的背景图
     */
    public static DisplayImageOptions getUserBgImageOptions() {
        // No placeholder drawables are set here, unlike every other factory in this class.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        return options;
    }


    /**
     * 按M尺寸加载图片
     */
    public static void displayImage(ImageLoader imageLoader, String url, ImageView imageView, DisplayImageOptions options) {
        // ChangeImage2M turns an OSS URL into its 80p variant and a plain URL into its _M file; an
        // empty or null url reaches the loader as an empty string.
        imageLoader.displayImage(ChangeImageSizeUtil.ChangeImage2M(url), imageView, options);
    }

    /**
     * @param leval       100 是原图,会根据level改变图像大小，减小图像失真
     */
    public static void displayImageLevel(ImageLoader imageLoader, String url, ImageView imageView, DisplayImageOptions options, int leval) {
        // Level 100 passes the URL untouched; other levels append @<level>p to OSS URLs, so 60
        // gives @60p.
        imageLoader.displayImage(ChangeImageSizeUtil.ChangeImageSize(url, leval), imageView, options);
    }

    /**
     * 按S尺寸加载图片，加载中、失败或取消时显示浅灰色背景
     */
    public static void displayDefaultImage(ImageLoader imageLoader, String url, ImageView imageView, DisplayImageOptions options) {
        // Uses the S variant (70p for OSS URLs, _S otherwise) and a listener that paints the view
        // background #F5F5F5 whenever loading starts, fails or is cancelled.
        imageLoader.displayImage(ChangeImageSizeUtil.ChangeImage2S(url), imageView, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (view != null) {
                    view.setBackgroundColor(Color.parseColor("#F5F5F5"));
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (view != null) {
                    view.setBackgroundColor(Color.parseColor("#F5F5F5"));
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Sets the loaded bitmap on the view; the grey background from onLoadingStarted is
                // left in place behind it.
                if (view != null) {
                    ((ImageView) view).setImageBitmap(loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (view != null) {
                    view.setBackgroundColor(Color.parseColor("#F5F5F5"));
                }
            }
        });
    }

    /**
     * 获取缓存文件夹
     */
    public static String getDataCacheDir(Context mContext) {
        // getExternalFilesDir gives an app-specific folder on external storage, or null when that
        // storage is unavailable. In that case the internal getDir folder is used, created if
        // needed, where mode 0 means MODE_PRIVATE.
        File dirFiles = mContext.getExternalFilesDir("/dataCache");
        if (dirFiles != null)
            return dirFiles.getAbsolutePath();
        File dir = mContext.getDir("dataCache", 0);
        return dir.getAbsolutePath();
    }
}
