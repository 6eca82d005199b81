// Stand-in for XCL-Charts 2.x (plain, no real rendering).
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;

import java.util.ArrayList;
import java.util.List;

/** Draws each slice as a coloured mark and "label: value". */
public class PieChart extends XChart {
	protected List<PieData> mDataset = new ArrayList<PieData>();
	protected float mInitialAngle;
	protected XEnum.SliceLabelStyle mLabelStyle = XEnum.SliceLabelStyle.INSIDE;
	protected final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PieChart() {
		mLabelPaint.setColor(Color.DKGRAY);
		mLabelPaint.setTextSize(18);
	}

	public void setDataSource(List<PieData> data) { mDataset = data; }
	public void setInitialAngle(float angle) { mInitialAngle = angle; }
	public void setLabelStyle(XEnum.SliceLabelStyle style) { mLabelStyle = style; }
	public Paint getLabelPaint() { return mLabelPaint; }

	/**
	 * No arcs are drawn, and the initial angle and label style are ignored, whereas XCL-Charts
	 * draws a real pie from them.
	 */
	@Override
	protected void renderPlot(Canvas canvas, float left, float top, float right, float bottom) {
		float line = mLabelPaint.getTextSize() * 1.3f, y = top + line;
		mPaint.setStyle(Paint.Style.FILL);
		for (PieData d : mDataset) {
			mPaint.setColor(d.mColor);
			canvas.drawRect(left, y - line / 2, left + line / 2, y, mPaint);
			canvas.drawText(d.mLabel + ": " + d.mPercentage, left + line, y, mLabelPaint);
			y += line;
		}
	}
}
