/*
 * Gson reads a questionnaire with its attachments, counts and state text. Setters let code replace
 * the id, title, files, state and read count after parsing, or fill them on an instance built by
 * hand.
 */
package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A questionnaire.
 */
public class LiveInquireInfo {

    /**
     * An int, while LiveLiveInfo uses long ids. A JSON id above 2147483647 fails to parse here.
     */
    @Expose
    private int id;

    @Expose
    private String title;

    @Expose
    private List<FileDetailInfo> files;

    /**
     * Participants.
     */
    @Expose
    private int onlineCount;

    @Expose
    private String typeValue;

    @Expose
    private String stateValue;

    /**
     * Can be raised locally through setReadCount; the change stays in this object.
     */
    @Expose
    private int readCount;

    private String outLink;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<FileDetailInfo> getFiles() {
        return files;
    }

    public void setFiles(List<FileDetailInfo> files) {
        this.files = files;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public String getStateValue() {
        return stateValue;
    }

    public void setStateValue(String stateValue) {
        this.stateValue = stateValue;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public void setOutLink(String outLink) {
        this.outLink = outLink;
    }
}
