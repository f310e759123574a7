/*
 * Holds one page of community search results read from a reply. The outer page has only getters,
 * so currentPage and dataList are filled by deserialization. Each item carries an id, a name and
 * address, three region codes and a position, and its setters let code also build or edit an item
 * by hand.
 */
package com.lorlalia.xanc.beans.resultbeans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of communities found by name (the payload of ObjectResultBean).
 */
public class SearchCommunityBean {

	@Expose
	private int currentPage;

	@Expose
	private ArrayList<SearchCommunityItemBean> dataList;

	public int getCurrentPage() {
		return currentPage;
	}

	public ArrayList<SearchCommunityItemBean> getDataList() {
		return dataList;
	}

	/**
	 * Items implement Serializable, so a single community can go into an Intent or Bundle; the
	 * outer page class does not.
	 */
	public static class SearchCommunityItemBean implements Serializable {

		@Expose
		private int id;

		@Expose
		private String commName;

		@Expose
		private String commAddress;

		@Expose
		private String provinceCode;

		@Expose
		private String cityCode;

		@Expose
		private String distinctCode;

		/**
		 * Latitude and longitude stay strings exactly as received, so they must be parsed before
		 * any numeric use.
		 */
		@Expose
		private String lat;

		@Expose
		private String lng;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getCommName() {
			return commName;
		}

		public void setCommName(String commName) {
			this.commName = commName;
		}

		public String getCommAddress() {
			return commAddress;
		}

		public void setCommAddress(String commAddress) {
			this.commAddress = commAddress;
		}

		public String getProvinceCode() {
			return provinceCode;
		}

		public void setProvinceCode(String provinceCode) {
			this.provinceCode = provinceCode;
		}

		public String getCityCode() {
			return cityCode;
		}

		public void setCityCode(String cityCode) {
			this.cityCode = cityCode;
		}

		public String getDistinctCode() {
			return distinctCode;
		}

		public void setDistinctCode(String distinctCode) {
			this.distinctCode = distinctCode;
		}

		public String getLat() {
			return lat;
		}

		public void setLat(String lat) {
			this.lat = lat;
		}

		public String getLng() {
			return lng;
		}

		public void setLng(String lng) {
			this.lng = lng;
		}
	}
}
