/*
 * Carries a reply whose dataList holds one ViewOrderBean object, readable directly or through the
 * getter, alongside the inherited BaseResultBean fields.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;
import com.lorlalia.xanc.beans.ViewOrderBean;

/**
 * 查看订单详情接口 返回值 33
 */
public class ViewOrderResultBean extends BaseResultBean{


    @Expose
    public ViewOrderBean dataList;

    public ViewOrderBean getDataList() {
        return dataList;
    }


    public void setDataList(ViewOrderBean dataList) {
        this.dataList = dataList;
    }
}
