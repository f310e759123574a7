/*
 * Gson model of one page of activities: the paging counters and the entries, each holding its
 * title, place, type, status, dates, files and counters. Only the like count and the like state
 * have setters, so a screen can update an entry after a like without reloading the page.
 */
package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of activities.
 */
public class ActivityListBean {

    @Expose
    private int currentPage;

    @Expose
    private int totalPage;

    /**
     * Null rather than empty when the page JSON has no dataList, because Gson leaves absent fields
     * at their default.
     */
    @Expose
    private ArrayList<DataList> dataList;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public ArrayList<DataList> getDataList() {
        return dataList;
    }

    public static class DataList {

        /**
         * Gson fills a missing id with 0.
         */
        @Expose
        private long id;

        @Expose
        private String activityTitle;

        @Expose
        private String activityAddress;

        @Expose
        private String activityTypeValue;

        @Expose
        private String activityStatus;

        /**
         * The dates stay as the server's strings; nothing here parses them.
         */
        @Expose
        private String startDate;

        @Expose
        private String endDate;

        @Expose
        private String activityBasicNum;

        /**
         * Null when the entry's JSON has no files key.
         */
        @Expose
        private List<FilesBean> files;

        /**
         * A numeric string; the list parses it to count a new like.
         */
        @Expose
        private String likeCount;

        @Expose
        private String readCount;

        @Expose
        private boolean isPraise;

        @Expose
        private int isReviews;

        public long getId() {
            return id;
        }

        public String getActivityTitle() {
            return activityTitle;
        }

        public String getActivityAddress() {
            return activityAddress;
        }

        public String getActivityTypeValue() {
            return activityTypeValue;
        }

        public String getActivityStatus() {
            return activityStatus;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getActivityBasicNum() {
            return activityBasicNum;
        }

        public List<FilesBean> getFiles() {
            return files;
        }

        public String getLikeCount() {
            return likeCount;
        }

        /**
         * Kept as a string like the server's value, so a counted like is written back as text, for
         * example "12" becomes "13".
         */
        public void setLikeCount(String likeCount) {
            this.likeCount = likeCount;
        }

        public String getReadCount() {
            return readCount;
        }

        public boolean isPraise() {
            return isPraise;
        }

        /**
         * Pairs with setLikeCount so an entry's like state and count change together.
         */
        public void setIsPraise(boolean isPraise) {
            this.isPraise = isPraise;
        }

        public int getIsReviews() {
            return isReviews;
        }
    }
}
