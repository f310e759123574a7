/*
 * Result bean whose dataList key carries one AddOrderBean object; Gson leaves it null when the key
 * is missing.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;
import com.lorlalia.xanc.beans.AddOrderBean;

public class AddOrderResultBean extends BaseResultBean{
	@Expose
	private AddOrderBean dataList;

	public AddOrderBean getDataList() {
		return dataList;
	}

	public void setDataList(AddOrderBean dataList) {
		this.dataList = dataList;
	}
	
}
