package com.lorlalia.xanc.beans.upLoaderBean;

/**
 * 把验证码验证和登录弄在一起
 */

public class CombineUpBean {

    public String phone;// Y       (string,required)       :手机号
    public String verfiyCode; //Y     (string,required)       :验证码
    /**
     * For phone login this holds the string "true", not a boolean.
     */
    public String onlyKey; //       (string,required)       :唯一标识(微信：unionid,qq：Openid,手机号登陆或注册用：true）
    public int type;//            (number,required)         :是否为第三方登陆，微信1，qq2，手机号3
}
