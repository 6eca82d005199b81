// Stand-in for MPAndroidChart 2.1.0 (plain, no real rendering).
package com.github.mikephil.charting.data;

import java.util.List;

public class RadarData extends ChartData<RadarDataSet> {
	public RadarData(List<String> xVals, List<RadarDataSet> sets) {
		super(xVals, sets);
	}
}
