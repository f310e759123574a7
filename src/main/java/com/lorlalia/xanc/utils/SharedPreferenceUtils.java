/*
 * Keeps app settings and cached data in one private preferences file, "xanc_sharedPreference",
 * reached through a lazily created shared instance. Every setter writes through one shared editor
 * and commits synchronously before returning. Every getter reads back with a fixed default, so a
 * read right after a set sees the new value. It also builds a device identifier: getIdentifyKey
 * returns the stored key or, on first use, asks getDeviceId for one and stores it so later calls
 * give the same value.
 */
package com.lorlalia.xanc.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lorlalia.xanc.BaseApplication;
import com.lorlalia.xanc.beans.SensitiveWordsBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class SharedPreferenceUtils {

    /**
     * Static, so every instance reads and writes the same preferences and editor, and each
     * constructor call replaces both.
     */
    private static SharedPreferences mSharedPreferences;
    private static SharedPreferences.Editor editor;
    private static SharedPreferenceUtils sharedPreferenceUtils = null;

    public SharedPreferenceUtils(Context mContext) {
        mSharedPreferences = mContext.getSharedPreferences("xanc_sharedPreference", Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
    }

    /**
     * Synchronized so concurrent first calls create a single instance.
     * BaseApplication.applicationContext must already be set when this first runs.
     */
    public synchronized static SharedPreferenceUtils getInstance() {
        if (sharedPreferenceUtils == null) {
            sharedPreferenceUtils = new SharedPreferenceUtils(BaseApplication.applicationContext);
        }
        return sharedPreferenceUtils;
    }

    /**
     * 存储设备
     */
    public void setPlatform(String pushID) {
        editor.putString("platform", pushID);
        editor.commit();
    }

    /**
     * 获取设备
     */
    public String getPlatform() {
        return mSharedPreferences.getString("platform", "");
    }

    /**
     * 存储字体大小
     */
    public void setFontSize(int fontSize) {
        editor.putInt("setting_fontsize", fontSize);
        editor.commit();
    }

    /**
     * 获取字体大小
     */
    public int getFontSize() {
        // Returns 0 when no size has been stored.
        return mSharedPreferences.getInt("setting_fontsize", 0);
    }

    /**
     * 存储推送选项
     */
    public void setPushOptions(int pushOptions) {
        editor.putInt("setting_pushoptions", pushOptions);
        editor.commit();
    }

    /**
     * 获取推送选项
     */
    public int getPushOptions() {
        return mSharedPreferences.getInt("setting_pushoptions", 0);
    }

    /**
     * 获取敏感词
     */
    public Set<String> getSensitiveWord() {
        // Returns null, not an empty set, when no words have been stored yet.
        Set<String> strings = mSharedPreferences.getStringSet("SensitiveWords", null);
        return strings;
    }

    /**
     * 获取时间
     */
    public String getEndDate() {
        String endDate = mSharedPreferences.getString("endDate", "");
        return endDate;
    }

    /**
     * 存储敏感词
     */
    public void setSensitiveWord(ArrayList<SensitiveWordsBean> sensitiveWords) {
        // 复制一份, SharedPreferences 返回的集合不能直接修改
        Set<String> strings = new HashSet<String>(mSharedPreferences.getStringSet("SensitiveWords", new HashSet<String>()));
        // Words are merged into the stored set and never replaced, so repeated calls only grow it,
        // and a word already present is kept once.
        for (SensitiveWordsBean sensitiveWordsBean : sensitiveWords) {
            strings.add(sensitiveWordsBean.getWord());
        }
        editor.putStringSet("SensitiveWords", strings);
        // The list must not be empty: the stored end date comes from the first bean only, and
        // get(0) throws on an empty list.
        editor.putString("endDate", sensitiveWords.get(0).getModifiedDate());
        editor.commit();
    }

    /**
     * 存储地址
     */
    public void setAdressMessage(String addressMsg) {
        editor.putString("addressMsg", addressMsg);
        editor.commit();
    }

    /**
     * 获取地址
     */
    public String getAddressMessage() {
        String addressMsg = mSharedPreferences.getString("addressMsg", "");
        return addressMsg;
    }

    /**
     * 存储identifyKey
     */
    public String setIdentifyKey() {
        // The key is computed once here and persisted, because the last fallback in getDeviceId is
        // a new random UUID on every call.
        String identifyKey = SharedPreferenceUtils.getDeviceId(BaseApplication.applicationContext);
        editor.putString("identify_key", identifyKey);
        editor.commit();
        return identifyKey;
    }

    /**
     * 获取identifyKey
     */
    public String getIdentifyKey() {
        String identifyKey = mSharedPreferences.getString("identify_key", "");
        // An empty or missing stored value triggers generation, so the first call writes the key
        // and later calls only read it.
        if (TextUtils.isEmpty(identifyKey)) {
            identifyKey = setIdentifyKey();
        }
        return identifyKey;
    }


    /**
     * 得到deviceId
     */
    public static String getDeviceId(Context mContext) {
        // Tries sources in a fixed order and returns the first non-empty one, with a prefix naming
        // it: telephony device id, Wi-Fi MAC address, the device id again, the SIM serial number,
        // then a random UUID. For example, a readable MAC gives "wifi_" followed by the address.
        TelephonyManager tm;
        StringBuffer deviceId = new StringBuffer();
        try {
            tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            //得到deviceId
            String DEVICE_ID = tm.getDeviceId();
            if (!TextUtils.isEmpty(DEVICE_ID)) {
                deviceId.append("deviceId_").append(DEVICE_ID);
                return deviceId.toString();
            }

            //得到wifi的mac地址
            WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            String wifiMac = info.getMacAddress();
            // A MAC equal to 02:00:00:00:00:00 is treated like an empty one, and the search moves
            // on.
            if (!TextUtils.isEmpty(wifiMac) && !"02:00:00:00:00:00".equals(wifiMac)) {
                deviceId.append("wifi_").append(wifiMac);
                return deviceId.toString();
            }

            //得到imei
            String imei = tm.getDeviceId();
            if (!TextUtils.isEmpty(imei)) {
                deviceId.append("imei_").append(imei);
                return deviceId.toString();
            }

            //得到sn
            String sn = tm.getSimSerialNumber();
            if (!TextUtils.isEmpty(sn)) {
                deviceId.append("sn_").append(sn);
                return deviceId.toString();
            }
            //如果能追踪到设备则返回设备api_imei_sn,否则返回设备随机的uuid
            String uuid = getUUID(mContext);
            if (!TextUtils.isEmpty(uuid)) {
                deviceId.append("uuid_").append(uuid);
                return deviceId.toString();
            }
        } catch (Exception e) {
            // Any exception from the system services ends the search with a random UUID. The
            // buffer is still empty here because each branch appends only just before returning.
            e.printStackTrace();
            deviceId.append("uuid_").append(getUUID(mContext));
        }


        return deviceId.toString();
    }

    /**
     * 得到全局唯一UUID
     */
    public static String getUUID(Context mContext) {
        // Not stored and not derived from the context, so every call gives a different value.
        String uuid = UUID.randomUUID().toString();
        return uuid;
    }


    /**
     * 存储栏目更新时间
     */
    public void setCategoryDate(String date) {
        editor.putString("CategoryDate", date);
        editor.commit();
    }

    /**
     * 获取栏目更新时间
     */
    public String getCategoryDate() {
        String date = mSharedPreferences.getString("CategoryDate", "");
        return date;
    }

    /**
     * 存储地址更新时间
     */
    public void setAddressUpdateDate(String date) {
        editor.putString("AddressUpdateDate", date);
        editor.commit();
    }

    /**
     * 获取地址更新时间
     */
    public String getAddressUpdateDate() {
        String date = mSharedPreferences.getString("AddressUpdateDate", "");
        return date;
    }

    /**
     * 存储清除Pdf时间
     */
    public void setDeletePdfTime(long time) {
        editor.putLong("time_deletepdf", time);
        editor.commit();
    }

    /**
     * 获取清除Pdf时间
     */
    public long getDeletePdfTime() {
        // 0 means no clearing time has been stored yet.
        long date = mSharedPreferences.getLong("time_deletepdf", 0);
        return date;
    }

    /**
     * 设置期刊默认模式
     */
    public void setPaperMode(String mode) {
        editor.putString("paperMode", mode);
        editor.commit();
    }

    /**
     * 获取期刊默认模式
     */
    public String getPaperMode() {
        // Falls back to "xarb" when no mode has been stored.
        String mode = mSharedPreferences.getString("paperMode", "xarb");
        return mode;
    }

    /**
     * 存储定时删除订单信息
     */
    public void setDeleteOrderInfo(boolean isDelete) {
        editor.putBoolean("deleteOrderInfo", isDelete);
        editor.commit();
    }

    /**
     * 获取定时删除订单信息
     */
    public boolean isDeleteOrderInfo() {
        boolean isDelete = mSharedPreferences.getBoolean("deleteOrderInfo", false);
        return isDelete;
    }
}
