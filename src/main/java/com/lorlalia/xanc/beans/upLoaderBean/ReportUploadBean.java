/*
 * Holds one report: a report type and reason as strings, and the reported item named by belongId
 * together with belongType. Strings start null and numbers 0 until set.
 */
package com.lorlalia.xanc.beans.upLoaderBean;

/**
 * 24-举报信息
 */
public class ReportUploadBean {

    private String  mirrorType;//- 举报类型
    private long belongId;// - 举报归属ID , 商机ID,民声ID
    private String mirrorReason;// - 举报具体原因
    /**
     * belongType tells how to read belongId; with belongType 1 the id points at a video.
     */
    private int belongType; // - 举报归属类型 1-视频

    public String getMirrorType() {
        return mirrorType;
    }

    public void setMirrorType(String mirrorType) {
        this.mirrorType = mirrorType;
    }

    public long getBelongId() {
        return belongId;
    }

    public void setBelongId(long belongId) {
        this.belongId = belongId;
    }

    public String getMirrorReason() {
        return mirrorReason;
    }

    public void setMirrorReason(String mirrorReason) {
        this.mirrorReason = mirrorReason;
    }

    public int getBelongType() {
        return belongType;
    }

    public void setBelongType(int belongType) {
        this.belongType = belongType;
    }
}
