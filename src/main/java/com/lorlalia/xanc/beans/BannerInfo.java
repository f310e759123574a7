package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

/**
 * One banner slide: a news id with its title and picture.
 */
public class BannerInfo {

    @Expose
    private long id;

    @Expose
    private String title;

    @Expose
    private String pictureUrl;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }
}
