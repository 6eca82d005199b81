// Stand-in for the AMap 3D map SDK (plain, no real map).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

/** Keeps the camera, markers and tile overlays of its MapView. */
public final class AMap {
	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	private final MapView mView;
	private final UiSettings mUiSettings = new UiSettings();
	private final List<Marker> mMarkers = new ArrayList<Marker>();
	private final List<TileOverlay> mOverlays = new ArrayList<TileOverlay>();
	private CameraPosition mCamera = new CameraPosition(new LatLng(39.90403, 116.407525), 10f);
	private OnMapLoadedListener mLoadedListener;
	private OnCameraChangeListener mCameraListener;
	private int mMapType = MAP_TYPE_NORMAL;

	AMap(MapView view) { mView = view; }

	public UiSettings getUiSettings() { return mUiSettings; }
	public void setOnMapLoadedListener(OnMapLoadedListener l) { mLoadedListener = l; }
	public void setOnCameraChangeListener(OnCameraChangeListener l) { mCameraListener = l; }
	/**
	 * The type is only stored and printed in the map's text, whereas AMap switches the map's tile
	 * style.
	 */
	public void setMapType(int type) { mMapType = type; mView.invalidate(); }

	public void moveCamera(CameraUpdate update) {
		mCamera = update.mPosition;
		if (mCameraListener != null) {
			mCameraListener.onCameraChange(mCamera);
			mCameraListener.onCameraChangeFinish(mCamera);
		}
		mView.invalidate();
	}

	public Marker addMarker(MarkerOptions options) {
		Marker m = new Marker(options);
		mMarkers.add(m);
		mView.invalidate();
		return m;
	}

	public TileOverlay addTileOverlay(TileOverlayOptions options) {
		TileOverlay o = new TileOverlay(options);
		mOverlays.add(o);
		mView.invalidate();
		return o;
	}

	public void clear() {
		mMarkers.clear();
		mOverlays.clear();
		mView.invalidate();
	}

	void loaded() {
		if (mLoadedListener != null) mLoadedListener.onMapLoaded();
	}

	List<String> describe() {
		List<String> lines = new ArrayList<String>();
		lines.add("map type " + mMapType + ", centre " + mCamera.target + ", zoom " + mCamera.zoom);
		for (TileOverlay o : mOverlays) lines.add(o.toString());
		for (Marker m : mMarkers) lines.add(m.toString());
		return lines;
	}
}
