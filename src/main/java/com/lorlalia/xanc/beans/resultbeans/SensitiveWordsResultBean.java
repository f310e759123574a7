/*
 * Carries a reply whose dataList holds the SensitiveWordsBean entries; the other reply fields come
 * from BaseResultBean, and Gson maps the JSON onto them.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;
import com.lorlalia.xanc.beans.SensitiveWordsBean;

import java.util.ArrayList;

/**
 * 47-查询敏感词列表
 */
public class SensitiveWordsResultBean  extends BaseResultBean{

    @Expose
    private ArrayList<SensitiveWordsBean> dataList;

    public ArrayList<SensitiveWordsBean> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<SensitiveWordsBean> dataList) {
        this.dataList = dataList;
    }
}
