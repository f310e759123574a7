/*
 * Holds request parameter maps in static fields shared by every subclass, and builds the platform
 * description attached to requests.
 */
package com.lorlalia.xanc.request;

import android.os.Build;

import com.lorlalia.xanc.BaseApplication;
import com.lorlalia.xanc.beans.RequestSecData;
import com.lorlalia.xanc.utils.SharedPreferenceUtils;
import com.lorlalia.xanc.utils.SystemUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseParams {


    protected static Map<String,Object> getParameter = null;

    protected static Map<String,Object> postParameter = null;
    /**
     * Replaces both maps with empty ones, so it must run before parameters are added; with self
     * true the POST map also gets a RequestSecData under "Secdata".
     */
    protected static void instance(boolean self){
        getParameter = new HashMap<>();
        postParameter = new HashMap<>();
        if (self)
            postParameter.put("Secdata",getSecDataInfo());
    }
    /**
     * 成功
     */
    protected static final int SUCCESS = 0;
    /**
     * 失败
     */
    protected static final int FAILURE = 1;



    /**
     * Fills app and OS versions from the platform and the identify key from stored preferences.
     */
    private static RequestSecData getSecDataInfo(){
        RequestSecData data = new RequestSecData();
        data.setApp_from("Android");
        data.setApp_version(SystemUtils.getVersionName(BaseApplication.applicationContext));
        data.setToken("");
        data.setApp_id("1");
        data.setVersion(Build.VERSION.RELEASE);
        data.setIdentify_key(SharedPreferenceUtils.getInstance().getIdentifyKey());
        return data;
    }
}
