/*
 * Gson fills a page index and a list of rows, and each row holds two ids: the favourite record's
 * own id and the id of the news it points to. Each row also carries the news item's title,
 * attachments, date, layout and link codes, and interaction flags. Rows extend MultiItemEntity, so
 * a multi-type list adapter can read an item type from them. That type is not a JSON field and
 * nothing in this file sets it.
 */
package com.lorlalia.xanc.beans;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of favourite news.
 */
public class CollectNewsBean {

    @Expose
    private int currentPage;

    @Expose
    private ArrayList<NewsBean> dataList;

    public int getCurrentPage() {
        return currentPage;
    }

    public ArrayList<NewsBean> getDataList() {
        return dataList;
    }

    /**
     * A favourite news row. id is the favourite record, belongId the news item.
     */
    public static class NewsBean extends MultiItemEntity {

        @Expose
        private long id;

        @Expose
        private long belongId;

        /**
         * A raw int code with no constants defined in this file.
         */
        @Expose
        private int belongType;

        @Expose
        private String title;

        @Expose
        private List<FileDetailInfo> files;

        @Expose
        private String createdDate;

        @Expose
        private String markValue;

        @Expose
        private String newTypeValue;

        /**
         * A raw layout code. The top-level NewsBean documents its field of the same name as 1 one
         * image, 2 no image, 3 three images and 4 big picture.
         */
        @Expose
        private int displayType;

        @Expose
        private int linkType;

        @Expose
        private String linkAddress;

        /**
         * isReviews, isLike and isShare are ints, not booleans. Gson needs JSON numbers for them,
         * and a JSON true or false in these keys fails to parse.
         */
        @Expose
        private int isReviews;

        @Expose
        private int isLike;

        @Expose
        private int isShare;

        public long getId() {
            return id;
        }

        public long getBelongId() {
            return belongId;
        }

        public int getBelongType() {
            return belongType;
        }

        public String getTitle() {
            return title;
        }

        public List<FileDetailInfo> getFiles() {
            return files;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public String getMarkValue() {
            return markValue;
        }

        public String getNewTypeValue() {
            return newTypeValue;
        }

        public int getDisplayType() {
            return displayType;
        }

        public int getLinkType() {
            return linkType;
        }

        public String getLinkAddress() {
            return linkAddress;
        }

        public int getIsReviews() {
            return isReviews;
        }

        public int getIsLike() {
            return isLike;
        }

        public int getIsShare() {
            return isShare;
        }
    }
}
