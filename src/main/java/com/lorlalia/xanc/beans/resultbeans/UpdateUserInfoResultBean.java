/*
 * Carries a reply whose dataList holds one UpdateUserInfo object, plus the inherited
 * BaseResultBean fields; the class implements Serializable, so instances can go through Java
 * serialization.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;
import com.lorlalia.xanc.beans.UpdateUserInfo;

import java.io.Serializable;

/**
 * 修改用户信息
 */
public class UpdateUserInfoResultBean extends BaseResultBean implements Serializable {

    @Expose
    private UpdateUserInfo dataList;

    public UpdateUserInfo getDataList() {
        return dataList;
    }

    public void setDataList(UpdateUserInfo dataList) {
        this.dataList = dataList;
    }
}
