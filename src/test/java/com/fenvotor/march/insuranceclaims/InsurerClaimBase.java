package com.fenvotor.march.insuranceclaims;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.Map;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import androidx.test.platform.app.InstrumentationRegistry;
import com.fenvotor.march.insuranceclaims.util.MenuUtil;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Steps shared by the claim-upload flows' tests (J7a-J7d): sign in, open the claim entry, tap, read the stand-in. */
@RunWith(RobolectricTestRunner.class)
// pictures are made and decoded for real
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a tall phone, so the upload screens' lists lay out all their groups
@Config(qualifiers = "w411dp-h2400dp")
public abstract class InsurerClaimBase {
    protected Drive d;
    protected Activity main;
    private ProxySelector proxies;

    @Before
    public void startServer() throws Throwable {
        AppConstant.indexItems.clear();
        AppConstant.lpMenuInfo = null;
        d = new Drive();
        // the fixed image hosts that the code names (sample invoices) are reached on this machine, through the stand-in
        proxies = ProxySelector.getDefault();
        InetSocketAddress here = new InetSocketAddress("127.0.0.1", URI.create(d.server.baseUrl()).getPort());
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                boolean named = uri.getHost() != null && uri.getHost().matches("[0-9.]+") && !uri.getHost().startsWith("127.");
                return List.of(named ? new Proxy(Proxy.Type.HTTP, here) : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        // each test's app has its own folders: the file provider must not keep the roots of an earlier test's app
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        shadowOf(d.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the phone's camera app, which answers the capture intent
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(d.app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    @After
    public void stopServer() {
        ProxySelector.setDefault(proxies);
        d.stop();
    }

    /** A JPEG that the test makes, as a camera or a gallery holds one. */
    protected File photo(File file, int color) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap b = Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888);
            b.eraseColor(color);
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /** The next screen that host started for its result (plain starts, which the app follows itself, are passed over). */
    protected static ShadowActivity.IntentForResult started(Activity host) {
        ShadowActivity.IntentForResult r;
        do {
            r = shadowOf(host).getNextStartedActivityForResult();
        } while (r != null && r.requestCode == -1);
        return r;
    }

    /** The gallery's part: the picker that the app started on host hands back a picture file. */
    protected void galleryGives(Activity host, int color) {
        ShadowActivity.IntentForResult r = started(host);
        assertTrue("no picker was started", r != null);
        if (r.intent.getComponent() != null && r.intent.getComponent().getClassName().equals(MultiImageSelectorActivity.class.getName())) {
            // the app's multi-picker screen, which asks the gallery in turn
            Activity selector = Robolectric.buildActivity(MultiImageSelectorActivity.class, r.intent).setup().get();
            galleryGives(selector, color);
            shadowOf(host).receiveResult(r.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
            Drive.settle(() -> false, 700);
            return;
        }
        File f = photo(new File(d.app.getCacheDir(), "gallery-" + SystemClock.uptimeMillis() + ".jpg"), color);
        shadowOf(host).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        Drive.settle(() -> false, 700);
    }

    /** The camera's part: writes the picture into the file the app handed it (EXTRA_OUTPUT) and answers OK. */
    protected void cameraGives(Activity host, int color) {
        ShadowActivity.IntentForResult r = started(host);
        assertTrue("no camera was started", r != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(r.intent.getAction()));
        Uri out = r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        photo(new File(d.app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment()), color);
        shadowOf(host).receiveResult(r.intent, Activity.RESULT_OK, null);
        Drive.settle(() -> false, 700);
    }

    /** Taps the picture view, chooses the source ("相册" or "拍照") in the app's dialog and plays that source. */
    protected void addPhoto(Activity host, View target, String source, int color) {
        tap(target);
        tap(source);
        if (source.equals("拍照")) {
            cameraGives(host, color);
        } else {
            galleryGives(host, color);
        }
    }

    /** Waits until the stand-in holds n uploads (of every kind), then lets the app read the answer. */
    protected void uploads(int n) {
        assertTrue("uploads: " + stored("Uploads").size() + " of " + n, until(() -> stored("Uploads").size() >= n));
        Drive.settle(() -> false, 300);
    }

    /** The OK button of the latest dialog (a date picker, a question). */
    protected void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the date field and chooses the date (month from 0) in the date picker that it opens. */
    protected static void pickDate(View field, int year, int month, int day) {
        tap(field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Draws a stroke across the view with touch events, as a finger signs. */
    protected static void sign(View pad) {
        long t = SystemClock.uptimeMillis();
        float w = Math.max(pad.getWidth(), 200), h = Math.max(pad.getHeight(), 100);
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.1f, h * 0.5f, 0));
        for (int i = 1; i <= 8; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, w * (0.1f + 0.1f * i), h * (i % 2 == 0 ? 0.3f : 0.7f), 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, w * 0.9f, h * 0.5f, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Signs for the form: the signature screen that the form started for its result is shown, a stroke is drawn
     * on its pad and saved, and its answer goes back to the form, as the system hands it on.
     */
    protected void signFor(Activity form) {
        ShadowActivity.IntentForResult r = started(form);
        assertTrue("no signature screen was started", r != null && r.intent.getComponent().getClassName().endsWith("SignatureActivity"));
        Activity sig = Robolectric.buildActivity(SignatureActivity.class, r.intent).setup().get();
        Drive.settle(() -> false, 200);
        sign(sig.findViewById(R.id.qianming));
        shadowOf(sig).clickMenuItem(R.id.save);
        assertTrue(sig.isFinishing());
        shadowOf(form).receiveResult(r.intent, shadowOf(sig).getResultCode(), shadowOf(sig).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** The system's part when a screen on top of the form closes: the form is paused under it and resumes. */
    protected static void backTo(Activity form) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(form);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(form);
        ShadowLooper.idleMainLooper();
    }

    /** The views under root whose click listeners are set and whose id is the given one, in layout order. */
    protected static List<View> byId(View root, int id, List<View> out) {
        if (root.getId() == id && root.isShown()) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                byId(((ViewGroup) root).getChildAt(i), id, out);
            }
        }
        return out;
    }

    /** Signs in and waits for the home menu and the profile that picks the upload flow. */
    protected Activity signIn(String user) {
        main = d.signIn(user, "abc123");
        until(() -> AppConstant.lpMenuInfo != null && d.app.me.PCompanyID != -1);
        return main;
    }

    /**
     * The home menu's claim entry ("理赔服务", category 1), then its "理赔申请" row; returns the screen that the
     * upload router opens.
     */
    protected Activity openClaim() {
        d.current = main;
        if (Drive.find(main.getWindow().getDecorView(), "理赔服务") != null) {
            tap("理赔服务");
        } else {
            // the home tab's claim entry hands category 1 to the menu router, as its cells do
            MenuUtil.menuClick(main, 1, AppConstant.lpMenuInfo.getAPPMenuList(), AppConstant.lpMenuInfo.getBannerUrl());
        }
        Activity list = d.follow(10000);
        waitFor("理赔申请");
        tap("理赔申请");
        return d.follow(10000);
    }

    protected void waitFor(String text) {
        if (!until(() -> shown().contains(text))) {
            throw new AssertionError("\"" + text + "\" not shown on " + d.current.getClass().getSimpleName() + ": " + shown()
                    + " (toast: " + ShadowToast.getTextOfLatestToast() + ")");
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

    /** On the guoshou photo screen: the invoice photo (upload n) and its number, then on to the case records. */
    protected android.widget.GridView invoiceWithNumber(Activity photos, int n, String receiptNo) {
        android.widget.GridView grid = photos.findViewById(R.id.gridView);
        addPhoto(photos, grid.getChildAt(0), "相册", android.graphics.Color.GRAY);
        uploads(n);
        until(() -> grid.getChildCount() > 1);
        ((EditText) grid.getChildAt(1).findViewById(R.id.editText)).setText(receiptNo);
        tap("下一步 上传病历");
        waitFor("下一步 上传药品清单");
        return grid;
    }

    /** The add cells ("+") of the photo groups, in order. */
    protected List<View> addCells(Activity up) {
        RecyclerView rv = up.findViewById(R.id.recycleView);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View c = rv.getChildAt(i);
            View del = c.findViewById(R.id.deleteBtn);
            if (del != null && !del.isShown() && c.hasOnClickListeners()) {
                out.add(c);
            }
        }
        return out;
    }

    protected Activity personForm(Activity form, String row, String name) {
        d.current = form;
        tap(row);
        Activity next = d.follow(10000);
        if (name != null) {
            waitFor(name);
            tap(name);
            next = d.follow(10000);
        }
        Activity edit = next;
        until(() -> ((android.widget.TextView) edit.findViewById(R.id.newUploadInsureInfoResetIdcardNumberTv)).length() > 0);
        return edit;
    }

    protected void fillIdCard(Activity edit, int from, int to) {
        EditText job = edit.findViewById(R.id.newUploadInsureInfoResetZhiyeEd);
        if (job.length() == 0) {
            job.setText("退休");
        }
        ((EditText) edit.findViewById(R.id.newUploadInsureInfoResetAddressEd)).setText("广州市天河路1号");
        pickDate(edit.findViewById(R.id.newUploadInsureInfoResetIdcardDateTv), from, 2, 1);
        pickDate(edit.findViewById(R.id.newUploadInsureInfoResetIdcardYouxiaoqiTv), to, 2, 1);
    }
}
