/*
 * Gson fills the header of a user's space: profile, counts, follow state, account flags, community
 * and coordinates. Only the description and the background have setters, so they are the values
 * that can be replaced in place. isUpdataZpq has no @Expose and is a local flag that marks the
 * background for reload.
 */
package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

/**
 * The header of a user's space.
 */
public class SpaceUserInfo {

    @Expose
    private long id;

    @Expose
    private String nickName;

    @Expose
    private String photo;

    @Expose
    private String description;

    /**
     * Background picture address.
     */
    @Expose
    private String zpq;

    /**
     * followCount and likeCount have no setters, so they keep the decoded values.
     */
    @Expose
    private int followCount;

    /**
     * Fans.
     */
    @Expose
    private int likeCount;

    @Expose
    private boolean follow;

    @Expose
    private String bigShotVip;

    @Expose
    private String acctType;

    @Expose
    private String position;

    @Expose
    private long commId;

    @Expose
    private String commAName;

    /**
     * lat and lng arrive as strings and must be parsed before use as coordinates.
     */
    @Expose
    private String lat;

    @Expose
    private String lng;

    /**
     * Local: the background changed and must be reloaded.
     */
    private boolean isUpdataZpq;

    public long getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhoto() {
        return photo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getZpq() {
        return zpq;
    }

    /**
     * setZpq does not set isUpdataZpq. A caller that changes the background must also call
     * setIsUpdataZpq itself.
     */
    public void setZpq(String zpq) {
        this.zpq = zpq;
    }

    public int getFollowCount() {
        return followCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public boolean isFollow() {
        return follow;
    }

    public String getBigShotVip() {
        return bigShotVip;
    }

    public String getAcctType() {
        return acctType;
    }

    public String getPosition() {
        return position;
    }

    public long getCommId() {
        return commId;
    }

    public String getCommAName() {
        return commAName;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public boolean isUpdataZpq() {
        return isUpdataZpq;
    }

    public void setIsUpdataZpq(boolean isUpdataZpq) {
        this.isUpdataZpq = isUpdataZpq;
    }
}
