// Stand-in for MPAndroidChart 2.1.0 (plain, no real rendering).
package com.github.mikephil.charting.data;

import java.util.List;

public class RadarDataSet extends LineRadarDataSet<Entry> {
	public RadarDataSet(List<Entry> yVals, String label) {
		super(yVals, label);
	}
}
