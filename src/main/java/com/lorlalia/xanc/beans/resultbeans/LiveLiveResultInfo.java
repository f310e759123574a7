/*
 * Page number and item list come from Gson and cannot be changed afterwards; getDataList returns
 * the stored list, not a copy.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;
import com.lorlalia.xanc.beans.LiveLiveInfo;

import java.util.List;

/**
 * One page of LiveLiveInfo items.
 */
public class LiveLiveResultInfo {

	@Expose
	private int currentPage;

	@Expose
	private List<LiveLiveInfo> dataList;

	public int getCurrentPage() {
		return currentPage;
	}

	public List<LiveLiveInfo> getDataList() {
		return dataList;
	}
}
