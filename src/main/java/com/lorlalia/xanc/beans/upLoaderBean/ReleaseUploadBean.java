/*
 * Request body for publishing a space post. It carries the account, the text content, a url and a
 * positions string, plus the attached files both as OSSResultBean objects and as the fileIds
 * string.
 */
package com.lorlalia.xanc.beans.upLoaderBean;

import com.lorlalia.xanc.beans.OSSResultBean;

import java.util.List;

/**
 * A space post to publish.
 */
public class ReleaseUploadBean {

    private long acctId;

    private String content;

    private String url;

    private String positions;

    /**
     * files holds OSSResultBean objects and fileIds holds a single string. Nothing here derives
     * one from the other, so the caller sets each.
     */
    private List<OSSResultBean> files;

    private String fileIds;

    public long getAcctId() {
        return acctId;
    }

    public void setAcctId(long acctId) {
        this.acctId = acctId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPositions() {
        return positions;
    }

    public void setPositions(String positions) {
        this.positions = positions;
    }

    public List<OSSResultBean> getFiles() {
        return files;
    }

    public void setFiles(List<OSSResultBean> files) {
        this.files = files;
    }

    public String getFileIds() {
        return fileIds;
    }

    public void setFileIds(String fileIds) {
        this.fileIds = fileIds;
    }
}
