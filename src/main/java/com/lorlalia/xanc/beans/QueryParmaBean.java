/*
 * Carries an activity's status, date range, review flag and attachment list as Gson reads them
 * from a query-parameter response's dataList.
 */
package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

public class QueryParmaBean {
   @Expose
   private String activityStatus;
   @Expose
   private String endDate;
   /**
    * An int here, unlike the String isReviews in ViewActivityBean, so a non-numeric JSON value
    * such as "yes" makes Gson throw.
    */
   @Expose
   private int isReviews;
   @Expose
   private String startDate;
   /**
    * Null when the key is missing; getFiles hands back this same list, so a caller's edits change
    * the bean.
    */
   @Expose
   private List<FileDetailInfo> files;//报名详情的附件 

public List<FileDetailInfo> getFiles() {
	return files;
}
public void setFiles(List<FileDetailInfo> files) {
	this.files = files;
}
public String getActivityStatus() {
	return activityStatus;
}
public void setActivityStatus(String activityStatus) {
	this.activityStatus = activityStatus;
}
public String getEndDate() {
	return endDate;
}
public void setEndDate(String endDate) {
	this.endDate = endDate;
}
public int getIsReviews() {
	return isReviews;
}
public void setIsReviews(int isReviews) {
	this.isReviews = isReviews;
}
public String getStartDate() {
	return startDate;
}
public void setStartDate(String startDate) {
	this.startDate = startDate;
}
   
}
