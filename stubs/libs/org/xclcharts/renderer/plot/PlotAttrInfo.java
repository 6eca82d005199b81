// Stand-in for XCL-Charts 2.x (plain, no real rendering).
package org.xclcharts.renderer.plot;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.xclcharts.renderer.XEnum;

import java.util.ArrayList;
import java.util.List;

/** Texts placed from the centre: offset times the radius towards their location. */
public class PlotAttrInfo {
	private final List<XEnum.Location> mLocations = new ArrayList<XEnum.Location>();
	private final List<String> mTexts = new ArrayList<String>();
	private final List<Float> mOffsets = new ArrayList<Float>();
	private final List<Paint> mPaints = new ArrayList<Paint>();

	public void addAttributeInfo(XEnum.Location location, String text, float offset, Paint paint) {
		mLocations.add(location);
		mTexts.add(text);
		mOffsets.add(offset);
		mPaints.add(paint);
	}

	public void renderAttributeInfo(Canvas canvas, float cx, float cy, float radius) {
		for (int i = 0; i < mTexts.size(); i++) {
			float d = mOffsets.get(i) * radius, x = cx, y = cy;
			switch (mLocations.get(i)) {
			case TOP: y -= d; break;
			case BOTTOM: y += d; break;
			case LEFT: x -= d; break;
			case RIGHT: x += d; break;
			}
			canvas.drawText(mTexts.get(i), x, y, mPaints.get(i));
		}
	}
}
