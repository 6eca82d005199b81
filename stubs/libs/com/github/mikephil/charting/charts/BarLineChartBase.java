// Stand-in for MPAndroidChart 2.1.0 (plain, no real rendering).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarLineScatterCandleData;
import com.github.mikephil.charting.data.BarLineScatterCandleDataSet;
import com.github.mikephil.charting.data.Entry;

public abstract class BarLineChartBase<T extends BarLineScatterCandleData<? extends BarLineScatterCandleDataSet<? extends Entry>>> extends Chart<T> {
	protected YAxis mAxisLeft = new YAxis(), mAxisRight = new YAxis();
	protected XAxis mXAxis = new XAxis();
	protected boolean mDrawGridBackground = true, mDoubleTapToZoom = true, mScaleX = true, mScaleY = true, mPinchZoom;
	protected int mMaxVisibleCount = 100;

	public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public YAxis getAxisLeft() { return mAxisLeft; }
	public YAxis getAxisRight() { return mAxisRight; }
	public XAxis getXAxis() { return mXAxis; }
	/**
	 * These setters only store flags that nothing here reads; in MPAndroidChart they control grid
	 * drawing, zoom gestures and value labels.
	 */
	public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }
	public void setDoubleTapToZoomEnabled(boolean enabled) { mDoubleTapToZoom = enabled; }
	public void setScaleXEnabled(boolean enabled) { mScaleX = enabled; }
	public void setScaleYEnabled(boolean enabled) { mScaleY = enabled; }
	public void setPinchZoom(boolean enabled) { mPinchZoom = enabled; }
	public void setMaxVisibleValueCount(int count) { mMaxVisibleCount = count; }
}
