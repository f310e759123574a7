package com.lorlalia.xanc.beans.upLoaderBean;

/**
 * 报纸点赞所要上传的数据 25
 */

public class paperPraiseUpBean {

    public String paperType;// Y  (number,required)       :取值描述(项目名类型)
    public String newsDate;// Y    (number,required)       :点赞哪日的日期，格式：yyyy-mm-dd
    public String title;// Y   (number,required)       :报纸期数
    public String pageName;// Y   (number,required)       :哪一页
    public long edition;// Y   (number,required)       :哪一个版
    /**
     * 0 clears and 1 keeps; an unset value is 0, which clears.
     */
    public int ifClear; //Y   (number,required)       :是否清除  0清除  /1不清除
    /**
     * An unset value is 0, which means like.
     */
    public int opType; //Y  (number,required)        0点赞/1取消

    public int type;//Y int(required)                       //：报纸系列，1主报/2抢先评
    /**
     * Fixed at 24, so callers need not set it.
     */
    public int belongType = 24;         // 查询教程类别  固定值=24
}
