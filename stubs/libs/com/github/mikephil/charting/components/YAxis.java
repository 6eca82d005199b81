// Stand-in for MPAndroidChart 2.1.0 (plain, no real rendering).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.ValueFormatter;

public class YAxis extends AxisBase {
	public enum AxisDependency { LEFT, RIGHT }

	protected int mLabelCount = 6;
	protected ValueFormatter mFormatter;
	protected boolean mStartAtZero = true;
	protected float mAxisMax = Float.NaN, mAxisMin = Float.NaN, mSpaceTop = 10f;

	public void setLabelCount(int count) { mLabelCount = count; }
	public void setValueFormatter(ValueFormatter f) { mFormatter = f; }
	public void setStartAtZero(boolean enabled) { mStartAtZero = enabled; }
	public void setAxisMaxValue(float max) { mAxisMax = max; }
	public void setAxisMinValue(float min) { mAxisMin = min; }
	/**
	 * An unset maximum gives NaN in this stub, unlike the library, which returns the maximum it
	 * computed from the chart data.
	 */
	public float getAxisMaxValue() { return mAxisMax; }
	/**
	 * An unset minimum gives NaN here, whereas the library returns its computed axis minimum.
	 */
	public float getAxisMinValue() { return mAxisMin; }
	public void setSpaceTop(float percent) { mSpaceTop = percent; }
}
