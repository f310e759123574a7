package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;

/**
 * Reply whose dataList is one T object. Same role as ObjectResultOldBean, but the payload key is
 * dataList. Decode with a ParameterizedType carrying T (GsonUtils.json2Object).
 */
public class ObjectResultBean<T> extends BaseResultBean {

	@Expose
	private T dataList;

	public T getDataList() {
		return dataList;
	}
}
