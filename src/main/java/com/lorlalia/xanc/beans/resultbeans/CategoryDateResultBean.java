/*
 * Result bean whose dataList key holds a single CategoryDateBean; an array in that key would make
 * Gson throw.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;
import com.lorlalia.xanc.beans.CategoryDateBean;

public class CategoryDateResultBean extends BaseResultBean{
	@Expose
	private CategoryDateBean dataList;

	public CategoryDateBean getDataList() {
		return dataList;
	}

	public void setDataList(CategoryDateBean dataList) {
		this.dataList = dataList;
	}
	
}
