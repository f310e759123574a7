package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

/**
 * Upload server reply: the stored file ids and path.
 */
public class FilesReturnBean {

    @Expose
    private String ids;

    @Expose
    private String path;

    public String getIds() {
        return ids;
    }

    public String getPath() {
        return path;
    }
}
