/*
 * Holds the one paperId a newspaper-detail request needs; it is 0 until setPaperId runs.
 */
package com.lorlalia.xanc.beans.upLoaderBean;

/**
 * * 报纸详情上传参数
 */


public class PaperDetailUpBean {

    private long paperId;

    public long getPaperId() {
        return paperId;
    }

    public void setPaperId(long paperId) {
        this.paperId = paperId;
    }
}
