/*
 * Carries a reply whose dataList is one ViewActivityBean object rather than a collection, next to
 * the fields inherited from BaseResultBean.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;
import com.lorlalia.xanc.beans.ViewActivityBean;

/**
 * 活动详情接口返回值 11
 */
public class ViewActivityResultBean extends BaseResultBean{

    @Expose
    private ViewActivityBean dataList;

    public ViewActivityBean getDataList() {
        return dataList;
    }

    public void setDataList(ViewActivityBean dataList) {
        this.dataList = dataList;
    }
}
