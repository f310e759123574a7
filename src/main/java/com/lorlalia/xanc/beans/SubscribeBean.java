/*
 * Local row model with no Gson annotations, filled entirely through setters. It holds an int type,
 * two levels of names, an isFirst flag and the list of NewsCategoryBean for the row.
 */
package com.lorlalia.xanc.beans;

import java.util.List;

/**
 * One row of the subscription page.
 */
public class SubscribeBean {

    private int type;

    private String level1Name;

    private String level2Name;

    private boolean isFirst;

    /**
     * The setter stores the caller's list itself, so later changes to that list show through
     * getDatas.
     */
    private List<NewsCategoryBean> datas;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLevel1Name() {
        return level1Name;
    }

    public void setLevel1Name(String level1Name) {
        this.level1Name = level1Name;
    }

    public String getLevel2Name() {
        return level2Name;
    }

    public void setLevel2Name(String level2Name) {
        this.level2Name = level2Name;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setIsFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    public List<NewsCategoryBean> getDatas() {
        return datas;
    }

    public void setDatas(List<NewsCategoryBean> datas) {
        this.datas = datas;
    }
}
