package com.lorlalia.xanc.beans.upLoaderBean;

import com.lorlalia.xanc.beans.OSSResultBean;

import java.util.List;

/**
 * 12-发布话题/课程
 */

public class SendHomeUpBean {

    public long commId;// Y     (number,required):  社区ID
    public String contexts;// Y     (number,required):  评论具体内容 ,发布的具体内容
    public long createId; //Y  (number,required):  人员ID，人员在App中的id
    /**
     * No default; it is null until a file list is assigned.
     */
    public List<OSSResultBean> files;// Y     :      文件地址列表类
    public int isPublic;// Y.     :            是否公开（0公开/1人员不公开/2角色不公开/3都公开）
    /**
     * A string, though its values are the digits 0 to 2.
     */
    public String typeTag;// java.lang.String      Y (number,required):  类型:   0-综合 1-课程 2-话题
}
