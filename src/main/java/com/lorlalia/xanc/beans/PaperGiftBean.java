/*
 * Gson fills the id, name and files from a reply, while the selection flag is local state that
 * only setIsSelected changes.
 */
package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A gift that comes with a subscription option.
 */
public class PaperGiftBean {

    @Expose
    private long id;

    @Expose
    private String name;

    @Expose
    private List<FileDetailInfo> files;

    private boolean isSelected;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<FileDetailInfo> getFiles() {
        return files;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
