/*
 * Has no Gson annotations; both the tab title and its type code are set through the setters.
 */
package com.lorlalia.xanc.beans;

/**
 * One tab of the live page.
 */
public class LiveTypeBean {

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
