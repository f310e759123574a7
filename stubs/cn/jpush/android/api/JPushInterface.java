/*
 * Plain stand-in of the JPush SDK's JPushInterface for this app: no push service, no registration,
 * no network. init and setDebugMode do nothing; the EXTRA_* keys are the names under
 * which a JPush notification carries its fields in a Bundle.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }
}
