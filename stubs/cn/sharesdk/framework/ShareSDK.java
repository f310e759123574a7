/*
 * Plain stand-in of ShareSDK's ShareSDK entry class for this app: the platforms the app shares to
 * and signs in with (Wechat, WechatMoments, SinaWeibo, QQ, QZone), one instance each, with nothing
 * behind them (see Platform). No app key, no network.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class ShareSDK {

    private static final String[] NAMES = {"Wechat", "WechatMoments", "SinaWeibo", "QQ", "QZone"};
    private static final Map<String, Platform> PLATFORMS = new LinkedHashMap<>();

    public static void initSDK(Context context) {
    }

    private static synchronized Map<String, Platform> platforms() {
        if (PLATFORMS.isEmpty()) {
            for (String name : NAMES) {
                PLATFORMS.put(name, new Platform(name));
            }
        }
        return PLATFORMS;
    }

    /** The platform of that name, or null when there is none. */
    public static Platform getPlatform(String name) {
        return platforms().get(name);
    }

    public static Platform[] getPlatformList() {
        return platforms().values().toArray(new Platform[0]);
    }
}
