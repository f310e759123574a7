/*
 * Holds a login or registration request: the onlyKey identifier, a type choosing login or
 * register, and an optional profile image address and nickname; it implements Serializable.
 */
package com.lorlalia.xanc.beans.upLoaderBean;

import java.io.Serializable;

/**
 * 注册时上传的参数
 */


public class RegisterUpBean implements Serializable{

    private String onlyKey;
    private int type;//1.登录  2.注册

    private String Imageurl;// - 图片地址
    private String  nickname;// - 昵称

    public String getOnlyKey() {
        return onlyKey;
    }

    public void setOnlyKey(String onlyKey) {
        this.onlyKey = onlyKey;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImageurl() {
        return Imageurl;
    }

    /**
     * Assigns the capitalised field Imageurl directly, since the parameter name differs from it
     * only in case.
     */
    public void setImageurl(String imageurl) {
        Imageurl = imageurl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
