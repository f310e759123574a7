/*
 * Result bean extending BaseResultBean whose dataList key holds an array of ActivityKindBean; a
 * JSON object there instead of an array makes Gson throw.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;
import com.lorlalia.xanc.beans.ActivityKindBean;

import java.util.ArrayList;

public class ActivityKindResultBean extends BaseResultBean{

	@Expose
	private ArrayList<ActivityKindBean> dataList;

	public ArrayList<ActivityKindBean> getDataList() {
		return dataList;
	}

	public void setDataList(ArrayList<ActivityKindBean> dataList) {
		this.dataList = dataList;
	}
	
}
