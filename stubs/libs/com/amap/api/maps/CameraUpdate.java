// Stand-in for the AMap 3D map SDK (plain, no real map).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/** Where a camera move goes. */
public final class CameraUpdate {
	final CameraPosition mPosition;

	CameraUpdate(CameraPosition position) { mPosition = position; }
}
