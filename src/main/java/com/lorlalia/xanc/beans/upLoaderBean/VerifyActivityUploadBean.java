/*
 * Request for the on-site write-off of an activity sign-up. It carries the account, the activity
 * id, the verifyCode presented and the pwd string, all set by the caller.
 */
package com.lorlalia.xanc.beans.upLoaderBean;

/**
 * On-site write-off of an activity sign-up.
 */
public class VerifyActivityUploadBean {

    private long acctId;

    /**
     * The activity.
     */
    private long id;

    /**
     * verifyCode is a string, so any leading zeros are kept.
     */
    private String verifyCode;

    private String pwd;

    public long getAcctId() {
        return acctId;
    }

    public void setAcctId(long acctId) {
        this.acctId = acctId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
