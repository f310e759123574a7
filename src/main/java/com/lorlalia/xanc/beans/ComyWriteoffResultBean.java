package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

/**
 * Result of writing off a community order.
 */
public class ComyWriteoffResultBean {

    @Expose
    private boolean isSuccess;

    public boolean isSuccess() {
        return isSuccess;
    }
}
