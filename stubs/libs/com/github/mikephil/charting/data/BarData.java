// Stand-in for MPAndroidChart 2.1.0 (plain, no real rendering).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class BarData extends BarLineScatterCandleData<BarDataSet> {
	protected float mGroupSpace = 80f;

	public BarData() {
		super(null, null);
	}

	public BarData(List<String> xVals, List<BarDataSet> sets) {
		super(xVals, sets);
	}

	public BarData(List<String> xVals, BarDataSet set) {
		super(xVals, new ArrayList<BarDataSet>());
		mDataSets.add(set);
	}

	public void setGroupSpace(float percent) { mGroupSpace = percent; }
}
