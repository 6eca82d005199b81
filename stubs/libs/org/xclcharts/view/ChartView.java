// Stand-in for XCL-Charts 2.x (plain, no real rendering).
package org.xclcharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;

import org.xclcharts.renderer.XChart;

import java.util.List;

/** Draws the charts its subclass binds. */
public abstract class ChartView extends GraphicalView {
	public ChartView(Context context) { super(context); }
	public ChartView(Context context, AttributeSet attrs) { super(context, attrs); }
	public ChartView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

	public abstract List<XChart> bindChart();

	@Override
	public void render(Canvas canvas) {
		List<XChart> charts = bindChart();
		if (charts == null) return;
		for (XChart c : charts) {
			try {
				c.render(canvas);
			} catch (Exception e) {
				Log.e("ChartView", e.toString());
			}
		}
	}
}
