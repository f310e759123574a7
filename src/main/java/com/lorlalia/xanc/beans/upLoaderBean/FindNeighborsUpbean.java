package com.lorlalia.xanc.beans.upLoaderBean;

/**
 * 社区领导查询本社区居民接口上传参数
 */

public class FindNeighborsUpbean {

    public long commId;// Y     (number,required)       :社区ID
    public long acctId;// Y               (number,required)       :人员ID
    /**
     * The defaults fetch page 1 with up to 10 residents.
     */
    public int pageSize=10;// Y     (number,required)       :每一页最多放置多少条数据
    public int currentPage=1;// Y    (number,required)       :当前页码
}
