package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

/**
 * Sign-up result: the verification code of the new sign-up.
 */
public class AddActivityPartBean {

    @Expose
    private String verifyCode;

    public String getVerifyCode() {
        return verifyCode;
    }
}
