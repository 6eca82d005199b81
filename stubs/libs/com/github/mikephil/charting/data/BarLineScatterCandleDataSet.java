// Stand-in for MPAndroidChart 2.1.0 (plain, no real rendering).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public abstract class BarLineScatterCandleDataSet<T extends Entry> extends DataSet<T> {
	protected int mHighLightColor = Color.rgb(255, 187, 115);

	public BarLineScatterCandleDataSet(List<T> yVals, String label) {
		super(yVals, label);
	}

	public void setHighLightColor(int color) { mHighLightColor = color; }
}
