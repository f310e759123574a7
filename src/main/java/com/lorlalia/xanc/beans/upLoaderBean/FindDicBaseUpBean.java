package com.lorlalia.xanc.beans.upLoaderBean;

/**
 * 截面12-配置字典库
 */
public class FindDicBaseUpBean {


    /**
     * For a region lookup, set this to 003007 and code to the region number.
     */
    public String resultCode = "offValue";// Y            (String,required)        :编码类型（003007-根据地区编号查地区信息,其它请与开发人员确认）,默认offValue
    public String code = "offCode";// Y               (String,required)        :对应编号,默认offCode
}
