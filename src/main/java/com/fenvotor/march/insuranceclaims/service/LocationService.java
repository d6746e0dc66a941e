/*
 * Wraps one Baidu LocationClient, built on the application context and started with a lazily built
 * default option. Listeners register directly on the client. start, stop and option changes share
 * one lock, so a start cannot interleave with an option being swapped. getOption reports the
 * option last passed to setLocationOption and falls back to the default.
 */
package com.fenvotor.march.insuranceclaims.service;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/** One shared location client; App holds it. */
public class LocationService {
    private final Object lock = new Object();
    private final LocationClient client;
    private LocationClientOption option;
    private LocationClientOption defaultOption;

    public LocationService(Context context) {
        // Using the application context keeps the client from holding on to an Activity.
        client = new LocationClient(context.getApplicationContext());
        client.setLocOption(getDefaultLocationClientOption());
    }

    public boolean registerListener(BDLocationListener listener) {
        // A null listener is refused with false and never reaches the client.
        if (listener == null) return false;
        client.registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) client.unRegisterLocationListener(listener);
    }

    /** Takes effect on the next start; ignored while a location request runs. */
    public boolean setLocationOption(LocationClientOption option) {
        if (option == null) return false;
        synchronized (lock) {
            // Stopping ends any running request, and nothing restarts it, so callers must call
            // start() again to get fixes with the new option.
            client.stop();
            this.option = option;
            client.setLocOption(option);
        }
        return true;
    }

    /** High-accuracy fixes in bd09ll, with the address. */
    public LocationClientOption getDefaultLocationClientOption() {
        // Built once and reused, so every call returns the same object; changing it changes the
        // default for everyone.
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
            defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            defaultOption.setCoorType("bd09ll");
            defaultOption.setIsNeedAddress(true);
            defaultOption.setIsNeedLocationDescribe(true);
            defaultOption.setOpenGps(true);
            defaultOption.setLocationNotify(false);
            defaultOption.setIgnoreKillProcess(false);
            defaultOption.SetIgnoreCacheException(false);
        }
        return defaultOption;
    }

    /** The option set last, or the default one. */
    public LocationClientOption getOption() {
        // option stays null until setLocationOption gets a non-null option.
        return option != null ? option : getDefaultLocationClientOption();
    }

    public void start() {
        synchronized (lock) {
            client.start();
        }
    }

    public void stop() {
        synchronized (lock) {
            client.stop();
        }
    }
}
