package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

/**
 * Alipay order string for the payment SDK.
 */
public class AliPayBean {

    @Expose
    private String order;

    public String getOrder() {
        return order;
    }
}
