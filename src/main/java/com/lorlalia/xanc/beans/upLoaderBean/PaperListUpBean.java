/*
 * Paging request for newspapers on sale. pageSize has no setter and stays at 10, so only
 * currentPage changes, counting up from 1.
 */
package com.lorlalia.xanc.beans.upLoaderBean;

/**
 * Newspapers on sale, page by page.
 */
public class PaperListUpBean {

    private int pageSize = 10;

    private int currentPage = 1;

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
