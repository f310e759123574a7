/*
 * Result bean whose dataList key holds one PaperListBean object rather than an array.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;
import com.lorlalia.xanc.beans.PaperListBean;

public class PaperListResultBean extends BaseResultBean {
	@Expose
	private PaperListBean dataList;

	public PaperListBean getDataList() {
		return dataList;
	}

	public void setDataList(PaperListBean dataList) {
		this.dataList = dataList;
	}

	
	
}
