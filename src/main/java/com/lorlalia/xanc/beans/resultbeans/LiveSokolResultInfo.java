/*
 * Gson sets both fields from the reply; there are no setters, and getDataList hands back the very
 * list it holds.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;
import com.lorlalia.xanc.beans.LiveSokolInfo;

import java.util.List;

/**
 * One page of LiveSokolInfo items.
 */
public class LiveSokolResultInfo {

	@Expose
	private int currentPage;

	@Expose
	private List<LiveSokolInfo> dataList;

	public int getCurrentPage() {
		return currentPage;
	}

	public List<LiveSokolInfo> getDataList() {
		return dataList;
	}
}
