// Stand-in for XCL-Charts 2.x (plain, no real rendering).
package org.xclcharts.chart;

import android.graphics.Paint;

import java.util.Map;

public class RoseChart extends PieChart {
	protected final Paint mInnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected int mIntervalAngle, mBgLinesColor, mBgLines;
	protected Map<Float, Integer> mBgCircle;
	protected boolean mShowBgLines, mShowOuterLabels;

	/**
	 * These only store settings, and the inherited renderPlot never reads them, whereas XCL-Charts
	 * draws a rose chart from them.
	 */
	public Paint getInnerPaint() { return mInnerPaint; }
	public void setIntervalAngle(int angle) { mIntervalAngle = angle; }
	public void showBgCircle(Map<Float, Integer> segments) { mBgCircle = segments; }
	public void showOuterLabels() { mShowOuterLabels = true; }
	public void setBgLines(int count) { mBgLines = count; }

	public void showBgLines(int color) {
		mShowBgLines = true;
		mBgLinesColor = color;
	}
}
