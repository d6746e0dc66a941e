/*
 * Covers the account flows up to and at sign-in: the first launch with its consent and splash
 * images, sign-in through a pop-up message and a questionnaire, activation by SMS code or by a
 * bank card supplement, car member registration, and resetting and changing a password. Its static
 * helpers (toast, waitToast, lastSms, smsCode, user, toLogin, nextScreen, login, setNewPassword,
 * picture, toSettings) are imported by the other Account test classes. Verification codes come
 * from the Sms collection in d.server.data(), and server state is read while holding that object's
 * lock.
 */
package com.fenvotor.march.insuranceclaims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ViewFlipper;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altetra.renbao_car.RenbaoRegist2Activity;
import com.altetra.renbao_car.RenbaoRegistActivity;
import com.altetra.view.SurveyActivity;
import com.fenvotor.march.insuranceclaims.activity.bank.BankSelectActivity;
import com.fenvotor.march.insuranceclaims.activity.bank.BankSupplementActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The account jobs before and at signing in: launch, sign in, activation, registration, forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    Drive d;

    @Before
    public void setUp() throws Exception {
        d = new Drive();
    }

    @After
    public void tearDown() {
        d.stop();
    }

    // ---------------------------------------------------------------- helpers shared by the Account* tests

    static String toast() {
        // Gives "" rather than null when no toast has been shown, so callers can compare with
        // equals.
        return ShadowToast.getTextOfLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast().toString();
    }

    /** Waits for a toast with this text. */
    static void waitToast(String text) {
        // Waits up to 10000 for the toast, then asserts, so a timeout fails with the expected and
        // actual texts.
        Drive.settle(() -> text.equals(toast()), 10000);
        assertEquals(text, toast());
    }

    /** The last text message the stand-in's SMS gateway sent to the phone. */
    static JSONObject lastSms(Drive d, String tel) {
        synchronized (d.server.data()) {
            JSONArray sms = d.server.data().getJSONArray("Sms");
            // Walks from the end so the newest message to that number wins; with no Sms array i
            // starts at -1, the loop is skipped and null is returned.
            for (int i = sms == null ? -1 : sms.size() - 1; i >= 0; i--) {
                if (tel.equals(sms.getJSONObject(i).getString("Tel"))) {
                    return sms.getJSONObject(i);
                }
            }
        }
        return null;
    }

    static String smsCode(Drive d, String tel) {
        // Waits up to 10000 for a message to the number, then reads its Code; if none came,
        // lastSms is still null and getString throws.
        Drive.settle(() -> lastSms(d, tel) != null, 10000);
        return lastSms(d, tel).getString("Code");
    }

    /**
     * Returns the stored object itself, not a copy, or null when no LoginName matches; LoginName
     * may be a phone number or a name such as 王五.
     */
    static JSONObject user(Drive d, String loginName) {
        synchronized (d.server.data()) {
            for (Object o : d.server.data().getJSONArray("Users")) {
                if (loginName.equals(((JSONObject) o).getString("LoginName"))) {
                    return (JSONObject) o;
                }
            }
        }
        return null;
    }

    /** The Login screen reached from the launcher (consent agreed). */
    static Activity toLogin(Drive d) {
        d.launch();
        Dialog consent = ShadowDialog.getLatestDialog();
        // The consent dialog shows only on a first start, so 同意 is tapped only when a shown dialog
        // is found.
        if (consent != null && consent.isShowing()) {
            d.click("同意");
        }
        return d.follow(20000);
    }

    /** The next screen of the app that was started (system intents such as permission requests skipped), or null. */
    static Intent nextScreen(Drive d) {
        // Pulls started intents until one names a component; implicit intents such as permission
        // requests are consumed and skipped, and null means no screen was started.
        for (Intent i = shadowOf(d.app).getNextStartedActivity(); i != null; i = shadowOf(d.app).getNextStartedActivity()) {
            if (i.getComponent() != null) {
                return i;
            }
        }
        return null;
    }

    /** Types the name and password on the Login screen and taps 登录. */
    static void login(Drive d, String user, String password) {
        d.type(R.id.text_username, user);
        d.type(R.id.text_password, password);
        d.click(R.id.btn_login);
    }

    // ---------------------------------------------------------------- J1 launch

    @Test
    public void j1LaunchConsentSplashSecretLogin() {
        // refusing the consent closes the app
        Activity first = d.launch();
        // 不同意 must close the first screen without starting any other.
        d.click("不同意");
        assertTrue(first.isFinishing());
        assertNull(nextScreen(d));

        // the device's storage is writable: agreeing fetches the splash images, the secret, then Login
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        d.launch();
        d.click("同意");
        Activity login = d.follow(20000);
        assertEquals(Login.class, login.getClass());
        // The app's SECRET must equal the Secret held in the server's data.
        assertEquals(d.server.data().getString("Secret"), d.app.SECRET);
        // Waits for the second splash key, index 1, so that both images are stored before the
        // count is checked.
        Drive.settle(() -> !d.app.getPreference("LOADING_SPLASH_KEY_1", "").isEmpty(), 10000);
        assertEquals("2", d.app.getPreference("LOADING_SPLASH_KEY_COUNT", ""));
        // The preference holds a file path, and that file must be non-empty.
        assertTrue(new File(d.app.getPreference("LOADING_SPLASH_KEY_0", "")).length() > 0);

        // the next start asks no consent and shows the two downloaded images
        Activity next = d.launch();
        // No fragment tagged protocol on this start, so no consent is asked again.
        assertNull(((androidx.fragment.app.FragmentActivity) next).getSupportFragmentManager().findFragmentByTag("protocol"));
        ViewFlipper flipper = next.findViewById(R.id.viewFlipper);
        assertEquals(2, flipper.getChildCount());
        ImageView image = flipper.getChildAt(1).findViewById(R.id.imageView);
        // The second image must hold a bitmap decoded from the downloaded file.
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        assertEquals(Login.class, d.follow(20000).getClass());
    }

    // ---------------------------------------------------------------- J2 sign in

    @Test
    public void j2SignInThroughPopUpAndQuestionnaire() {
        toLogin(d);
        login(d, "13800000002", "abc123-wrong");
        // The wrong password must give this toast and keep the user on Login.
        waitToast("用户名或密码错误");

        login(d, "13800000002", "abc123");
        assertTrue(Drive.settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Drive.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("系统将于周六凌晨维护两小时，请提前安排理赔提交。"), 10000));
        // The token from sign-in is kept before the pop-up is dismissed, so the renewal made later
        // by MainActivity can be told apart.
        String loginToken = d.app.HY_TPA_TOKEN;
        d.click("确认");
        Activity survey = d.follow(20000);
        assertEquals(SurveyActivity.class, survey.getClass());
        d.click("跳过");
        Activity main = d.follow(20000);
        assertEquals(MainActivity.class, main.getClass());

        synchronized (d.server.data()) {
            // The server must record message 1 as seen by InsuredID 103, the user 13800000002, and
            // skipping must leave the survey unanswered.
            assertEquals(103, d.server.data().getJSONArray("PopUpSeen").getJSONObject(0).getIntValue("InsuredID"));
            assertEquals(1, d.server.data().getJSONArray("PopUpSeen").getJSONObject(0).getIntValue("MessageID"));
            assertFalse(d.server.data().getJSONArray("Surveys").getJSONObject(0).getBooleanValue("Answered"));
        }
        // MainActivity's start: a renewed token for the same person, and the direct-pay card from the balance
        Drive.settle(() -> !loginToken.equals(d.app.HY_TPA_TOKEN) && d.app.USER_BANK_CARD != null, 10000);
        // Sessions maps the renewed token to 103, the same person as at sign-in.
        assertEquals(Integer.valueOf(103), d.server.data().getJSONObject("Sessions").getInteger(d.app.HY_TPA_TOKEN));
        assertEquals("6236000000000103", d.app.USER_BANK_CARD);
    }

    // ---------------------------------------------------------------- J3 activation on the first login

    @Test
    public void j3ActivateWithSmsCodeThenNewPassword() {
        toLogin(d);
        // 王五 signs in with the ID number as password and, not yet activated, is sent to
        // ActiveAccount with the 账号未激活 toast.
        login(d, "王五", "110101199001010033");
        Activity active = d.follow(20000);
        assertEquals(ActiveAccount.class, active.getClass());
        assertEquals("账号未激活", toast());
        d.click("获取验证码");
        // The code goes to 13800000003, the phone of 王五, who is still looked up by name below.
        String code = smsCode(d, "13800000003");
        d.type(R.id.text_verify_code, code);
        d.click(R.id.btn_ok);
        Activity update = d.follow(20000);
        assertEquals(UpdatePassWord.class, update.getClass());
        // AccountState 2 is what the server holds once activation is done.
        assertEquals(2, user(d, "王五").getIntValue("AccountState"));

        setNewPassword(d, "wangwu88");
        assertEquals("wangwu88", user(d, "王五").getString("PassWord"));
        // Signs in with the phone number, not the name used for the first sign-in.
        login(d, "13800000003", "wangwu88");
        assertEquals(MainActivity.class, d.follow(20000).getClass());
    }

    @Test
    public void j3ActivateWithBankSupplement() throws Exception {
        toLogin(d);
        login(d, "赵六", "110101199202020044");
        BankSupplementActivity supplement = (BankSupplementActivity) d.follow(20000);

        // the bank card's picture: the gallery (played here) hands back a picture file
        d.click(R.id.ivBankPhoto);
        d.click("相册");
        // The gallery choice must start a GET_CONTENT intent for a result; the test plays the
        // gallery by handing back a file URI.
        Intent pick = shadowOf(supplement).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = picture(d, Color.BLUE);
        shadowOf(supplement).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitToast(d.app.getString(R.string.UploadPhoto_successful));

        // the bank, from the list the server gives
        shadowOf(d.app).clearNextStartedActivities();
        d.click(R.id.tvBank);
        Activity select = d.follow(20000);
        assertEquals(BankSelectActivity.class, select.getClass());
        RecyclerView banks = select.findViewById(R.id.rvBank);
        // The bank list gets children only after measure and layout, so each check lays it out at
        // 1080 by 1920 until rows appear.
        Drive.settle(() -> {
            banks.measure(0, 0);
            banks.layout(0, 0, 1080, 1920);
            return banks.getChildCount() > 0;
        }, 10000);
        d.click("中国农业银行");
        // Picking a bank closes the list screen; d.current is set back to the supplement screen
        // before its fields are typed.
        assertTrue(select.isFinishing());
        d.current = supplement;

        d.type(R.id.etBankNo, "6228480000000105");
        d.type(R.id.etPhoneNumber, "13800000004");
        d.click(R.id.tvCer);
        String code = smsCode(d, "13800000004");
        d.type(R.id.etCerCode, code);
        d.click(R.id.btnNext);
        Activity update = d.follow(20000);
        assertEquals(UpdatePassWord.class, update.getClass());
        JSONObject zhao = user(d, "赵六");
        assertEquals("中国农业银行", zhao.getString("Bank"));
        // BankCode ABC comes from the bank list the server gave, not from anything typed.
        assertEquals("ABC", zhao.getString("BankCode"));
        assertEquals("6228480000000105", zhao.getString("CardNo"));
        // The picture must have been uploaded, its stored path holding /WebSer/uploadImages/.
        assertTrue(zhao.getString("BankCardImage").contains("/WebSer/uploadImages/"));
        assertEquals(2, zhao.getIntValue("AccountState"));

        // The old password is the ID number used to sign in.
        d.type(R.id.text_old, "110101199202020044");
        setNewPassword(d, "zhaoliu66");
        login(d, "13800000004", "zhaoliu66");
        assertEquals(MainActivity.class, d.follow(20000).getClass());
    }

    /** On UpdatePassWord: types the new password twice, confirms, and follows to Login. */
    static void setNewPassword(Drive d, String password) {
        d.type(R.id.text_new, password);
        d.type(R.id.text_confirm, password);
        d.click(R.id.btn_ok);
        // Waits for the dialog whose text says the password was changed; 确定 then leads to Login.
        Drive.settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Drive.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("密码修改成功，请重新登录！"), 10000);
        d.click("确定");
        assertEquals(Login.class, d.follow(20000).getClass());
    }

    /** A small picture file, as a gallery or camera would give. */
    static File picture(Drive d, int color) throws Exception {
        // A 40 by 30 bitmap filled with one color and written as JPEG at quality 90; the color is
        // in the file name, so Color.BLUE (-16776961) gives picture--16776961.jpg and each color
        // gets its own file.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(d.app.getCacheDir(), "picture-" + color + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    // ---------------------------------------------------------------- J4 car member registration

    @Test
    public void j4RegisterCarMember() {
        toLogin(d);
        d.click("新用户注册");
        Activity regist = d.follow(20000);
        assertEquals(RenbaoRegistActivity.class, regist.getClass());
        d.type(R.id.nameEd, "陈一");
        d.type(R.id.idcardEd, "110101199505050015");
        d.type(R.id.iphoneNumberEd, "13900000011");
        d.click(R.id.sendYanZhengCodeBtn);
        String code = smsCode(d, "13900000011");
        d.type(R.id.yaoqingCodeEd, "INV01");

        // a wrong code is refused on the spot
        d.type(R.id.yanZhenCodeEd, code.equals("000000") ? "111111" : "000000");
        d.click(R.id.nextBtn);
        assertEquals("验证码错误", toast());
        // The wrong code must start no screen, as nextScreen returns null.
        assertNull(nextScreen(d));

        d.type(R.id.yanZhenCodeEd, code);
        d.click(R.id.nextBtn);
        Activity second = d.follow(20000);
        assertEquals(RenbaoRegist2Activity.class, second.getClass());
        d.type(R.id.oncePasswordEd, "chenyi12");
        d.type(R.id.onceAginPasswordEd, "chenyi12");
        d.click(R.id.nextBtn);
        assertEquals(Login.class, d.follow(20000).getClass());
        assertEquals("注册成功", toast());
        JSONObject chen = user(d, "13900000011");
        assertEquals("陈一", chen.getString("RealName"));
        assertEquals("110101199505050015", chen.getString("IDCardNo"));
        // The invite code INV01 typed on the first page must be stored with the new user.
        assertEquals("INV01", chen.getString("InviteCode"));

        login(d, "13900000011", "chenyi12");
        assertEquals(MainActivity.class, d.follow(20000).getClass());
    }

    // ---------------------------------------------------------------- J5 forgotten password

    @Test
    public void j5ForgotPasswordThenChangeIt() {
        Activity login = toLogin(d);
        d.click("忘记密码？");
        Activity forget = d.follow(20000);
        assertEquals(ForgetPassword.class, forget.getClass());
        d.type(R.id.text_cellphone, "13800000001");
        d.click("获取验证码");
        String code = smsCode(d, "13800000001");

        // a wrong code leaves the password as it was
        d.type(R.id.text_verify_code, code.equals("000000") ? "111111" : "000000");
        d.click("重置密码");
        waitToast("验证码错误");
        assertFalse(forget.isFinishing());
        // After the wrong code the password must still be abc123.
        assertEquals("abc123", user(d, "13800000001").getString("PassWord"));

        d.type(R.id.text_verify_code, code);
        d.click("重置密码");
        waitToast("密码已重置");
        assertTrue(forget.isFinishing());
        String text = lastSms(d, "13800000001").getString("Text");
        // Takes the letters and digits after 新密码为 in the SMS text; for example "...新密码为Ab12cd，..."
        // gives Ab12cd, which must equal the stored password.
        String password = text.replaceAll(".*新密码为([A-Za-z0-9]+).*", "$1");
        assertEquals(password, user(d, "13800000001").getString("PassWord"));

        // the new password signs in; then Me, Settings, 修改密码 changes it
        d.current = login;
        login(d, "13800000001", password);
        Activity main = d.follow(20000);
        toSettings(d, main);
        d.click(R.id.settingToResetPwdBtn);
        assertEquals(UpdatePassWord.class, d.follow(20000).getClass());
        d.type(R.id.text_old, password);
        setNewPassword(d, "zhangsan99");
        assertEquals("zhangsan99", user(d, "13800000001").getString("PassWord"));
    }

    /** From MainActivity: the Me tab, then its settings button. */
    static Activity toSettings(Drive d, Activity main) {
        // d.current is set to the main screen so btn_me is found there; the settings button is
        // searched for until the Me tab shows it.
        d.current = main;
        d.click(R.id.btn_me);
        Drive.settle(() -> main.findViewById(R.id.meToSettingBtn) != null, 5000);
        d.click(R.id.meToSettingBtn);
        return d.follow(20000);
    }
}
