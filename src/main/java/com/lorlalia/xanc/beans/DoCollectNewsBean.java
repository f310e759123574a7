package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

/**
 * Gson-read result holding an id and an integer isCollected value.
 */
public class DoCollectNewsBean {
    @Expose
    public long id;
    @Expose
    public int isCollected;
}
