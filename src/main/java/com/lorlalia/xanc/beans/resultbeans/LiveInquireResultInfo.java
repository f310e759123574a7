/*
 * Gson fills the page number and the item list. With no setters, both stay as decoded, and
 * getDataList returns the stored list itself.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;
import com.lorlalia.xanc.beans.LiveInquireInfo;

import java.util.List;

/**
 * One page of LiveInquireInfo items.
 */
public class LiveInquireResultInfo {

	@Expose
	private int currentPage;

	@Expose
	private List<LiveInquireInfo> dataList;

	public int getCurrentPage() {
		return currentPage;
	}

	public List<LiveInquireInfo> getDataList() {
		return dataList;
	}
}
