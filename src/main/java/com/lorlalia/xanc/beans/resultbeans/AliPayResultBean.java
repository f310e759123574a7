/*
 * Result bean whose dataList key holds one AliPayBean object rather than an array.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;
import com.lorlalia.xanc.beans.AliPayBean;

public class AliPayResultBean extends BaseResultBean {

	@Expose
	private AliPayBean dataList;

	public AliPayBean getDataList() {
		return dataList;
	}

	public void setDataList(AliPayBean dataList) {
		this.dataList = dataList;
	}

}
