package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

/**
 * One activity type from the activityType dictionary; code is sent back as the typeCode filter.
 */
public class ActivityKindBean {

    @Expose
    private String name;

    @Expose
    private String code;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
