/*
 * Serializable result bean whose dataList key holds one FeedBackInfo object, left null when
 * absent.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;
import com.lorlalia.xanc.beans.FeedBackInfo;

import java.io.Serializable;

public class FeedBackResultBean extends BaseResultBean implements Serializable {
	@Expose
	private FeedBackInfo dataList;

	public FeedBackInfo getDataList() {
		return dataList;
	}

	public void setDataList(FeedBackInfo dataList) {
		this.dataList = dataList;
	}

}
