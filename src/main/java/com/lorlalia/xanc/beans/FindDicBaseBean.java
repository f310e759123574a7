package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

/**
 * Gson-read wrapper around a single integer isOff value.
 */
public class FindDicBaseBean {
    @Expose
    public int isOff;
}
