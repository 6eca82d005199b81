// Stand-in for the AMap 3D map SDK (plain, no real map).
package com.amap.api.maps.model;

public interface TileProvider {
}
