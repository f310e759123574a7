/*
 * Holds the query for a page of activities: the account, the activity series in type, paging, and
 * filters used when listing all activities. Paging starts at page 1 with 10 items, perfectSonType,
 * isPay and activityStatus start at 0, and cityCode and typeCode start as empty strings, so a bean
 * with only acctId and type set requests the first page.
 */
package com.lorlalia.xanc.beans.upLoaderBean;

/**
 * 14-获取活动
 */
public class ActivityUploadBean {

    private long acctId;        // 人员在app中的id
    private int type;           // 活动系列：0我的报名(有标题：我的报名)/1我的发布(有标题：我的发布)/2全部活动(无标题：全部)/3社区主页的活动(无标题：全部)(必须)/4评论滚动信息的活动(无标题：全部)
    private int pageSize= 10;   // Y     (number,required)       :每一页最多放置多少条数据
    /**
     * Counts from 1, so the first request asks for page 1, not page 0; moving on means setting 2,
     * 3 and so on.
     */
    private int currentPage = 1;// Y    (number,required)       当前页码

    /**
     * 全部活动需要调用的接口参数
     */
    private int perfectSonType;                // Y       (number,option)               :活动细类，0为全部，其他为每个类按标签区分
    /**
     * Starts empty rather than null; setCityCode stores whatever it is given, null included.
     */
    private String cityCode = "";               // Y   (number,option)               :城市编号，到县级别，非必填
    private int isPay =0;                       // Y     (number,option)              :是否免费：0全部/1免费/2收费
    private int activityStatus=0;               // Y (number,option)   :查询哪些活动：1可参与活动/2历史活动/3我的活动
    private String typeCode = "";               //      String(option)      :活动标签，多个标签时的格式，如：“2,3”  缺省传空字符串
    /**
     * Unlike cityCode and typeCode it has no default and stays null until setActivityTitle runs.
     */
    private String activityTitle;

    public long getAcctId() {
        return acctId;
    }

    public void setAcctId(long acctId) {
        this.acctId = acctId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPerfectSonType() {
        return perfectSonType;
    }

    public void setPerfectSonType(int perfectSonType) {
        this.perfectSonType = perfectSonType;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public int getIsPay() {
        return isPay;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public int getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(int activityStatus) {
        this.activityStatus = activityStatus;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }
}
