// Stand-in for the AMap 3D map SDK (plain, no real map).
package com.amap.api.maps.model;

/** Colours and the densities (0..1) where each starts, paired by index. */
public class Gradient {
	private final int[] mColors;
	private final float[] mStartPoints;

	public Gradient(int[] colors, float[] startPoints) {
		mColors = colors;
		mStartPoints = startPoints;
	}
}
