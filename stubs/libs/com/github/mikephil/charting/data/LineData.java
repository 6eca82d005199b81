// Stand-in for MPAndroidChart 2.1.0 (plain, no real rendering).
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData extends BarLineScatterCandleData<LineDataSet> {
	public LineData() {
		super(null, null);
	}

	public LineData(List<String> xVals, List<LineDataSet> sets) {
		super(xVals, sets);
	}
}
