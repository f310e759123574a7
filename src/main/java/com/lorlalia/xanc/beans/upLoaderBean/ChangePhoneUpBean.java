package com.lorlalia.xanc.beans.upLoaderBean;

/**
 * Changing the bound phone: the new phone with the code sent to it.
 */
public class ChangePhoneUpBean {

    /**
     * 3: change the bound phone.
     */
    private int type;

    private long acctId;

    private String phone;

    private String verfiyCode;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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

    public String getVerfiyCode() {
        return verfiyCode;
    }

    public void setVerfiyCode(String verfiyCode) {
        this.verfiyCode = verfiyCode;
    }
}
