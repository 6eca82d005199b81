// Stand-in for the AMap 3D map SDK (plain, no real map).
package com.amap.api.maps;

public class UiSettings {
	private boolean mZoomControls = true;

	UiSettings() {
	}

	/**
	 * The flag is only stored here; AMap's view shows or hides its zoom buttons from it.
	 */
	public void setZoomControlsEnabled(boolean enabled) { mZoomControls = enabled; }
}
