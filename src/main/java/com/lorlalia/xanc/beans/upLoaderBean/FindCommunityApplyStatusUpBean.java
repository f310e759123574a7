package com.lorlalia.xanc.beans.upLoaderBean;

/**
 * 查询申请的社区列表接口需要上传的参数
 */

public class FindCommunityApplyStatusUpBean {

    /**
     * The only parameter of this request; it is 0 until assigned.
     */
    public long acctId;// Y         (number,required)      :人员ID
}
