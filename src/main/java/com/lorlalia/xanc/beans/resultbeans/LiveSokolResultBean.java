/*
 * Serializable result bean pairing an int count with one LiveSokolResultInfo object under
 * dataList. Both keep their Java defaults, 0 and null, when their keys are missing.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class LiveSokolResultBean extends BaseResultBean implements Serializable{

	@Expose
	private int count;
	@Expose
	private LiveSokolResultInfo dataList;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public LiveSokolResultInfo getDataList() {
		return dataList;
	}

	public void setDataList(LiveSokolResultInfo dataList) {
		this.dataList = dataList;
	}
}
