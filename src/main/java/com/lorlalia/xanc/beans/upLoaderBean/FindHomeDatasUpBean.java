package com.lorlalia.xanc.beans.upLoaderBean;

/**
 *
 * 查询首页数据的上传的参数
 */

public class FindHomeDatasUpBean {

    public long commId ; // java.lang.Long Y         (number,required):  社区编号
    public long acctId;              //: java.lang.Long Y         (number,required):  人员ID
    /**
     * There is no default; 0 is not one of the listed types 1 to 5, so always set it.
     */
    public int type; // number,required):  类型：1-综合 2-话题 3-课程 4-活动 5爆料
    public int pageSize =10;               //: number  Y    (string,required)       :每一页最多放置多少条数据
    public int currentPage=1;             // : number Y    (string,required)       :当前页码

}
