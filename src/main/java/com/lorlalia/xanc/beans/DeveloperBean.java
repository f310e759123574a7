package com.lorlalia.xanc.beans;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the developer list; the item type picks the row layout.
 */
public class DeveloperBean extends MultiItemEntity {

    private String name;

    private String position;

    public DeveloperBean(int itemType) {
        setItemType(itemType);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
