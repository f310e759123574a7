package com.lorlalia.xanc.beans.upLoaderBean;

/**
 * 推文排名列表的接口上传参数
 * 28
 */

public class FindPromotionRankUpBean {

    /**
     * The default page holds 100 entries, ten times the other list requests.
     */
    public int pageSize = 100;// Y   (number,required)       :每一页最多放置多少条数据
    public int currentPage=1 ;// Y  (number,required)       :当前页码
}
