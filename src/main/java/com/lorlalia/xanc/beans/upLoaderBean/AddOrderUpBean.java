/*
 * Holds the parameters for placing an order: buyer contact and address, order count, and
 * subscription fields that apply only to some order kinds. freeId starts at -1 and the other
 * numbers at 0, so a caller fills only the fields for its order kind and leaves the rest at these
 * defaults. No setter checks its value.
 */
package com.lorlalia.xanc.beans.upLoaderBean;

/**
 * 添加订单接口上传参数
 */
public class AddOrderUpBean {

    private String buyUserName;//  String(options)              :买家姓名
    private String buyUserPhone;//  String(options)             :买家联系电话
    private String buyUserRegion;//   String(options)         :地址地区
    private String buyUserAddress;//  String(options)          :地址详情
    /**
     * The buyer's note; it has no default, so it is null when setBuyerMessage is never called.
     */
    private String buyerMessage;//    String(options)          :买家留样
    /**
     * Marked required, like paperId and acctId; all three start at 0 until their setters run.
     */
    private int orderCount;//     int(required)               :订单数Y

    //如果订购类型是新闻订购建表或者集团新闻订购建表，需要开放下列字段
    private long subSrcId;//   long(options)                     :项目主键id
    /**
     * Required even though it sits among the news-subscription fields; defaults to 0.
     */
    private long paperId ;//   long(required)                   :报纸id,新闻频道中需要使用

    //如果是订阅该字段有值，如果是免费订阅，该字段为-1
    private long newsSubId;// long(options)                       :模板类型

    /**
     * buyNum and startDate belong to a subscription and stay 0 and null for other orders unless
     * set.
     */
    private int buyNum;//    int(options)                         :订阅数量
    private String startDate;//     String(options)              :订阅开始日期
    /**
     * Starts at -1 rather than 0, so a bean that never calls setFreeId carries -1; only
     * free-subscription orders are documented to set it.
     */
    private long freeId=-1; //:免费订阅id，免费订阅订单传此字段

    private long acctId;//Y                                           :人员在app中的id



    public String getBuyUserName() {
        return buyUserName;
    }

    public void setBuyUserName(String buyUserName) {
        this.buyUserName = buyUserName;
    }

    public String getBuyUserPhone() {
        return buyUserPhone;
    }

    public void setBuyUserPhone(String buyUserPhone) {
        this.buyUserPhone = buyUserPhone;
    }

    public String getBuyUserRegion() {
        return buyUserRegion;
    }

    public void setBuyUserRegion(String buyUserRegion) {
        this.buyUserRegion = buyUserRegion;
    }

    public String getBuyUserAddress() {
        return buyUserAddress;
    }

    public void setBuyUserAddress(String buyUserAddress) {
        this.buyUserAddress = buyUserAddress;
    }

    public String getBuyerMessage() {
        return buyerMessage;
    }

    public void setBuyerMessage(String buyerMessage) {
        this.buyerMessage = buyerMessage;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public long getSubSrcId() {
        return subSrcId;
    }

    public void setSubSrcId(long subSrcId) {
        this.subSrcId = subSrcId;
    }

    public long getPaperId() {
        return paperId;
    }

    public void setPaperId(long paperId) {
        this.paperId = paperId;
    }

    public long getNewsSubId() {
        return newsSubId;
    }

    public void setNewsSubId(long newsSubId) {
        this.newsSubId = newsSubId;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public long getFreeId() {
        return freeId;
    }

    public void setFreeId(long freeId) {
        this.freeId = freeId;
    }

    public long getAcctId() {
        return acctId;
    }

    public void setAcctId(long acctId) {
        this.acctId = acctId;
    }
}
