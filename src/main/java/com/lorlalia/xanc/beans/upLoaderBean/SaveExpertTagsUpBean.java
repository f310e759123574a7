package com.lorlalia.xanc.beans.upLoaderBean;

/**
 * 保存专家标签接口的上传参数
 */

public class SaveExpertTagsUpBean {

    public long acctId;//Y    (number,required)       :所属账号ID
    public long creater;// java.lang.Long         (number,required)       :标签创建者ID
    /**
     * A string so that several ids fit, e.g. "12,15" with English commas.
     */
    public String exId;// java.lang.String       (number,required)       :专家ID，多个专家ID以英文逗号分割
}
