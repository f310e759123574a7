/*
 * Holds one device-type code, which starts at the iOS value until setCode replaces it.
 */
package com.lorlalia.xanc.beans.upLoaderBean;

/**
 * 手机版本基本信息
 */
public class BaseVersionUpBean {
    private String code="BBXI";// 手机代码  默认ios：BBXI android：BBXA

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
