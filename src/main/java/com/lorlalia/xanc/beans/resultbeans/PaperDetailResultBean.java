/*
 * Result bean whose dataList key carries a single PaperDetailBean, null when the key is absent.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;
import com.lorlalia.xanc.beans.PaperDetailBean;

public class PaperDetailResultBean extends BaseResultBean{

	@Expose
	private PaperDetailBean dataList;

	public PaperDetailBean getDataList() {
		return dataList;
	}

	public void setDataList(PaperDetailBean dataList) {
		this.dataList = dataList;
	}
	
}
