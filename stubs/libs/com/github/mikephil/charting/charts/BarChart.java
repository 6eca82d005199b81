// Stand-in for MPAndroidChart 2.1.0 (plain, no real rendering).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

public class BarChart extends BarLineChartBase<BarData> {
	protected boolean mDrawBarShadow, mDrawValueAboveBar = true, mDrawValuesForWholeStack = true;

	public BarChart(Context context) { this(context, null, 0); }
	public BarChart(Context context, AttributeSet attrs) { this(context, attrs, 0); }
	public BarChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

	/**
	 * These flags are only stored; MPAndroidChart draws bar shadows and value labels from them.
	 */
	public void setDrawBarShadow(boolean enabled) { mDrawBarShadow = enabled; }
	public void setDrawValueAboveBar(boolean enabled) { mDrawValueAboveBar = enabled; }
	public void setDrawValuesForWholeStack(boolean enabled) { mDrawValuesForWholeStack = enabled; }
}
