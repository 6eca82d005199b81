// Stand-in for MPAndroidChart 2.1.0 (plain, no real rendering).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;

public class RadarChart extends PieRadarChartBase<RadarData> {
	protected XAxis mXAxis = new XAxis();
	protected YAxis mYAxis = new YAxis();
	protected float mWebLineWidth = 2.5f, mInnerWebLineWidth = 1.5f;
	protected int mWebAlpha = 150, mWebColor = Color.rgb(122, 122, 122), mWebColorInner = Color.rgb(122, 122, 122);

	public RadarChart(Context context) { this(context, null, 0); }
	public RadarChart(Context context, AttributeSet attrs) { this(context, attrs, 0); }
	public RadarChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

	public XAxis getXAxis() { return mXAxis; }
	public YAxis getYAxis() { return mYAxis; }
	/**
	 * Kept as given, whereas MPAndroidChart converts the web line width from dp to pixels.
	 */
	public void setWebLineWidth(float width) { mWebLineWidth = width; }
	public void setWebLineWidthInner(float width) { mInnerWebLineWidth = width; }
	public void setWebAlpha(int alpha) { mWebAlpha = alpha; }
	public void setWebColor(int color) { mWebColor = color; }
	public void setWebColorInner(int color) { mWebColorInner = color; }
}
