/*
 * Carries a reply whose dataList holds one SpaceListResultInfo object from this package, next to
 * the inherited BaseResultBean fields; it implements Serializable.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 29-空间列表 7
 */
public class SpaceListResultBean extends BaseResultBean implements Serializable {

    @Expose
    private SpaceListResultInfo dataList;

    public SpaceListResultInfo getDataList() {
        return dataList;
    }

    public void setDataList(SpaceListResultInfo dataList) {
        this.dataList = dataList;
    }

}
