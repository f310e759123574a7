/*
 * Serializable holder for one advert: id, link type, name, description, link, a mark value and a
 * list of file details. Every field carries @Expose, so all of them are read when Gson is built to
 * honour that annotation. Being Serializable lets a whole instance travel in an Intent or Bundle
 * extra.
 */
package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class AdvertCoverInfo implements Serializable{

    @Expose
    private int id;
    @Expose
    private int linkType;
    @Expose
    private String advertName;
    @Expose
    private String advertDesc;
    @Expose
    private String advertLink;
    @Expose
    private int advertMark;



    @Expose
    private List<FileDetailInfo> files;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public String getAdvertName() {
        return advertName;
    }

    public void setAdvertName(String advertName) {
        this.advertName = advertName;
    }

    public String getAdvertDesc() {
        return advertDesc;
    }

    public void setAdvertDesc(String advertDesc) {
        this.advertDesc = advertDesc;
    }

    public String getAdvertLink() {
        return advertLink;
    }

    public void setAdvertLink(String advertLink) {
        this.advertLink = advertLink;
    }

    public int getAdvertMark() {
        return advertMark;
    }

    public void setAdvertMark(int advertMark) {
        this.advertMark = advertMark;
    }

    public List<FileDetailInfo> getFiles() {
        return files;
    }

    public void setFiles(List<FileDetailInfo> files) {
        this.files = files;
    }
}
