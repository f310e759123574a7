/*
 * Holds the buyer's contact and delivery details for a receiving address, keyed by id. Only
 * comments starts non-null, as an empty string; the name, phone, address and region stay null and
 * the id 0 until their setters run.
 */
package com.lorlalia.xanc.beans.upLoaderBean;

/**
 * 添加收货地址接口上传参数
 */
public class AddOrderReceiveInfoUpBean {

    /**
     * Left at 0 unless setId is called.
     */
    private long id;
    private String buyUserName;//  String(options)              :买家姓名
    private String buyUserPhone;//  String(options)             :买家联系电话
    private String buyUserAddress;//  String(options)          :地址详情
    private String comments = "";//   String(options)    :备注,默认空字符串
    /**
     * The region is kept apart from buyUserAddress, which holds only the detailed address, and it
     * has no default.
     */
    private String buyUserRegion;

    public String getBuyUserRegion() {
        return buyUserRegion;
    }

    public void setBuyUserRegion(String buyUserRegion) {
        this.buyUserRegion = buyUserRegion;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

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

    public String getBuyUserAddress() {
        return buyUserAddress;
    }

    public void setBuyUserAddress(String buyUserAddress) {
        this.buyUserAddress = buyUserAddress;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
