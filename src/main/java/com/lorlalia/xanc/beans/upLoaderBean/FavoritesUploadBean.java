/*
 * Holds one favourites request: the acting account, the target item, the module and parent it
 * belongs to, and whether to add or delete it. All five fields are primitives that start at 0.
 */
package com.lorlalia.xanc.beans.upLoaderBean;

public class FavoritesUploadBean {

    private long acctId;
    private int belongType;// - //删除所在模块
    private long specialId;// - //跟踪回复 评论 删除评论
    /**
     * Because the default is 0, a bean whose setType is never called asks to collect rather than
     * delete.
     */
    private int type; //- //操作类型0收藏/1删除
    private long belongId;//- //所属ID,主要是对于帖子需要

    public long getAcctId() {
        return acctId;
    }

    public void setAcctId(long acctId) {
        this.acctId = acctId;
    }

    public int getBelongType() {
        return belongType;
    }

    public void setBelongType(int belongType) {
        this.belongType = belongType;
    }

    public long getSpecialId() {
        return specialId;
    }

    public void setSpecialId(long specialId) {
        this.specialId = specialId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getBelongId() {
        return belongId;
    }

    public void setBelongId(long belongId) {
        this.belongId = belongId;
    }
}
