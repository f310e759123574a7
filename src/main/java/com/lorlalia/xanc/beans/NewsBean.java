/*
 * One class serves both parsed news items and list rows built in code. Gson fills the exposed
 * fields, while location and tabs for a header row and banners for a banner row are set only
 * through setters. The item type inherited from MultiItemEntity is what a multi-type adapter
 * reads, so a caller sets the row's kind; it does not come from the JSON. banners holds NewsBean
 * objects, so one row can carry a list of the same type.
 */
package com.lorlalia.xanc.beans;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * A news item. The item type picks the row layout.
 */
public class NewsBean extends MultiItemEntity {

    /**
     * id has a setter, as title, files and the link fields do, so a NewsBean can also be filled by
     * hand without parsing.
     */
    @Expose
    private long id;

    @Expose
    private String title;

    @Expose
    private String createdDate;

    @Expose
    private List<FileDetailInfo> files;

    @Expose
    private int readCount;

    @Expose
    private String markValue;

    @Expose
    private String newTypeValue;

    /**
     * 1 one image, 2 no image, 3 three images, 4 big picture.
     */
    @Expose
    private int displayType;

    /**
     * 0 normal; above 0 pinned.
     */
    @Expose
    private int adHotLevel;

    /**
     * 0 article page, 1 external link, 2 another item (see modelType).
     */
    @Expose
    private int linkType;

    /**
     * Used with linkType 2 to tell which kind of item the news points to. Its codes are not listed
     * in this file.
     */
    @Expose
    private int modelType;

    /**
     * Raw target text; nothing here checks it against linkType.
     */
    @Expose
    private String linkAddress;

    /**
     * isReviews, isLike and isShare are int flags with setters. Gson needs JSON numbers for them,
     * and a JSON true or false fails to parse.
     */
    @Expose
    private int isReviews;

    @Expose
    private int isLike;

    @Expose
    private int isShare;

    /**
     * Header rows only: the chosen region.
     */
    private String location;

    /**
     * Header rows only: the region tabs.
     */
    private List<NewsCategoryBean> tabs;

    /**
     * Banner rows only: the pinned items shown in the banner.
     */
    private ArrayList<NewsBean> banners;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public List<FileDetailInfo> getFiles() {
        return files;
    }

    public void setFiles(List<FileDetailInfo> files) {
        this.files = files;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public String getMarkValue() {
        return markValue;
    }

    public String getNewTypeValue() {
        return newTypeValue;
    }

    public int getDisplayType() {
        return displayType;
    }

    public int getAdHotLevel() {
        return adHotLevel;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public String getLinkAddress() {
        return linkAddress;
    }

    public void setLinkAddress(String linkAddress) {
        this.linkAddress = linkAddress;
    }

    public int getIsReviews() {
        return isReviews;
    }

    public void setIsReviews(int isReviews) {
        this.isReviews = isReviews;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getIsShare() {
        return isShare;
    }

    public void setIsShare(int isShare) {
        this.isShare = isShare;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public List<NewsCategoryBean> getTabs() {
        return tabs;
    }

    public void setTabs(List<NewsCategoryBean> tabs) {
        this.tabs = tabs;
    }

    public ArrayList<NewsBean> getBanners() {
        return banners;
    }

    public void setBanners(ArrayList<NewsBean> banners) {
        this.banners = banners;
    }
}
