/*
 * Gson maps a newspaper's name, description, attachments and its list of subscription kinds.
 */
package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A newspaper with its subscription kinds.
 */
public class PaperDetailBean {

    @Expose
    private long id;

    @Expose
    private String paperName;

    @Expose
    private String paperDesc;

    @Expose
    private List<FileDetailInfo> files;

    /**
     * Declared with the base NewspaperSubscriberBean, so Gson creates base instances here. The
     * subscr field that NewspaperSubscriber2Bean adds is not filled through this list.
     */
    @Expose
    private List<NewspaperSubscriberBean> newspaperSubscriberList;

    public long getId() {
        return id;
    }

    public String getPaperName() {
        return paperName;
    }

    public String getPaperDesc() {
        return paperDesc;
    }

    public List<FileDetailInfo> getFiles() {
        return files;
    }

    public List<NewspaperSubscriberBean> getNewspaperSubscriberList() {
        return newspaperSubscriberList;
    }
}
