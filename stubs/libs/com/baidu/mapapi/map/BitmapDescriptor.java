// Part of the plain stand-in for the Baidu map SDK (a map engine and its tile service are not rebuilt; this
// only lets the project's code run). An icon for a marker, by drawable resource id.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public void recycle() {
    }
}
