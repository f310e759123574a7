package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * Reply whose dataList is an array of T, with count beside it.
 * Decode with a ParameterizedType carrying T (GsonUtils.json2List).
 */
public class ListResultBean<T> extends BaseResultBean {

	@Expose
	private int count;

	@Expose
	private ArrayList<T> dataList;

	public int getCount() {
		return count;
	}

	public ArrayList<T> getDataList() {
		return dataList;
	}
}
