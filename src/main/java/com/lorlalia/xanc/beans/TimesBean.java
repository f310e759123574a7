/*
 * Mutable holder for a picked date and time split into year, month, day, hour and minute ints,
 * which callers set and read. No range checks are made, so values such as month 13 or minute 75
 * are stored as given.
 */
package com.lorlalia.xanc.beans;

/**
 * A date and time picked in the time selector.
 */
public class TimesBean {

    private int years;

    private int months;

    private int days;

    private int hours;

    private int minutes;

    public int getYears() {
        return years;
    }

    public void setYears(int years) {
        this.years = years;
    }

    public int getMonths() {
        return months;
    }

    public void setMonths(int months) {
        this.months = months;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }
}
