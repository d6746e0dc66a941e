/*
 * Handles push-SDK callbacks. Registration and arrival are only logged. A tapped notification has
 * its extras JSON parsed into a JPushInfo and passed to jump. jump picks one of three targets from
 * the login and process state: Login when the App's HY_TPA_TOKEN is empty or the app is not
 * running, JPushUtils.pushJump when the app is in the foreground, and MainActivity otherwise.
 * Login and MainActivity get the parsed info under the "push_info" extra and carry out the
 * navigation themselves.
 */
package com.fenvotor.march.insuranceclaims.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.Login;
import com.fenvotor.march.insuranceclaims.MainActivity;
import com.fenvotor.march.insuranceclaims.bean.JPushInfo;
import com.fenvotor.march.insuranceclaims.util.JPushUtils;

/**
 * 极光推送消息接收器, 处理注册、通知到达及通知点击
 */
public class HanYiJPushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onRegister(Context context, String s) {
        super.onRegister(context, s);
        LogUtils.d("[onRegister] " + s);
    }

    /**
     * Custom, non-notification messages are accepted and dropped without any action.
     */
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {

    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
        LogUtils.d("onNotifyMessageArrived" + notificationMessage.toString());
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);
        LogUtils.d("onNotifyMessageOpened" + notificationMessage.toString());
        // A malformed extras payload or a failed activity start is caught and printed, so a bad
        // tap ends quietly without crashing the process.
        try {
            String notificationExtras = notificationMessage.notificationExtras;
            // A notification without extras gets only the superclass's handling and opens nothing
            // from here.
            if (null != notificationExtras) {
                JPushInfo jPushInfo = GsonUtils.fromJson(notificationExtras, JPushInfo.class);
                //点击通知栏消息时根据附加数据进行跳转
                jump(context, jPushInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns early when parsing gave null or the application context is not the App subclass,
     * because the token check reads App fields.
     */
    private void jump(Context context, JPushInfo jPushInfo) {
        Context cxt = context.getApplicationContext();
        if (jPushInfo == null || !(cxt instanceof App)) {
            return;
        }
        App app = (App) cxt;
        //1.查询APP是否存活
        boolean appRunning = AppUtils.isAppRunning(AppUtils.getAppPackageName());
        //2.未登录或App未运行时,交给Login处理
        if (TextUtils.isEmpty(app.HY_TPA_TOKEN) || !appRunning) {
            //在Login进行跳转
            Intent loginIntent = new Intent(cxt, Login.class);
            // NEW_TASK is required to start an activity from this non-activity context, and
            // CLEAR_TOP drops any screens above an existing Login in its task.
            loginIntent.putExtra("push_info", jPushInfo);
            loginIntent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            cxt.startActivity(loginIntent);
            return;
        }
        //已登录且app在运行,判断是否在前台
        if (AppUtils.isAppForeground()) {
            //前台直接跳转到对应界面
            JPushUtils.pushJump(cxt, jPushInfo);
        } else {
            //后台时交给MainActivity跳转
            Intent intent = new Intent(context, MainActivity.class);
            //封装JPushInfo进行传递
            intent.putExtra("push_info", jPushInfo);
            // Uses the same flags as the Login path, so an existing MainActivity comes to the
            // front with the screens above it cleared.
            intent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            cxt.startActivity(intent);
        }
    }


}
