// Stand-in for the AMap 3D map SDK (plain, no real map).
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HeatmapTileProvider implements TileProvider {
	private final List<LatLng> mData;
	private final Gradient mGradient;

	private HeatmapTileProvider(Builder b) {
		mData = b.mData;
		mGradient = b.mGradient;
	}

	/**
	 * Only the point count appears in the map's text, whereas AMap renders heat tiles.
	 */
	@Override
	public String toString() { return "heat map of " + mData.size() + " points"; }

	public static class Builder {
		private List<LatLng> mData = new ArrayList<LatLng>();
		private Gradient mGradient;

		public Builder data(Collection<LatLng> data) { mData = new ArrayList<LatLng>(data); return this; }
		public Builder gradient(Gradient gradient) { mGradient = gradient; return this; }
		public HeatmapTileProvider build() { return new HeatmapTileProvider(this); }
	}
}
