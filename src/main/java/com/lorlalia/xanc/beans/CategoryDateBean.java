package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

/**
 * Holds one modifiedDate value read by Gson, kept as the raw string without parsing.
 */
public class CategoryDateBean {
    @Expose
    private String modifiedDate;

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }
}
