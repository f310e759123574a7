/*
 * Stateless system helpers: reading a text file from the app's assets, forwarding the version name
 * to VersionUtil, and telling whether the active network is WiFi. getJson catches its I/O errors
 * and returns whatever text it read before the failure.
 */
package com.lorlalia.xanc.utils;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Assets, version and network-type helpers.
 */
public class SystemUtils {

    /**
     * 读取assets下的文本文件（UTF-8），例如 "areas.txt"。读取失败时返回已读到的内容（可能为""）
     */
    public static String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line breaks and they are not added back, so a file holding "{"
                // and "}" on two lines comes back as "{}".
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // reader stays null when open fails, so close is only called on a stream that was
            // actually opened.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 获取版本名称, same as VersionUtil.getVersionName
     */
    public static String getVersionName(Context context) {
        return VersionUtil.getVersionName(context);
    }

    /**
     * 当前是否连着WiFi
     */
    public static boolean isWifiAvailable(Application application) {
        ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // getActiveNetworkInfo gives null when no network is active, which counts as not WiFi.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
