package com.fenvotor.march.insuranceclaims.util;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/** Keeps the last location fix it was given. */
public class MyLocationListener implements BDLocationListener {
    public BDLocation lastLocation;

    @Override
    public void onReceiveLocation(BDLocation location) {
        lastLocation = location;
    }
}
