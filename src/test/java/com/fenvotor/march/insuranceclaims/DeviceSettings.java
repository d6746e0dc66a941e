package com.fenvotor.march.insuranceclaims;

import android.content.ContentResolver;
import android.provider.Settings;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSettings;

/**
 * The host device's settings: like a real phone, it has an Android ID (Robolectric's device has none), which
 * the analytics SDK reads at the App's start and Login sends as Distinct_Id. Registered in robolectric.properties.
 */
@Implements(Settings.Secure.class)
public class DeviceSettings extends ShadowSettings.ShadowSecure {
    @Implementation
    protected static String getString(ContentResolver resolver, String name) {
        if (Settings.Secure.ANDROID_ID.equals(name)) {
            return "5a1e0d2c3b4f6789";
        }
        return ShadowSettings.ShadowSecure.getString(resolver, name);
    }
}
