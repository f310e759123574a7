/*
 * Rewrites image URLs to ask for resized variants. URLs containing the oss tag get ".oss" swapped
 * for ".img" plus a percent suffix, other URLs get a size marker before the last extension, and
 * empty or null input yields an empty string.
 */
package com.lorlalia.xanc.utils;

import android.text.TextUtils;

public class  ChangeImageSizeUtil {
    private static final String ossTag = "aliyuncs";
    private static final String ossImg = ".img";
    private static final String ossFile = ".oss";
    //将图片大小改为M
    public static String ChangeImage2M(String url){
        String s="";
        if(TextUtils.isEmpty(url)) {
            s = "";
        }else {
            if(url.contains(ossTag)){
                // For example, x.oss-y.aliyuncs.com/a.jpg becomes x.img-y.aliyuncs.com/a.jpg@80p;
                // every ".oss" occurrence is replaced.
                s=url.replace(ossFile,ossImg);
                s+="@80p";
            }else{
                String imgType = url.substring(url.lastIndexOf("."),url.length());
                // For example, pic/a.jpg gives imgType .jpg and the result pic/a_M.jpg.
                s=url.replace(imgType,"_M"+imgType);
            }
        }
        return s;
    }
    //将图片大小改为S
    public static String ChangeImage2S(String url){
        String s="";
        if(TextUtils.isEmpty(url)) {
            s = "";
        }else {
            if(url.contains(ossTag)){
                s=url.replace(ossFile,ossImg);
                s+="@70p";
            }else{
                String imgType = url.substring(url.lastIndexOf("."),url.length());
                s=url.replace(imgType,"_S"+imgType);
            }
        }
        return s;
    }
    //按size改变图片大小，100为原图
    public static String ChangeImageSize(String url,int size){
        String s="";
        // Checked before the empty test, so 100 returns url untouched, null included.
        if(size==100){
            return url;
        }
        if(TextUtils.isEmpty(url)) {
            s = "";
        }else {
            if(url.contains(ossTag)){
                s=url.replace(ossFile,ossImg);
                s+="@"+size+"p";
            }else{
                String imgType = url.substring(url.lastIndexOf("."),url.length());
                s=url.replace(imgType,"_M"+imgType);
            }
        }
        return s;
    }

}
