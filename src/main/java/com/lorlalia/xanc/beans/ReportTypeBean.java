/*
 * Gson fills a name and code pair, and a local selection flag sits beside it. Because the class is
 * Serializable, it can be passed through Java serialization.
 */
package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * One dictionary entry (report reason, disclosure type, post tag).
 */
public class ReportTypeBean implements Serializable {

    @Expose
    private String name;

    @Expose
    private String code;

    private boolean isSelected;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
