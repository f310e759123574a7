/*
 * Holds the order id and the payCanals code reported once a payment has gone through; both start
 * at 0 until their setters run.
 */
package com.lorlalia.xanc.beans.upLoaderBean;

/**
 * 支付成功后调用接口上传纯，确认支付实际流程
 */


public class ConfirmPayUpBean {

    private long orderId;
    private int payCanals;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public int getPayCanals() {
        return payCanals;
    }

    public void setPayCanals(int payCanals) {
        this.payCanals = payCanals;
    }
}
