// Stand-in for MPAndroidChart 2.1.0 (plain, no real rendering).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CombinedData;

public class CombinedChart extends BarLineChartBase<CombinedData> {
	public enum DrawOrder { BAR, BUBBLE, LINE, CANDLE, SCATTER }

	protected boolean mDrawBarShadow;
	protected DrawOrder[] mDrawOrder = DrawOrder.values();

	public CombinedChart(Context context) { this(context, null, 0); }
	public CombinedChart(Context context, AttributeSet attrs) { this(context, attrs, 0); }
	public CombinedChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

	public void setDrawBarShadow(boolean enabled) { mDrawBarShadow = enabled; }
	/**
	 * Only stored in this stub, which draws nothing; the library renders the chart's parts in this
	 * order.
	 */
	public void setDrawOrder(DrawOrder[] order) { mDrawOrder = order; }
}
