/*
 * Gson fills the page number and a list of CommentsBean entries, each with an author, text, date
 * and like count. A reply nests the comment it answers in its own dataList field, so a reply chain
 * is one CommentsBean inside another. setLikeCount is the only setter, so the like count is the
 * one value callers can change after decoding.
 */
package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * One page of comments.
 */
public class QueryCommentsBean {

    @Expose
    private int currentPage;

    @Expose
    private ArrayList<CommentsBean> dataList;

    public int getCurrentPage() {
        return currentPage;
    }

    public ArrayList<CommentsBean> getDataList() {
        return dataList;
    }

    public static class CommentsBean {

        @Expose
        private long id;

        @Expose
        private long acctId;

        @Expose
        private String acctName;

        @Expose
        private String photo;

        @Expose
        private String content;

        /**
         * This is kept as the raw string from the server; nothing here parses it into a date.
         */
        @Expose
        private String createdDate;

        @Expose
        private int likeCount;

        /**
         * The comment replied to, or null.
         */
        @Expose
        private CommentsBean dataList;

        public long getId() {
            return id;
        }

        public long getAcctId() {
            return acctId;
        }

        public String getAcctName() {
            return acctName;
        }

        public String getPhoto() {
            return photo;
        }

        public String getContent() {
            return content;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        /**
         * Returns the nested comment object itself, or null when the reply has none.
         */
        public CommentsBean getDataList() {
            return dataList;
        }
    }
}
