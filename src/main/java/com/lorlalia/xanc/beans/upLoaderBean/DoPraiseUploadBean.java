package com.lorlalia.xanc.beans.upLoaderBean;

/**
 * Like an item.
 */
public class DoPraiseUploadBean {

    private int belongType;

    private long id;

    /**
     * 0 when not logged in; then it is not sent.
     */
    private long acctId;

    /**
     * List position of the item, handed back with the result.
     */
    private int position;

    public int getBelongType() {
        return belongType;
    }

    public void setBelongType(int belongType) {
        this.belongType = belongType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getAcctId() {
        return acctId;
    }

    public void setAcctId(long acctId) {
        this.acctId = acctId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
