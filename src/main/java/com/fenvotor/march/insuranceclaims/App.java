/*
 * Runs once per process as the Application: onCreate sets Util.app, builds the shared state
 * objects and restores the saved session from the default SharedPreferences. Screens then call
 * post or post2, which hand the work to request on a worker thread that adds the token and client
 * headers and posts the outcome back to the main thread as a CallbackJson or CallbackError.
 * RenewToken replaces HY_TPA_TOKEN in memory, and only saveLoginStatus writes it to disk, so a new
 * token outlives a restart only if saveLoginStatus runs after it. The navigation helpers pass each
 * screen its int type under the screen's own class name.
 */
package com.fenvotor.march.insuranceclaims;

import com.jalvadex.sensortracksdk.SensorTrackHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altetra.entity.LoginNewRes;
import com.altetra.isme.entity.OpenBankEntity;
import com.fenvotor.march.insuranceclaims.holder.DataHolder;
import com.fenvotor.march.insuranceclaims.service.LocationService;
import com.fenvotor.march.insuranceclaims.transaction.Active;
import com.fenvotor.march.insuranceclaims.transaction.Me;
import com.fenvotor.march.insuranceclaims.transaction.Message;
import com.fenvotor.march.insuranceclaims.transaction.Product;
import com.fenvotor.march.insuranceclaims.transaction.Receipt;
import com.fenvotor.march.insuranceclaims.transaction.SubmitScan;
import com.lidroid.xutils.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.jpush.android.api.JPushInterface;

/**
 * The Application class: session state shared by every screen, the JSON-over-HTTP client for the
 * claims server (post) and the member server (post2), and the screen navigation helpers.
 */
public class App extends Application {
    public static final String PRODUCTION_BASE = "http://oldapp.api.claims.example/";

    // Server bases; runs and tests point them at a local stand-in.
    public String SERVER_BASE = PRODUCTION_BASE;
    /**
     * Both bases start equal, so post and post2 reach the same host until one is reassigned;
     * request reads the field when it is called, so a change affects only later requests.
     */
    public String SERVER_BASE2 = PRODUCTION_BASE;

    // Request headers.
    public String HY_TPA_TOKEN = "";
    /**
     * Set in onCreate to the app's version name and sent with every request as the HY-TPA-Client
     * header.
     */
    public String HY_TPA_CLIENT = "";
    public String __HY_TPA_CLIENT__ = "";
    public String ACCEPT = "application/json";
    public String CONTENT_TYPE = "application/json";
    /**
     * Appended last to the getFingerPrint input; saved as "Secret" and kept in memory across
     * clearLoginStatus.
     */
    public String SECRET = "";
    public String fingerprint = "";

    // Profile methods (UserType 3 uses the HLT one).
    public String USER_MSG_PKB = "USER_MSG_PKB";
    public String USER_MSG_HLT = "USER_MSG_HLT";

    // State objects.
    public Me me;
    public SubmitScan submitScan;
    public Message message;
    public Receipt receipt;
    public Product product;
    public Active active;
    public LoginNewRes loginNewRes;
    /**
     * Static, so it outlives a single screen; a fresh one is built each time onCreate runs.
     */
    public static DataHolder dataHolder;
    public static BitmapUtils bitmapUtils;
    public LocationService locationService;

    // Session fields from Login / ChangeLogin and the profile.
    public int InsuredID;
    /**
     * Starts as "" and falls back to "" again in loadLoginStatus when nothing is saved, so it is
     * never null after startup.
     */
    public String IDCardNo = "";
    public String EncIDCardNo;
    public int UserType;
    public int AccountState;
    public String InsuredAuthority;
    public String InsuredName;
    public String username;
    public String pwd;
    public String PKBExternalUserCode = "";
    public int IsHealthInsuranceUser;
    public int AGREE_SIGNATYLE;
    public boolean hasLoginWithThisVersion;
    public Boolean isShowWenjuan = false;
    public Boolean isInputPhoneNumber = false;
    public boolean IsCanEditBank;
    public String EditBankMsg;
    public int InsuranceCompanyId;
    public int InsuranceCompanyID;
    public int InsCompanyID;
    public int appAuthType;
    public long LOGIN_UNIX_TIME;
    public String HY_APP_QRCODE_CONTENT;
    public String USER_BANK_CARD;
    public JSONArray car_list_imgS;
    public Integer isDaytoDayScanId = 0;
    public static Boolean isShowLinkInsureMan = false;
    public static Integer ReceiptScanCount = 0;
    public static Integer AuthID;

    // Partner and company pages.
    public String THIRD_URL;
    public String YXT_URL;
    public String TAI_JI_URL;
    public String jiuyuan_url;
    public String wangyun_url;
    public String hft_url;
    public String DSB_URL;
    public String KadUrl;
    public String ddkyUrl;
    public String wkDhysUrl;
    public String wkKswzUrl;
    public String wkTxwzUrl;
    public String wkYyghUrl;
    public String InsuranceCompanyAgreementUrl = "";
    public String InsuranceCompanyIntroduceUrl;
    public String InsuranceHelpUrl;
    public String InsuranceCompanyTel;
    public String InsuranceMsgUrl;
    public String InsuranceCompanyLogoUrl;
    public String InsuranceInformationUrl;

    // Claim upload state.
    public static String name;
    public static int upload_need_shenqingshu;
    public static boolean isNeedFapiao;
    public static String xinfurenshouMoney;
    public String BankInsuredID;
    public boolean isAginUoload;
    public String selecetManId;
    public String yicheSelecetManId;
    public String tipsString;
    public String bigBillNUmber;
    public JSONObject DetailUploadHistory;
    public String taibaoBank;
    public String taibaoBankCode;
    public String taibaoBankCardNo;
    public String taibaoMianBank;
    public String taibaoMianBankCode;
    public String taibaoMianBankCardNo;
    /**
     * UploadIdcardPicFragment asks for this and taibaoIdcardUploadB to be non-empty before it
     * moves the wizard to page 2.
     */
    public String aibaoIdcardUploadA;
    public String taibaoIdcardUploadB;
    public boolean isShowTaibaoIdcardUploadCancel;
    public List<OpenBankEntity> openBankEntities;

    // Screen state.
    public int pos;
    public int fragmentType;
    public boolean isActive;
    public long startTime;
    public long endTime;
    public boolean isOrdeOk;
    public boolean isSwitchAcount;
    public boolean isShowBankGuide;
    public boolean TEMP_FLAG;

    /**
     * Runs both request and download; a cached pool reuses idle threads and adds one for each task
     * that finds none free.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Every callback goes through this handler, so callers may touch views from it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One daemon timer thread for schedule; its tasks only post work to a handler, so it never
     * runs caller code itself.
     */
    private final Timer timer = new Timer(true);

    /**
     * Receives the parsed body of a 2xx reply, on the main thread.
     */
    public interface CallbackJson {
        void json(JSONObject json);
    }

    /**
     * Receives a text for the user: the server's message, the status line or a global error
     * string.
     */
    public interface CallbackError {
        void error(String message);
    }

    /**
     * Its default error forwards to run, so a single lambda for run handles both results; download
     * calls run directly for its failures.
     */
    public interface CallbackString extends CallbackError {
        void run(String message);

        default void error(String message) {
            run(message);
        }
    }

    /**
     * Same pattern as CallbackString: one lambda for run also serves as the error handler.
     */
    public interface Callback extends CallbackError {
        void run(String message);

        default void error(String message) {
            run(message);
        }
    }

    /**
     * Same pattern, with on as the single method.
     */
    public interface CallbackS extends CallbackError {
        void on(String message);

        default void error(String message) {
            on(message);
        }
    }

    /**
     * Same pattern, with errMsg as the single method.
     */
    public interface CallbackErrMsg extends CallbackError {
        void errMsg(String message);

        default void error(String message) {
            errMsg(message);
        }
    }

    /**
     * Leaves error as its one abstract method, so a lambda of this type is the error handler
     * itself.
     */
    public interface CallbackMessage extends CallbackError {
    }

    /** Gets a string resource id to show. */
    public interface CallbackFailed extends CallbackError {
        void onFailed(int message);

        /**
         * Drops the server's text and always reports Global_server_error.
         */
        default void error(String message) {
            onFailed(R.string.Global_server_error);
        }
    }

    /**
     * Receives the finished download file, on the main thread.
     */
    public interface CallbackFile {
        void run(File file);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first in onCreate, before the helpers below are built.
        Util.app = this;
        // analytics: no collection server here (the SDK keeps events locally)
        SensorTrackHelper.Companion.initSensorsDataAPI(this, null);
        // getAppVersionName gives "" when the version is unreadable, so the client header is never
        // null.
        __HY_TPA_CLIENT__ = getAppVersionName(this);
        HY_TPA_CLIENT = __HY_TPA_CLIENT__;
        dataHolder = new DataHolder();
        bitmapUtils = new BitmapUtils(this);
        // Universal-Image-Loader for the screens that show pictures with it before any tab has configured it
        com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                .init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(this));
        locationService = new LocationService(this);
        loginNewRes = new LoginNewRes();
        me = new Me(this);
        submitScan = new SubmitScan(this);
        receipt = new Receipt(this);
        product = new Product(this);
        active = new Active(this);
        // Restores the saved token and profile so a restarted process sends its requests with the
        // stored session.
        loadLoginStatus();
    }

    public static String getAppVersionName(Context context) {
        try {
            String v = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return v == null ? "" : v;
        } catch (Exception e) {
            // Any failure while reading the package info, and a null versionName, both give "".
            return "";
        }
    }

    // ---- server ----

    public void post(String method, JSONObject body, CallbackJson ok, CallbackError err) {
        // Claims server; post2 differs only in using SERVER_BASE2.
        request(SERVER_BASE, method, body, ok, err);
    }

    public void post2(String method, JSONObject body, CallbackJson ok, CallbackError err) {
        request(SERVER_BASE2, method, body, ok, err);
    }

    /** Asks the server for a fresh session token (token null = the current one) and keeps it. */
    public void RenewToken(String token, JSONObject body, CallbackJson ok, CallbackString onError) {
        // A given body is changed in place: the "Token" key is added to the caller's object.
        JSONObject j = body != null ? body : new JSONObject();
        j.put("Token", token != null ? token : HY_TPA_TOKEN);
        post("RenewToken", j, json -> {
            String fresh = json.getString("Token");
            JSONArray results = json.getJSONArray("Results");
            // The token is read from the top level first, otherwise from the first element of
            // Results.
            if (fresh == null && results != null && results.size() > 0)
                fresh = results.getJSONObject(0).getString("Token");
            // Example: {"Code":0,"Results":[{"Token":"abc"}]} sets HY_TPA_TOKEN to "abc"; a
            // non-zero Code or an empty token keeps the old one, yet ok is called in both cases.
            if (json.getIntValue("Code") == 0 && fresh != null && !fresh.isEmpty())
                HY_TPA_TOKEN = fresh;
            if (ok != null) ok.json(json);
        }, onError);
    }

    static String join(String base, String method) {
        if (base.endsWith("/") && method.startsWith("/")) return base + method.substring(1);
        return base + method;
    }

    private void request(String base, String method, JSONObject body, CallbackJson ok, CallbackError err) {
        final String url = join(base, method);
        // The body is written to bytes on the calling thread, so later changes to it do not reach
        // this request; a null body sends "{}".
        final byte[] data = (body == null ? "{}" : body.toJSONString()).getBytes(StandardCharsets.UTF_8);
        executor.execute(() -> {
            HttpURLConnection c = null;
            try {
                c = (HttpURLConnection) new URL(url).openConnection();
                // A connect longer than 15 s or a read gap longer than 30 s throws IOException and
                // ends in Global_network_error.
                c.setConnectTimeout(15000);
                c.setReadTimeout(30000);
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                // The token is read when the task runs on the worker thread, not when post was
                // called; null is sent as "".
                c.setRequestProperty("HY-TPA-Token", HY_TPA_TOKEN == null ? "" : HY_TPA_TOKEN);
                c.setRequestProperty("HY-TPA-Client", HY_TPA_CLIENT);
                c.setRequestProperty("Accept", ACCEPT);
                c.setRequestProperty("Content-Type", CONTENT_TYPE);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(data);
                }
                int status = c.getResponseCode();
                // Statuses of 400 and up are read from the error stream, which may be null; the
                // text is then "".
                InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
                String text = in == null ? "" : new String(readAll(in), StandardCharsets.UTF_8);
                String statusText = c.getResponseMessage();
                c.disconnect();
                // A 3xx status also falls to the error branch below, with its status line or body
                // as the message.
                if (status >= 200 && status < 300) {
                    JSONObject json;
                    try {
                        // Fastjson gives null for an empty text, so an empty 2xx body, like an
                        // unparsable one, ends in Global_server_error.
                        json = JSON.parseObject(text);
                    } catch (Exception e) {
                        json = null;
                    }
                    if (json == null) {
                        fail(err, getString(R.string.Global_server_error));
                    } else {
                        final JSONObject reply = json;
                        mainHandler.post(() -> ok.json(reply));
                    }
                } else {
                    // The message is the reply's "Message" field, else the trimmed body, else the
                    // status line; e.g. 500 with an empty body and reason "Internal Server Error"
                    // gives "500 Internal Server Error".
                    String msg = null;
                    try {
                        JSONObject j = JSON.parseObject(text);
                        if (j != null) msg = j.getString("Message");
                    } catch (Exception ignored) {
                    }
                    if (msg == null || msg.isEmpty()) msg = text.trim();
                    if (msg.isEmpty()) msg = status + (statusText == null ? "" : " " + statusText);
                    fail(err, msg);
                }
            } catch (IOException e) {
                if (c != null) c.disconnect();
                fail(err, getString(R.string.Global_network_error));
            }
        });
    }

    private void fail(CallbackError err, String message) {
        // A null err drops the failure; otherwise the message is handed to the main thread.
        if (err != null) mainHandler.post(() -> err.error(message));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Copies in 8 KB chunks until read returns -1, then closes the stream.
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        in.close();
        return bos.toByteArray();
    }

    public void download(String url, CallbackFile onFile, CallbackString onError) {
        executor.execute(() -> {
            HttpURLConnection c = null;
            try {
                c = (HttpURLConnection) new URL(url).openConnection();
                c.setConnectTimeout(15000);
                c.setReadTimeout(60000);
                int status = c.getResponseCode();
                if (status < 200 || status >= 300) {
                    c.disconnect();
                    if (onError != null) mainHandler.post(() -> onError.run(status + " " + url));
                    return;
                }
                // each download gets its own folder, and the file the name of the URL's last path segment
                File dir = File.createTempFile("download", null, getCacheDir());
                // createTempFile reserves a unique name; deleting that file and creating a folder
                // under the same name gives each download its own folder in the cache.
                dir.delete();
                dir.mkdirs();
                // Uri leaves out the query, so ".../docs/report.pdf?x=1" is saved as report.pdf;
                // without a last segment the file is named "download".
                String name = Uri.parse(url).getLastPathSegment();
                File file = new File(dir, name == null || name.isEmpty() ? "download" : name);
                try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
                c.disconnect();
                mainHandler.post(() -> onFile.run(file));
            } catch (IOException e) {
                if (c != null) c.disconnect();
                // Any IOException, including one while creating the folder or writing the file,
                // gives onError Global_network_error.
                if (onError != null) mainHandler.post(() -> onError.run(getString(R.string.Global_network_error)));
            }
        });
    }

    /**
     * Joins the args in order, each null as "", then SECRET, and returns the MD5 digest as
     * lower-case hex; e.g. ("a", null, "b") with SECRET "s" hashes "abs".
     */
    public String getFingerPrint(String... args) {
        StringBuilder sb = new StringBuilder();
        for (String a : args) sb.append(a == null ? "" : a);
        sb.append(SECRET == null ? "" : SECRET);
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            // %02x keeps leading zeros, so the result is always 32 characters, or "" when the
            // digest cannot be made.
            for (byte b : d) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }

    /**
     * After delay milliseconds the timer thread posts r to handler, so r runs on that handler's
     * thread; cancelling the returned task helps only before it fires.
     */
    public TimerTask schedule(Handler handler, Runnable r, int delay) {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                handler.post(r);
            }
        };
        timer.schedule(task, delay);
        return task;
    }

    // ---- messages and dialogs ----

    public void pop(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * An unknown resource id does not throw: the toast shows the number itself.
     */
    public void pop(Context context, int resId) {
        String text;
        try {
            text = context.getString(resId);
        } catch (Resources.NotFoundException e) {
            text = String.valueOf(resId);
        }
        pop(context, text);
    }

    public void hintDialog(Activity activity, String message) {
        hintDialog(activity, message, null);
    }

    /**
     * Unlike pop(int), an unknown id here is not caught, so getString throws.
     */
    public void hintDialog(Activity activity, int resId) {
        hintDialog(activity, activity.getString(resId), null);
    }

    /**
     * One OK button under the Global_tip title; a null listener just closes the dialog.
     */
    public void hintDialog(Activity activity, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.Global_tip)
                .setMessage(message)
                .setPositiveButton(R.string.Global_OK, listener)
                .show();
    }

    /**
     * Adds a cancel button that only closes the dialog; listener runs only on OK.
     */
    public void showDialog(Activity activity, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.Global_tip)
                .setMessage(message)
                .setPositiveButton(R.string.Global_OK, listener)
                .setNegativeButton(R.string.Global_cancel, null)
                .show();
    }

    // ---- navigation ----

    private static Intent intentFor(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // Starting a screen from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK,
        // as from the Application itself.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void coverBy(Context context, Class<?> cls) {
        context.startActivity(intentFor(context, cls));
    }

    /** The started screen reads the type as an int extra keyed by its own class name. */
    public void coverByType(Context context, Class<?> cls, int type) {
        // E.g. for LookPdfImgactivity the key is "com.altetra.add_need.LookPdfImgactivity" and the
        // value is the int type.
        context.startActivity(intentFor(context, cls).putExtra(cls.getName(), type));
    }

    public void coverByTypeDefault(Context context, Class<?> cls, int type) {
        coverByType(context, cls, type);
    }

    public void coverByTypeDefault(Context context, Class<?> cls, int type, String url) {
        // Also puts the address under "url", the key LookPdfImgactivity reads.
        context.startActivity(intentFor(context, cls).putExtra(cls.getName(), type).putExtra("url", url));
    }

    public void switchTo(Activity activity, Class<?> cls) {
        // The caller is finished right after, so Back does not return to it.
        activity.startActivity(new Intent(activity, cls));
        activity.finish();
    }

    public void back(Activity activity) {
        activity.finish();
    }

    // ---- preferences and session ----

    private SharedPreferences prefs() {
        // The same default store that loadLoginStatus, saveLoginStatus and the preference helpers
        // use.
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    public String getPreference(String key, String def) {
        return prefs().getString(key, def);
    }

    public void setPreference(String key, String value) {
        // apply writes to disk in the background; the new value can be read back at once.
        prefs().edit().putString(key, value).apply();
    }

    /**
     * Only these fields are saved; others, such as InsuranceCompanyId or the partner URLs besides
     * THIRD_URL, YXT_URL and TAI_JI_URL, start empty after a restart.
     */
    public void saveLoginStatus() {
        prefs().edit()
                .putString("Secret", SECRET)
                .putString("hy_tpa_token", HY_TPA_TOKEN)
                .putInt("InsuredID", InsuredID)
                .putString("username", username)
                .putString("PKBExternalUserCode", PKBExternalUserCode)
                .putInt("IsHealthInsuranceUser", IsHealthInsuranceUser)
                .putString("InsuredAuthority", InsuredAuthority)
                .putBoolean("hasLoginWithThisVersion", hasLoginWithThisVersion)
                .putInt("UserType", UserType)
                .putString("IDCardNo", IDCardNo)
                .putString("THIRD_URL", THIRD_URL)
                .putInt("AGREE_SIGNATYLE", AGREE_SIGNATYLE)
                .putString("YXT_URL", YXT_URL)
                .putString("TAI_JI_URL", TAI_JI_URL)
                .apply();
    }

    /**
     * Each key falls back to its default when absent, e.g. InsuredID 0 and username null, with the
     * same keys saveLoginStatus writes.
     */
    private void loadLoginStatus() {
        SharedPreferences p = prefs();
        SECRET = p.getString("Secret", "");
        HY_TPA_TOKEN = p.getString("hy_tpa_token", "");
        InsuredID = p.getInt("InsuredID", 0);
        username = p.getString("username", null);
        PKBExternalUserCode = p.getString("PKBExternalUserCode", "");
        IsHealthInsuranceUser = p.getInt("IsHealthInsuranceUser", 0);
        InsuredAuthority = p.getString("InsuredAuthority", null);
        hasLoginWithThisVersion = p.getBoolean("hasLoginWithThisVersion", false);
        UserType = p.getInt("UserType", 0);
        IDCardNo = p.getString("IDCardNo", "");
        THIRD_URL = p.getString("THIRD_URL", null);
        AGREE_SIGNATYLE = p.getInt("AGREE_SIGNATYLE", 0);
        YXT_URL = p.getString("YXT_URL", null);
        TAI_JI_URL = p.getString("TAI_JI_URL", null);
    }

    /** Logout: forgets the session (the server secret stays). */
    public void clearLoginStatus() {
        prefs().edit()
                .remove("hy_tpa_token").remove("InsuredID").remove("username")
                .remove("PKBExternalUserCode").remove("IsHealthInsuranceUser")
                .remove("InsuredAuthority").remove("hasLoginWithThisVersion").remove("UserType")
                .remove("IDCardNo").remove("THIRD_URL").remove("AGREE_SIGNATYLE")
                .remove("YXT_URL").remove("TAI_JI_URL")
                .apply();
        // Reloading after the removals resets the session fields to their defaults; SECRET is kept
        // from memory rather than from the file.
        String secret = SECRET;
        loadLoginStatus();
        SECRET = secret;
    }

    public void bindPushService() {
        // Alias sequence 1 with the InsuredID as text, which is "0" when no one is logged in.
        JPushInterface.setAlias(this, 1, String.valueOf(InsuredID));
    }

    public void unbindPushService() {
        // An empty alias replaces the one set by bindPushService.
        JPushInterface.setAlias(this, 1, "");
    }

    /**
     * InsuredAuthority is a JSON object whose keys are the Me fields it sets: the icon lists
     * IndexList, FoundList, isUseFoudList, relationPerson (arrays of feature codes) and the 0/1
     * switches canEditBank, canEditPhone, canEditAccount, canEditRelation, canEditPerson,
     * isShowBalance. Absent keys keep Me's defaults.
     */
    public void initMeAuthority(String authority) {
        // Me is rebuilt if missing; an empty, null or unreadable authority then returns without
        // changing it.
        if (me == null) me = new Me(this);
        JSONObject a;
        try {
            a = authority == null || authority.isEmpty() ? null : JSON.parseObject(authority);
        } catch (Exception e) {
            a = null;
        }
        if (a == null) return;
        if (a.containsKey("IndexList")) me.IndexList = intList(a.getJSONArray("IndexList"));
        if (a.containsKey("FoundList")) me.FoundList = intList(a.getJSONArray("FoundList"));
        if (a.containsKey("isUseFoudList")) me.isUseFoudList = intList(a.getJSONArray("isUseFoudList"));
        if (a.containsKey("relationPerson")) me.relationPerson = intList(a.getJSONArray("relationPerson"));
        // The lists change only when their key is present, but these six switches are always
        // written, getIntValue giving 0 for an absent key; e.g.
        // {"IndexList":[1,2],"canEditBank":1} sets IndexList to [1,2], canEditBank to 1 and the
        // other five to 0.
        me.canEditBank = a.getIntValue("canEditBank");
        me.canEditPhone = a.getIntValue("canEditPhone");
        me.canEditAccount = a.getIntValue("canEditAccount");
        me.canEditRelation = a.getIntValue("canEditRelation");
        me.canEditPerson = a.getIntValue("canEditPerson");
        me.isShowBalance = a.getIntValue("isShowBalance");
    }

    private static java.util.ArrayList<Integer> intList(JSONArray arr) {
        java.util.ArrayList<Integer> list = new java.util.ArrayList<>();
        // A null array gives an empty list, and a null element becomes 0.
        if (arr != null) for (int i = 0; i < arr.size(); i++) list.add(arr.getIntValue(i));
        return list;
    }
}
