package com.fenvotor.march.insuranceclaims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvotor.march.insuranceclaims.signatyrepad.PKBSignatyrePadActivity;
import com.fenvotor.march.insuranceclaims.signatyrepad.SignatyrePadActivity;
import io.github.xudaojie.qrcodelib.CaptureActivity;
import java.io.File;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Steps shared by the money jobs' tests: sign in as 13800000001, open menu entries, tap rows, read the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public abstract class MoneyJobsBase {
    protected Drive d;
    protected Activity main;

    @Before
    public void startServer() throws Exception {
        AppConstant.indexItems.clear();
        // the phone's shared storage, where the signature pads keep the signature picture
        File sdcard = new File("target/sdcard").getAbsoluteFile();
        sdcard.mkdirs();
        new File(sdcard, "qm.png").delete(); // no signature picture left by an earlier run
        ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
        new File(SignatyrePadActivity.path).getParentFile().mkdirs();
        new File(PKBSignatyrePadActivity.path).getParentFile().mkdirs();
        d = new Drive();
    }

    @After
    public void stopServer() {
        d.stop();
    }

    /** Signs in with the account that has direct-pay, fund, quota, points and coupons; waits for the home menu. */
    protected Activity signIn() {
        main = d.signIn("13800000001", "abc123");
        Drive.settle(() -> !AppConstant.indexItems.isEmpty(), 10000);
        Drive.settle(() -> Drive.find(main.getWindow().getDecorView(), "更多") != null, 5000);
        return main;
    }

    /** From the home tab: the category's cell, then the entry's row; returns the screen the entry opens. */
    protected Activity menu(String category, String entry) {
        return open(category(category), entry);
    }

    /** From the home tab: the category's cell; returns its list of entries. */
    protected Activity category(String category) {
        d.current = main;
        tap(category);
        return d.follow(10000);
    }

    /** Taps the row that shows the text on the given screen and follows to the screen it starts. */
    protected Activity open(Activity from, String text) {
        d.current = from;
        waitFor(text);
        tap(text);
        return d.follow(10000);
    }

    protected void waitFor(String text) {
        if (!Drive.settle(() -> shown().contains(text), 10000)) {
            throw new AssertionError("\"" + text + "\" not shown on " + d.current.getClass().getSimpleName() + ": " + shown());
        }
    }

    protected String shown() {
        return d.shown();
    }

    protected void tap(String text) {
        d.tap(text);
    }

    protected static void tap(View v) {
        Drive.tap(v);
    }

    /**
     * The signature pad's way: confirm opens the drawing screen, the finger draws a stroke, commit hands the
     * picture back, save uploads it; returns when the pad has closed.
     */
    protected void sign(Activity pad) {
        shadowOf(d.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        d.current = pad;
        d.click(R.id.btn_confirm);
        Activity signed = d.follow(5000);
        View padView = signed.findViewById(R.id.signature_pad);
        long t = SystemClock.uptimeMillis();
        float[][] stroke = {{20, 20}, {60, 40}, {100, 30}, {140, 60}};
        for (int i = 0; i < stroke.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            padView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, stroke[i][0], stroke[i][1], 0));
        }
        padView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 140, 60, 0));
        d.click(R.id.tv_commit);
        assertTrue(signed.isFinishing());
        Intent asked = shadowOf(pad).getNextStartedActivityForResult().intent;
        shadowOf(pad).receiveResult(asked, shadowOf(signed).getResultCode(), shadowOf(signed).getResultIntent());
        d.current = pad;
        Drive.settle(() -> pad.findViewById(R.id.btn_save).isShown(), 3000);
        d.click(R.id.btn_save);
        if (!until(pad::isFinishing)) {
            throw new AssertionError("the pad stayed open: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Me tab, the HYT card's row, "直付" behind the e-signature (signed on the way); returns the direct-pay screen. */
    protected Activity directPay() {
        d.current = main;
        d.click(R.id.btn_me);
        Activity hyt = open(main, "查看详情");
        sign(open(hyt, "直付"));
        return open(hyt, "直付");
    }

    /** The scanner's part: the screen asked for a scan; the scanner answers with the code's text. */
    protected Activity scan(Activity screen, String text) {
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), asked.getComponent().getClassName());
        assertEquals(asked.getComponent(), shadowOf(d.app).getNextStartedActivity().getComponent());
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("result", text));
        d.current = screen;
        return d.follow(10000);
    }

    /** Types the payment password into the pop-up that the pay button opened and confirms it. */
    protected void payWith(String pin) {
        until(() -> shadowOf(d.app).getLatestPopupWindow() != null && shadowOf(d.app).getLatestPopupWindow().isShowing());
        PopupWindow popup = shadowOf(d.app).getLatestPopupWindow();
        ViewGroup box = (ViewGroup) popup.getContentView();
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i) instanceof EditText) {
                ((EditText) box.getChildAt(i)).setText(pin);
            }
        }
        tap(Drive.find(box, "确认支付"));
    }

    private int toastsSeen;

    /** Waits for a new toast with the text (one shown since the last one waited for). */
    protected void toast(String text) {
        if (!until(() -> ShadowToast.shownToastCount() > toastsSeen && text.equals(ShadowToast.getTextOfLatestToast()))) {
            throw new AssertionError("no toast \"" + text + "\"; latest: " + ShadowToast.getTextOfLatestToast());
        }
        toastsSeen = ShadowToast.shownToastCount();
    }

    protected static boolean until(BooleanSupplier cond) {
        return Drive.settle(cond, 10000);
    }

    /** The stand-in's records of one collection (a copy taken under its lock). */
    protected JSONArray stored(String collection) {
        synchronized (d.server.data()) {
            JSONArray a = d.server.data().getJSONArray(collection);
            return a == null ? new JSONArray() : (JSONArray) a.clone();
        }
    }

    /** The seeded user 13800000001. */
    protected JSONObject user() {
        synchronized (d.server.data()) {
            for (Object o : d.server.data().getJSONArray("Users")) {
                if ("13800000001".equals(((JSONObject) o).getString("LoginName"))) {
                    return (JSONObject) o;
                }
            }
        }
        throw new AssertionError("no seeded user 13800000001");
    }
}
