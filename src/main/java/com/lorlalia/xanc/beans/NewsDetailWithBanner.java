/*
 * Gson parses a news item with its id, title, date, attachments, two value strings and a read
 * count. Only readCount has a setter, so it is the only field code can change after parsing.
 */
package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A news item in the picture rows.
 */
public class NewsDetailWithBanner {

    @Expose
    private long id;

    @Expose
    private String title;

    @Expose
    private String createdDate;

    @Expose
    private List<FileDetailInfo> files;

    @Expose
    private String markValue;

    @Expose
    private String newTypeValue;

    @Expose
    private int readCount;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public List<FileDetailInfo> getFiles() {
        return files;
    }

    public String getMarkValue() {
        return markValue;
    }

    public String getNewTypeValue() {
        return newTypeValue;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }
}
