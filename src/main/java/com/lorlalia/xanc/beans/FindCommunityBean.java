/*
 * Holds one community as Gson maps it: name, address, introduction text, picture attachments and
 * coordinates.
 */
package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A community's introduction.
 */
public class FindCommunityBean {

    @Expose
    private long id;

    @Expose
    private String commName;

    @Expose
    private String commAddress;

    @Expose
    private String introduction;

    @Expose
    private List<FilesBean> files;

    /**
     * lat and lng are Strings exactly as sent. A caller must parse them to numbers, and a missing
     * key leaves null.
     */
    @Expose
    private String lat;

    @Expose
    private String lng;

    public long getId() {
        return id;
    }

    public String getCommName() {
        return commName;
    }

    public String getCommAddress() {
        return commAddress;
    }

    public String getIntroduction() {
        return introduction;
    }

    public List<FilesBean> getFiles() {
        return files;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
