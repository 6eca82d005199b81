// Stand-in for MPAndroidChart 2.1.0 (plain, no real rendering).
package com.github.mikephil.charting.data;

import java.util.List;

public abstract class BarLineScatterCandleData<T extends BarLineScatterCandleDataSet<? extends Entry>> extends ChartData<T> {
	public BarLineScatterCandleData(List<String> xVals, List<T> sets) {
		super(xVals, sets);
	}
}
