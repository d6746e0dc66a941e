/*
 * Tests the messages screens and opened push notifications. The first test reads the unread badge
 * on the home screen, opens 消息中心 through 更多, and opens one message. It then checks the read
 * labels, the badge after the main screen resumes, the unread filter, and the order and detail of
 * the system notices. The push tests send the push service's "notification opened" broadcast to
 * the app's receiver. Before sign-in this leads through Login and MainActivity to the target
 * screen. With MainActivity listed as a running task, the target opens directly. count and texts
 * filter the screen's texts by exact match.
 */
package com.fenvotor.march.insuranceclaims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import cn.jpush.android.api.JPushInterface;
import com.fenvotor.march.insuranceclaims.piccactivity.JiuZhouNetworkActivity;
import com.fenvotor.march.insuranceclaims.receiver.HanYiJPushMessageReceiver;
import com.fenvotor.march.insuranceclaims.ui.homepage.MyClaimsActivity;
import java.util.List;
import org.junit.Test;

/** J18 messages (用户消息 / 系统消息 and the unread count) and opened push notifications. */
public class ServiceJobsMessagesTest extends ServiceJobsBase {

    @Test
    public void unreadCountUserAndSystemMessagesAndTheirDetails() {
        Activity main = home();
        TextView badge = main.findViewById(R.id.text_unread);
        // Polled because the unread count arrives from the server some time after home() returns.
        assertTrue(Drive.settle(() -> badge.isShown() && "2".contentEquals(badge.getText()), 8000));

        Activity messages = menu("更多", "消息中心");
        assertTrue(shows(messages, "您的2024年度福利额度已到账。"));
        // The label 未读 shows once per unread row, so 2 means both messages are unread.
        assertEquals(2, count(messages, "未读"));
        tap("您的2024年度福利额度已到账。");
        Activity detail = d.follow(5000);
        assertTrue(detail instanceof DetailMessage);
        assertTrue(Drive.texts(detail).contains("您的2024年度福利额度已到账。"));
        // The detail screen stays open; the messages screen is made current and given 300 ms to
        // refresh its read states.
        d.current = messages;
        Drive.settle(() -> false, 300);
        assertEquals(1, count(messages, "未读"));
        assertEquals(1, count(messages, "已读"));
        // back on the home screen the count follows
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertTrue(Drive.settle(() -> "1".contentEquals(badge.getText()), 8000));

        // the user tab's filter: unread only
        shadowOf(messages).clickMenuItem(R.id.action_filter_unread);
        Drive.settle(() -> false, 300);
        // texts keeps only the two message texts, in screen order; after the unread filter only
        // the welcome message remains, because the other one was read.
        assertEquals(List.of("欢迎使用示例保险服务平台。"), texts(messages, "欢迎使用示例保险服务平台。", "您的2024年度福利额度已到账。"));

        tap("系统消息");
        assertTrue(shows(messages, "节假日服务安排"));
        // The indexes prove that 节假日服务安排 is listed above 系统升级通知.
        assertTrue(Drive.texts(messages).indexOf("节假日服务安排") < Drive.texts(messages).indexOf("系统升级通知"));
        tap("系统升级通知");
        Activity notice = d.follow(5000);
        assertTrue(Drive.texts(notice).contains("理赔影像上传速度已优化。"));
        // A system notice's detail hides the read-time row.
        assertTrue(!notice.findViewById(R.id.layout_read_time).isShown());
    }

    @Test
    public void pushOpenedBeforeSignInGoesThroughLoginToItsScreen() {
        // the app is started and shows its sign-in screen when the notification is opened
        d.launch();
        // Accepts the first-run dialog so that the app goes on to its sign-in screen.
        d.click("同意");
        assertTrue(d.follow(20000) instanceof Login);
        // With Login already showing, the opened push leaves the user on a Login screen rather
        // than on its target.
        Activity login = openPush("1", "HY0010");
        assertTrue(login instanceof Login);
        d.type(R.id.text_username, "13800000001");
        d.type(R.id.text_password, "abc123");
        d.click(R.id.btn_login);
        Activity main = d.follow(20000);
        assertTrue(main instanceof MainActivity);
        // The push's target is started only after sign-in has reached MainActivity.
        Activity target = d.follow(10000);
        assertTrue(target instanceof MyClaimsActivity);
        // Mode 1 with page HY0010 reaches MyClaimsActivity with the action health_service.
        assertEquals("health_service", target.getIntent().getAction());
        assertTrue(shows(target, "健康档案"));
    }

    @Test
    public void pushOpenedWhileTheAppIsInFrontGoesStraightToItsScreen() {
        home();
        // the system lists the app's task as running
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(d.app, MainActivity.class);
        // Without this task list, the receiver would see no running app and take the sign-in path
        // instead.
        shadowOf((ActivityManager) d.app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        Activity shop = openPush("2", "HY0016");
        assertTrue(shop instanceof JiuZhouNetworkActivity);
        assertEquals(d.server.baseUrl() + "pages/jiuzhou", loaded(shop));
    }

    /** The push service's "notification opened" broadcast to the app's receiver, with the notification's extras. */
    private Activity openPush(String mode, String page) {
        // setClass makes the broadcast explicit, so only this receiver gets it; the extra is JSON
        // carrying the open mode and the page id.
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setClass(d.app, HanYiJPushMessageReceiver.class)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "示例保险")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"pushOpenMode\":\"" + mode + "\",\"pushOpenPageId\":\"" + page + "\"}");
        d.app.sendBroadcast(opened);
        return d.follow(10000);
    }

    private static int count(Activity a, String text) {
        // Uses exact equality, so a longer text that contains the label is not counted.
        return (int) Drive.texts(a).stream().filter(text::equals).count();
    }

    private static List<String> texts(Activity a, String... among) {
        // Keeps screen order and any repeats, so the assertion checks both which texts show and in
        // what order.
        return Drive.texts(a).stream().filter(List.of(among)::contains).collect(java.util.stream.Collectors.toList());
    }
}
