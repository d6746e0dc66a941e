// Part of the plain stand-in for the Baidu map SDK (a map engine and its tile service are not rebuilt; this
// only lets the project's code run). Makes marker icons.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
