/*
 * Holds the logged-in user's profile as Gson decodes it, with a setter for every field, so callers
 * can edit the stored copy in place. Every field has @Expose, so a Gson that requires the
 * annotation reads and writes them all. Because the class is Serializable, it can also go through
 * Java serialization. The fields cover identity, contact data, community, social counts, flags and
 * settings.
 */
package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * The logged-in user, as the server sends it and as it is stored locally.
 */
public class UserLoginInfo implements Serializable {

    @Expose
    private long id;

    /**
     * acctName, userName, fullName, nickName and realName are separate strings; nothing here
     * derives one from another.
     */
    @Expose
    private String acctName;

    @Expose
    private String userName;

    @Expose
    private String fullName;

    @Expose
    private String nickName;

    @Expose
    private String realName;

    @Expose
    private String description;

    /**
     * 1 male, else female.
     */
    @Expose
    private int gender;

    /**
     * birthday is kept as the server's string, with no parsing or format check.
     */
    @Expose
    private String birthday;

    @Expose
    private String email;

    /**
     * phone and email are stored as given; no format check happens here.
     */
    @Expose
    private String phone;

    @Expose
    private String address;

    /**
     * community is a free string, held apart from commId and commAName below.
     */
    @Expose
    private String community;

    @Expose
    private int userScore;

    @Expose
    private String userCode;

    @Expose
    private String position;

    @Expose
    private String acctType;

    @Expose
    private int pushSet;

    @Expose
    private String comments;

    @Expose
    private String createdDate;

    @Expose
    private String photo;

    @Expose
    private boolean beginProcess;

    /**
     * follow, followCount and likeCount are independent; setFollow leaves both counts unchanged.
     */
    @Expose
    private boolean follow;

    @Expose
    private int followCount;

    /**
     * Fans.
     */
    @Expose
    private int likeCount;

    /**
     * "1" for a notable account.
     */
    @Expose
    private String bigShotVip;

    /**
     * commId, cityName and commAName are set independently, so changing commId through setCommId
     * leaves the two names as they were.
     */
    @Expose
    private long commId;

    @Expose
    private String cityName;

    @Expose
    private String commAName;

    /**
     * false until an invite code was entered.
     */
    @Expose
    private boolean inputInvite;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAcctName() {
        return acctName;
    }

    public void setAcctName(String acctName) {
        this.acctName = acctName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getGender() {
        return gender;
    }

    /**
     * Any int is accepted. Under the field's rule, any value other than 1 reads as female, so 0
     * and 2 both do.
     */
    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public int getUserScore() {
        return userScore;
    }

    /**
     * The score is stored as given; negative values are not rejected.
     */
    public void setUserScore(int userScore) {
        this.userScore = userScore;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getAcctType() {
        return acctType;
    }

    public void setAcctType(String acctType) {
        this.acctType = acctType;
    }

    public int getPushSet() {
        return pushSet;
    }

    /**
     * Any int is stored; no range check is made.
     */
    public void setPushSet(int pushSet) {
        this.pushSet = pushSet;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public boolean isBeginProcess() {
        return beginProcess;
    }

    public void setBeginProcess(boolean beginProcess) {
        this.beginProcess = beginProcess;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getBigShotVip() {
        return bigShotVip;
    }

    /**
     * Any string is stored. Only "1" marks a notable account, so "true" or a blank string would
     * not.
     */
    public void setBigShotVip(String bigShotVip) {
        this.bigShotVip = bigShotVip;
    }

    public long getCommId() {
        return commId;
    }

    public void setCommId(long commId) {
        this.commId = commId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCommAName() {
        return commAName;
    }

    public void setCommAName(String commAName) {
        this.commAName = commAName;
    }

    public boolean isInputInvite() {
        return inputInvite;
    }

    public void setInputInvite(boolean inputInvite) {
        this.inputInvite = inputInvite;
    }
}
