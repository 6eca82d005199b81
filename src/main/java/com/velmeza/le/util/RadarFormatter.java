/*
 * Formats chart values as whole numbers grouped by thousands, so 9999.6 rounds up to "10,000" in
 * an English locale.
 */
package com.velmeza.le.util;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

public class RadarFormatter implements ValueFormatter {

    private DecimalFormat mFormat;

    public RadarFormatter() {
        mFormat = new DecimalFormat("###,###,###,##0");
    }

    @Override
    public String getFormattedValue(float value) {
        return mFormat.format(value) ;
    }


}
