/*
 * Notified of a data change, given selectedPos and prependPos.
 */
package com.lorlalia.xanc.interfaces;

public interface OnSubDataChangeListener {
    void onDataChange(int selectedPos, int prependPos);
}
