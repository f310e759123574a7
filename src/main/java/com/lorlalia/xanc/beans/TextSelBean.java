/*
 * Holds a text and its selection flag. With no setters, both are filled only by reflection such as
 * Gson, or else stay null and false.
 */
package com.lorlalia.xanc.beans;

/**
 * A selectable text.
 */
public class TextSelBean {

    private String content;

    private boolean isSelected;

    public String getContent() {
        return content;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
