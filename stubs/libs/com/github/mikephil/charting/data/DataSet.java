// Stand-in for MPAndroidChart 2.1.0 (plain, no real rendering).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {
	protected List<T> mYVals;
	protected String mLabel;
	protected int[] mColors = { Color.rgb(140, 234, 255) };
	protected boolean mDrawValues = true;
	protected ValueFormatter mFormatter;
	protected float mValueTextSize = 7f;
	protected int mValueTextColor = Color.BLACK;
	protected YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;

	public DataSet(List<T> yVals, String label) {
		mYVals = yVals != null ? yVals : new ArrayList<T>();
		mLabel = label;
	}

	public List<T> getYVals() { return mYVals; }
	public String getLabel() { return mLabel; }
	public ValueFormatter getValueFormatter() { return mFormatter; }
	public void setColor(int color) { mColors = new int[] { color }; }
	public void setColors(int[] colors) { mColors = colors; }
	public void setDrawValues(boolean enabled) { mDrawValues = enabled; }
	public void setValueFormatter(ValueFormatter f) { mFormatter = f; }
	/**
	 * Kept as given, whereas MPAndroidChart converts the size from dp to pixels.
	 */
	public void setValueTextSize(float size) { mValueTextSize = size; }
	public void setValueTextColor(int color) { mValueTextColor = color; }
	public void setAxisDependency(YAxis.AxisDependency dependency) { mAxisDependency = dependency; }
}
