/*
 * Describes one activity's detail as Gson reads it: title, date range, place, head-count limits,
 * several yes/no flags, an invitation code and attachments. Every scalar is a String, so callers
 * parse or compare the text themselves, and the setters store whatever they get without checks.
 */
package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class ViewActivityBean {
	/**
	 * Kept as text, so an id of any length or format passes through unchanged.
	 */
	@Expose
	private String id;
	@Expose
	private String activityTitle;//活动标题
	@Expose
	private String startDate;//起始日期
	@Expose
	private String endDate;//结束日期
	@Expose
	private String activityRegion;//报名区县
	@Expose
	private String activityAddress;//报名地址
	/**
	 * Text, so numeric checks need parsing: with max "100" and min "20", String.compareTo puts
	 * "100" before "20", while Integer.parseInt gives 100 > 20.
	 */
	@Expose
	private String activityMaxNum;//报名人数上限
	@Expose
	private String activityBasicNum;//报名人数下限
	/**
	 * These flags are Strings; Gson's String adapter turns a JSON true or 1 into the text "true"
	 * or "1", so callers must compare against whichever form the server sends.
	 */
	@Expose
	private String isVerify;//是否需要邀请码
	@Expose
	private String isApply;//是否已报名
	@Expose
	private String isPay;//是否付费
	@Expose
	private String isinterflow;//是否允许与导师互动
	@Expose
	private String isReviews;//是否允许点评

	/**
	 * Null when absent; the getter returns it as stored.
	 */
	@Expose
	private String verfiyCode;//活动的邀请码
	/**
	 * Null when the key is missing; getFiles returns this same list, so a caller's edits change
	 * the bean.
	 */
	@Expose
	private ArrayList<FilesBean> files; //活动的附件

	public ArrayList<FilesBean> getFiles() {
		return files;
	}

	public void setFiles(ArrayList<FilesBean> files) {
		this.files = files;
	}

	public String getVerfiyCode() {
		return verfiyCode;
	}

	public void setVerfiyCode(String verfiyCode) {
		this.verfiyCode = verfiyCode;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getActivityTitle() {
		return activityTitle;
	}

	public void setActivityTitle(String activityTitle) {
		this.activityTitle = activityTitle;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getActivityRegion() {
		return activityRegion;
	}

	public void setActivityRegion(String activityRegion) {
		this.activityRegion = activityRegion;
	}

	public String getActivityAddress() {
		return activityAddress;
	}

	public void setActivityAddress(String activityAddress) {
		this.activityAddress = activityAddress;
	}

	public String getActivityMaxNum() {
		return activityMaxNum;
	}

	public void setActivityMaxNum(String activityMaxNum) {
		this.activityMaxNum = activityMaxNum;
	}

	public String getActivityBasicNum() {
		return activityBasicNum;
	}

	public void setActivityBasicNum(String activityBasicNum) {
		this.activityBasicNum = activityBasicNum;
	}

	public String getIsVerify() {
		return isVerify;
	}

	public void setIsVerify(String isVerify) {
		this.isVerify = isVerify;
	}

	public String getIsApply() {
		return isApply;
	}

	public void setIsApply(String isApply) {
		this.isApply = isApply;
	}

	public String getIsPay() {
		return isPay;
	}

	public void setIsPay(String isPay) {
		this.isPay = isPay;
	}

	public String getIsinterflow() {
		return isinterflow;
	}

	public void setIsinterflow(String isinterflow) {
		this.isinterflow = isinterflow;
	}

	public String getIsReviews() {
		return isReviews;
	}

	public void setIsReviews(String isReviews) {
		this.isReviews = isReviews;
	}

}
