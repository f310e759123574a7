/*
 * Request body for a complaint about one newspaper order. It carries the contact name, phone and
 * mail, the complaint text and the orderId it refers to, all set through plain setters with no
 * checks.
 */
package com.lorlalia.xanc.beans.upLoaderBean;

/**
 * A complaint about a newspaper order.
 */
public class CompliantOrderUpBean {

    private String name;

    private String phone;

    private String mail;

    private String content;

    /**
     * orderId is a primitive long, so an unset value reads as 0 rather than null.
     */
    private long orderId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }
}
