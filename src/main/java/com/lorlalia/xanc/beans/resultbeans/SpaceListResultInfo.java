/*
 * Holds one page of space posts read from a reply; comparing currentPage with totalPage tells a
 * caller whether another page remains.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;
import com.lorlalia.xanc.beans.SpaceListInfo;

import java.util.ArrayList;

/**
 * One page of space posts.
 */
public class SpaceListResultInfo {

	@Expose
	private int currentPage;

	@Expose
	private int totalPage;

	@Expose
	private ArrayList<SpaceListInfo> dataList;

	public int getCurrentPage() {
		return currentPage;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public ArrayList<SpaceListInfo> getDataList() {
		return dataList;
	}
}
