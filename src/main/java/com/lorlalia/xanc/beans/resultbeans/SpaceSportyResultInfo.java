/*
 * Holds one page of notable accounts from a reply; only totalPage is kept, so the caller tracks
 * the current page itself.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;
import com.lorlalia.xanc.beans.SpaceSportyInfo;

import java.util.List;

/**
 * One page of notable accounts.
 */
public class SpaceSportyResultInfo {

	@Expose
	private int totalPage;

	@Expose
	private List<SpaceSportyInfo> dataList;

	public int getTotalPage() {
		return totalPage;
	}

	public List<SpaceSportyInfo> getDataList() {
		return dataList;
	}
}
