/*
 * One order record that Gson reads into public fields with no accessors. It combines buyer contact
 * details, the date range, quantity and price with nested paper, gift and subscriber objects.
 */
package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

public class ViewOrderBean {
    @Expose
    public int buyNum;//购买数量
    @Expose
    public String buyUserAddress;//收件人详细地址
    @Expose
    public String buyUserName;//用户名
    @Expose
    public String buyUserPhone;//用户电话
    @Expose
    public String buyUserRegion;//收件人地址(市区)
    @Expose
    public String buyerMessage;//买家留言
    @Expose
    public String createdDate;//创建日期
    @Expose
    public String endDate;//截至日期
    @Expose
    public PaperGiftBean freeInfo;//赠品信息
    /**
     * A long, so ids beyond the int range are kept; 0 when absent.
     */
    @Expose
    public long id;
    /**
     * Typed as PaperListBean's nested item class, so the order's paper entry has the same JSON
     * shape as a list entry.
     */
    @Expose
    public PaperListBean.PaperListItemBean newspaperInfo;//购买的报纸信息
    @Expose
    public NewspaperSubscriber2Bean newspaperSubscriber;//收件人信息
    @Expose
    public int orderCount;//报纸期数
    @Expose
    public String orderNum;//订单号
    @Expose
    public String orderStatus;//订单状态
    @Expose
    public double price;//价格
    @Expose
    public String startDate;//起始日期
}
