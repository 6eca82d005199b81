// Stand-in for the AMap 3D map SDK (plain, no real map).
package com.amap.api.maps.model;

public final class TileOverlayOptions {
	private TileProvider mProvider;

	public TileOverlayOptions tileProvider(TileProvider provider) { mProvider = provider; return this; }

	@Override
	public String toString() { return "tile overlay: " + mProvider; }
}
