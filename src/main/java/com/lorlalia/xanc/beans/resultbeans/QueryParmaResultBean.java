/*
 * Result bean whose dataList key carries one QueryParmaBean with status, dates, review flag and
 * files.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;
import com.lorlalia.xanc.beans.QueryParmaBean;

public class QueryParmaResultBean extends BaseResultBean {
	@Expose
	private QueryParmaBean dataList;

	public QueryParmaBean getDataList() {
		return dataList;
	}

	public void setDataList(QueryParmaBean dataList) {
		this.dataList = dataList;
	}
	
}
