/*
 * Formats chart values as whole numbers grouped by thousands, so 1234567.4 becomes "1,234,567" in
 * an English locale.
 */
package com.velmeza.le.util;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

public class MyValueFormatter implements ValueFormatter {

    private DecimalFormat mFormat;

    public MyValueFormatter() {
        mFormat = new DecimalFormat("###,###,###,##0");
    }

    @Override
    public String getFormattedValue(float value) {
        return mFormat.format(value);
    }
}
