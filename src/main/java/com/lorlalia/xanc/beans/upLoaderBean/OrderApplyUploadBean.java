/*
 * Request body for signing the user up to an activity. acctId names the account and id the
 * activity, and name, phone and comments give the applicant's contact details and note.
 */
package com.lorlalia.xanc.beans.upLoaderBean;

/**
 * Sign up for an activity.
 */
public class OrderApplyUploadBean {

    private long acctId;

    /**
     * The activity.
     */
    private long id;

    private String name;

    private String phone;

    /**
     * comments is free text; this class does no length or empty check.
     */
    private String comments;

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

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
