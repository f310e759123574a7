/*
 * Carries a reply whose dataList is one VerfiyCodeInfo object alongside the inherited
 * BaseResultBean fields; it implements Serializable, and only the @Expose field is added here.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;
import com.lorlalia.xanc.beans.VerfiyCodeInfo;

import java.io.Serializable;

/**
 * 3-获取验证码
 */

public class VerfiyCodeResultBean extends BaseResultBean implements Serializable {

    @Expose
    private VerfiyCodeInfo dataList;

    public VerfiyCodeInfo getDataList() {
        return dataList;
    }

    public void setDataList(VerfiyCodeInfo dataList) {
        this.dataList = dataList;
    }
}
