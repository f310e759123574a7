package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * One page of HomeDatasItemBean items plus paging counters (total rows, start index, current page,
 * page size, total pages), all public Gson-read fields.
 */
public class CommunityBean {
    @Expose
    public int totalRows;
    @Expose
    public int startIndex;
    @Expose
    public int currentPage;
    @Expose
    public int pageSize;
    @Expose
    public int totalPage;

    @Expose
    public ArrayList<HomeDatasItemBean> dataList;

}
