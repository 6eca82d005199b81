// Stand-in for MPAndroidChart 2.1.0 (plain, no real rendering).
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class AxisBase extends ComponentBase {
	protected boolean mDrawGridLines = true, mDrawAxisLine = true, mDrawLabels = true;
	protected float mGridLineWidth = 1f;
	protected int mGridColor = Color.GRAY;

	public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }
	public void setDrawAxisLine(boolean enabled) { mDrawAxisLine = enabled; }
	public void setDrawLabels(boolean enabled) { mDrawLabels = enabled; }
	/**
	 * Kept as given, whereas MPAndroidChart converts the width from dp to pixels.
	 */
	public void setGridLineWidth(float width) { mGridLineWidth = width; }
	public void setGridColor(int color) { mGridColor = color; }
}
