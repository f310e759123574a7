/*
 * Paging request for space post lists. acctId is the user, type picks the list, and account names
 * the works owner when needed. Pages hold 10 posts, starting at page 1.
 */
package com.lorlalia.xanc.beans.upLoaderBean;

/**
 * Space post lists, page by page.
 */
public class SpaceListUpBean {

    private long acctId;

    private int type;

    /**
     * Owner of the works list; 0 (not sent) otherwise.
     */
    private long account;

    /**
     * pageSize has no setter, so only currentPage changes between requests.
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

    public long getAccount() {
        return account;
    }

    public void setAccount(long account) {
        this.account = account;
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
