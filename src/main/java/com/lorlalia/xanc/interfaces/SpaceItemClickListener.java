/*
 * Seven item actions (click, share, edit, delete, follow, praise, picture update) are each
 * reported with the item's list position.
 */
package com.lorlalia.xanc.interfaces;

/**
 * Method Description:传翔空间点击回调接口
 */
public interface SpaceItemClickListener {
    void onClick(int position);

    void onShare(int position);

    void onEdit(int position);

    void onDelete(int position);

    void onFollow(int position);

    void onPraise(int position);

    void onUpdatePic(int position);
}
