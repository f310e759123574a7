/*
 * Result bean whose dataList key carries one CollectPagesBean object, not a list, despite the key
 * name.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;
import com.lorlalia.xanc.beans.CollectPagesBean;

public class CollectPagesResultBean extends BaseResultBean{

	@Expose
	private CollectPagesBean dataList;

	public CollectPagesBean getDataList() {
		return dataList;
	}

	public void setDataList(CollectPagesBean dataList) {
		this.dataList = dataList;
	}
	
}
