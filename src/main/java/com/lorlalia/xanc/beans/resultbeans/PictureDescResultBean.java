/*
 * Serializable result bean whose dataList key carries one PictureDescInfo object, left null when
 * the key is absent.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;
import com.lorlalia.xanc.beans.PictureDescInfo;

import java.io.Serializable;

public class PictureDescResultBean extends BaseResultBean implements Serializable{
	@Expose
	private PictureDescInfo dataList;

	public PictureDescInfo getDataList() {
		return dataList;
	}

	public void setDataList(PictureDescInfo dataList) {
		this.dataList = dataList;
	}

	
}
