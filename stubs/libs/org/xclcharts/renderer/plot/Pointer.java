// Stand-in for XCL-Charts 2.x (plain, no real rendering).
package org.xclcharts.renderer.plot;

import android.graphics.Paint;

public class Pointer {
	/**
	 * Only stored; XCL-Charts draws the dial needle from these.
	 */
	private float mLength = 0.9f, mPercentage;
	private final Paint mPointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG), mBaseCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public void setLength(float lengthPercentage) { mLength = lengthPercentage; }
	public void setPercentage(float percentage) { mPercentage = percentage; }
	public Paint getPointerPaint() { return mPointerPaint; }
	public Paint getBaseCirclePaint() { return mBaseCirclePaint; }
}
