package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * One article on sale for a community activity.
 */
public class FindComyCommodityBean {

    @Expose
    private long id;

    @Expose
    private String commodityName;

    /**
     * A numeric string.
     */
    @Expose
    private String price;

    /**
     * Stock.
     */
    @Expose
    private int qty;

    @Expose
    private List<FilesBean> files;

    /**
     * Quantity chosen on the form; -1 until chosen.
     */
    private int number = -1;

    public long getId() {
        return id;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public String getPrice() {
        return price;
    }

    public int getQty() {
        return qty;
    }

    public List<FilesBean> getFiles() {
        return files;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
