// Stand-in for MPAndroidChart 2.1.0 (plain, no real rendering).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

public abstract class PieRadarChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {
	protected boolean mRotateEnabled = true;

	public PieRadarChartBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Only stores the flag, since this stub has no touch rotation, unlike MPAndroidChart, where
	 * dragging spins the chart when this is on.
	 */
	public void setRotationEnabled(boolean enabled) { mRotateEnabled = enabled; }
}
