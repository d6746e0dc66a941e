/*
 * Runs the insurance-claims login screen: it restores saved credentials, posts the entered name
 * and password to the "Login" endpoint, and routes the user by the returned account state. State 1
 * leads to account activation or a bank supplement screen. State 2 stores the session on the
 * shared app object, fetches the profile, and may show a server-driven pop-up before the animated
 * hand-off to the survey or main screen. An error of "101" starts a version check that can force
 * an update. Push info from the launching or a later intent is held in mPushInfo and forwarded to
 * MainActivity.
 */
package com.fenvotor.march.insuranceclaims;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.altetra.WebActivity;
import com.altetra.WebActivity2;
import com.altetra.renbao_car.RenbaoRegistActivity;
import com.altetra.view.SurveyActivity;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.jalvadex.sensortracksdk.SensorTrackHelper;
import com.fenvotor.march.insuranceclaims.activity.bank.BankSupplementActivity;
import com.fenvotor.march.insuranceclaims.bean.JPushInfo;
import com.fenvotor.march.insuranceclaims.transaction.Active;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.util.CustomProgressDialog;
import com.fenvotor.march.insuranceclaims.util.SPUtils;
import com.fenvotor.march.insuranceclaims.view.CircularAnim;

/**
 * Login activity; shared session state lives on the inherited app object, which login responses
 * fill and later screens read.
 */
public class Login extends ICActivity {

    ProgressBar progress_login;
    TextView btn_login;
    TextView label_forget;
    EditText text_username;
    EditText text_password;
    TextView tipsView;
    private TextView protocolTv;
    /**
     * Message and code of the most recent Login response, overwritten on each reply before they
     * are checked.
     */
    private String message;
    private int code;
    private TextView toRegistBtn;
    private CheckBox cb_password;
    private ImageView iv_clearUser;
    private ImageView iv_clearPassword;
    private TextView tv_loginText;
    /**
     * The "userInfo" preferences, opened in initDate; onCreate must call initDate before the
     * save-password listener or onLogin can use this field.
     */
    private SharedPreferences shared;
    private CheckBox savePassword;
    public static final String ARG_PUSH_INFO = "push_info";
    /**
     * Created in onCreate on the main thread; any message it receives only makes the progress bar
     * visible, which realLogin uses mid-animation.
     */
    private Handler handler;
    /**
     * Push payload held until realLogin forwards it to MainActivity; it stays null when neither
     * the launch intent nor a later one carried ARG_PUSH_INFO.
     */
    private JPushInfo mPushInfo;
    public static final String CONSOLE_BANNER = "CONSOLE_BANNER";

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only replaces the held push info when the new intent carries one, so an intent without
        // the extra keeps the earlier payload.
        if (intent.hasExtra(ARG_PUSH_INFO)) {
            mPushInfo = (JPushInfo) intent.getSerializableExtra(ARG_PUSH_INFO);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //修改状态栏的颜色
        SystemBarTintManager tintManager = new SystemBarTintManager(Login.this);
        // 状态栏着色
        tintManager.setStatusBarTintEnabled(true);
        // 设置颜色
        tintManager.setStatusBarTintResource(R.color.cl_bg);

        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.activity_login);

        if (getIntent().hasExtra(ARG_PUSH_INFO)) {
            mPushInfo = (JPushInfo) getIntent().getExtras().getSerializable(ARG_PUSH_INFO);
        }

        ScrollView scrollView = findViewById(R.id.sv_parent);
        tipsView = findViewById(R.id.logTips);
        protocolTv = findViewById(R.id.protocolTv);
        // Order matters: findViewsID binds the widgets that initDate and initListener then read
        // and configure.
        findViewsID();
        setTextColor();
        initDate();
        initListener();
        // Grey and blue HTML tips: on first login the user name is the real name and the password
        // is the ID number; if the user is not found, contact HR; later logins use phone number
        // plus password.
        tipsView.setText(Html.fromHtml("<font color=\"#999999\">1.首次登录用户名为</font><font color=\"#44B2EF\">真实姓名，</font><font color=\"#999999\">登录密码为</font><font color=\"#44B2EF\">身份证号码</font><br>\n" +
                "<font color=\"#999999\">2.如果提示用户不存在请和单位人事联系，重新提交信息到保险公司</font><br>\n" +
                "<font color=\"#999999\">3.</font><font color=\"#44B2EF\">非首次登录，请用手机号码+密码登录。</font>"));

        protocolTv.setText(getClickableSpan());
        protocolTv.setMovementMethod(LinkMovementMethod.getInstance());

        // Runs after initDate, so the last login name overwrites any USER_NAME restored from the
        // remember-password store; the cursor is then moved to the end.
        text_username.setText(app.getPreference("lastLoginName", ""));
        text_username.setSelection(text_username.getText().length());
        // The clear button for the user name is shown only while that field has focus.
        text_username.setOnFocusChangeListener(new EditText.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    iv_clearUser.setVisibility(View.VISIBLE);

                } else {
                    iv_clearUser.setVisibility(View.GONE);

                }
            }
        });

        // While the password field has focus, both its clear button and its show/hide checkbox are
        // visible; both hide on blur.
        text_password.setOnFocusChangeListener(new EditText.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    iv_clearPassword.setVisibility(View.VISIBLE);
                    cb_password.setVisibility(View.VISIBLE);
                } else {
                    iv_clearPassword.setVisibility(View.GONE);
                    cb_password.setVisibility(View.GONE);
                }
            }
        });
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progress_login.setVisibility(View.VISIBLE);
            }
        };
        // A touch down or move on the scroll area hides the soft keyboard; returning false leaves
        // the event to the ScrollView so scrolling still works.
        scrollView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE){
                KeyboardUtils.hideSoftInput(this);
            }
            return false;
        });

            // Runtime permissions exist only from API 23. If all four are granted, the install
            // event is reported at once. If they were asked for before, it is reported without
            // asking again. Otherwise they are requested with code 100, and
            // onRequestPermissionsResult reports the event.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //校验是否有电话状态、定位和存储权限
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // 向神策上报 APP 首次启动事件
                    trackInstallation();
                } else {
                    if ((Boolean)SPUtils.getParam(Login.this, "hadRequestPermission", false)){
                        trackInstallation();
                    }else {
                        ActivityCompat.requestPermissions(Login.this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                100);
                    }
                }
            } else {
                // 向神策上报 APP 首次启动事件
                trackInstallation();
            }
    }

    /**
     * When SERVER_BASE equals the first fixed address it becomes the second; any other value,
     * including the second, resets to the first. The new value is toasted, and the method returns
     * false every time.
     */
    private boolean toggleServerBase(View v) {
        app.SERVER_BASE = app.SERVER_BASE.equals("http://oldapp.api.claims.example/") ? "http://172.16.251.230:1003/" : "http://oldapp.api.claims.example/";
        ToastUtils.showShort(app.SERVER_BASE);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 100 matches the permission request in onCreate. The flag is stored whatever
        // the user chose, so later launches skip the prompt, and the install event is reported
        // either way.
        if (requestCode == 100){
            SPUtils.setParam(Login.this,"hadRequestPermission",true);
            trackInstallation();
        }

    }

    /**
     * Wraps the analytics install report so any exception is printed rather than breaking
     * onCreate.
     */
    private void trackInstallation() {
        try {
            JSONObject properties = new JSONObject();
            properties.put("DownloadChannel","XXX");
            SensorTrackHelper.Companion.trackInstallation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initListener() {

        // The remember-password choice is written with commit, which is synchronous, as soon as it
        // changes; onLogin later checks the box to decide whether to store credentials.
        savePassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 判断是否选中记住密码
                if (savePassword.isChecked()) {

                    shared.edit().putBoolean("ISCHECK", true).commit();
                } else {
                    shared.edit().putBoolean("ISCHECK", false).commit();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }

        });
    }

    /**
     * When ISCHECK was saved as true, this ticks the box and refills both fields from "userInfo";
     * an absent key yields an empty string.
     */
    private void initDate() {
        shared = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
        if (shared.getBoolean("ISCHECK", false)) {
            savePassword.setChecked(true);
            text_username.setText(shared.getString("USER_NAME", ""));
            text_password.setText(shared.getString("PASSWORD", ""));

        }
    }

    //切换密码的明文/密文显示
    public void passwordClick(View view) {
        // A checked box masks the password and an unchecked box shows it as plain text; the
        // layout's onClick is assumed to call this after the box toggles.
        if (cb_password.isChecked()) {
            text_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            text_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    public void clearUser(View view) {
        text_username.setText("");
    }

    public void clearPassword(View view) {
        text_password.setText("");
    }

    /**
     * Binds every widget field used elsewhere. The register button opens the registration screen
     * and logs the click.
     */
    private void findViewsID() {
        text_username = findViewById(R.id.text_username);
        toRegistBtn = findViewById(R.id.toRegistBtn);
        text_password = (EditText) findViewById(R.id.text_password);
        btn_login = (TextView) findViewById(R.id.btn_login);
        progress_login = (ProgressBar) findViewById(R.id.progress_login);
        label_forget = (TextView) findViewById(R.id.label_forget);
        tv_loginText = (TextView) findViewById(R.id.tv_loginText);
        cb_password = (CheckBox) findViewById(R.id.cb_password);
        iv_clearUser = (ImageView) findViewById(R.id.iv_clearUser);
        iv_clearPassword = (ImageView) findViewById(R.id.iv_clearPassword);
        savePassword = findViewById(R.id.savePassword);
        toRegistBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Login.this, RenbaoRegistActivity.class));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Re-enables the login button, which onLogin disables while a request is in flight, and shows
     * the message.
     */
    void errorHandler(String message) {

        btn_login.setEnabled(true);

        app.pop(this, message);
    }

    /**
     * Validates both fields, then saves the name and password as last-used preferences before
     * sending anything. The request body holds the credentials, a fingerprint derived from them
     * (also kept on app), and the tracker's device id when the tracker returns data. The button
     * stays disabled and a progress dialog shows until either callback runs, and each callback
     * undoes both.
     */
    public void onLogin(View button) {
        try {
            String username = text_username.getText().toString();

            // Empty input is rejected with a pop-up before any state or preference changes.
            if (username.isEmpty()) {
                app.pop(this, R.string.Login_empty_username);
                return;
            }

            final String password = text_password.getText().toString();

            if (password.isEmpty()) {
                app.pop(this, R.string.Login_empty_password);
                return;
            }

            org.json.JSONObject trackData = SensorTrackHelper.Companion.getJson();

            app.setPreference("lastLoginName", username);
            app.setPreference("lastPassWord", password);

            JSONObject jo = new JSONObject();
            jo.put("LoginName", username);
            jo.put("PassWord", password);
            String fingerprint = app.getFingerPrint(new String[]{username, password});
            app.setFingerprint(fingerprint);
            jo.put("Fingerprint", fingerprint);

            if (trackData!=null){
                jo.put("Distinct_Id",trackData.getString("$device_id"));
            }
            btn_login.setEnabled(false);
            CustomProgressDialog.show(Login.this, "登录中...", false, null);
            SensorTrackHelper.Companion.loginbuttonClick();
            app.post("Login", jo, json -> {
                        CustomProgressDialog.dismissDialog();
                        btn_login.setEnabled(true);
                        Log.i("sun", "Login--->>>" + json.getIntValue("Code") + "----Msg--->>>" + json.getString("Message"));
                        message = json.getString("Message");
                        code = json.getIntValue("Code");
                        // Only codes 0 and 8 go on to read Results; any other code shows the
                        // server message and stops.
                        if (code != 0 && code != 8) {
                            app.pop(this, json.getString("Message"));
                            return;
                        }

                        JSONArray rr = json.getJSONArray("Results");
                        // A missing or empty Results array, or a null first entry, shows the
                        // server message and leaves the user on this screen.
                        if (rr == null || rr.size() == 0) {
                            app.pop(this, message);
                            return;
                        }
                        JSONObject jinfo = rr.getJSONObject(0);

                        if (jinfo == null) {
                            app.pop(this, message);
                            return;

                        }

                        app.AccountState = jinfo.getIntValue("AccountState");
                        app.InsuranceCompanyID = jinfo.getIntValue("InsuranceCompanyID");
                        app.InsCompanyID = jinfo.getIntValue("InsCompanyID");
                        // AccountState picks the route: 1 means the account needs activation, 2
                        // means a full login, 3 means a server-side refusal, and anything else is
                        // treated as invalid.
                        if (app.AccountState == 1) {
                            app.HY_TPA_TOKEN = jinfo.getString("Token");
                            app.InsuredID = jinfo.getIntValue("InsuredID");
                            app.InsuredName = jinfo.getString("Name");
                            app.AccountState = jinfo.getIntValue("AccountState");
                            app.isShowWenjuan = jinfo.getBoolean("ShowQuestionNaire");
                            app.PKBExternalUserCode = jinfo.getString("PKBExternalUserCode");
                            app.IsHealthInsuranceUser = jinfo.getIntValue("IsHealthInsuranceUser");
                            app.InsuredAuthority = jinfo.getString("InsuredAuthority");
                            app.UserType = jinfo.getIntValue("UserType");
                            app.IsCanEditBank = jinfo.getBooleanValue("IsCanEditBank");
                            app.EditBankMsg = jinfo.getString("EditBankMsg");
                            Log.i("123", "app.UserType--->>>" + app.UserType);
                            app.IDCardNo = jinfo.getString("IDCardNo");

                            // The "account inactive" notice is shown before the activation or
                            // bank-supplement screen opens.
                            app.pop(this, R.string.Login_account_inactive);

                            app.active = new Active(app);
                            app.active.Tel = jinfo.getString("Tel");
                            app.isInputPhoneNumber = jinfo.getBoolean("IsLockUserTel");
                            //激活前跳转补充投保人并签字界面
                            if (jinfo.getBoolean("IsNeedInsuredExtend")){
                                startActivity(new Intent(this, BankSupplementActivity.class));
                                return;
                            }
                            // The password is kept on app for the activation screen; the push
                            // alias is the insured id as a string.
                            app.pwd = password;
                            app.switchTo(this, ActiveAccount.class);
                            SensorTrackHelper.Companion.sensonLogin(app.InsuredID);
                            LogUtils.d(app.InsuredID);
                            JPushInterface.setAlias(this, 1, String.valueOf(app.InsuredID));
                        } else if (app.AccountState == 2) {
                            app.HY_TPA_TOKEN = jinfo.getString("Token");
                            app.InsuredID = jinfo.getIntValue("InsuredID");
                            app.InsCompanyID = jinfo.getIntValue("InsCompanyID");
                            app.InsuredName = jinfo.getString("Name");
                            app.AccountState = jinfo.getIntValue("AccountState");
                            app.isShowWenjuan = jinfo.getBoolean("ShowQuestionNaire");
                            app.PKBExternalUserCode = jinfo.getString("PKBExternalUserCode");
                            app.IsHealthInsuranceUser = jinfo.getIntValue("IsHealthInsuranceUser");
                            app.InsuredAuthority = jinfo.getString("InsuredAuthority");
                            app.UserType = jinfo.getIntValue("UserType");
                            app.IsCanEditBank = jinfo.getBooleanValue("IsCanEditBank");
                            app.EditBankMsg = jinfo.getString("EditBankMsg");
                            Log.i("123", "app.UserType--->>>" + app.UserType);
                            app.IDCardNo = jinfo.getString("IDCardNo");
                            app.EncIDCardNo = jinfo.getString("EncIDCardNo");
                            app.THIRD_URL = jinfo.getString("ThirdUrl");
                            app.YXT_URL = jinfo.getString("YXTUrl");
                            app.TAI_JI_URL = jinfo.getString("TJUrl");
                            app.jiuyuan_url = jinfo.getString("JYUrl");


                            app.wangyun_url = jinfo.getString("WanYunUrl");

                            app.hft_url = jinfo.getString("HFTUrl");

                            app.DSB_URL = jinfo.getString("DsbUrl");
                            app.KadUrl = jinfo.getString("KadUrl");
                            app.ddkyUrl = jinfo.getString("DDKYUrl");
                            app.wkDhysUrl = jinfo.getString("WKDhysUrl");
                            app.wkKswzUrl = jinfo.getString("WKKswzUrl");
                            app.wkTxwzUrl = jinfo.getString("WKTxwzUrl");
                            app.wkYyghUrl = jinfo.getString("WKYyghUrl");
                            app.AGREE_SIGNATYLE = jinfo.getIntValue("IsAgreeInsuredSignature");
                            app.hasLoginWithThisVersion = true;
                            app.username = username;
                            app.HY_APP_QRCODE_CONTENT = jinfo.getString("HYAPPQRCodeContent");

                            // Copies the remaining login fields from the response into
                            // loginNewRes; loginFinish later reads its pop-up settings.
                            app.loginNewRes.createInit(app.loginNewRes, jinfo);//给loginNewRes 初始化
                            SensorTrackHelper.Companion.sensonLogin(app.InsuredID);
                            LogUtils.d(app.InsuredID);
                            JPushInterface.setAlias(this, 1, String.valueOf(app.InsuredID));
                            // The profile endpoint depends on user type: type 3 needs a non-empty
                            // ID card number and sends it in the body; every other type posts with
                            // a null body; type 3 without an ID number fetches nothing.
                            if(app.UserType != 3) {
                                fetchData_me(app.USER_MSG_PKB, null);
                            }else if(app.IDCardNo != null && !app.IDCardNo.isEmpty()){
                                JSONObject j = new JSONObject();
                                j.put("IDCardNo", app.IDCardNo);
                                fetchData_me(app.USER_MSG_HLT, j);
                            }
                            app.saveLoginStatus();
                            app.bindPushService();

                            Intent intent = getIntent();

                            Bundle extras = intent.getExtras();
                            // For a re-login requested by another screen, app.back returns there,
                            // and credentials are not written to "userInfo" even if the box is
                            // ticked.
                            if (extras != null && extras.getBoolean("IS_RE_LOGIN")) {
                                app.back(this);
                            } else {
                                if (savePassword.isChecked()) {
                                    SharedPreferences.Editor editor = shared.edit();
                                    editor.putString("USER_NAME", username);
                                    editor.putString("PASSWORD", password);
                                    editor.commit();
                                }
                                loginFinish();
                            }

                        } else if (app.AccountState == 3) {
                            // Only codes 0 and 8 reach this point, so code 8 shows the server
                            // message and code 0 shows a generic "try again later" message.
                            if (0 < code && code < 9) {
                                app.pop(this, message);
                            } else {
                                app.pop(this, "出错了，请稍后尝试登录！");
                            }
                        } else {
                            // The numeric state is appended to the localized text; state 5, for
                            // example, yields that text followed by "5".
                            errorHandler(getString(R.string.Login_account_state_invalid) + app.AccountState);
                        }
                    }
                    , new App.CallbackError() {
                        @Override
                        public void error(String message) {
                            // An error message of exactly "101" is treated as an outdated app and
                            // triggers the version check; every other error is shown as is. Both
                            // paths restore the button and close the dialog.
                            if (message.equals("101")) {
                                CustomProgressDialog.dismissDialog();
                                btn_login.setEnabled(true);
                                checkVersion();
                            } else {
                                CustomProgressDialog.dismissDialog();
                                btn_login.setEnabled(true);
                                app.pop(Login.this, message);
                            }

                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * With no server pop-up, the user goes straight to realLogin. Otherwise a dialog shows with a
     * close and/or confirm button as flagged. Types 1 and 2 record the message as seen and then
     * continue. Type 3 only closes the dialog, leaving the user on this screen. Type 4 opens the
     * web page without continuing.
     */
    private void loginFinish() {

        if (app.loginNewRes.isNeedAppPopUp()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(Login.this);
            builder.setTitle("温馨提示");
            builder.setMessage(app.loginNewRes.getAppPopUpMessage());
            if (app.loginNewRes.isAppPopUpCloseButton()) {
                builder.setNegativeButton("关闭", (dialog, which) -> {
                    if (app.loginNewRes.getAppPopUpConfirmType() == 1) {//关闭-1 关闭后不再显示
                        appPopUpMessageAdd();
                    } else if (app.loginNewRes.getAppPopUpConfirmType() == 2) {//关闭-2关闭后永久不显示
                        appPopUpMessageAdd();
                    } else if (app.loginNewRes.getAppPopUpConfirmType() == 3) {//关闭-3关闭后才能使用APP，关闭后继续显示

                    } else if (app.loginNewRes.getAppPopUpConfirmType() == 4) {//关闭-4关闭跳转网页后再跳回APP
                        navigateToWeb();
                    }
                    SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                });
            }
            if (app.loginNewRes.isAppPopUpConfirmButton()) {
                builder.setPositiveButton("确认", (dialog, which) -> {
                    if (app.loginNewRes.getAppPopUpConfirmType() == 1) {//-1 确认后不再显示
                        appPopUpMessageAdd();
                    } else if (app.loginNewRes.getAppPopUpConfirmType() == 2) {//确认-2确认后永久不显示
                        appPopUpMessageAdd();
                    } else if (app.loginNewRes.getAppPopUpConfirmType() == 3) {//确认-3确认后才能使用APP
                    } else if (app.loginNewRes.getAppPopUpConfirmType() == 4) {//确认-4确认跳转网页后再跳回APP
                        navigateToWeb();
                    }
                    SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                });
            }
            builder.create().show();
        } else {
            realLogin();
        }
    }

    private void navigateToWeb() {
        Intent jump = new Intent(this, WebActivity2.class);
        // The ID card number is appended directly after the pop-up URL, so the URL must already
        // end with a query separator for "IDCardNo=..." to form a valid parameter.
        jump.putExtra("url", app.loginNewRes.getAppPopUpUrl() + "IDCardNo" + "=" + app.IDCardNo);
        jump.putExtra("title", "");
        startActivity(jump);
    }

    private void exit() {
        finish();
    }

    /**
     * Tells the server this insured user has seen the pop-up message. Only a successful reply
     * continues to realLogin; an error shows the message and keeps the user on the login screen.
     */
    private void appPopUpMessageAdd() {
        CustomProgressDialog.show(Login.this, "请稍候", false, null);
        SensorTrackHelper.Companion.loginbuttonClick();
        JSONObject jo = new JSONObject();
        jo.put("InsuredID", app.InsuredID);
        jo.put("MessageID", app.loginNewRes.getAppPopUpMessageID());
        app.post("AppPopUpMessageAdd", jo, json -> {
                    Log.e("xwk", "AppPopUpMessageAdd success");
                    CustomProgressDialog.dismissDialog();
                    realLogin();

                }
                , new App.CallbackError() {
                    @Override
                    public void error(String message) {
                        CustomProgressDialog.dismissDialog();
                        app.pop(Login.this, message);
                    }
                });
    }

    /**
     * Shrinks the login button into a circle whose end radius is half the progress bar's height (a
     * 96 px bar gives 48). The handler then reveals the progress bar, and after 1000 ms the bar
     * expands to cover the activity. Once that finishes, the keyboard is hidden and the next
     * screen opens.
     */
    private void realLogin() {
        CircularAnim.hide(btn_login).endRadius(progress_login.getHeight() / 2).go(new CircularAnim.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                handler.sendEmptyMessage(0);
                progress_login.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CircularAnim.fullActivity(Login.this, progress_login).go(new CircularAnim.OnAnimationEndListener() {
                            @Override
                            public void onAnimationEnd() {
                                if (getCurrentFocus() != null) {
                                    //隐藏软键盘
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                                }

                                // The survey screen opens without finishing this activity.
                                // MainActivity receives any held push info, and only this path
                                // finishes the login screen.
                                if (app.isShowWenjuan) {
                                    startActivity(new Intent(Login.this, SurveyActivity.class));
                                } else {
                                    Intent intent = new Intent(Login.this, MainActivity.class);
                                    if (mPushInfo != null) {
                                        intent.putExtra(Login.ARG_PUSH_INFO, mPushInfo);
                                    }

                                    startActivity(intent);
                                    finish();
                                }

                            }
                        });
                    }
                }, 1000);
            }
        });
    }

    /**
     * The fingerprint is computed from the app version name alone. Only a positive CheckResult
     * shows the update dialog; zero or below does nothing. A parse failure shows a generic server
     * error.
     */
    private void checkVersion() {

        String version = App.getAppVersionName(this);
        JSONObject jo = new JSONObject();
        jo.put("Fingerprint", app.getFingerPrint(new String[]{version}));

        app.post("VersionCheck", jo, (json) -> {
                    try {
                        int CheckResult = json.getIntValue("CheckResult");
                        if (CheckResult > 0) {
                            String LatestVersionUrl = json.getString("LatestVersionUrl"); // 强制升级

                            showUpdateNotice(json.getString("LatestVersion"), LatestVersionUrl);

                        }
                    } catch (Exception ex) {
                        app.pop(this, R.string.Global_server_error);
                    }
                }
                , (String error) -> {
                    app.pop(this, error);
                });
    }

    /**
     * The dialog cannot be cancelled. "Update now" opens the download URL in a browsable VIEW
     * intent, while "Cancel" just closes the screen; both finish this activity.
     */
    void showUpdateNotice(
            String latestVersion, final String downloadUrl) {
        new android.app.AlertDialog.Builder(this)
                .setTitle(R.string.Global_tip)
                .setMessage("最新版本" + latestVersion + "有重要功能发布/修复," + "为了给您提供更好的服务，强烈建议立即更新！")
                .setPositiveButton("立即更新", (dialog,which) -> {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.addCategory("android.intent.category.BROWSABLE");
                    Uri uri = Uri.parse(downloadUrl);
                    intent.setData(uri);
                    startActivity(intent);
                    finish();
                    SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                })
                .setNegativeButton("取消", (dialog,which) -> {
                    finish();
                    SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                })
                .setCancelable(false)
                .show();
    }

    public void onForget(View button) {
        app.coverBy(this, ForgetPassword.class);
    }

    /**
     * Back sends the user to the home screen instead of finishing, so this activity stays in its
     * task.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When a view has focus, the touch only hides the keyboard; the return value reports
        // whether the keyboard was actually hidden, and the event is not passed on.
        if (getCurrentFocus() != null) {
            //隐藏软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }


    /**
     * 请求用户信息并保存到本地
     *
     * @param subActivity 请求的接口名
     * @param jo 请求参数
     */
    public void fetchData_me(String subActivity, final JSONObject jo) {

            // Stores the first Results entry's profile fields through SPUtils. A null company name
            // becomes an empty string and is otherwise trimmed; the other values are stored as
            // returned. A missing or empty Results array throws, which is caught and printed, so
            // nothing is stored.
            app.post(subActivity, jo, json -> {
                try {
                    JSONArray results = json.getJSONArray("Results");
                    JSONObject jinfo = results.getJSONObject(0);
                    SPUtils.setParam(Login.this, "REAL_NAME", jinfo.getString("RealName"));
                    SPUtils.setParam(Login.this, "COMPANY_NAME", jinfo.getString("CompanyName") == null ? "" : jinfo.getString("CompanyName").trim());
                    SPUtils.setParam(Login.this, "TEL", jinfo.getString("Tel"));
                    SPUtils.setParam(Login.this, "ID_CARD_NUMBER", jinfo.getString("IDCardNo"));
                    SPUtils.setParam(Login.this, "BANK_NAME", jinfo.getString("Bank"));
                    SPUtils.setParam(Login.this, "BANK_CARD_NUM", jinfo.getString("CardNo"));

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }, error -> {

                app.pop(Login.this, error);
            });

    }

    void showBanner(){
        String logoPath = app.getPreference(CONSOLE_BANNER,"");
        // An empty stored path means no banner, and the ImageView keeps its layout image; a path
        // that fails to decode is skipped the same way.
        if (!logoPath.isEmpty()) {
            Bitmap bitmap = BitmapFactory.decodeFile(logoPath);
                if (bitmap != null) {
                    ImageView iv_logo = findViewById(R.id.image_banner);
                    iv_logo.setImageBitmap(bitmap);
                    iv_logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Display _display = getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    _display.getSize(size);
                    // The height keeps the bitmap's aspect ratio at full screen width, multiplying
                    // before dividing so integer division does not lose precision. A 1080 px wide
                    // screen with a 750x300 bitmap gives 1080*300/750 = 432.
                    iv_logo.getLayoutParams().height = size.x * bitmap.getHeight() / bitmap.getWidth();
                    iv_logo.requestLayout();
                }
            }
    }

    public void setTextColor() {
    }

    /**
     * Builds the agreement line with two blue, underlined, clickable ranges that each open its
     * terms page in WebActivity; the TextView needs LinkMovementMethod, set in onCreate, for the
     * clicks to register.
     */
    private SpannableString getClickableSpan() {
        SpannableString spanStr = new SpannableString("登录即代表您已阅读并同意《用户使用协议》和《隐私条款》");
        /**
         * 构造方法为：
         * ForegroundColorSpan(int color) 设置字体前景色
         * UnderlineSpan() 设置下划线
         */
        //setSpan时需要指定的flag有：
        //Spanned.SPAN_EXCLUSIVE_EXCLUSIVE:
        // Spans that cannot be extended at either ends.
        //
        //Spanned.SPAN_INCLUSIVE_EXCLUSIVE:
        // Spans that cannot be extended at the front, but do grow when text is inserted at the end.
        //
        //Spanned.SPAN_EXCLUSIVE_INCLUSIVE:
        // Spans that cannot be extended at the end, but do grow when text is inserted at the front.
        //
        //Spanned.SPAN_INCLUSIVE_INCLUSIVE:
        // Spans that grow when text is inserted at either end.

        //下划线
        spanStr.setSpan(new UnderlineSpan(), 12, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //可点击文本
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(Login.this, WebActivity.class);
                intent.putExtra("title","用户使用协议");
                intent.putExtra("url", "http://oldapp.api.claims.example/url/terms/agreement.html");
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        }, 12, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //文本颜色
        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#44B2EF")), 12, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 21 to 27 covers 《隐私条款》 at indices 21 to 26, up to the end of the text; changing the
        // wording requires recomputing both ranges.
        spanStr.setSpan(new UnderlineSpan(), 21, 27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //可点击文本
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(Login.this, WebActivity.class);
                intent.putExtra("title","隐私条款");
                intent.putExtra("url", "http://oldapp.api.claims.example/url/terms/privacy.html");
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        }, 21, 27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //文本颜色
        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#44B2EF")), 21, 27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

}
