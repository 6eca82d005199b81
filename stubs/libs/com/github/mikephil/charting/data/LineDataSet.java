// Stand-in for MPAndroidChart 2.1.0 (plain, no real rendering).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet extends LineRadarDataSet<Entry> {
	protected int mCircleColor = Color.rgb(140, 234, 255);
	protected float mCircleSize = 8f;
	protected boolean mDrawCircleHole = true;
	protected float[] mDash;

	public LineDataSet(List<Entry> yVals, String label) {
		super(yVals, label);
	}

	public void setCircleColor(int color) { mCircleColor = color; }
	/**
	 * Kept as given, whereas MPAndroidChart converts the size from dp to pixels.
	 */
	public void setCircleSize(float size) { mCircleSize = size; }
	public void setDrawCircleHole(boolean enabled) { mDrawCircleHole = enabled; }
	public void enableDashedLine(float lineLength, float spaceLength, float phase) {
		mDash = new float[] { lineLength, spaceLength, phase };
	}
}
