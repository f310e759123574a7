/*
 * Request body for adding an e-paper page or article to the favourites. The caller sets the
 * account, the kind, the node id, url, title and paper type. belongType has a getter but no
 * setter, so it keeps its declared value.
 */
package com.lorlalia.xanc.beans.upLoaderBean;

/**
 * Favourite an e-paper page or article.
 */
public class CollectPagesUpBean {

    private long acctId;

    /**
     * 1 page, 2 article.
     */
    private int type;

    /**
     * Node id of the page or article.
     */
    private long belongId;

    private String url;

    private String title;

    /**
     * paperType is a string here, while the kind of item is the int in type.
     */
    private String paperType;

    /**
     * Newspaper favourites are listed under belongType 24.
     */
    private int belongType = 24;

    public long getAcctId() {
        return acctId;
    }

    public void setAcctId(long acctId) {
        this.acctId = acctId;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPaperType() {
        return paperType;
    }

    public void setPaperType(String paperType) {
        this.paperType = paperType;
    }

    /**
     * Returns 24 for every instance, since the field is assigned only at its declaration.
     */
    public int getBelongType() {
        return belongType;
    }
}
