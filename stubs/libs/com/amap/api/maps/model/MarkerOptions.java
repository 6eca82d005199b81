// Stand-in for the AMap 3D map SDK (plain, no real map).
package com.amap.api.maps.model;

public final class MarkerOptions {
	private LatLng mPosition;
	private BitmapDescriptor mIcon;
	private boolean mDraggable;

	public MarkerOptions position(LatLng position) { mPosition = position; return this; }
	/**
	 * The icon and draggability are never used here.
	 */
	public MarkerOptions icon(BitmapDescriptor icon) { mIcon = icon; return this; }
	public MarkerOptions draggable(boolean draggable) { mDraggable = draggable; return this; }

	@Override
	public String toString() { return "marker at " + mPosition; }
}
