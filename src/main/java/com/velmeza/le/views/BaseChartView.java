/*
 * Common superclass for chart views built on XCL-Charts' ChartView. The three constructors only
 * pass through, and bindChart is left abstract, so each subclass must return the list of charts it
 * holds.
 */
package com.velmeza.le.views;

import android.content.Context;
import android.util.AttributeSet;

import org.xclcharts.renderer.XChart;
import org.xclcharts.view.ChartView;

import java.util.List;

/**
 * Base of the app's XCL-Charts views: a ChartView whose subclass names the charts it shows.
 */
public abstract class BaseChartView extends ChartView {

	public BaseChartView(Context context) {
		super(context);
	}

	public BaseChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract List<XChart> bindChart();
}
