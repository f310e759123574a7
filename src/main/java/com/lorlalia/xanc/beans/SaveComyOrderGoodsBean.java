package com.lorlalia.xanc.beans;

/**
 * One order line, sent to the server in the commodity list.
 */
public class SaveComyOrderGoodsBean {

    private long commodityId;

    private int number;

    public void setCommodityId(long commodityId) {
        this.commodityId = commodityId;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
