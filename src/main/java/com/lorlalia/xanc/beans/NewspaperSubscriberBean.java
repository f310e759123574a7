/*
 * Gson-read paper type with a code, a name and a list of SubSrcs options, each with id, price,
 * value and subscriber id. Both the outer bean and each option also carry an isSelected flag that
 * has no @Expose. That flag starts false and is changed only through setIsSelected.
 */
package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class NewspaperSubscriberBean {
    @Expose
    private String paperType;

    @Expose
    private String paperTypeName;

    /**
     * Starts false for every newly parsed bean, so a selection made earlier is not carried over
     * when the list is parsed again.
     */
    private boolean isSelected;

    @Expose
    private ArrayList<SubSrcs> subSrcs;

    public String getPaperTypeName() {
        return paperTypeName;
    }

    public void setPaperTypeName(String paperTypeName) {
        this.paperTypeName = paperTypeName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getPaperType() {
        return paperType;
    }

    public void setPaperType(String paperType) {
        this.paperType = paperType;
    }

    public ArrayList<SubSrcs> getSubSrcs() {
        return subSrcs;
    }

    public void setSubSrcs(ArrayList<SubSrcs> subSrcs) {
        this.subSrcs = subSrcs;
    }

    /**
     * Non-static inner class, so each option also holds a reference to its enclosing
     * NewspaperSubscriberBean.
     */
    public class SubSrcs {
        private boolean isSelected;

        @Expose
        private long id;

        /**
         * A double, so sums of several prices carry binary rounding, e.g. 0.1 + 0.2 gives
         * 0.30000000000000004.
         */
        @Expose
        private double price;

        @Expose
        private String value;

        @Expose
        private long newspaperSubId;

        public long getNewspaperSubId() {
            return newspaperSubId;
        }

        public void setNewspaperSubId(long newspaperSubId) {
            this.newspaperSubId = newspaperSubId;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setIsSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

}
