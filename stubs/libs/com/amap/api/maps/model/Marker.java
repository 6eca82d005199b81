// Stand-in for the AMap 3D map SDK (plain, no real map).
package com.amap.api.maps.model;

public final class Marker {
	private final MarkerOptions mOptions;

	public Marker(MarkerOptions options) { mOptions = options; }

	@Override
	public String toString() { return mOptions.toString(); }
}
