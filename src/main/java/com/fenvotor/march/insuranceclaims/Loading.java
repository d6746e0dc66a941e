/*
 * Launcher screen that shows a terms dialog until it has been accepted once, then shows splash
 * images cached by an earlier run, refreshes that cache from the server, obtains a server secret
 * and then switches to Login. The flow runs onCreate, then init (directly, or after the dialog is
 * confirmed), then showAppSplash and GetAppSplash. GetAppSplash chains into GetSecret, and
 * GetSecret calls jump. A failed network call pops the error message and schedules a retry five
 * seconds later in TaskGeneral; onPause and splash taps cancel that retry. The class also has an
 * auto-login request that fills session fields on app, a version check with an update dialog, and
 * runtime permission helpers.
 */
package com.fenvotor.march.insuranceclaims;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.altetra.ProtocolDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.jalvadex.sensortracksdk.SensorTrackHelper;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.util.CustomProgressDialog;
import com.fenvotor.march.insuranceclaims.util.SPUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.TimerTask;

import org.apache.commons.io.FileUtils;

public class Loading extends ICActivity{
    public static String protocol_key = "protocol";
    /**
     * Holds the most recently scheduled retry. Each new schedule overwrites it, so a cancel only
     * reaches the latest pending task.
     */
    TimerTask TaskGeneral;
    /**
     * Key prefix in app preferences: the "_COUNT" suffix holds how many splash images exist, and
     * "_<i>" holds the local file path of image i.
     */
    final String SPLASH_KEY = "LOADING_SPLASH_KEY";
    /**
     * Set to true only after every cached splash image has been added to the flipper.
     */
    boolean hasSplash = false;
    /**
     * Request code passed to requestPermissions in getPersimmions.
     */
    private final int SDK_PERMISSION_REQUEST = 127;
    /**
     * Text lines are appended here by getPersimmions for the storage and phone-state permissions.
     */
    private String permissionInfo;
    ViewFlipper viewFlipper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置状态栏
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // 激活状态栏设置
        tintManager.setStatusBarTintEnabled(true);
        //设置状态栏背景颜色
        tintManager.setStatusBarTintResource(R.color.white);

        // When this activity is not the root of its task but was started by a launcher MAIN
        // intent, the app already has a running task. Finishing here returns the user to that task
        // instead of stacking a new splash screen on top of it.
        if (!this.isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && Intent.ACTION_MAIN.equals(intentAction)) {
                finish();
                return;
            }
        }

        setContentView(R.layout.activity_loading);
        viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);


        // Defaults to false, so the protocol dialog appears on any launch where the flag has never
        // been stored.
        Boolean protocol = (Boolean) SPUtils.getParam(Loading.this, Loading.protocol_key, false);
        if(protocol){ //是否显示协议对话框
            this.init();
        }else{
            // Only confirming the dialog continues into init; the cancel callback performs no
            // action.
            ProtocolDialog dialog = new ProtocolDialog();
            dialog.setOnCancelListener(new ProtocolDialog.OnCancelListener()
            {
                @Override
                public void onConfrim()
                {
                    init();
                }
                //点X按钮或取消
                @Override
                public void onCancel()
                {

                }
            });
            dialog.show(getSupportFragmentManager(), "protocol");
        }
    }

    /**
     * Order matters here. showAppSplash reads the preferences written by a previous run before
     * GetAppSplash replaces the count for the next launch. GetAppSplash then continues the chain
     * into GetSecret.
     */
    private void init(){


        showAppSplash();
        GetAppSplash();
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Cancels any pending five-second retry so it does not fire while the activity is in the
     * background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (TaskGeneral != null)
            TaskGeneral.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * With no writable external storage, the count is reset to "0" so later launches show no
     * splash, and the flow skips straight to GetSecret.
     */
    public void GetAppSplash() {
        if (!Util.getExternalStorageWriteable()) {
            app.setPreference(SPLASH_KEY + "_COUNT", "0");
            GetSecret();
            return;
        }

        app.post(
                "GetAppSplash", null,
                new App.CallbackJson() {

                    @Override
                    public void json(JSONObject data) {
                        try {
                            JSONArray out = data.getJSONArray("Results");
                            // The count is stored before any download completes, so it can exceed
                            // the number of paths actually saved if a download or copy fails.
                            app.setPreference(SPLASH_KEY + "_COUNT", "" + out.size());
                            JSONObject xrayObject;
                            for (int i = 0; i < out.size(); ++i) {
                                // Each asynchronous download callback captures its own index, so
                                // it writes to its own file and preference slot. For example, 3
                                // results produce files .../Loading/0, 1 and 2 under keys
                                // LOADING_SPLASH_KEY_0 to LOADING_SPLASH_KEY_2.
                                final int index = i;
                                xrayObject = out.getJSONObject(i);
                                app.download(
                                        xrayObject.getString("ImageUrl"),
                                        new App.CallbackFile() {

                                            @Override
                                            public void run(File data) {
                                                File dstFile = new File(Util.getExternalStorageRoot() + "/" + getString(R.string.app_name)
                                                        + "/" + "Loading" + "/" + index);
                                                try {
                                                    FileUtils.copyFile(data, dstFile);
                                                } catch (IOException e) {
                                                    // On a failed copy, no path is recorded for this
                                                    // index. A later showAppSplash then finds an empty
                                                    // path and shows no splash at all.
                                                    return;
                                                }

                                                Log.d("Loading::GetAppSplash", dstFile.getAbsolutePath());
                                                String localFileName = dstFile.getAbsolutePath();
                                                String key = SPLASH_KEY + "_" + index;
                                                app.setPreference(key, localFileName);
                                            }
                                        },
                                        new App.CallbackString() {

                                            @Override
                                            public void run(String data) {
                                                app.pop(Loading.this, data);
                                            }
                                        }

                                );
                            }
                        } catch (NullPointerException ne) {
                            // A missing Results array makes out.size() throw. The error is shown,
                            // and execution still falls through to GetSecret.
                            app.pop(Loading.this, R.string.Global_server_error);
                        }

                        // Runs right after the downloads are started, without waiting for them;
                        // the images are meant for the next launch.
                        GetSecret();
                    }
                },
                new App.CallbackString() {
                    @Override
                    public void run(String data) {
                        app.pop(Loading.this, data);
                        // Network failure: the whole splash request is retried after 5000 ms
                        // through the handler.
                        TaskGeneral = app.schedule(handler, new Runnable() {

                            @Override
                            public void run() {
                                GetAppSplash();
                            }
                        }, 5000);
                    }
                }
        );
    }

    public void showAppSplash() {
        try {
            // A count that is zero, negative or not a number ends in the catch block, because
            // parseInt's exception is also caught there.
            int length = Integer.parseInt(app.getPreference(SPLASH_KEY + "_COUNT", "0"));
            if (length <= 0) {
                throw new Exception();
            }
            // With a count of 2, page 0 receives a click listener that flips to page 1, while page
            // 1 is the last page and has none.
            for (int i = 0; i < length; ++i) {
                boolean lastImg = i == length - 1;
                String localFileName = app.getPreference(SPLASH_KEY + "_" + i, "");
                // A single missing path aborts the whole set. The catch block removes pages that
                // were already added, so a partial set is never shown.
                if (localFileName.isEmpty()) {
                    throw new Exception();
                }
                View v = li.inflate(R.layout.listview_splash, null);
                // decodeFile returns null for a file it cannot read, which leaves this page's
                // image empty without throwing.
                Bitmap bmp = BitmapFactory.decodeFile(localFileName);
                ImageView imageView = (ImageView)v.findViewById(R.id.imageView);
                imageView.setImageBitmap(bmp);
                if(!lastImg) {
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A tap also cancels the pending retry scheduled by GetAppSplash or
                            // GetSecret.
                            if (TaskGeneral != null)
                                TaskGeneral.cancel();
                            viewFlipper.showNext();
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                }
                viewFlipper.addView(v);
            }
            hasSplash = true;
        } catch (Exception e) {
            viewFlipper.removeAllViews();
        }
    }

    /**
     * The view argument is not used, which lets GetSecret call this with null.
     */
    public void jump(View view){
        // Undoes the fullscreen flag set in init before Login is shown.
        getWindow().setFlags(LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        app.switchTo(this, Login.class);
    }

    //获取Secret，失败时5秒后重试，已有则跳转登录
    public void GetSecret(){
        // On success, the secret is stored and saved, and the method calls itself again. The
        // second call takes the else branch, so jump is reached by a single path.
        if(app.SECRET.isEmpty()){
            app.post("GetSecret", null, new App.CallbackJson() {
                @Override
                public void json(JSONObject data) {
                    app.SECRET = data.getString("Secret");

                    app.saveLoginStatus();
                    GetSecret();
                }
            }, new App.CallbackString() {
                @Override
                public void run(String data) {
                    app.pop(Loading.this, data);
                    TaskGeneral = app.schedule(handler, new Runnable() {

                        @Override
                        public void run() {
                            GetSecret();
                        }
                    }, 5000);
                }
            });
        }else{
            jump(null);
        }
    }

    //自动登录
    private void autoLogin() {
        // Reads the last stored credentials, defaulting to empty strings, and sends them with a
        // fingerprint computed from both.
        String name = app.getPreference("lastLoginName", "");
        String pwd = app.getPreference("lastPassWord", "");
        final String LoginName = name;
        final String PassWord = pwd;
        JSONObject j = new JSONObject();
        j.put("LoginName", LoginName);
        j.put("PassWord", PassWord);
        j.put("Fingerprint", app.getFingerPrint(LoginName, PassWord));
        app.post(
                "Login", j,
                new App.CallbackJson() {
                    @Override
                    public void json(JSONObject data) {
                        CustomProgressDialog.dismissDialog();
                        String msg = data.getString("Message");
                        int code = data.getIntValue("Code");
                        // Codes 0 and 8 both continue to the Results check; any other code returns
                        // to Login and shows the server message.
                        if (code != 0 && code != 8) {
                            app.switchTo(Loading.this, Login.class);
                            app.pop(Loading.this, data.getString("Message"));
                        } else {
                            JSONArray memo = data.getJSONArray("Results");
                            // An empty or missing Results array, or a null first element, returns
                            // to Login with the server message.
                            if (memo == null || memo.size() == 0) {
                                app.pop(Loading.this, msg);
                                app.switchTo(Loading.this, Login.class);
                                return;
                            }
                            JSONObject xrayObject = memo.getJSONObject(0);
                            if (xrayObject == null) {
                                app.pop(Loading.this, msg);
                                app.switchTo(Loading.this, Login.class);
                                return;
                            }
                            app.AccountState = xrayObject.getIntValue("AccountState");
                            // State 2 is the only branch that copies the session fields onto app
                            // and starts MainActivity.
                            if (app.AccountState == 2) {
                                app.HY_TPA_TOKEN = xrayObject.getString("Token");
                                app.InsuredID = xrayObject.getIntValue("InsuredID");
                                app.InsuredName = xrayObject.getString("Name");
                                app.AccountState = xrayObject.getIntValue("AccountState");
                                app.isShowWenjuan = xrayObject.getBoolean("ShowQuestionNaire");
                                app.PKBExternalUserCode = xrayObject.getString("PKBExternalUserCode");
                                app.IsHealthInsuranceUser = xrayObject.getIntValue("IsHealthInsuranceUser");
                                app.InsuredAuthority = xrayObject.getString("InsuredAuthority");
                                app.IDCardNo = xrayObject.getString("IDCardNo");
                                app.EncIDCardNo = xrayObject.getString("EncIDCardNo");
                                app.THIRD_URL = xrayObject.getString("ThirdUrl");
                                app.YXT_URL = xrayObject.getString("YXTUrl");
                                app.TAI_JI_URL = xrayObject.getString("TJUrl");
                                app.jiuyuan_url = xrayObject.getString("JYUrl");
                                app.wangyun_url = xrayObject.getString("WanYunUrl");
                                app.hft_url = xrayObject.getString("HFTUrl");
                                app.DSB_URL = xrayObject.getString("DsbUrl");
                                app.KadUrl = xrayObject.getString("KadUrl");
                                app.ddkyUrl = xrayObject.getString("DDKYUrl");
                                app.wkDhysUrl = xrayObject.getString("WKDhysUrl");
                                app.wkKswzUrl = xrayObject.getString("WKKswzUrl");
                                app.wkTxwzUrl = xrayObject.getString("WKTxwzUrl");
                                app.wkYyghUrl = xrayObject.getString("WKYyghUrl");
                                app.AGREE_SIGNATYLE = xrayObject.getIntValue("IsAgreeInsuredSignature");//是否同意过电子签名
                                app.hasLoginWithThisVersion = true;
                                app.username = LoginName;
                                app.HY_APP_QRCODE_CONTENT = xrayObject.getString("HYAPPQRCodeContent");

                                // Login tracking and the push alias are both keyed by InsuredID;
                                // the alias call uses sequence number 1.
                                SensorTrackHelper.Companion.sensonLogin(app.InsuredID);
                                LogUtils.d(app.InsuredID);

                                JPushInterface.setAlias(Loading.this, 1, String.valueOf(app.InsuredID));

                                // User type 3 fetches its profile from USER_MSG_HLT, and only when
                                // an ID card number is present. Other types call USER_MSG_PKB with
                                // no parameters.
                                if (app.UserType != 3) {
                                    fetchData_me(app.USER_MSG_PKB, null);
                                } else {
                                    if (app.IDCardNo != null && !app.IDCardNo.isEmpty()) {
                                        JSONObject IDJson = new JSONObject();
                                        IDJson.put("IDCardNo", app.IDCardNo);
                                        fetchData_me(app.USER_MSG_HLT, IDJson);
                                    }
                                }

                                // Called after all session fields are assigned above, so the saved
                                // status includes them.
                                app.saveLoginStatus();
                                app.bindPushService();
                                Intent intent = new Intent(Loading.this, MainActivity.class);
                                startActivity(intent);
                            } else if (app.AccountState == 3) {
                                // Here code can only be 0 or 8. Code 8 shows the server message,
                                // and code 0 shows the fixed retry text.
                                if (code > 0 && code < 9)
                                    app.pop(Loading.this, msg);
                                else
                                    app.pop(Loading.this, "出错了，请稍后尝试登录！");
                                app.switchTo(Loading.this, Login.class);
                            } else {
                                String text = getString(R.string.Login_account_state_invalid);
                                int state = app.AccountState;
                                app.switchTo(Loading.this, Login.class);
                            }

                        }
                    }
                },
                new App.CallbackString() {
                    @Override
                    public void run(String data) {
                        // The error string "101" triggers a version check instead of returning to
                        // Login.
                        if (data.equals("101")) checkVersion();
                        else {
                            app.pop(Loading.this, data);
                            app.switchTo(Loading.this, Login.class);
                        }
                    }
                }
        );
    }

    private void checkVersion() {
        String appVersionName = App.getAppVersionName(Loading.this);
        JSONObject j = new JSONObject();
        // The fingerprint is computed from the installed version name.
        j.put("Fingerprint", app.getFingerPrint(appVersionName));
        app.post("VersionCheck", j, new App.CallbackJson() {

            @Override
            public void json(JSONObject data) {
                try {
                    int result = data.getIntValue("CheckResult");
                    // Any CheckResult above zero shows the update dialog; zero or below does
                    // nothing. A parse failure shows the generic server error.
                    if (result > 0) {
                        String apkUrl = data.getString("LatestVersionUrl");
                        String apkVersionName = data.getString("LatestVersion");
                        showUpdateNotice(apkVersionName, apkUrl);

                    }
                } catch (Exception e) {
                    app.pop(Loading.this, R.string.Global_server_error);
                }
            }
        }, new App.CallbackString() {

            @Override
            public void run(String data) {
                app.pop(Loading.this, data);

            }
        });
    }

    /**
     * The dialog cannot be dismissed with back or an outside tap, and both buttons finish this
     * activity.
     */
    void showUpdateNotice(String version, final String apkUrl) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.Global_tip)
                .setMessage("最新版本" + version + "有重要功能发布/修复,为了给您提供更好的服务，强烈建议立即更新！")
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the download URL with a browsable VIEW intent, so the system picks
                        // an app able to open the link.
                        Intent download = new Intent();
                        download.setAction(Intent.ACTION_VIEW);
                        download.addCategory(Intent.CATEGORY_DEFAULT);
                        download.addCategory(Intent.CATEGORY_BROWSABLE);
                        Uri uri = Uri.parse(apkUrl);
                        download.setData(uri);
                        startActivity(download);
                        Loading.this.finish();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Loading.this.finish();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setCancelable(false)
                .show();
    }

    public void fetchData_me(String caseName, JSONObject param) {
        app.post(
                caseName, param,
                new App.CallbackJson() {

                    @Override
                    public void json(JSONObject data) {

                        try {
                            // Only the first element of Results is used. A missing or empty array
                            // throws, and the exception is caught and printed, so no preferences
                            // are written.
                            JSONArray i = data.getJSONArray("Results");
                            JSONObject j = i.getJSONObject(0);
                            // 返回 真实姓名，公司名称，联系电话，身份证号，银行卡类型，银行卡号
                            SPUtils.setParam(Loading.this, "REAL_NAME", j.getString("RealName"));
                            // A null company name is stored as an empty string; otherwise the name
                            // is trimmed.
                            SPUtils.setParam(Loading.this, "COMPANY_NAME", j.getString("CompanyName") == null ? "" : j.getString("CompanyName").trim());
                            SPUtils.setParam(Loading.this, "TEL", j.getString("Tel"));
                            SPUtils.setParam(Loading.this, "ID_CARD_NUMBER", j.getString("IDCardNo"));
                            SPUtils.setParam(Loading.this, "BANK_NAME", j.getString("Bank"));
                            SPUtils.setParam(Loading.this, "BANK_CARD_NUM", j.getString("CardNo"));


                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                },
                new App.CallbackString() {

                    @Override
                    public void run(String data) {
                        app.pop(Loading.this, data);
                    }
                }
        );
    }

    private void getPersimmions() {
        // Runtime permission checks exist only from API 23, so older devices skip this method
        // entirely.
        if (Build.VERSION.SDK_INT >= 23) {
            // 获取定位权限
            ArrayList<String> permissions = new ArrayList<>();
            if (this.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (this.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }

            // permissionInfo gets a line whenever addPermission returns true.
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }
            if (addPermission(permissions, Manifest.permission.READ_PHONE_STATE)) {
                permissionInfo += "Manifest.permission.READ_PHONE_STATE Deny \n";
            }


            // Permissions are requested only when at least one is missing, all in a single batch.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        // Granted: returns true and adds nothing. Not granted with a rationale due: adds the
        // permission and returns true. Not granted without a rationale: adds the permission and
        // returns false.
        if (this.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) {
                permissionsList.add(permission);
                return true;
            } else {
                permissionsList.add(permission);
                return false;
            }

        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only delegates to the superclass; this class does not act on the grant results itself.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
