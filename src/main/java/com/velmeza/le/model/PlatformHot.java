/*
 * Pairs a weekofyear string with a float heat value, each behind a getter and setter.
 */
package com.velmeza.le.model;

public class PlatformHot {

    /**
     * Starts at 0.0f when never set.
     */
    private float heat;
    private String weekofyear;

    public String getWeekofyear() {
        return weekofyear;
    }

    public void setWeekofyear(String weekofyear) {
        this.weekofyear = weekofyear;
    }

    public float getHeat() {
        return heat;
    }

    public void setHeat(float heat) {
        this.heat = heat;
    }
}
