/*
 * Gson maps a live stream here. Only readCount has a setter, so every other field keeps its parsed
 * value.
 */
package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A live stream.
 */
public class LiveLiveInfo {

    @Expose
    private long id;

    @Expose
    private String liveTitle;

    @Expose
    private List<FileDetailInfo> files;

    @Expose
    private int onlineCount;

    @Expose
    private String createdDate;

    @Expose
    private String stateValue;

    /**
     * setReadCount changes only this object; nothing here sends the count back.
     */
    @Expose
    private int readCount;

    public long getId() {
        return id;
    }

    public String getLiveTitle() {
        return liveTitle;
    }

    public List<FileDetailInfo> getFiles() {
        return files;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getStateValue() {
        return stateValue;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }
}
