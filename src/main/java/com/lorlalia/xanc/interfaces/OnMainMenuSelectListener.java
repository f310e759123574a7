/*
 * Told the position of the main menu entry that became selected.
 */
package com.lorlalia.xanc.interfaces;

public interface OnMainMenuSelectListener {
    void onMainMenuSelected(int position);
}
