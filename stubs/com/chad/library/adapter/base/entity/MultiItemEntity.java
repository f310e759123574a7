/*
 * Small working replacement of BaseRecyclerViewAdapterHelper 1.x's MultiItemEntity
 * (com.chad.library.adapter.base.entity) for this app: an abstract class that list beans extend;
 * its item type picks the layout in BaseMultiItemQuickAdapter. Serializable, because the app
 * passes such beans as Intent extras (CommunityInfoActivity puts a FindCommunityApplyStatusBean).
 */
package com.chad.library.adapter.base.entity;

import java.io.Serializable;

public abstract class MultiItemEntity implements Serializable {
    protected int itemType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
