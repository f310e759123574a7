/*
 * Carries a server reply: the fields inherited from BaseResultBean plus a dataList of RegionsBean
 * entries that Gson fills from JSON.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;
import com.lorlalia.xanc.beans.RegionsBean;

import java.util.ArrayList;

public class RegionResultBean extends BaseResultBean {

    @Expose
    private ArrayList<RegionsBean> dataList;

    public ArrayList<RegionsBean> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<RegionsBean> dataList) {
        this.dataList = dataList;
    }
}
