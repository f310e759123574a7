/*
 * Gson parses the category's server fields, and index, isSelect, selectUser and isShowDel are
 * local-only fields without @Expose. Every field is a primitive or a String, so Java serialization
 * of an instance needs no extra code. Every field has a getter and setter, so tabs can be built or
 * reordered in code as well as parsed.
 */
package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A news category (tab).
 */
public class NewsCategoryBean implements Serializable {

    @Expose
    private int id;

    @Expose
    private String name;

    /**
     * parentId, level and levels are raw ints; this file gives them no meaning beyond their
     * values.
     */
    @Expose
    private int parentId;

    @Expose
    private int level;

    @Expose
    private int levels;

    /**
     * 1: always a home tab.
     */
    @Expose
    private int isFix;

    /**
     * "A" when active.
     */
    @Expose
    private String status;

    /**
     * 2: region category.
     */
    @Expose
    private int type;

    /**
     * Non-empty: the tab is a web page at this address.
     */
    @Expose
    private String comments;

    /**
     * Local tab order.
     */
    private int index;

    /**
     * Local: 1 when subscribed.
     */
    private int isSelect;

    private String selectUser;

    private boolean isShowDel;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevels() {
        return levels;
    }

    public void setLevels(int levels) {
        this.levels = levels;
    }

    public int getIsFix() {
        return isFix;
    }

    public void setIsFix(int isFix) {
        this.isFix = isFix;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public String getSelectUser() {
        return selectUser;
    }

    public void setSelectUser(String selectUser) {
        this.selectUser = selectUser;
    }

    public boolean isShowDel() {
        return isShowDel;
    }

    public void setIsShowDel(boolean isShowDel) {
        this.isShowDel = isShowDel;
    }
}
