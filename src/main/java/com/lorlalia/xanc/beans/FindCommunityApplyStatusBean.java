package com.lorlalia.xanc.beans;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.Expose;

/**
 * Gson-read community entry with id, name, address, lng and lat coordinates, a default marker and
 * an apply status; extending MultiItemEntity lets it sit in a multi-type list adapter.
 */
public class FindCommunityApplyStatusBean extends MultiItemEntity {

    @Expose
    public long id;
    @Expose
    public String commName;
    @Expose
    public String commAddress;
    @Expose
    public int mcid;

    @Expose
    public double lng;
    @Expose
    public double lat;

    @Expose
    public int defaultComm;

    @Expose
    public int status; // 申请状态
}
