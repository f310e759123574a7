/*
 * Gson fills the payment parameters nested under order. Order holds the app id, partner id, prepay
 * id, nonce, timestamp and signature as read-only strings, kept exactly as received.
 */
package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

/**
 * WeChat pay parameters.
 */
public class WePayBean {

    @Expose
    private Order order;

    public Order getOrder() {
        return order;
    }

    public static class Order {

        @Expose
        private String appid;

        @Expose
        private String partnerid;

        @Expose
        private String prepayid;

        @Expose
        private String noncestr;

        /**
         * timestamp is kept as a string, as received; nothing here converts it to a number.
         */
        @Expose
        private String timestamp;

        @Expose
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
