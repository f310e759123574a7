package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

/**
 * Four Gson-read strings: business rules, service email and phone, and apply address.
 */
public class FindComyEstateBean {
    @Expose
    public String businessRules;

    @Expose
    public String serviceEmail;

    @Expose
    public String servicePhone;

    @Expose
    public String applyAddress;
}
