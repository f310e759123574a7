/*
 * Result bean whose dataList key carries one CollectNewsBean object, null until Gson finds that
 * key.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;
import com.lorlalia.xanc.beans.CollectNewsBean;

public class CollectNewsResultBean extends BaseResultBean{

	@Expose
	private CollectNewsBean dataList;

	public CollectNewsBean getDataList() {
		return dataList;
	}

	public void setDataList(CollectNewsBean dataList) {
		this.dataList = dataList;
	}
	
}
