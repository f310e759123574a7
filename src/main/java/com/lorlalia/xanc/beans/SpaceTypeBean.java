/*
 * Plain local holder with no Gson annotations; it pairs a tab title with an int type that callers
 * set and read back.
 */
package com.lorlalia.xanc.beans;

/**
 * One tab of the space page.
 */
public class SpaceTypeBean {

    private String title;

    private int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
