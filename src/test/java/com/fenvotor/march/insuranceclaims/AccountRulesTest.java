/*
 * Robolectric tests that drive the app through a fresh Drive and the static helpers of
 * AccountJobsTest. They check the password check, the change-password screen, sign-ins the server
 * refuses, the forced-update dialog, the start-up popup shown once, and the session ending after a
 * long stay in the background. Tests change the server's seeded data while holding that data
 * object's monitor, and some tests restore what they change before going on.
 */
package com.fenvotor.march.insuranceclaims;

import static com.fenvotor.march.insuranceclaims.AccountJobsTest.login;
import static com.fenvotor.march.insuranceclaims.AccountJobsTest.nextScreen;
import static com.fenvotor.march.insuranceclaims.AccountJobsTest.toLogin;
import static com.fenvotor.march.insuranceclaims.AccountJobsTest.toSettings;
import static com.fenvotor.march.insuranceclaims.AccountJobsTest.toast;
import static com.fenvotor.march.insuranceclaims.AccountJobsTest.user;
import static com.fenvotor.march.insuranceclaims.AccountJobsTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import androidx.test.platform.app.InstrumentationRegistry;
import cn.jpush.android.api.JPushInterface;
import com.fenvotor.march.insuranceclaims.util.PswCheck;
import java.time.Duration;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The rules the account jobs rest on: password rules, account states, forced update, session time-out. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    /**
     * Built anew in setUp and stopped in tearDown, so no app or server state carries from one test
     * to the next.
     */
    Drive d;

    @Before
    public void setUp() throws Exception {
        d = new Drive();
    }

    @After
    public void tearDown() {
        d.stop();
    }

    /**
     * Gives "" when there is no dialog or it is hidden, so callers can poll contains() before the
     * dialog appears; otherwise it joins the dialog's texts with "|".
     */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : String.join("|", Drive.texts(dialog.getWindow().getDecorView()));
    }

    @Test
    public void passwordRules() {
        // at least 6 characters, not all digits, not all letters
        assertFalse(PswCheck.checkPassword("123456"));
        assertFalse(PswCheck.checkPassword("abcdefg"));
        // The empty string is refused, like any string shorter than six characters.
        assertFalse(PswCheck.checkPassword(""));
        assertTrue(PswCheck.checkPassword("abc123"));
        // This password has no digit yet passes, so the check refuses only strings made wholly of
        // digits or wholly of letters, not strings lacking a digit.
        assertTrue(PswCheck.checkPassword("a_b-c!"));

        // on UpdatePassWord a password that breaks them is refused before anything is sent
        d.signIn("13800000001", "abc123");
        toSettings(d, d.current);
        d.click(R.id.settingToResetPwdBtn);
        d.follow(20000);
        d.type(R.id.text_old, "abc123");
        // Each row holds the new password, its confirmation and the text the refusal dialog must
        // contain: too short, all digits, all letters, then a confirmation that does not match.
        String[][] refused = {
                {"abc12", "abc12", "密码长度不能少于6位"},
                {"12345678", "12345678", d.app.getString(R.string.UpdatePassWord_not_enough)},
                {"abcdefgh", "abcdefgh", d.app.getString(R.string.UpdatePassWord_not_enough)},
                {"abc1234", "abc1235", d.app.getString(R.string.UpdatePassWord_not_match)}};
        for (String[] r : refused) {
            d.type(R.id.text_new, r[0]);
            d.type(R.id.text_confirm, r[1]);
            d.click(R.id.btn_ok);
            assertTrue(r[0], dialogText().contains(r[2]));
            ShadowDialog.getLatestDialog().dismiss();
            // A predicate that is never true makes settle a plain 300 ms wait, giving any stray
            // request time to land before the stored password is checked.
            Drive.settle(() -> false, 300);
            // The server still holds the old password, so the refused form changed nothing.
            assertEquals("abc123", user(d, "13800000001").getString("PassWord"));
        }
        // a wrong old password is the server's to refuse
        d.type(R.id.text_old, "abc999");
        d.type(R.id.text_new, "abc1234");
        d.type(R.id.text_confirm, "abc1234");
        d.click(R.id.btn_ok);
        // The old password is wrong here, so the new one passes the local rules and only the
        // server's reply can stop it.
        Drive.settle(() -> dialogText().contains(d.app.getString(R.string.UpdatePassWord_submit)), 10000);
        assertEquals("abc123", user(d, "13800000001").getString("PassWord"));
    }

    @Test
    public void accountStatesAndRefusedSignIns() {
        toLogin(d);
        // 3: the server's refusal is shown
        login(d, "13800000009", "abc123");
        waitToast("账户已停用，请联系客服");
        // a state the app doesn't know
        synchronized (d.server.data()) {
            // State 5 is one the app does not handle; the toast appends the raw number to the
            // invalid-state text.
            user(d, "13800000008").put("AccountState", 5);
        }
        login(d, "13800000008", "abc123");
        waitToast(d.app.getString(R.string.Login_account_state_invalid) + 5);
        // a fingerprint made with another secret
        String secret = d.app.SECRET;
        d.app.SECRET = "stale";
        login(d, "13800000001", "abc123");
        waitToast("签名错误，请重新打开应用");
        // After the signature error no screen is started.
        assertNull(nextScreen(d));
        // 2 goes in (1 is the activation job)
        d.app.SECRET = secret;
        login(d, "13800000001", "abc123");
        assertEquals(MainActivity.class, d.follow(20000).getClass());
    }

    @Test
    public void forcedUpdateOnError101() {
        Activity login = toLogin(d);
        synchronized (d.server.data()) {
            // Adding the app's client identifier to RejectedClients makes the server refuse this
            // client on sign-in, which brings up the update dialog.
            d.server.data().getJSONArray("RejectedClients").add(d.app.HY_TPA_CLIENT);
        }
        login(d, "13800000001", "abc123");
        Drive.settle(() -> dialogText().contains("最新版本3.0.0"), 10000);
        assertTrue(dialogText(), dialogText().contains("强烈建议立即更新"));
        d.click("立即更新");
        Intent browser = shadowOf(d.app).getNextStartedActivity();
        // Screens started earlier sit in the same queue, so it is drained until the ACTION_VIEW
        // intent that opens the browser.
        while (browser != null && !Intent.ACTION_VIEW.equals(browser.getAction())) {
            browser = shadowOf(d.app).getNextStartedActivity();
        }
        assertEquals(d.server.baseUrl() + "pages/latest", browser.getDataString());
        // The login screen finishes, so the user cannot go on with the old client.
        assertTrue(login.isFinishing());
    }

    @Test
    public void mainStartShowsForcedMessageOnce() {
        Activity main = d.signIn("13800000001", "abc123");
        Drive.settle(() -> dialogText().contains("2024年度理赔材料提交截止日为次年1月31日。"), 10000);
        d.click("OK");
        // Tapping OK reports the view to the server; the wait ends once NewsViewed has an entry.
        Drive.settle(() -> d.server.data().getJSONArray("NewsViewed").size() > 0, 10000);
        synchronized (d.server.data()) {
            assertEquals(1, d.server.data().getJSONArray("NewsViewed").getJSONObject(0).getIntValue("AppMessagePopID"));
        }
        // The bank card number is set in the app from the sign-in data.
        assertEquals("6236000000000101", d.app.USER_BANK_CARD);
        main.finish();

        // Dialogs from the first sign-in are forgotten, so the check below sees only what the
        // second sign-in shows.
        ShadowDialog.reset();
        d.signIn("13800000001", "abc123");
        Drive.settle(() -> false, 2000);
        // The popup already marked as viewed is not shown again.
        assertFalse(dialogText().contains("2024年度理赔材料提交截止日为次年1月31日。"));
    }

    @Test
    public void sessionTimesOutAfterTwoHoursInTheBackground() {
        Activity main = d.signIn("13800000001", "abc123");
        Drive.settle(() -> false, 1000);
        // Empties the started-screen queue so the next nextScreen sees only what the return from
        // the background starts.
        nextScreen(d);

        // 119 minutes is under the two-hour limit: no screen is started and main stays open.
        away(main, Duration.ofMinutes(119));
        assertNull(nextScreen(d));
        assertFalse(main.isFinishing());

        // 121 minutes is over the limit: the app sends the user to Login, finishes main and clears
        // the token and the push alias.
        away(main, Duration.ofMinutes(121));
        Intent next = nextScreen(d);
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals("", d.app.getPreference("hy_tpa_token", ""));
        assertEquals("", JPushInterface.getAlias());
    }

    /** The user leaves the app (HOME) for a while and comes back to the screen. */
    private void away(Activity activity, Duration time) {
        Instrumentation inst = InstrumentationRegistry.getInstrumentation();
        inst.callActivityOnPause(activity);
        // The process is reported as cached before onStop, and the assertion below confirms the
        // app took that as leaving.
        importance(RunningAppProcessInfo.IMPORTANCE_CACHED);
        inst.callActivityOnStop(activity);
        // the host's wall clock can't be moved: the time the app noted on leaving is moved back instead
        assertFalse(d.app.isActive);
        d.app.startTime -= time.toMillis();
        // The process is reported in the foreground again before the restart callbacks, so the app
        // sees the return.
        importance(RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        inst.callActivityOnRestart(activity);
        inst.callActivityOnStart(activity);
        inst.callActivityOnResume(activity);
        // Gives the app 500 ms to act on the return before the test checks what it did.
        Drive.settle(() -> false, 500);
    }

    private void importance(int importance) {
        // Replaces the ActivityManager's process list with one entry for this process at the given
        // importance.
        RunningAppProcessInfo info = new RunningAppProcessInfo(d.app.getPackageName(), Process.myPid(), null);
        info.importance = importance;
        shadowOf((ActivityManager) d.app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(info));
    }
}
