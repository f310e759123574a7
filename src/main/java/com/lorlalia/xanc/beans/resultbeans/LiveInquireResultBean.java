/*
 * Serializable result bean pairing an int count with one LiveInquireResultInfo object under
 * dataList.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 直播--在线提问
 *
 */
public class LiveInquireResultBean extends BaseResultBean implements Serializable{

	/**
	 * Read apart from dataList and stays 0 when the key is absent.
	 */
	@Expose
	private int count;
	@Expose
	private LiveInquireResultInfo dataList;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public LiveInquireResultInfo getDataList() {
		return dataList;
	}

	public void setDataList(LiveInquireResultInfo dataList) {
		this.dataList = dataList;
	}
}
