/*
 * Gson fills an activity order: the activity and order identifiers, the write-off code, the
 * schedule and venue, the buyer's contact details, the payment channel and the ordered
 * commodities. The class is read-only. It and its nested Commodity are Serializable, so the whole
 * order can travel through Java serialization.
 */
package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * A community activity order.
 */
public class SaveComyOrderResultBean implements Serializable {

    /**
     * The activity id.
     */
    @Expose
    private String id;

    /**
     * orderId and orderNum are separate values. The id field above holds the activity, not the
     * order.
     */
    @Expose
    private String orderId;

    @Expose
    private String orderNum;

    @Expose
    private String title;

    @Expose
    private List<FilesBean> files;

    /**
     * startDate is kept as the server's string; nothing here parses it.
     */
    @Expose
    private String startDate;

    @Expose
    private String city;

    @Expose
    private String district;

    @Expose
    private String commAddress;

    /**
     * activityCount and maxCount are plain ints from the server; this class never compares them.
     */
    @Expose
    private int activityCount;

    @Expose
    private int maxCount;

    @Expose
    private String fullName;

    @Expose
    private String phone;

    @Expose
    private String address;

    @Expose
    private String comment;

    /**
     * 1 WeChat, 2 Alipay.
     */
    @Expose
    private int payChannel;

    @Expose
    private String writeoffCode;

    @Expose
    private List<Commodity> commodity;

    public String getId() {
        return id;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getTitle() {
        return title;
    }

    public List<FilesBean> getFiles() {
        return files;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getCommAddress() {
        return commAddress;
    }

    public int getActivityCount() {
        return activityCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public String getFullName() {
        return fullName;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getComment() {
        return comment;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public String getWriteoffCode() {
        return writeoffCode;
    }

    public List<Commodity> getCommodity() {
        return commodity;
    }

    /**
     * One ordered item. price and qty arrive as strings, so any arithmetic on them needs parsing
     * by the caller first.
     */
    public static class Commodity implements Serializable {

        @Expose
        private String commodityName;

        @Expose
        private String price;

        @Expose
        private String qty;

        public String getCommodityName() {
            return commodityName;
        }

        public String getPrice() {
            return price;
        }

        public String getQty() {
            return qty;
        }
    }
}
