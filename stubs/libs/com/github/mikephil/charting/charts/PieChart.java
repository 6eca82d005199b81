// Stand-in for MPAndroidChart 2.1.0 (plain, no real rendering).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;

public class PieChart extends PieRadarChartBase<PieData> {
	protected float mHoleRadius = 50f, mTransparentCircleRadius = 55f, mCenterTextSize = 12f;
	protected int mTransparentCircleColor = Color.WHITE;
	protected boolean mHoleTransparent, mUsePercentValues, mDrawHole = true, mDrawCenterText = true, mDrawSliceText = true;
	protected String mCenterText;
	protected Typeface mCenterTextTypeface;

	public PieChart(Context context) { this(context, null, 0); }
	public PieChart(Context context, AttributeSet attrs) { this(context, attrs, 0); }
	public PieChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

	/**
	 * These setters only store values, and nothing here draws a hole, centre text or slice labels,
	 * whereas MPAndroidChart draws them from these settings.
	 */
	public void setHoleRadius(float percent) { mHoleRadius = percent; }
	public void setTransparentCircleRadius(float percent) { mTransparentCircleRadius = percent; }
	public void setTransparentCircleColor(int color) { mTransparentCircleColor = color; }
	public void setHoleColorTransparent(boolean enabled) { mHoleTransparent = enabled; }
	public void setCenterText(String text) { mCenterText = text; }
	public void setCenterTextTypeface(Typeface tf) { mCenterTextTypeface = tf; }
	public void setCenterTextSize(float size) { mCenterTextSize = size; }
	public void setUsePercentValues(boolean enabled) { mUsePercentValues = enabled; }
	public void setDrawHoleEnabled(boolean enabled) { mDrawHole = enabled; }
	public void setDrawCenterText(boolean enabled) { mDrawCenterText = enabled; }
	public void setDrawSliceText(boolean enabled) { mDrawSliceText = enabled; }

	/** With percent values on, a slice shows its share of the set's total. */
	@Override
	protected float shownValue(DataSet<? extends Entry> s, Entry e) {
		if (!mUsePercentValues) return e.getVal();
		float sum = 0;
		for (Entry x : s.getYVals()) sum += x.getVal();
		return sum == 0 ? 0 : e.getVal() / sum * 100f;
	}
}
