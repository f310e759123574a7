/*
 * Holds only an account id, which starts at -1 rather than 0 until setAcctId runs.
 */
package com.lorlalia.xanc.beans.upLoaderBean;

/**
 * 输入报纸发行计数兑换参数
 * 量尺持有量加1
 */


public class ReadPageCountUpBean {

   private long acctId=-1L;

    public long getAcctId() {
        return acctId;
    }

    public void setAcctId(long acctId) {
        this.acctId = acctId;
    }
}
