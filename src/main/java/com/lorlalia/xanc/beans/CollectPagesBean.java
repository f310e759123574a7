/*
 * Gson fills a page index and a list of items. Each item carries its own type code, so one list
 * can mix both kinds and the caller branches on getType().
 */
package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * One page of favourite e-paper pages and articles.
 */
public class CollectPagesBean {

    @Expose
    private int currentPage;

    /**
     * Null, not empty, when the reply has no dataList key.
     */
    @Expose
    private ArrayList<CollectPagesItemBean> dataList;

    public int getCurrentPage() {
        return currentPage;
    }

    public ArrayList<CollectPagesItemBean> getDataList() {
        return dataList;
    }

    public static class CollectPagesItemBean {

        @Expose
        private long id;

        @Expose
        private String title;

        @Expose
        private String createdDate;

        /**
         * 1 page, 2 article.
         */
        @Expose
        private int type;

        @Expose
        private String url;

        /**
         * A String, unlike the int type, so the server's value is kept as text and compared as
         * text.
         */
        @Expose
        private String paperType;

        public long getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getPaperType() {
            return paperType;
        }
    }
}
