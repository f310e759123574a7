package com.lorlalia.xanc.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Format checks for phone numbers and e-mail addresses typed into the forms.
 */
public class NumberUtil {

    /**
     * 是否为手机号：11位，1开头，第二位3-9
     */
    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
        return Pattern.matches("^1[3-9]\\d{9}$", mobiles);
    }

    /**
     * 是否为邮箱地址，例如 name@example.com
     */
    public static boolean isEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        return Pattern.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$", email);
    }
}
