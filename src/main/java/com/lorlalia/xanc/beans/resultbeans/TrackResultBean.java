/*
 * Carries a reply whose dataList is one TrackBean object rather than a list, added to the fields
 * inherited from BaseResultBean.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;
import com.lorlalia.xanc.beans.TrackBean;

/**
 * 20-发表跟踪回复返回TrackBean
 */
public class TrackResultBean extends BaseResultBean{

    @Expose
    private TrackBean dataList;

    public TrackBean getDataList() {
        return dataList;
    }

    public void setDataList(TrackBean dataList) {
        this.dataList = dataList;
    }
}
