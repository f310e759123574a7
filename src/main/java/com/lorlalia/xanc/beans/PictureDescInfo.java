/*
 * Read-only holder that Gson fills with a picture's id, the path of its attached file and its
 * caption text; there are no setters.
 */
package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

/**
 * A picture with its caption.
 */
public class PictureDescInfo {

    @Expose
    private long id;

    @Expose
    private String attachPath;

    @Expose
    private String attachDesc;

    public long getId() {
        return id;
    }

    public String getAttachPath() {
        return attachPath;
    }

    public String getAttachDesc() {
        return attachDesc;
    }
}
