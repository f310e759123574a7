/*
 * Gson fills the page number and a list of TrackListBean entries. Each entry has the record id,
 * the id of the special it points to, and that special's name, description, image and creation
 * date. All values are read-only after decoding.
 */
package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * One page of tracked specials.
 */
public class TrackBean {

    @Expose
    private int currentPage;

    @Expose
    private ArrayList<TrackListBean> dataList;

    public int getCurrentPage() {
        return currentPage;
    }

    public ArrayList<TrackListBean> getDataList() {
        return dataList;
    }

    /**
     * id is the track record, belongId the special.
     */
    public static class TrackListBean {

        @Expose
        private long id;

        @Expose
        private long belongId;

        @Expose
        private String specialName;

        @Expose
        private String specialDesc;

        @Expose
        private String specialImage;

        /**
         * createdDate stays the server's string; this class does not parse it.
         */
        @Expose
        private String createdDate;

        public long getId() {
            return id;
        }

        public long getBelongId() {
            return belongId;
        }

        public String getSpecialName() {
            return specialName;
        }

        public String getSpecialDesc() {
            return specialDesc;
        }

        public String getSpecialImage() {
            return specialImage;
        }

        public String getCreatedDate() {
            return createdDate;
        }
    }
}
