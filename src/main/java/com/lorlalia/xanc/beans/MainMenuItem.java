/*
 * Serializable menu entry set through setters: two int icon values for the unselected and selected
 * states, a label, and a selected flag.
 */
package com.lorlalia.xanc.beans;

import java.io.Serializable;

public class MainMenuItem implements Serializable{

    private int unSelectIcon;

    private int selectedIcon;

    private String menuText;

    /**
     * Not Gson-annotated; starts false and changes only through setIsSelect.
     */
    private boolean isSelect;

    public int getUnSelectIcon() {
        return unSelectIcon;
    }

    public void setUnSelectIcon(int unSelectIcon) {
        this.unSelectIcon = unSelectIcon;
    }

    public int getSelectedIcon() {
        return selectedIcon;
    }

    public void setSelectedIcon(int selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public String getMenuText() {
        return menuText;
    }

    public void setMenuText(String menuText) {
        this.menuText = menuText;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
