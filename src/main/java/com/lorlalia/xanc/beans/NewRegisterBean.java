package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

/**
 * The server result pair: an id and the flag boo.
 */
public class NewRegisterBean {
    @Expose
    public long id;
    @Expose
    public boolean boo;
}
