/*
 * Result bean whose dataList key holds one PaperCountBean object; an array there makes Gson throw.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;
import com.lorlalia.xanc.beans.PaperCountBean;

public class PaperCountResultBean extends BaseResultBean{
	@Expose
	private PaperCountBean dataList;

	public PaperCountBean getDataList() {
		return dataList;
	}

	public void setDataList(PaperCountBean dataList) {
		this.dataList = dataList;
	}
	
}
