// Stand-in for XCL-Charts 2.x (plain, no real rendering).
package org.xclcharts.renderer.axis;

import android.graphics.Paint;

/**
 * These paints are only handed out; XCL-Charts' RoundAxis also draws with them.
 */
public class RoundAxis {
	private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG), mFillAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG),
			mTickLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG), mTickMarksPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Paint getAxisPaint() { return mAxisPaint; }
	public Paint getFillAxisPaint() { return mFillAxisPaint; }
	public Paint getTickLabelPaint() { return mTickLabelPaint; }
	public Paint getTickMarksPaint() { return mTickMarksPaint; }
}
