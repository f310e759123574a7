/*
 * Request to send a verification code to a new phone; it carries only the account id and that
 * phone.
 */
package com.lorlalia.xanc.beans.upLoaderBean;

/**
 * Send a code to a new phone.
 */
public class VerfityCodePhoneUpBean {

    private long acctId;

    private String phone;

    public long getAcctId() {
        return acctId;
    }

    public void setAcctId(long acctId) {
        this.acctId = acctId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
