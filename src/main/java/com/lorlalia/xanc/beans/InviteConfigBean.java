/*
 * Four Gson-read strings for the invite promotion: rule, value, invite cue and invite SMS text.
 */
package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

/**
 * 邀请有礼配置数据
 */
public class InviteConfigBean {
    @Expose
    public String promotionRule;
    @Expose
    public String promotionValue;
    @Expose
    public String inviteCue;
    @Expose
    public String inviteSms;
}
