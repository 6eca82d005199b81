// Stand-in for XCL-Charts 2.x (plain, no real rendering).
package org.xclcharts.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/** Base chart: a range, paddings and a background; subclasses draw their data as text. */
public abstract class XChart {
	protected float mWidth, mHeight, mLeft, mTop, mRight, mBottom;
	/**
	 * Only stored; XCL-Charts uses it to align the chart title.
	 */
	protected XEnum.HorizontalAlign mTitleAlign = XEnum.HorizontalAlign.CENTER;
	/**
	 * Pan mode and the pan and scale flags are only stored, whereas XCL-Charts applies them to
	 * touch panning and zooming.
	 */
	protected XEnum.PanMode mPanMode = XEnum.PanMode.FREE;
	protected boolean mPanEnabled = true, mScaleEnabled = true, mApplyBackground;
	protected int mBackgroundColor = Color.WHITE;
	protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public void setChartRange(float width, float height) { mWidth = width; mHeight = height; }
	public void setTitleAlign(XEnum.HorizontalAlign align) { mTitleAlign = align; }
	public void setPlotPanMode(XEnum.PanMode mode) { mPanMode = mode; }
	public void disablePanMode() { mPanEnabled = false; }
	public void disableScale() { mScaleEnabled = false; }
	public void setApplyBackgroundColor(boolean apply) { mApplyBackground = apply; }
	public void setBackgroundColor(int color) { mBackgroundColor = color; }

	public void setPadding(float left, float top, float right, float bottom) {
		mLeft = left;
		mTop = top;
		mRight = right;
		mBottom = bottom;
	}

	public boolean render(Canvas canvas) throws Exception {
		if (mApplyBackground) {
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(mBackgroundColor);
			canvas.drawRect(0, 0, mWidth, mHeight, mPaint);
		}
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.LTGRAY);
		canvas.drawRect(0, 0, mWidth - 1, mHeight - 1, mPaint);
		renderPlot(canvas, mLeft, mTop, mWidth - mRight, mHeight - mBottom);
		return true;
	}

	protected abstract void renderPlot(Canvas canvas, float left, float top, float right, float bottom);
}
