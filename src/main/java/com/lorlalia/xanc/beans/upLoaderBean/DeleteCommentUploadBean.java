package com.lorlalia.xanc.beans.upLoaderBean;

/**
 * Delete one's own comment.
 */
public class DeleteCommentUploadBean {

    private long acctId;

    /**
     * The comment.
     */
    private long id;

    /**
     * List position of the comment, handed back with the result.
     */
    private int deletePosition;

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

    public int getDeletePosition() {
        return deletePosition;
    }

    public void setDeletePosition(int deletePosition) {
        this.deletePosition = deletePosition;
    }
}
