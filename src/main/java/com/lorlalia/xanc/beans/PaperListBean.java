/*
 * Gson fills the page number and the item list. Each PaperListItemBean carries an id, a name, a
 * front description and files, plus a local selection flag that only the app sets through
 * setSelcet.
 */
package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of newspapers on sale.
 */
public class PaperListBean {

    @Expose
    private int currentPage;

    @Expose
    private ArrayList<PaperListItemBean> dataList;

    public int getCurrentPage() {
        return currentPage;
    }

    public ArrayList<PaperListItemBean> getDataList() {
        return dataList;
    }

    public static class PaperListItemBean {

        @Expose
        private long id;

        @Expose
        private String paperName;

        @Expose
        private String frontDesc;

        @Expose
        private List<FileDetailInfo> files;

        private boolean selcet;

        public long getId() {
            return id;
        }

        public String getPaperName() {
            return paperName;
        }

        public String getFrontDesc() {
            return frontDesc;
        }

        public List<FileDetailInfo> getFiles() {
            return files;
        }

        public boolean isSelcet() {
            return selcet;
        }

        public void setSelcet(boolean selcet) {
            this.selcet = selcet;
        }
    }
}
