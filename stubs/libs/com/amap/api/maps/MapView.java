// Stand-in for the AMap 3D map SDK (plain, no real map).
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Shows a frame with the camera, markers and overlays as text; reports "loaded" after its first layout. */
public class MapView extends FrameLayout {
	private AMap mMap;
	private boolean mLaidOut;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) { this(context, null); }

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		mPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
	}

	public void onCreate(Bundle savedInstanceState) {
		mMap = new AMap(this);
	}

	public AMap getMap() { return mMap; }

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// onMapLoaded fires once, after the first layout with a nonzero width, not after map tiles
		// load as in AMap.
		if (!mLaidOut && mMap != null && r > l) {
			mLaidOut = true;
			post(new Runnable() {
				@Override
				public void run() {
					mMap.loaded();
				}
			});
		}
	}

	/**
	 * Draws only text lines, no map tiles.
	 */
	@Override
	protected void onDraw(Canvas c) {
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.LTGRAY);
		c.drawRect(0, 0, getWidth() - 1, getHeight() - 1, mPaint);
		if (mMap == null) return;
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.DKGRAY);
		float line = mPaint.getTextSize() * 1.4f, y = line;
		for (String s : mMap.describe()) {
			c.drawText(s, 4, y, mPaint);
			y += line;
		}
	}
}
