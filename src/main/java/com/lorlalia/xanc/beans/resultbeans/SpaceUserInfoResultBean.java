/*
 * Carries a reply whose dataList is a single SpaceUserInfo object, with the remaining reply fields
 * inherited from BaseResultBean; the class implements Serializable.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;
import com.lorlalia.xanc.beans.SpaceUserInfo;

import java.io.Serializable;

/**
 * 60-空间等级返回值类
 */
public class SpaceUserInfoResultBean extends BaseResultBean implements Serializable {

    @Expose
    private SpaceUserInfo dataList;

    public SpaceUserInfo getDataList() {
        return dataList;
    }

    public void setDataList(SpaceUserInfo dataList) {
        this.dataList = dataList;
    }
}
