/*
 * Result bean whose dataList key carries one QueryCommentsBean object; a JSON array there makes
 * Gson throw.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;
import com.lorlalia.xanc.beans.QueryCommentsBean;

public class QueryCommentsResultBean extends BaseResultBean{
	@Expose
	private QueryCommentsBean dataList;

	public QueryCommentsBean getDataList() {
		return dataList;
	}

	public void setDataList(QueryCommentsBean dataList) {
		this.dataList = dataList;
	}
	
}
