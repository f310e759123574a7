/*
 * Gson reads a page index and a list of notices; each notice holds an id, a title, a creation date
 * and an isNew flag.
 */
package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * One page of community notices.
 */
public class FindBulletinsBean {

    @Expose
    private int currentPage;

    @Expose
    private List<FindBulletinsBean.findBulletinsItem> dataList;

    public int getCurrentPage() {
        return currentPage;
    }

    public List<FindBulletinsBean.findBulletinsItem> getDataList() {
        return dataList;
    }

    public static class findBulletinsItem {

        @Expose
        private long id;

        @Expose
        private String title;

        @Expose
        private String createDate;

        /**
         * Starts as the parsed value. setIsNew changes only this in-memory object; the server is
         * not told by this class.
         */
        @Expose
        private boolean isNew;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCreateDate() {
            return createDate;
        }

        public boolean isNew() {
            return isNew;
        }

        public void setIsNew(boolean isNew) {
            this.isNew = isNew;
        }
    }
}
