// Stand-in for MPAndroidChart 2.1.0 (plain, no real rendering).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public abstract class LineRadarDataSet<T extends Entry> extends BarLineScatterCandleDataSet<T> {
	protected float mLineWidth = 1f;
	protected boolean mDrawFilled;
	protected int mFillColor = Color.rgb(140, 234, 255), mFillAlpha = 85;

	public LineRadarDataSet(List<T> yVals, String label) {
		super(yVals, label);
	}

	/**
	 * Kept as given, without MPAndroidChart's clamp to 0.2–10 and conversion from dp to pixels.
	 */
	public void setLineWidth(float width) { mLineWidth = width; }
	public void setDrawFilled(boolean filled) { mDrawFilled = filled; }
	public void setFillColor(int color) { mFillColor = color; }
	public void setFillAlpha(int alpha) { mFillAlpha = alpha; }
}
