package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * Gson-read page of invite ranking rows, each with photo, invite count, nickname and account id.
 */
public class PromotionRankBean {
    @Expose
    public int currentPage;
    @Expose
    public ArrayList<PromotionRankItemBean> dataList;

    /**
     * Non-static inner class, so each row holds a reference to its enclosing page.
     */
    public class PromotionRankItemBean {
        @Expose
        public String photo;
        @Expose
        public int inviteCount;
        @Expose
        public String nickName;
        @Expose
        public long acctId;
    }

}
