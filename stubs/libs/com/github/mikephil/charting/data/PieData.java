// Stand-in for MPAndroidChart 2.1.0 (plain, no real rendering).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PieData extends ChartData<PieDataSet> {
	public PieData(List<String> xVals, PieDataSet set) {
		super(xVals, new ArrayList<PieDataSet>());
		mDataSets.add(set);
	}

	public PieData(String[] xVals, PieDataSet set) {
		this(new ArrayList<String>(Arrays.asList(xVals)), set);
	}
}
