// Stand-in for XCL-Charts 2.x (plain, no real rendering).
package org.xclcharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/** A view that draws through render(Canvas). */
public abstract class GraphicalView extends View {
	public GraphicalView(Context context) { super(context); }
	public GraphicalView(Context context, AttributeSet attrs) { super(context, attrs); }
	public GraphicalView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

	public abstract void render(Canvas canvas);

	/** Redraws, from any thread. */
	public void refreshChart() {
		if (Looper.myLooper() == Looper.getMainLooper()) invalidate();
		else postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		render(canvas);
	}
}
