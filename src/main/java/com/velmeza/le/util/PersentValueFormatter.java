/*
 * Formats chart values as whole numbers followed by a percent sign, so 45.2 becomes "45%".
 */
package com.velmeza.le.util;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

public class PersentValueFormatter implements ValueFormatter {

    private DecimalFormat mFormat;

    public PersentValueFormatter() {
        mFormat = new DecimalFormat("###");
    }

    @Override
    public String getFormattedValue(float value) {
        return mFormat.format(value) + "%";
    }
}
