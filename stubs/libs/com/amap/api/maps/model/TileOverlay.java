// Stand-in for the AMap 3D map SDK (plain, no real map).
package com.amap.api.maps.model;

public final class TileOverlay {
	private final TileOverlayOptions mOptions;

	public TileOverlay(TileOverlayOptions options) { mOptions = options; }

	@Override
	public String toString() { return mOptions.toString(); }
}
