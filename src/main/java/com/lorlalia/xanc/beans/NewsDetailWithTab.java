package com.lorlalia.xanc.beans;

import java.util.List;

/**
 * The header row with the region tabs.
 */
public class NewsDetailWithTab {

    private String location;

    private List<NewsCategoryBean> tabs;

    public String getLocation() {
        return location;
    }

    public List<NewsCategoryBean> getTabs() {
        return tabs;
    }
}
