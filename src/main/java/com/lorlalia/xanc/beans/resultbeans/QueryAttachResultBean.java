/*
 * Result bean whose dataList key carries one QueryAttachBean holding the like count and the like
 * and favorite state.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;
import com.lorlalia.xanc.beans.QueryAttachBean;

public class QueryAttachResultBean extends BaseResultBean{
	@Expose
	private QueryAttachBean dataList;

	public QueryAttachBean getDataList() {
		return dataList;
	}

	public void setDataList(QueryAttachBean dataList) {
		this.dataList = dataList;
	}
	
}
