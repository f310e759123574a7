package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

/**
 * Result of adding a newspaper order.
 */
public class AddOrderBean {

    @Expose
    private long id;

    /**
     * 1 when the period overlaps an existing subscription.
     */
    @Expose
    public int ifPaid;

    public long getId() {
        return id;
    }
}
