package com.fenvotor.march.insuranceclaims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import java.util.ArrayList;
import java.util.List;
import com.alibaba.fastjson.JSONObject;
import com.fenvotor.march.insuranceclaims.signatyrepad.SignedActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the service jobs' tests: signing in, the home menu, rows of lists, the stand-in's records. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h2400dp")
public abstract class ServiceJobsBase {
    protected Drive d;

    @Before
    public void startStandIn() throws Exception {
        // spinners select as on a phone (Robolectric's default calls the listener at once, without the item's view)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        d = new Drive();
    }

    @After
    public void stopStandIn() {
        d.stop();
    }

    /** Signs in with the default account and waits for the home menu. */
    protected Activity home() {
        Activity main = d.signIn("13800000001", "abc123");
        assertTrue(Drive.settle(() -> !AppConstant.indexItems.isEmpty(), 10000));
        Drive.settle(() -> false, 300);
        return main;
    }

    /** From the home tab: taps the category, then (when it opens a list) the entry; returns the screen the entry opens. */
    protected Activity menu(String category, String entry) {
        tap(category);
        Activity next = d.follow(10000);
        if (entry == null) {
            return next;
        }
        Drive.settle(() -> Drive.find(d.current.getWindow().getDecorView(), entry) != null, 5000);
        tap(entry);
        return d.follow(10000);
    }

    /** Taps the row or button that shows the text on the screen (not in its dialog). */
    protected void tap(String text) {
        View v = Drive.find(d.current.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" on " + d.current.getClass().getSimpleName() + ": " + Drive.texts(d.current), v);
        tap(v);
    }

    protected static void tap(View v) {
        Drive.tap(v);
    }

    /** The latest intent that the screen started for a result with this action (the system's pickers). */
    protected static Intent forResult(Activity a, String action) {
        Intent found = null;
        for (org.robolectric.shadows.ShadowActivity.IntentForResult i; (i = shadowOf(a).getNextStartedActivityForResult()) != null; ) {
            if (action.equals(i.intent.getAction())) {
                found = i.intent;
            }
        }
        assertNotNull("no " + action + " from " + a.getClass().getSimpleName(), found);
        return found;
    }

    /** A finger drags over the view from its middle by dx, dy (in steps), as a swipe or a pull does. */
    protected static void drag(View v, float dx, float dy) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 4f;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, android.view.MotionEvent.ACTION_MOVE,
                    x + dx * i / 10, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 240, android.view.MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Presses a button of the latest dialog. */
    protected static void press(int which) {
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** "Agree and sign", a signature drawn by touch on the pad screen, handed back with the given button. */
    protected void signOn(Activity pad, int button) {
        d.click(R.id.btn_confirm);
        Activity signed = d.follow(5000);
        assertTrue(signed instanceof SignedActivity);

        d.click(button);
        assertEquals("您没有签名~", ShadowToast.getTextOfLatestToast());
        drag(signed.findViewById(R.id.signature_pad), 180, 60);
        d.click(button);
        assertTrue(signed.isFinishing());
        d.current = pad;
        shadowOf(pad).receiveResult(new Intent(pad, SignedActivity.class), shadowOf(signed).getResultCode(), shadowOf(signed).getResultIntent());
        Drive.settle(() -> false, 300);
        assertTrue(pad.findViewById(R.id.ll_save).isShown());
        assertTrue(!pad.findViewById(R.id.btn_confirm).isShown());
    }

    /** Waits until the screen shows the text. */
    protected boolean shows(Activity a, String text) {
        return Drive.settle(() -> Drive.texts(a).stream().anyMatch(t -> t.contains(text)), 8000);
    }

    /** The stand-in's records of one collection, copied under its lock. */
    protected List<JSONObject> stored(String collection) {
        List<JSONObject> out = new ArrayList<>();
        synchronized (d.server.data()) {
            com.alibaba.fastjson.JSONArray a = d.server.data().getJSONArray(collection);
            if (a != null) {
                for (Object o : a) {
                    out.add((JSONObject) o);
                }
            }
        }
        return out;
    }

    /** The stand-in's record of the signed-in account 13800000001 (InsuredID 101). */
    protected JSONObject user101() {
        return stored("Users").stream().filter(u -> u.getIntValue("InsuredID") == 101).findFirst().get();
    }

    /** The first WebView under the root. */
    protected static WebView webView(View root) {
        if (root instanceof WebView) {
            return (WebView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) root).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    protected static String loaded(Activity a) {
        WebView w = webView(a.getWindow().getDecorView());
        assertNotNull("no WebView on " + a.getClass().getSimpleName(), w);
        return shadowOf(w).getLastLoadedUrl();
    }
}
