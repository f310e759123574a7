/*
 * Carries a reply whose dataList is a primitive boolean, so when the JSON omits it the value stays
 * false.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;

/**
 * 14-验证用户报名返回值
 */
public class VerifyActivityResultBean extends BaseResultBean {
    @Expose
    private boolean dataList;

    public boolean isDataList() {
        return dataList;
    }

    public void setDataList(boolean dataList) {
        this.dataList = dataList;
    }
}
