/*
 * Result bean whose dataList array is read into an ArrayList of PaperGiftBean; the getter returns
 * that list itself, not a copy.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;
import com.lorlalia.xanc.beans.PaperGiftBean;

import java.util.ArrayList;

public class PaperGiftResultBean extends BaseResultBean{
	@Expose
	private ArrayList<PaperGiftBean> dataList;

	public ArrayList<PaperGiftBean> getDataList() {
		return dataList;
	}

	public void setDataList(ArrayList<PaperGiftBean> dataList) {
		this.dataList = dataList;
	}
	
	
}
