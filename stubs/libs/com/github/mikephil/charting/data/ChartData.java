// Stand-in for MPAndroidChart 2.1.0 (plain, no real rendering).
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/** The x labels and the data sets; the value settings go to every set, as in the library. */
public abstract class ChartData<T extends DataSet<? extends Entry>> {
	protected List<String> mXVals;
	protected List<T> mDataSets;
	protected Typeface mTypeface;

	public ChartData(List<String> xVals, List<T> sets) {
		mXVals = xVals != null ? xVals : new ArrayList<String>();
		mDataSets = sets != null ? sets : new ArrayList<T>();
	}

	public List<String> getXVals() { return mXVals; }
	public List<T> getDataSets() { return mDataSets; }
	public void addDataSet(T set) { mDataSets.add(set); }
	public float getYMax() { return bound(true); }
	public float getYMin() { return bound(false); }

	private float bound(boolean max) {
		float b = max ? -Float.MAX_VALUE : Float.MAX_VALUE;
		for (T s : mDataSets)
			for (Entry e : s.getYVals())
				b = max ? Math.max(b, e.getVal()) : Math.min(b, e.getVal());
		return Math.abs(b) == Float.MAX_VALUE ? 0f : b;
	}

	public void setValueFormatter(ValueFormatter f) {
		for (T s : mDataSets) s.setValueFormatter(f);
	}

	public void setValueTextColor(int color) {
		for (T s : mDataSets) s.setValueTextColor(color);
	}

	public void setValueTextSize(float size) {
		for (T s : mDataSets) s.setValueTextSize(size);
	}

	/**
	 * This stub keeps the typeface on the data only, unlike the library, which sets it on every
	 * data set as the other value setters here do.
	 */
	public void setValueTypeface(Typeface tf) { mTypeface = tf; }
}
