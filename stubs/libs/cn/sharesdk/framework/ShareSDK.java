// Plain stand-in for the ShareSDK framework (a third-party sharing service, not rebuilt): there is no SDK
// to set up, so initSDK does nothing.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    private ShareSDK() {
    }

    public static void initSDK(Context context) {
    }
}
