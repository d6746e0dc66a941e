package com.fenvotor.march.insuranceclaims;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import backend.BackendStandIn;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Drives the app under Robolectric as a user would: starts the backend stand-in on loopback, points the
 * App's bases at it, launches screens from the intents the app itself starts, types, clicks and reads
 * what each screen shows. Used by the start command (StartApp) and the job tests.
 */
public final class Drive {
    public final BackendStandIn server;
    public final App app;
    public Activity current;

    public Drive() throws Exception {
        server = BackendStandIn.start();
        app = (App) RuntimeEnvironment.getApplication();
        app.SERVER_BASE = server.baseUrl();
        app.SERVER_BASE2 = server.baseUrl();
    }

    public void stop() {
        server.stop();
    }

    /**
     * The user's way in: the launcher screen, the consent (agree), the splash and GetSecret, then Login with the
     * account; returns the screen that signing in opens (MainActivity for an active account).
     */
    public Activity signIn(String user, String password) {
        logIn(user, password);
        return follow(20000);
    }

    /** The Taibao account's way in: the login pop-up (confirm), then the survey (skip); the home screen comes next. */
    public void signInTaibao() {
        logIn("13800000002", "abc123");
        if (!settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认") != null, 10000)) {
            throw new AssertionError("no login pop-up; the screen shows: " + texts(current));
        }
        click("确认");
        follow(20000);
        click(R.id.go);
    }

    private void logIn(String user, String password) {
        launch();
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) {
            click("同意");
        }
        follow(20000);
        type(R.id.text_username, user);
        type(R.id.text_password, password);
        click(R.id.btn_login);
    }

    /** Starts the launcher activity of the manifest, as the system does. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            return show(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public <T extends Activity> T show(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        current = activity;
        settle(() -> false, 300);
        return activity;
    }

    /** Waits (running the main looper, letting the HTTP threads work) until the app starts a screen, then shows it. */
    public Activity follow(long millis) {
        Intent[] next = new Intent[1];
        // intents for the system (permission requests, browsers) are not screens of the app
        settle(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null && next[0].getComponent() != null, millis);
        if (next[0] == null || next[0].getComponent() == null) {
            throw new AssertionError("no screen was started after " + current.getClass().getSimpleName()
                    + "; it shows: " + texts(current));
        }
        try {
            return show(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds or the time is up; returns the condition. */
    public static boolean settle(BooleanSupplier until, long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            // the app's own delays (animations, retries) pass at the same pace as real time
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (until.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        ShadowLooper.idleMainLooper();
        return until.getAsBoolean();
    }

    public void type(int id, String text) {
        ((EditText) current.findViewById(id)).setText(text);
    }

    public void click(int id) {
        View v = current.findViewById(id);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Clicks the view that shows the text, in the screen or in its latest dialog. */
    public void click(String text) {
        shownView(text).performClick();
        ShadowLooper.idleMainLooper();
    }

    static View find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The texts that the screen shows, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Draws the view into target/screens/NAME.png (needs Robolectric's native graphics). */
    public static File screenshot(View root, String name) {
        try {
            int w = Math.max(root.getWidth(), 1);
            int h = Math.max(root.getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screens/" + name + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file;
        } catch (Exception | LinkageError e) {
            return null;
        }
    }

    /** What the current screen (and its showing dialog) shows, joined by '|'. */
    public String shown() {
        StringBuilder b = new StringBuilder(String.join("|", texts(current)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            b.append("|").append(String.join("|", texts(dialog.getWindow().getDecorView())));
        }
        return b.toString();
    }

    /** Taps the text's view the way a finger does, in the showing dialog or else on the screen. */
    public void tap(String text) {
        tap(shownView(text));
    }

    /** The view that shows the text, in the showing dialog or else on the screen. */
    private View shownView(String text) {
        View v = null;
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            v = find(dialog.getWindow().getDecorView(), text);
        }
        if (v == null) {
            v = find(current.getWindow().getDecorView(), text);
        }
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" on " + current.getClass().getSimpleName() + ": " + shown());
        }
        return v;
    }

    /** The nearest view that takes the click (a button, a check box, a list row, a clickable parent) gets it. */
    public static void tap(View v) {
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.hasOnClickListeners() || c instanceof CompoundButton) {
                c.performClick();
                break;
            }
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> a = (AdapterView<?>) c.getParent();
                int pos = a.getPositionForView(c);
                a.performItemClick(c, pos, a.getItemIdAtPosition(pos));
                break;
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
