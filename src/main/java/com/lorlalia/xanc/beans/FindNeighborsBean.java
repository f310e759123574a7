/*
 * Gson fills a page index and a list of neighbours. Each neighbour has profile fields, a follow
 * flag and its impression tags as NeighborTagBean items.
 */
package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * One page of neighbours.
 */
public class FindNeighborsBean {

    @Expose
    private int currentPage;

    @Expose
    private ArrayList<FindNeighborsItem> dataList;

    public int getCurrentPage() {
        return currentPage;
    }

    public ArrayList<FindNeighborsItem> getDataList() {
        return dataList;
    }

    public static class FindNeighborsItem {

        @Expose
        private long id;

        @Expose
        private String nickName;

        @Expose
        private String photo;

        @Expose
        private String description;

        /**
         * Starts as the server value. setFollow changes only this local copy; this class sends
         * nothing back.
         */
        @Expose
        private boolean follow;

        /**
         * Null when the key is absent, so a caller must check before iterating.
         */
        @Expose
        private ArrayList<NeighborTagBean> tags;

        public long getId() {
            return id;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPhoto() {
            return photo;
        }

        public String getDescription() {
            return description;
        }

        public boolean isFollow() {
            return follow;
        }

        public void setFollow(boolean follow) {
            this.follow = follow;
        }

        public ArrayList<NeighborTagBean> getTags() {
            return tags;
        }
    }
}
