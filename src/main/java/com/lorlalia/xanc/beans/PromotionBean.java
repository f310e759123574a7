package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

/**
 * Gson-read invite summary: a bank value, nickname, photo, account id and invite count.
 */
public class PromotionBean {
    @Expose
    public long bank;
    @Expose
    public String nickName;
    @Expose
    public String photo;
    @Expose
    public long acctId;

    @Expose
    public int inviteCount;
}
