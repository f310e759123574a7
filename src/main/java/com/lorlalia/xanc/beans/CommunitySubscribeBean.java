package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A community service entry, from the server and kept in a local table.
 */
@DatabaseTable(tableName = "community_subscribe")
public class CommunitySubscribeBean {

    /**
     * Local row id.
     */
    @DatabaseField(generatedId = true)
    private int mid;

    @DatabaseField
    @Expose
    private long id;

    @DatabaseField
    @Expose
    private String serviceName;

    /**
     * Icon address.
     */
    @DatabaseField
    @Expose
    private String url;

    /**
     * Page opened on tap.
     */
    @DatabaseField
    @Expose
    private String link;

    /**
     * 0 hides the service.
     */
    @DatabaseField
    @Expose
    private int status;

    /**
     * Local count of app opens since the service was added.
     */
    @DatabaseField
    private int openTime;

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getUrl() {
        return url;
    }

    public String getLink() {
        return link;
    }

    public int getStatus() {
        return status;
    }

    public int getOpenTime() {
        return openTime;
    }

    public void setOpenTime(int openTime) {
        this.openTime = openTime;
    }
}
