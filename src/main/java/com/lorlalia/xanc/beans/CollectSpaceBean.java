/*
 * Gson maps one reply into a page index and a list of posts. Each post holds the favourite record
 * id, the post id, the text, the attachments and the poster's nickname, photo, position and
 * account type. Unlike the favourite news rows, SpaceBean does not extend MultiItemEntity.
 */
package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of favourite space posts.
 */
public class CollectSpaceBean {

    @Expose
    private int currentPage;

    @Expose
    private ArrayList<SpaceBean> dataList;

    public int getCurrentPage() {
        return currentPage;
    }

    public ArrayList<SpaceBean> getDataList() {
        return dataList;
    }

    /**
     * A favourite space post. id is the favourite record, belongId the post.
     */
    public static class SpaceBean {

        @Expose
        private long id;

        @Expose
        private long belongId;

        @Expose
        private String content;

        /**
         * FilesBean adds nothing to FileDetailInfo, so each entry has that class's id, attachPath,
         * type and comments fields.
         */
        @Expose
        private List<FilesBean> files;

        @Expose
        private String createdDate;

        @Expose
        private String nickName;

        @Expose
        private String photo;

        @Expose
        private String position;

        /**
         * A String, not a number, so it is compared as text.
         */
        @Expose
        private String acctType;

        public long getId() {
            return id;
        }

        public long getBelongId() {
            return belongId;
        }

        public String getContent() {
            return content;
        }

        public List<FilesBean> getFiles() {
            return files;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPhoto() {
            return photo;
        }

        public String getPosition() {
            return position;
        }

        public String getAcctType() {
            return acctType;
        }
    }
}
