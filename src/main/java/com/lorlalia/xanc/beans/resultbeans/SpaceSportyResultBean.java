/*
 * Carries a reply whose dataList holds one SpaceSportyResultInfo object from the same package,
 * plus the BaseResultBean fields; the class implements Serializable.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 56-详情对象类
 */

public class SpaceSportyResultBean extends BaseResultBean implements Serializable {
    @Expose
    private SpaceSportyResultInfo dataList;

    public SpaceSportyResultInfo getDataList() {
        return dataList;
    }

    public void setDataList(SpaceSportyResultInfo dataList) {
        this.dataList = dataList;
    }
}
