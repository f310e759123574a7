/*
 * Gson parses a tag's id, name and flag. Only the name has a setter, so id and flag keep their
 * parsed values.
 */
package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

/**
 * An impression tag.
 */
public class NeighborTagBean {

    @Expose
    private long id;

    @Expose
    private String tagName;

    /**
     * The tag is already on the user.
     */
    @Expose
    private boolean flag;

    public long getId() {
        return id;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public boolean isFlag() {
        return flag;
    }
}
