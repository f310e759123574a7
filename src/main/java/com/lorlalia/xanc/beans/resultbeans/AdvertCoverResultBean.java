/*
 * Serializable result bean whose dataList key holds a list of AdvertCoverInfo, which Gson fills
 * with its default List implementation.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;
import com.lorlalia.xanc.beans.AdvertCoverInfo;

import java.io.Serializable;
import java.util.List;

public class AdvertCoverResultBean extends BaseResultBean implements Serializable{
	@Expose
	private List<AdvertCoverInfo> dataList;

	public List<AdvertCoverInfo> getDataList() {
		return dataList;
	}

	public void setDataList(List<AdvertCoverInfo> dataList) {
		this.dataList = dataList;
	}
	
}
