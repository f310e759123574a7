/*
 * Gson-read counts for daily and weekly papers: an id, name and unread issue count for each.
 */
package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

public class PaperCountBean {
    @Expose
    public long newspaperRbId; // 日报id
    @Expose
    public int readRbPageCount; // 当前未读日报期数
    @Expose
    public String newspaperRbName; // 当前阅读的日报名称
    @Expose
    public long newspaperWbId; // 当前阅读的周报id
    @Expose
    public String newspaperWbName; // 当前阅读的周报名称
    @Expose
    public int readWbPageCount; // 当前未读周报期数
}
