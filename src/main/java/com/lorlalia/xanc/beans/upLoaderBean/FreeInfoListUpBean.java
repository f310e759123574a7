/*
 * Holds the single newspaperSubId for a trial-reading request; it stays 0 until setNewspaperSubId
 * is called.
 */
package com.lorlalia.xanc.beans.upLoaderBean;

/**
 * 49-专版试阅上传参数
 */


public class FreeInfoListUpBean {

    private long newspaperSubId;

    public long getNewspaperSubId() {
        return newspaperSubId;
    }

    public void setNewspaperSubId(long newspaperSubId) {
        this.newspaperSubId = newspaperSubId;
    }
}
