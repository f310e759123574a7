/*
 * Generic result bean reading its payload from the capitalized key Data; without a TypeToken for
 * T, Gson reads an object payload as a map.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;

public class ObjectResultOldBean<T> extends BaseResultBean{

	@Expose
	private T Data;

	public T getData() {
		return Data;
	}

	public void setData(T data) {
		Data = data;
	}

}
