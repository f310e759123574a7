/*
 * Result bean whose dataList key holds one ActivityListBean object, not an array, despite the key
 * name.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;
import com.lorlalia.xanc.beans.ActivityListBean;

public class ActivityListResultBean extends BaseResultBean{

	@Expose
	private ActivityListBean dataList;

	public ActivityListBean getDataList() {
		return dataList;
	}

	public void setDataList(ActivityListBean dataList) {
		this.dataList = dataList;
	}
	
}
