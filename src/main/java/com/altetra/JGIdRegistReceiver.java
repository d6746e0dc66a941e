/*
 * A broadcast receiver that, for every broadcast it gets, logs two error-level lines under the tag
 * "sun", the second holding the JPush registration ID.
 */
package com.altetra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

public class JGIdRegistReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("sun","推送广播");
        Log.e("sun","激光ID" + JPushInterface.getRegistrationID(context));
    }
}
