/*
 * Carries a reply holding a list of ReportTypeBean entries in dataList beside the inherited
 * BaseResultBean fields, read and written through Gson.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;
import com.lorlalia.xanc.beans.ReportTypeBean;

import java.util.ArrayList;

/**
 * 25-投诉类型返回值
 */
public class ReportTypeResultBean extends BaseResultBean {

    @Expose
    private ArrayList<ReportTypeBean> dataList;

    public ArrayList<ReportTypeBean> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<ReportTypeBean> dataList) {
        this.dataList = dataList;
    }
}
