/*
 * Paging request for a user's favourites or tracked specials. acctId names the user, type picks
 * the list, and belongType and title narrow it. pageSize stays at 10 while currentPage advances
 * from 1.
 */
package com.lorlalia.xanc.beans.upLoaderBean;

/**
 * The user's favourites, page by page.
 */
public class QueryFavoritesUploadBean {

    private long acctId;

    /**
     * 1 favourites, 2 tracked specials.
     */
    private int type;

    private int belongType;

    /**
     * Search text; not sent when empty.
     */
    private String title;

    /**
     * pageSize has no setter, so every request asks for 10 items; changing that means editing this
     * default.
     */
    private int pageSize = 10;

    private int currentPage = 1;

    public long getAcctId() {
        return acctId;
    }

    public void setAcctId(long acctId) {
        this.acctId = acctId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBelongType() {
        return belongType;
    }

    public void setBelongType(int belongType) {
        this.belongType = belongType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
