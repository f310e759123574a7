package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * An attachment of a server item.
 */
public class FileDetailInfo implements Serializable {

    @Expose
    private long id;

    @Expose
    private String attachPath;

    /**
     * 1 image, 2 video, 3 audio.
     */
    @Expose
    private int type;

    /**
     * Newspaper banners: a web address opened on tap.
     */
    @Expose
    private String comments;

    public long getId() {
        return id;
    }

    public String getAttachPath() {
        return attachPath;
    }

    public void setAttachPath(String attachPath) {
        this.attachPath = attachPath;
    }

    public int getType() {
        return type;
    }

    public String getComments() {
        return comments;
    }
}
