package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Serializable pair of Gson-read flags, isEntered and isOff, with accessors; Serializable lets it
 * travel in an Intent or Bundle extra.
 */
public class EnteredActivityInfo implements Serializable{
    @Expose
    private boolean isEntered;
    @Expose
    private boolean isOff;

    public boolean isEntered() {
        return isEntered;
    }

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
