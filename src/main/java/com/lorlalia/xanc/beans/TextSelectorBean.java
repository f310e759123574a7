/*
 * Mutable pair of a display name and a selection flag, both set by callers. Selecting one choice
 * here does not clear the others.
 */
package com.lorlalia.xanc.beans;

/**
 * One choice of a text selector popup.
 */
public class TextSelectorBean {

    private String name;

    private boolean isSelected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
