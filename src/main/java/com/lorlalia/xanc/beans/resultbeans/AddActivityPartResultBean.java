/*
 * Result bean whose dataList key carries a single AddActivityPartBean object, left null when the
 * key is absent.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;
import com.lorlalia.xanc.beans.AddActivityPartBean;

public class AddActivityPartResultBean extends BaseResultBean{

	@Expose
	private AddActivityPartBean dataList;

	public AddActivityPartBean getDataList() {
		return dataList;
	}

	public void setDataList(AddActivityPartBean dataList) {
		this.dataList = dataList;
	}
	
}
