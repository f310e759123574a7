/*
 * Serializable result bean whose dataList array is read into an ArrayList of NewsBean; the getter
 * returns that same list, not a copy.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;
import com.lorlalia.xanc.beans.NewsBean;

import java.io.Serializable;
import java.util.ArrayList;

public class AdvertResultBean extends BaseResultBean implements
		Serializable {

	@Expose
	private ArrayList<NewsBean> dataList;

	public ArrayList<NewsBean> getDataList() {
		return dataList;
	}

	public void setDataList(ArrayList<NewsBean> dataList) {
		this.dataList = dataList;
	}

}
