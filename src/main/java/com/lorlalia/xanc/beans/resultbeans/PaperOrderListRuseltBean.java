/*
 * Result bean whose dataList key carries one PaperOrderListBean object, left null if the key is
 * missing.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;
import com.lorlalia.xanc.beans.PaperOrderListBean;

public class PaperOrderListRuseltBean extends BaseResultBean{
	@Expose
	private PaperOrderListBean dataList;

	public PaperOrderListBean getDataList() {
		return dataList;
	}

	public void setDataList(PaperOrderListBean dataList) {
		this.dataList = dataList;
	}
	
}
