/*
 * Serializable result bean pairing an int count with one LiveLiveResultInfo object under dataList.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 直播列表
 *
 */
public class LiveLiveResultBean extends BaseResultBean implements Serializable{

	/**
	 * An int, so a JSON count beyond 2147483647 fails to parse.
	 */
	@Expose
	private int count;
	@Expose
	private LiveLiveResultInfo dataList;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public LiveLiveResultInfo getDataList() {
		return dataList;
	}

	public void setDataList(LiveLiveResultInfo dataList) {
		this.dataList = dataList;
	}
}
