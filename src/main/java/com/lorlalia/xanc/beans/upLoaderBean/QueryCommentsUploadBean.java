/*
 * Paging request for the comments under one item, named by the pair belongId and belongType.
 * pageSize stays at 10 and currentPage moves up from 1.
 */
package com.lorlalia.xanc.beans.upLoaderBean;

/**
 * Comments of an item, page by page.
 */
public class QueryCommentsUploadBean {

    private long belongId;

    private int belongType;

    private int pageSize = 10;

    private int currentPage = 1;

    public long getBelongId() {
        return belongId;
    }

    public void setBelongId(long belongId) {
        this.belongId = belongId;
    }

    public int getBelongType() {
        return belongType;
    }

    public void setBelongType(int belongType) {
        this.belongType = belongType;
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
