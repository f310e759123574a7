package com.lorlalia.xanc.login;

import cn.sharesdk.framework.Platform;

/**
 * 第三方登录工具
 */
public class Tool {

    /**
     * Only the account platforms give a user profile; WechatMoments and QZone are share targets.
     */
    public static boolean canGetUserInfo(Platform platform) {
        if (platform == null) {
            return false;
        }
        String name = platform.getName();
        return "Wechat".equals(name) || "QQ".equals(name) || "SinaWeibo".equals(name);
    }
}
