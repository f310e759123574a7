/*
 * Query for one page of the news list. The category id, type, belongType, regionId, isCal and
 * title describe what to list, while pageSize, currentPage and nowDate control paging.
 */
package com.lorlalia.xanc.beans.upLoaderBean;

/**
 * News list query.
 */
public class NewsUpBean {

    /**
     * Category id; 0 for all.
     */
    private int id;

    private int type;

    private int belongType;

    private int regionId;

    private int isCal;

    private String title;

    /**
     * The time of the first page's reply; empty for page 1.
     */
    private String nowDate;

    /**
     * Pages default to 10 items, starting at page 1. For page 2 onward, setCurrentPage moves the
     * page while nowDate stays at the first reply's time, so every page of one listing shares that
     * value.
     */
    private int pageSize = 10;

    private int currentPage = 1;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public int getIsCal() {
        return isCal;
    }

    public void setIsCal(int isCal) {
        this.isCal = isCal;
    }

    public String getTitle() {
        return title;
    }

    public String getNowDate() {
        return nowDate;
    }

    public void setNowDate(String nowDate) {
        this.nowDate = nowDate;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
