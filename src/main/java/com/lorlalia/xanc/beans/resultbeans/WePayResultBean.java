/*
 * Carries a reply whose dataList is one WePayBean object, added to the fields inherited from
 * BaseResultBean; Gson fills it through the @Expose field.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;
import com.lorlalia.xanc.beans.WePayBean;

/**
 * 35-报纸发行后微信支付返回值
 */


public class WePayResultBean extends BaseResultBean {


    @Expose
    private WePayBean dataList;

    public WePayBean getDataList() {
        return dataList;
    }

    public void setDataList(WePayBean dataList) {
        this.dataList = dataList;
    }
}
