/*
 * Read-only holder that Gson fills with a region's id, display name and code, all kept as strings
 * with no setters.
 */
package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

/**
 * A city or district of the province.
 */
public class RegionsBean {

    @Expose
    private String id;

    @Expose
    private String cityName;

    @Expose
    private String cityCode;

    public String getId() {
        return id;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }
}
