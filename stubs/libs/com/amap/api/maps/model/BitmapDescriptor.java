// Stand-in for the AMap 3D map SDK (plain, no real map).
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
	final Bitmap mBitmap;

	BitmapDescriptor(Bitmap bitmap) { mBitmap = bitmap; }
}
