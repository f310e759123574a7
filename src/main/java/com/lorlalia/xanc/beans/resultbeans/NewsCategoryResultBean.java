/*
 * Result bean whose dataList key holds an array of NewsCategoryBean read into a List, or null when
 * the key is missing.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;
import com.lorlalia.xanc.beans.NewsCategoryBean;

import java.util.List;

public class NewsCategoryResultBean extends BaseResultBean{
	@Expose
	private List<NewsCategoryBean> dataList;

	public List<NewsCategoryBean> getDataList() {
		return dataList;
	}

	public void setDataList(List<NewsCategoryBean> dataList) {
		this.dataList = dataList;
	}
	
}
