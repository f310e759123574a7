/*
 * Gson-read wrapper holding a single cue string for the invite code.
 */
package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

/**
 * 邀请码
 */
public class InviteCodeBean {
    @Expose
    public String cue;
}
