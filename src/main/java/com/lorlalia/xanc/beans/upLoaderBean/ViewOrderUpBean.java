/*
 * Holds the single orderId for an order-detail request, as a public field.
 */
package com.lorlalia.xanc.beans.upLoaderBean;

/**
 * 查看订单详情接口参数 33
 */
public class ViewOrderUpBean {

    public long orderId;           // Y   (number,required):订单编号
}
