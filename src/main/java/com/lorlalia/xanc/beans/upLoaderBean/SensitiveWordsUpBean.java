package com.lorlalia.xanc.beans.upLoaderBean;

/**
 * Sensitive words changed since endDate.
 */
public class SensitiveWordsUpBean {

    /**
     * Date of the newest word already known; empty the first time.
     */
    private String endDate;

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
