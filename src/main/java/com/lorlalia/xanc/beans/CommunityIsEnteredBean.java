package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

/**
 * Three Gson-read flags (entered, off, pay) with accessors; each is false when its JSON key is
 * absent.
 */
public class CommunityIsEnteredBean {
    @Expose
    private boolean isEntered;
    @Expose
    private boolean isOff;
    @Expose
    private boolean isPay;

    public boolean isPay() {
        return isPay;
    }

    public void setPay(boolean pay) {
        isPay = pay;
    }

    public boolean isEntered() {
        return isEntered;
    }

    /**
     * Gson fills the fields directly, so the JSON keys are isEntered, isOff and isPay whatever
     * these accessors are named.
     */
    public void setIsEntered(boolean isEntered) {
        this.isEntered = isEntered;
    }

    public boolean isOff() {
        return isOff;
    }

    public void setIsOff(boolean isOff) {
        this.isOff = isOff;
    }
}
