// Stand-in for MPAndroidChart 2.1.0 (plain, no real rendering).
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
	private float[] mVals;

	public BarEntry(float val, int xIndex) {
		super(val, xIndex);
	}

	/** A stacked bar; its value is the sum of the stack. */
	public BarEntry(float[] vals, int xIndex) {
		super(sum(vals), xIndex);
		mVals = vals;
	}

	/** The stack's parts, or null for a plain bar. */
	public float[] getVals() { return mVals; }

	private static float sum(float[] vals) {
		float s = 0;
		for (float v : vals) s += v;
		return s;
	}
}
