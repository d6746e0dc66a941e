/*
 * Keeps the launcher badge matched to a message count. While the service runs, a Timer re-applies
 * the count through BadgeUtil every five seconds. Each start command may replace the count and
 * restarts the timer. onDestroy cancels the timer.
 */
package com.fenvotor.march.insuranceclaims.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.util.BadgeUtil;

import java.util.Timer;
import java.util.TimerTask;

public class BadgeService extends Service {
    private static final String TAG = BadgeService.class.getSimpleName();
    /**
     * Written on the main thread in onStartCommand and read on the Timer's background thread on
     * each tick.
     */
    private int messageCount;
    private Context context;
    private Timer timer;


    public BadgeService(){

    }

    public BadgeService(Context context, int messageCount){
        this.messageCount = messageCount;
        this.context = context;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        // The system builds the service with the empty constructor, so the count comes with the
        // start intent; a start with no intent leaves the count as it is.
        if (intent != null) {
            // Falls back to the current count when the extra is missing, so a start without
            // "messageCount" keeps the last value.
            messageCount = intent.getIntExtra("messageCount", messageCount);
        }

        // Cancelling the old timer before making a new one keeps a single repeating task, so
        // repeated starts do not stack badge updates.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The first run comes 5000 ms after the start and then every 5000 ms. For example, a start
        // at t=0 sets the badge at 5 s, 10 s, 15 s and so on.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.d(TAG, "timer schedule:" + getDeviceBrand() + " messageCount:" + messageCount);
                BadgeUtil.setBadgeCount(getApplicationContext(), messageCount, R.mipmap.ic_launcher);
            }
        }, 5 * 1000, 5 * 1000);

        return super.onStartCommand(intent, flags, startId);
    }

    public static String getDeviceBrand(){
        String brand = Build.BRAND;
        return brand;
    }



}
