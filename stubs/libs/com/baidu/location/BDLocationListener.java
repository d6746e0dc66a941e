// Part of the plain stand-in for the Baidu location SDK (a positioning service and device are not rebuilt;
// this only lets the project's code run). Receives location results.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
