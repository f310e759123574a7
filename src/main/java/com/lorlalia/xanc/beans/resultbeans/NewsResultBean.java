package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;
import com.lorlalia.xanc.beans.NewsBean;

import java.util.ArrayList;

/**
 * News list reply. count is the largest read count, time the server's now (sent back as nowDate
 * for the next page), dataList one page of items.
 */
public class NewsResultBean extends BaseResultBean {

	@Expose
	private int count;

	@Expose
	private String time;

	@Expose
	private NewsListInfo dataList;

	public int getCount() {
		return count;
	}

	public String getTime() {
		return time;
	}

	public NewsListInfo getDataList() {
		return dataList;
	}

	/**
	 * One page of news items.
	 */
	public static class NewsListInfo {

		@Expose
		private int currentPage;

		@Expose
		private ArrayList<NewsBean> dataList;

		public int getCurrentPage() {
			return currentPage;
		}

		public ArrayList<NewsBean> getDataList() {
			return dataList;
		}
	}
}
