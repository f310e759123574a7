/*
 * Gson fills one post of a user's space, and the same object serves as a row model for a
 * multi-type list adapter through MultiItemEntity, whose item type selects the layout. Post rows
 * use the decoded fields. Header and banner rows carry userInfo or banners instead; these have no
 * @Expose and are set by the app. The like, read, praise and follow values have setters, so they
 * can be changed in place after decoding.
 */
package com.lorlalia.xanc.beans;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * A space post. The item type picks the row layout.
 */
public class SpaceListInfo extends MultiItemEntity {

    @Expose
    private int id;

    @Expose
    private long acctId;

    @Expose
    private String content;

    @Expose
    private List<FileDetailInfo> files;

    @Expose
    private String createdDate;

    /**
     * setLikeCount changes this count in place; nothing here keeps it consistent with isPraise.
     */
    @Expose
    private long likeCount;

    @Expose
    private long readCount;

    @Expose
    private String nickName;

    @Expose
    private String photo;

    @Expose
    private String position;

    /**
     * acctType and bigShotVip are kept as strings, so compare them as text.
     */
    @Expose
    private String acctType;

    @Expose
    private String bigShotVip;

    /**
     * Gson maps this field by its name, so the JSON key must be isPraise, not praise.
     */
    @Expose
    private boolean isPraise;

    @Expose
    private boolean follow;

    /**
     * Header rows only: the owner's space header.
     */
    private SpaceUserInfo userInfo;

    /**
     * Banner rows only.
     */
    private ArrayList<NewsBean> banners;

    public int getId() {
        return id;
    }

    public long getAcctId() {
        return acctId;
    }

    public String getContent() {
        return content;
    }

    public List<FileDetailInfo> getFiles() {
        return files;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public long getReadCount() {
        return readCount;
    }

    public void setReadCount(long readCount) {
        this.readCount = readCount;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPosition() {
        return position;
    }

    public String getAcctType() {
        return acctType;
    }

    public String getBigShotVip() {
        return bigShotVip;
    }

    public boolean isPraise() {
        return isPraise;
    }

    public void setIsPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public SpaceUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(SpaceUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show in this object.
     */
    public ArrayList<NewsBean> getBanners() {
        return banners;
    }

    public void setBanners(ArrayList<NewsBean> banners) {
        this.banners = banners;
    }
}
