/*
 * Formats chart values as their absolute value rounded to a whole number without grouping, so
 * -12.6 becomes "13".
 */
package com.velmeza.le.util;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

public class CustomFormatter implements ValueFormatter {

    private DecimalFormat mFormat;

    public CustomFormatter() {
        mFormat = new DecimalFormat("###");
    }

    @Override
    public String getFormattedValue(float value) {
        return mFormat.format(Math.abs(value));
    }
}
