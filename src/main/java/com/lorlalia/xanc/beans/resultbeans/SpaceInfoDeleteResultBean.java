/*
 * Carries a reply whose dataList field holds one SpaceDeleteInfo object rather than a collection,
 * alongside the inherited BaseResultBean fields; the class also implements Serializable.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;
import com.lorlalia.xanc.beans.SpaceDeleteInfo;

import java.io.Serializable;

/**
 * 57-删除指定数据
 */
public class SpaceInfoDeleteResultBean extends BaseResultBean implements Serializable {

    @Expose
    private SpaceDeleteInfo dataList;

    public SpaceDeleteInfo getDataList() {
        return dataList;
    }

    public void setDataList(SpaceDeleteInfo dataList) {
        this.dataList = dataList;
    }
}
