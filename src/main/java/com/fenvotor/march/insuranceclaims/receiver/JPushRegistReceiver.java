/*
 * Logs the registration ID found under the extra key cn.jpush.android.REGISTRATION_ID of each
 * broadcast it receives, and does nothing else.
 */
package com.fenvotor.march.insuranceclaims.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class JPushRegistReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("sun", "极光ID**");
        Log.e("sun", "极光ID" + intent.getExtras().getString("cn.jpush.android.REGISTRATION_ID"));
    }
}
