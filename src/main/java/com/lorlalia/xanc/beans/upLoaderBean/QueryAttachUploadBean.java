/*
 * Holds an account id plus an owner id and owner type; id and belongType together pick out the
 * owning item, such as a motion, and all three start at 0.
 */
package com.lorlalia.xanc.beans.upLoaderBean;

public class QueryAttachUploadBean {

    private long acctId;
    private long id;//Y 所属ID,配置项目ID
    private int belongType;//Y 所属类型,如议案等

    public long getAcctId() {
        return acctId;
    }

    public void setAcctId(long acctId) {
        this.acctId = acctId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getBelongType() {
        return belongType;
    }

    public void setBelongType(int belongType) {
        this.belongType = belongType;
    }
}
