/*
 * Serializable record read by Gson with an id, an address, two date strings, a description, a type
 * value, a read count and a list of attached files, each behind a getter and setter. Nothing here
 * parses or checks values; callers get exactly what the JSON held, or Java defaults for missing
 * keys.
 */
package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class LiveSokolInfo implements Serializable{
    @Expose
    private int id;
    @Expose
    private String happenAddress;
    /**
     * happenDate and createdDate keep the JSON strings as they are, unparsed.
     */
    @Expose
    private String happenDate;
    @Expose
    private String createdDate;
    @Expose
    private String realnewsDesc;
    @Expose
    private String realnewsTypeValue;
    /**
     * Defaults to 0 when the JSON has no readCount.
     */
    @Expose
    private int readCount;

    /**
     * Stays null when the JSON has no files key; serializing this object also requires
     * FileDetailInfo to be serializable.
     */
    @Expose
    private List<FileDetailInfo> files;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHappenAddress() {
        return happenAddress;
    }

    public void setHappenAddress(String happenAddress) {
        this.happenAddress = happenAddress;
    }

    public String getHappenDate() {
        return happenDate;
    }

    public void setHappenDate(String happenDate) {
        this.happenDate = happenDate;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getRealnewsDesc() {
        return realnewsDesc;
    }

    public void setRealnewsDesc(String realnewsDesc) {
        this.realnewsDesc = realnewsDesc;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public String getRealnewsTypeValue() {
        return realnewsTypeValue;
    }

    public void setRealnewsTypeValue(String realnewsTypeValue) {
        this.realnewsTypeValue = realnewsTypeValue;
    }

    public List<FileDetailInfo> getFiles() {
        return files;
    }

    public void setFiles(List<FileDetailInfo> files) {
        this.files = files;
    }
}
