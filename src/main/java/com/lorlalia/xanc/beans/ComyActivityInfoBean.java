/*
 * Gson fills a page index, a total page count and a list of activities. Of the shown paged beans,
 * only this one carries totalPage, so a caller can compare it with currentPage to know whether
 * more pages remain. Only the inner item class is Serializable; the page wrapper is not.
 */
package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of community activities.
 */
public class ComyActivityInfoBean {

    @Expose
    private int currentPage;

    @Expose
    private int totalPage;

    @Expose
    private ArrayList<ComyActivityInfo> dataList;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public ArrayList<ComyActivityInfo> getDataList() {
        return dataList;
    }

    /**
     * Every field is a primitive, a String or an ArrayList of FilesBean, and FilesBean inherits
     * Serializable from FileDetailInfo. Java serialization of one activity therefore works without
     * extra code.
     */
    public static class ComyActivityInfo implements Serializable {

        @Expose
        private long id;

        @Expose
        private String title;

        /**
         * Declared as ArrayList, not List; Gson builds an ArrayList for either declaration, so the
         * choice only affects callers.
         */
        @Expose
        private ArrayList<FilesBean> files;

        /**
         * Both dates are Strings exactly as sent, and nothing here parses them.
         */
        @Expose
        private String startDate;

        @Expose
        private String endDate;

        @Expose
        private String commAddress;

        @Expose
        private String statusValue;

        @Expose
        private String typeValue;

        /**
         * A numeric string.
         */
        @Expose
        private String isReviews;

        /**
         * "1" when free.
         */
        @Expose
        private String isFree;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public ArrayList<FilesBean> getFiles() {
            return files;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getCommAddress() {
            return commAddress;
        }

        public String getStatusValue() {
            return statusValue;
        }

        public String getTypeValue() {
            return typeValue;
        }

        public String getIsReviews() {
            return isReviews;
        }

        public String getIsFree() {
            return isFree;
        }
    }
}
