/*
 * Mutable holder that callers fill through its setters before it is sent as a comment. It carries
 * the account, the item it belongs to with that item's type, the text and, for replies, the
 * parent's id and name. No field has @Expose, so a Gson built to require that annotation would
 * write none of them.
 */
package com.lorlalia.xanc.beans;

/**
 * A comment to save (also a live chat message).
 */
public class SaveCommentUploadBean {

    private long acctId;

    private long belongId;

    private int belongType;

    /**
     * The text is stored as given; no trimming or length check happens in this class.
     */
    private String content;

    /**
     * 0 for a top-level comment.
     */
    private int parentId;

    private String parentName;

    public long getAcctId() {
        return acctId;
    }

    public void setAcctId(long acctId) {
        this.acctId = acctId;
    }

    public long getBelongId() {
        return belongId;
    }

    public void setBelongId(long belongId) {
        this.belongId = belongId;
    }

    public int getBelongType() {
        return belongType;
    }

    public void setBelongType(int belongType) {
        this.belongType = belongType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }
}
