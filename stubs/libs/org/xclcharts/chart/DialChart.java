// Stand-in for XCL-Charts 2.x (plain, no real rendering).
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.axis.RoundAxis;
import org.xclcharts.renderer.plot.PlotAttrInfo;
import org.xclcharts.renderer.plot.Pointer;

import java.util.ArrayList;
import java.util.List;

/** A dial: its axes in the order added, the tick labels as a line of text and the attribute texts. */
public class DialChart extends XChart {
	private final Pointer mPointer = new Pointer();
	private final List<RoundAxis> mAxes = new ArrayList<RoundAxis>();
	private PlotAttrInfo mAttrInfo = new PlotAttrInfo();
	private List<String> mTickLabels = new ArrayList<String>();
	private List<Float> mRingPercentage = new ArrayList<Float>();
	private List<Integer> mRingColors = new ArrayList<Integer>();

	public Pointer getPointer() { return mPointer; }
	public List<RoundAxis> getPlotAxis() { return mAxes; }
	public PlotAttrInfo getPlotAttrInfo() { return mAttrInfo; }
	/**
	 * The radius is ignored in this stub, while XCL-Charts places the arc line at that share of
	 * the dial's radius.
	 */
	public void addArcLineAxis(float radiusPercentage) { mAxes.add(new RoundAxis()); }

	/** Only the main pointer is kept; there are no added pointers to clear. */
	public void clearPlotPointer() {
	}

	public void clearAll() {
		mAxes.clear();
		mAttrInfo = new PlotAttrInfo();
		mTickLabels = new ArrayList<String>();
	}

	/**
	 * The two radii are ignored here, unlike XCL-Charts, where they set the ring's outer and inner
	 * edges.
	 */
	public void addStrokeRingAxis(float outerRadius, float innerRadius, List<Float> percentage, List<Integer> colors) {
		mRingPercentage = percentage;
		mRingColors = colors;
		mAxes.add(new RoundAxis());
	}

	public void addInnerTicksAxis(float radiusPercentage, List<String> labels) {
		mTickLabels = labels;
		mAxes.add(new RoundAxis());
	}

	@Override
	protected void renderPlot(Canvas canvas, float left, float top, float right, float bottom) {
		float cx = (left + right) / 2, cy = (top + bottom) / 2;
		if (mAxes.size() > 2) {
			Paint p = mAxes.get(2).getTickLabelPaint();
			canvas.drawText(TextUtils.join(" ", mTickLabels), cx, top + p.getTextSize(), p);
		}
		mAttrInfo.renderAttributeInfo(canvas, cx, cy, Math.min(right - left, bottom - top) / 2);
	}
}
