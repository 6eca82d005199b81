// Stand-in for MPAndroidChart 2.1.0 (plain, no real rendering).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

public class HorizontalBarChart extends BarChart {
	public HorizontalBarChart(Context context) { this(context, null, 0); }
	public HorizontalBarChart(Context context, AttributeSet attrs) { this(context, attrs, 0); }
	public HorizontalBarChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

	/** The x positions run up the height, the first at the bottom. */
	@Override
	protected int indexAt(float x, float y) {
		return (int) ((getHeight() - y) * mData.getXVals().size() / Math.max(1, getHeight()));
	}
}
