/*
 * Request for the payment parameters of one order. The caller sets the method, amount, order id
 * and number, goods type, subject and body. rsaType, ip and tradeType have only getters, so they
 * keep their declared values.
 */
package com.lorlalia.xanc.beans.upLoaderBean;

/**
 * Payment parameters request for an order.
 */
public class PayParmaUpBean {

    /**
     * 1 Alipay, 2 WeChat; 0 until chosen.
     */
    private int type;

    /**
     * totalAmount is a string, so its format, such as the number of decimal places, is whatever
     * the caller writes.
     */
    private String totalAmount;

    /**
     * id is a boxed Long, so it stays null rather than 0 until it is set.
     */
    private Long id;

    private String body;

    private String orderNum;

    private int goodsType;

    private String subject;

    private String rsaType = "RSA2";

    /**
     * With no setter, every request carries this loopback address, never the device's own.
     */
    private String ip = "127.0.0.1";

    private String tradeType = "APP";

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getRsaType() {
        return rsaType;
    }

    public String getIp() {
        return ip;
    }

    public String getTradeType() {
        return tradeType;
    }
}
