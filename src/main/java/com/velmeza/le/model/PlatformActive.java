/*
 * Holds one week's user counts split three ways, activityusertotal, diveusertotal and
 * sleepusertotal, with the week given by the weekofyear string.
 */
package com.velmeza.le.model;

public class PlatformActive {

    /**
     * The three ints are set independently, and nothing here keeps them summing to any total. Each
     * starts at 0.
     */
    private int activityusertotal;

    private int diveusertotal;

    private int sleepusertotal;
    /**
     * Held as text, so it keeps whatever form it was set in.
     */
    private String weekofyear;

    public String getWeekofyear() {
        return weekofyear;
    }

    public void setWeekofyear(String weekofyear) {
        this.weekofyear = weekofyear;
    }

    public int getSleepusertotal() {
        return sleepusertotal;
    }

    public void setSleepusertotal(int sleepusertotal) {
        this.sleepusertotal = sleepusertotal;
    }

    public int getDiveusertotal() {
        return diveusertotal;
    }

    public void setDiveusertotal(int diveusertotal) {
        this.diveusertotal = diveusertotal;
    }

    public int getActivityusertotal() {
        return activityusertotal;
    }

    public void setActivityusertotal(int activityusertotal) {
        this.activityusertotal = activityusertotal;
    }

}
