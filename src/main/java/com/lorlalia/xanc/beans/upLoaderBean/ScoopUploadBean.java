/*
 * Request body for a citizen disclosure. It carries the news type and description, when and where
 * it happened, the attached files, and the sender's name, phone and email. fileIds is reached only
 * through its setter.
 */
package com.lorlalia.xanc.beans.upLoaderBean;

import com.lorlalia.xanc.beans.OSSResultBean;

import java.util.List;

/**
 * A citizen disclosure to send.
 */
public class ScoopUploadBean {

    private String realnewsType;

    private String realnewsDesc;

    /**
     * happenDate is a plain string, so its format is whatever the caller writes.
     */
    private String happenDate;

    private String happenAddress;

    /**
     * files keeps the attachment objects, while fileIds keeps them as one string; nothing here
     * fills one from the other.
     */
    private List<OSSResultBean> files;

    private String fileIds;

    /**
     * name, phone and email are the sender's contact details, stored as given with no format
     * checks.
     */
    private String name;

    private String phone;

    private String email;

    public String getRealnewsType() {
        return realnewsType;
    }

    public void setRealnewsType(String realnewsType) {
        this.realnewsType = realnewsType;
    }

    public String getRealnewsDesc() {
        return realnewsDesc;
    }

    public void setRealnewsDesc(String realnewsDesc) {
        this.realnewsDesc = realnewsDesc;
    }

    public String getHappenDate() {
        return happenDate;
    }

    public void setHappenDate(String happenDate) {
        this.happenDate = happenDate;
    }

    public String getHappenAddress() {
        return happenAddress;
    }

    public void setHappenAddress(String happenAddress) {
        this.happenAddress = happenAddress;
    }

    public List<OSSResultBean> getFiles() {
        return files;
    }

    public void setFiles(List<OSSResultBean> files) {
        this.files = files;
    }

    public void setFileIds(String fileIds) {
        this.fileIds = fileIds;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
