/*
 * One page of paper orders read by Gson: the page number and a list of PaperOrderItemBean entries.
 * Each entry nests the gift info, the paper info and the subscriber record as their own bean
 * types, so parsing a page also builds those nested objects. Dates stay as raw strings, and the
 * int counts default to 0 when absent.
 */
package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class PaperOrderListBean {

    /**
     * Taken from the response as sent; it is not derived from the size of dataList.
     */
    @Expose
    private int currentPage;

    /**
     * Stays null, not empty, when the JSON omits dataList, so code that iterates it must check for
     * null first.
     */
    @Expose
    private ArrayList<PaperOrderItemBean> dataList;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public ArrayList<PaperOrderItemBean> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<PaperOrderItemBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * Non-static inner class, so each order item holds a reference to the enclosing page object.
     */
    public class PaperOrderItemBean {
        @Expose
        private long id;

        @Expose
        private String orderNum;

        /**
         * A plain string as sent, so any status value in the JSON is accepted without checking.
         */
        @Expose
        private String orderStatus;

        /**
         * Nested bean types are built by Gson from the matching JSON objects and stay null when
         * those keys are missing.
         */
        @Expose
        private PaperGiftBean freeInfo;

        @Expose
        private PaperListBean.PaperListItemBean newspaperInfo;

        @Expose
        private NewspaperSubscriber2Bean newspaperSubscriber;

        /**
         * buyNum and orderCount are separate ints, each 0 when its key is absent.
         */
        @Expose
        private int buyNum;

        /**
         * endDate, startDate and createdDate are unparsed strings; comparing or ordering them by
         * time needs parsing with a matching pattern first.
         */
        @Expose
        private String endDate;

        @Expose
        private String startDate;

        @Expose
        private String createdDate;
        @Expose
        private int orderCount;

        public String getCreatedDate() {
            return createdDate;
        }

        public void setCreatedDate(String createdDate) {
            this.createdDate = createdDate;
        }

        public int getOrderCount() {
            return orderCount;
        }

        public void setOrderCount(int orderCount) {
            this.orderCount = orderCount;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public int getBuyNum() {
            return buyNum;
        }

        public void setBuyNum(int buyNum) {
            this.buyNum = buyNum;
        }

        public NewspaperSubscriber2Bean getNewspaperSubscriber() {
            return newspaperSubscriber;
        }

        public void setNewspaperSubscriber(NewspaperSubscriber2Bean newspaperSubscriber) {
            this.newspaperSubscriber = newspaperSubscriber;
        }

        public PaperGiftBean getFreeInfo() {
            return freeInfo;
        }

        public void setFreeInfo(PaperGiftBean freeInfo) {
            this.freeInfo = freeInfo;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public PaperListBean.PaperListItemBean getNewspaperInfo() {
            return newspaperInfo;
        }

        public void setNewspaperInfo(PaperListBean.PaperListItemBean newspaperInfo) {
            this.newspaperInfo = newspaperInfo;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }
    }
}
