// Stand-in for MPAndroidChart 2.1.0 (plain, no real rendering).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;

/** Holds a line part and a bar part; its data sets are theirs together. */
public class CombinedData extends BarLineScatterCandleData<BarLineScatterCandleDataSet<? extends Entry>> {
	private LineData mLine;
	private BarData mBar;

	public CombinedData(String[] xVals) {
		super(new ArrayList<String>(Arrays.asList(xVals)), null);
	}

	public void setData(LineData data) {
		mLine = data;
		collect();
	}

	public void setData(BarData data) {
		mBar = data;
		collect();
	}

	private void collect() {
		mDataSets.clear();
		if (mLine != null) mDataSets.addAll(mLine.getDataSets());
		if (mBar != null) mDataSets.addAll(mBar.getDataSets());
	}
}
