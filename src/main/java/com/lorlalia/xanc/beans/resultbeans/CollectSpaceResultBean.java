/*
 * Result bean whose dataList key carries one CollectSpaceBean; a JSON array in that key makes Gson
 * throw.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;
import com.lorlalia.xanc.beans.CollectSpaceBean;

public class CollectSpaceResultBean extends BaseResultBean{

	@Expose
	private CollectSpaceBean dataList;

	public CollectSpaceBean getDataList() {
		return dataList;
	}

	public void setDataList(CollectSpaceBean dataList) {
		this.dataList = dataList;
	}
	
}
