// Plain stand-in for the JPush SDK's common service (a push service is a host and is not rebuilt): a
// started service that does nothing and does not bind.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
