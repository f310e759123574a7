/*
 * Gson fills one account entry: profile data, follow and fan counts, and whether the current user
 * follows it. follow is the only value with a setter, so it is the one that callers can flip in
 * place.
 */
package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

/**
 * A notable account.
 */
public class SpaceSportyInfo {

    @Expose
    private long id;

    @Expose
    private String nickName;

    @Expose
    private String photo;

    @Expose
    private String description;

    @Expose
    private String position;

    /**
     * followCount and likeCount stay as decoded; setFollow does not change them.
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

    public String getPosition() {
        return position;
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

    public void setFollow(boolean follow) {
        this.follow = follow;
    }
}
