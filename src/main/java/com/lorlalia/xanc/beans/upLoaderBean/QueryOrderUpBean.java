/*
 * Paging request for the newspaper orders of the buyer in buyerId. Pages hold ten orders, start at
 * page 1 and are advanced with setCurrentPage.
 */
package com.lorlalia.xanc.beans.upLoaderBean;

/**
 * The user's newspaper orders, page by page.
 */
public class QueryOrderUpBean {

    private long buyerId;

    private int pageSize = 10;

    private int currentPage = 1;

    public long getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(long buyerId) {
        this.buyerId = buyerId;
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
