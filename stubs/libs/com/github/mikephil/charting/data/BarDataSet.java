// Stand-in for MPAndroidChart 2.1.0 (plain, no real rendering).
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends BarLineScatterCandleDataSet<BarEntry> {
	protected float mBarSpace = 15f;
	protected String[] mStackLabels = { "Stack" };

	public BarDataSet(List<BarEntry> yVals, String label) {
		super(yVals, label);
	}

	/**
	 * Kept as a percent, whereas MPAndroidChart stores percent / 100.
	 */
	public void setBarSpacePercent(float percent) { mBarSpace = percent; }
	public void setStackLabels(String[] labels) { mStackLabels = labels; }
	public String[] getStackLabels() { return mStackLabels; }
}
