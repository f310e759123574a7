/*
 * Extends BaseResultBean with a Gson-read list of version entries, each holding a version code
 * string and its comments text.
 */
package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;
import com.lorlalia.xanc.beans.resultbeans.BaseResultBean;

import java.util.ArrayList;

public class BaseVersionBean extends BaseResultBean {
    @Expose
    private ArrayList<BaseVersionList> dataList;
    /**
     * Non-static inner class, so each entry also holds a reference to its enclosing
     * BaseVersionBean.
     */
    public class BaseVersionList {
        @Expose
        private String versionCode;
        @Expose
        private String comments;
        public String getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }
    }

    public ArrayList<BaseVersionList> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<BaseVersionList> dataList) {
        this.dataList = dataList;
    }
}
