package com.lorlalia.xanc.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorlalia.xanc.BaseApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Network state and URL text helpers.
 */
public class WebUtils {

    /**
     * 网络是否可用。Uses BaseApplication.applicationContext, so it needs the application created.
     */
    public static boolean isConnected() {
        NetworkInfo info = ((ConnectivityManager) BaseApplication.applicationContext
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * URL解码，例如 "%E8%A5%BF%E5%AE%89" 按 utf-8 解码为 "西安"。
     * Text that cannot be decoded is returned unchanged.
     */
    public static String Urldecode(String str, String enc) {
        if (str == null) {
            return null;
        }
        try {
            return URLDecoder.decode(str, enc);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            // A stray '%' that is not followed by two hex digits.
            e.printStackTrace();
        }
        return str;
    }
}
