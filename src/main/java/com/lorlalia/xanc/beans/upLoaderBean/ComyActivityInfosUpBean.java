/*
 * Holds a paged query as public fields without accessors; commId defaults to 0 and paging to page
 * 1 of 10 items.
 */
package com.lorlalia.xanc.beans.upLoaderBean;

/**
 * 18-获取会议
 */
public class ComyActivityInfosUpBean {

    public int type;//(number,required):活动系列：0我的报名(有标题：我的报名)/1我的发布(有标题：我的发布)/2全部活动(无标题：全部)/3社区主页的活动(无标题：全部)(必须)
    public long commId =0;//:社区ID,查看社区首页的话题需要传社区ID
    public long acctId;//Y(number,required):人员在app中的ID
    public int pageSize=10;
    public int currentPage=1;
}
