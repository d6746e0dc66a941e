package com.fenvotor.march.insuranceclaims;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.jpush.android.api.JPushInterface;
import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.altetra.ChangeEvent;
import com.altetra.FinishEvent;
import com.altetra.GetUserInfoEvent;
import com.altetra.MainMeFragment;
import com.altetra.MainMessageBean;
import com.altetra.ShowUserInfoEvent;
import com.altetra.isme.entity.OpenBankEntity;
import com.altetra.tool.DialogTools;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.jalvadex.sensortracksdk.SensorTrackHelper;
import com.fenvotor.march.insuranceclaims.bean.JPushInfo;
import com.fenvotor.march.insuranceclaims.bean.MenuModel;
import com.fenvotor.march.insuranceclaims.bean.reqBean.BalanceData;
import com.fenvotor.march.insuranceclaims.bean.reqBean.HanLianBalanceBean;
import com.fenvotor.march.insuranceclaims.fragment.BaseFragment;
import com.fenvotor.march.insuranceclaims.tem.OnGetUserInfo;
import com.fenvotor.march.insuranceclaims.transaction.Me;
import com.fenvotor.march.insuranceclaims.transaction.Message;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.ui.fragment.MainDiscoveryFragment;
import com.fenvotor.march.insuranceclaims.ui.fragment.HomeFragment;
import com.fenvotor.march.insuranceclaims.ui.fragment.MainInforFragment;
import com.fenvotor.march.insuranceclaims.util.CustomProgressDialog;
import com.fenvotor.march.insuranceclaims.util.JPushUtils;
import com.fenvotor.march.insuranceclaims.util.MenuUtil;
import com.fenvotor.march.insuranceclaims.view.CustomScrollView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends ICActivity implements RadioGroup.OnCheckedChangeListener {

    private final static String TAG = "MainActivity";
    @Nullable
    private RadioGroup mRadioGroup;
    public static final String ARG_PUSH_INFO = "push_info";
    private ImageView guideBeginImageView;
    private ConstraintLayout guideLayout;
    private final static int SCAN_QR_HYT_FLAG = 1002;
    public boolean isInflate = false;
    private OnGetUserInfo onGetUserInfo;
    public static final String CONSOLE_INFO = "CONSOLE_INFO";
    public static final String CONSOLE_BANNER = "CONSOLE_BANNER";
    TextView text_version2, text_unread;
    String LatestVersion, LatestVersionUrl;
    private int second_login_flag;
    private RadioButton btn_discover;
    private RadioButton btn_classify;
    private RadioButton btnMe;
    public int numID;
    private long count;
    public CustomScrollView sv_scroll_view;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra(ARG_PUSH_INFO)) {
            // Same push handling as onCreate, for when the activity is already running and
            // receives a new intent.
            JPushInfo jPushInfo = (JPushInfo) intent.getSerializableExtra(ARG_PUSH_INFO);
            processPushInfo(jPushInfo);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册eventbus
        EventBus.getDefault().register(this);
        // Read before initView, which uses it: 200 opens the Me tab, any other value the home tab.
        second_login_flag = getIntent().getIntExtra("Second_LOGIN_FLAG", 0);
        setContentView(R.layout.activity_main);
        initView();
        setToolbar();
        app = (App) getApplicationContext();
        app.me = new Me(app);
        app.initMeAuthority(app.InsuredAuthority);
        if (app.message == null)
            app.message = new Message(app);

        app.LOGIN_UNIX_TIME = System.currentTimeMillis();
        app.RenewToken(null, null, null, (String s) -> {
            app.pop(this, s);
        });

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Runs after initView has checked a tab, so a 10006 extra under the UploadPhoto class
            // name overrides that choice and moves to the Me tab.
            if (10006 == bundle.getInt(UploadPhoto.class.getName())) {
                RadioButton rb = (RadioButton) mRadioGroup.findViewById(R.id.btn_me);
                rb.setChecked(true);
            }
        }

        // 保存银行卡的卡号
        getUserBankCard();

        // Both actions reach acReceiver, but only USER_LOGINOUT_ACTION does anything. Unregistered
        // in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(getPackageName());
        filter.addAction("USER_LOGINOUT_ACTION");

        registerReceiver(acReceiver, filter);

        if (getIntent().hasExtra(ARG_PUSH_INFO)) {
            JPushInfo jPushInfo = (JPushInfo) getIntent().getSerializableExtra(ARG_PUSH_INFO);
            processPushInfo(jPushInfo);
        }

    }

    private void processPushInfo(JPushInfo jPushInfo) {
        // The menu is fetched first only when both menu lists are empty; if either has entries the
        // jump happens at once.
        if (AppConstant.firstMenu.size() <= 0 && AppConstant.secondMenu.size() <= 0) {
            getMenuID(jPushInfo);
        } else {
            JPushUtils.pushJump(this, jPushInfo);
        }
    }

    //获取菜单数据信息
    private void getMenuID(JPushInfo jPushInfo) {
        JSONObject params = new JSONObject();
        params.put("UserId", app.InsuredID);
        params.put("UserType", app.UserType);
        app.post("/json/reply/APPMenuRequestV2", params, (App.CallbackJson) response -> {
            // A null response or a request error drops the push jump.
            if (response != null) {
                MenuModel menuModel = JSONObject.parseObject(response.toString(), MenuModel.class);
                MenuUtil.saveMenuId(menuModel.getResults());
                JPushUtils.pushJump(this, jPushInfo);
            }
        }, msg -> {

        });
    }

    public void getUseriInfo() {
        //获取用户信息
        if (app.UserType != 3) {
            fetchData_me(app.USER_MSG_PKB, null);
        } else if (app.IDCardNo != null && !app.IDCardNo.isEmpty()) {
            JSONObject params = new JSONObject();
            params.put("IDCardNo", app.IDCardNo);
            fetchData_me(app.USER_MSG_HLT, params);
        }
    }

    /**
     * Only the discover tab's visibility changes: hidden for appAuthType 2, shown otherwise.
     */
    private void loginOut() {
        if (app.appAuthType == 2) {
            btn_discover.setVisibility(View.GONE);
        } else {
            btn_discover.setVisibility(View.VISIBLE);
        }
    }

    private BroadcastReceiver acReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("USER_LOGINOUT_ACTION".equals(action)) {
                loginOut();
            }
        }
    };

    ArrayList<Integer> list = new ArrayList<>();

    // 默认选中首页
    private void showChosenFm() {
        btnHome = findViewById(R.id.btn_home);
        btnHome.setChecked(true);
        showFragment(HomeFragment.class);
    }


    private void initFragments(@Nullable final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            savedInstanceState.getInt(AppConstant.HOME_CURRENT_TAB_POSITION);
        } else {
            app.fragmentType = 0;
            showFragment(HomeFragment.class);
        }
    }

    private TextView tvToolbar;
    private RadioButton btnHome;

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        tvToolbar = findViewById(R.id.tv_toolbar);
        btnHome = findViewById(R.id.btn_home);
        toolbar.setTitle("");
        tvToolbar.setText("首页");
    }


    private void initView() {
        mRadioGroup = findViewById(R.id.radioGroup);
        // The listener is attached before any button is checked, so the setChecked calls below
        // fire onCheckedChanged and the first fragment is shown while initView runs, before app.me
        // is replaced in onCreate.
        mRadioGroup.setOnCheckedChangeListener(this);
        btn_discover = findViewById(R.id.btn_discover);
        btn_classify = findViewById(R.id.btn_classify);
        btnMe = findViewById(R.id.btn_me);
        if (200 == second_login_flag) {
            RadioButton rb = (RadioButton) mRadioGroup.findViewById(R.id.btn_me);
            rb.setChecked(true);
        } else {
            RadioButton rb = (RadioButton) mRadioGroup.findViewById(R.id.btn_home);
            rb.setChecked(true);
        }

        text_version2 = findViewById(R.id.text_version2);
        text_unread = findViewById(R.id.text_unread);

        guideBeginImageView = findViewById(R.id.bankGuideTileImgView);
        guideLayout = findViewById(R.id.guideLayout);
        guideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideLayout.setVisibility(View.GONE);
                guideBeginImageView.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        guideBeginImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideLayout.setVisibility(View.GONE);
                guideBeginImageView.setVisibility(View.GONE);
                app.isShowBankGuide = true;
                // 跳转到我的界面
                RadioButton rb = (RadioButton) mRadioGroup.findViewById(R.id.btn_me);
                rb.setChecked(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }


    private int checkIdTemp = -1;

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        Log.e("sun", "底部按钮的 id " + checkedId);
        // Any tab change closes the bank guide overlay.
        if (guideBeginImageView != null && guideBeginImageView.getVisibility() == View.VISIBLE) {
            guideBeginImageView.setVisibility(View.GONE);
            guideLayout.setVisibility(View.GONE);
        }
        switch (checkedId) {
            case R.id.btn_home:
                // Only the four known ids update checkIdTemp and change the fragment; any other id
                // leaves both as they were.
                checkIdTemp = checkedId;
                // fragmentType is reset only for the home tab.
                app.fragmentType = 0;
                showFragment(HomeFragment.class);
                break;
            case R.id.btn_discover:
                checkIdTemp = checkedId;
                showFragment(MainDiscoveryFragment.class);
                break;
            case R.id.btn_me:
                checkIdTemp = checkedId;
                showFragment(MainMeFragment.class);
                break;
            case R.id.btn_classify:
                checkIdTemp = checkedId;
                showFragment(MainInforFragment.class);
                break;
        }
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
    }

    public void showFragment(Class<? extends BaseFragment> clazz) {
        showFragment(R.id.frameLayout, clazz);
    }


    private void showAlertDialog() {

        LinearLayout dialog_ll = (LinearLayout) getLayoutInflater().inflate(R.layout.custom_view, null);
        new AlertDialog.Builder(this)
                .setTitle("医疗服务")
                .setView(dialog_ll)
                .setCancelable(true)
                // 添加“拨号”按钮和点击监听事件
                .setPositiveButton("拨号", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // 系统提供的一个拨号器
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:4000000000"));
                        startActivity(intent);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                // 添加“取消”按钮和点击监听事件
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, whichButton);
                    }
                }).create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The background-time check runs once per return to the foreground, since isActive is set
        // true before it; a startTime of 0 skips it.
        if (!app.isActive) { // 不活跃时
            app.isActive = true;

            if (0 != app.startTime) {
                app.endTime = System.currentTimeMillis(); // 本次进入前台的时间
                count = app.endTime - app.startTime;

                // 判断锁定间隔时间
                if (count > 7200000L) {
                    app.unbindPushService(); // 停止接收消息推送服务
                    app.clearLoginStatus();

                    app.switchTo(this, Login.class);
                }
            }
        }

        // The unread count is synced on every resume, not only after the background check.
        app.message.sync(this::showUnreadCount);
    }

    public void setOnGetinfoListener(OnGetUserInfo onGetUserInfos) {
        this.onGetUserInfo = onGetUserInfos;
    }

    //获取或者刷新用户信息
    void fetchData_me(String interfaceName, JSONObject parameter) {

        showDialog("请稍后...");
        Log.e("sun", "用户信息接口" + interfaceName);
        // 用户数据
        app.post(interfaceName, parameter, (JSONObject j) -> {
            // Dismissed before parsing, so the dialog closes even when parsing throws.
            pd.dismiss();
            try {
                // An empty Results array throws here and is reported as a server error with no
                // field changed; a throw partway through leaves the earlier fields set and later
                // ones unchanged.
                JSONArray results = j.getJSONArray("Results");
                JSONObject result = results.getJSONObject(0);
                app.me.RealName = result.getString("RealName");
                app.me.Tel = result.getString("Tel");
                app.me.Bank = result.getString("Bank");
                app.me.CardNo = result.getString("CardNo");
                app.me.Sex = result.getString("Sex");
                app.me.YiBaoUrl = result.getString("YiBaoUrl");
                app.isShowLinkInsureMan = result.getBoolean("ShowRelatedInsured");
                app.ReceiptScanCount = result.getInteger("ReceiptScanCount");
                app.me.BirthDay = result.getString("BirthDay");
                app.me.IDCardNo = result.getString("IDCardNo");
                app.me.CompanyID = result.getInteger("CompanyID");
                app.me.PCompanyID = result.getInteger("PCompanyID");
                // 保存公司到再介绍
                app.InsuranceCompanyIntroduceUrl = result.getString("InsuranceCompanyIntroduceUrl");
                app.InsuranceCompanyAgreementUrl = result.getString("InsuranceCompanyAgreementUrl");
                app.InsuranceMsgUrl = result.getString("InsuranceMsgUrl");
                app.InsuranceHelpUrl = result.getString("InsuranceHelpUrl");

                app.me.CompanyName = result.getString("CompanyName");
                app.InsuranceCompanyTel = result.getString("InsuranceCompanyTel");
                app.InsuredAuthority = result.getString("InsuredAuthority");
                app.appAuthType = result.getIntValue("AppAuthType");
                // Overwrites the untrimmed name set above.
                app.me.CompanyName = result.getString("CompanyName") == null ? null : result.getString("CompanyName").trim();
                app.me.IDCardNo = result.getString("IDCardNo");
                app.me.CardNo = result.getString("CardNo");
                app.me.CodeTel = result.getString("Tel");
                app.me.EnableEditBank = result.getIntValue("EnableEditBank");
                // Set only after every read above succeeded.
                app.me.myInfoFetched = true;
                // Without the key the previous InsuranceCompanyId is kept rather than cleared.
                if (result.containsKey("InsuranceCompanyID")) {
                    app.InsuranceCompanyId = result.getInteger("InsuranceCompanyID");
                }
                app.InsuranceInformationUrl = result.getString("InsuranceInformationUrl");
                app.InsuranceCompanyLogoUrl = result.getString("InsuranceCompanyLogoUrl");
                app.car_list_imgS = null;
                app.car_list_imgS = result.getJSONArray("RotaryPicturesList");
                Log.e("xwk", "banner list = " + app.car_list_imgS);
                // Only hides the classify tab; nothing here shows it again for other companies.
                if (app.me.PCompanyID == 65 || app.me.PCompanyID == 282) { // 不显示分类
                    btn_classify.setVisibility(View.GONE);
                }
                SensorTrackHelper.Companion.dynamiSuperProperties(app.me.CompanyName, JPushInterface.getRegistrationID(MainActivity.this));

                SensorTrackHelper.Companion.addUserProperties(JPushInterface.getRegistrationID(MainActivity.this));

                Log.e(TAG, "fetchData_me: " + result.getInteger("MultiOneDay"));
                // Without the key the previous isDaytoDayScanId is kept.
                if (result.containsKey("MultiOneDay")) {
                    app.isDaytoDayScanId = result.getInteger("MultiOneDay");
                }
                int pCompanyId = app.me.PCompanyID;
                Gson gson = new Gson();
                List<OpenBankEntity> openBankEntities = new ArrayList<>();
                JSONArray banks = result.getJSONArray("Banks");
                // A missing or empty Banks array leaves an empty list, so openBankEntities is
                // non-null after a successful parse.
                if (banks != null && banks.size() > 0) {
                    for (int i = 0; i < banks.size(); i++) {
                        OpenBankEntity openBankEntity = gson.fromJson(banks.getJSONObject(i).toJSONString(), OpenBankEntity.class);
                        openBankEntities.add(openBankEntity);
                    }
                }
                app.openBankEntities = openBankEntities;
                Log.e("sun", "银行信息" + openBankEntities.toString());

                // 刷新
                Log.e("sun", "这里可走了?");
                // Subscribers get the event before the OnGetUserInfo listener runs.
                EventBus.getDefault().post(new ShowUserInfoEvent());
                onUserInfoDateChanage();
                // Runs on every refresh, so it can undo the visibility loginOut set from
                // appAuthType.
                if (app.me.PCompanyID != 50 && app.me.PCompanyID != 35 && app.me.PCompanyID != 76) {
                    btn_discover.setVisibility(View.VISIBLE);
                } else {
                    btn_discover.setVisibility(View.GONE);
                }

                // PCompanyID 380 skips the guide check here.
                if (app.me.PCompanyID != 380) {
                    isShowGuidePage(false);
                }


            } catch (Exception e) {
                e.printStackTrace();
                app.pop(MainActivity.this, R.string.Global_server_error);
            }
        }, (String msg) -> {
            // 客户端错误
            pd.dismiss();
            app.pop(MainActivity.this, msg);
        });
    }

    /**
     * 是否需要显示绑卡的界面
     */
    public boolean isShowGuidePage(boolean isHuYiTong) {
        // Shows the bind-card guide and returns true only when canEditAccount is 1 and CardNo is
        // empty.
        boolean guid_flag = false;
        if (app.me.canEditAccount == 1) {
            // "".endsWith(x) is true only when x is the empty string, so the guide appears only
            // for editable accounts with an empty CardNo; for "123" it returns false. A null
            // CardNo counts as empty and also shows the guide.
            if (app.me.CardNo != null && !"".endsWith(app.me.CardNo)) {
                return false;
            }
            if (guideLayout.getVisibility() == View.GONE) {
                guideLayout.setVisibility(View.VISIBLE);
            }
            if (guideBeginImageView.getVisibility() == View.GONE) {
                guideBeginImageView.setVisibility(View.VISIBLE);
            }
            // Picks the guide image variant; both paths make the overlay and image visible first.
            if (isHuYiTong) {
                guideBeginImageView.setImageResource(R.drawable.unbindbankin_hyt);
            } else {
                guideBeginImageView.setImageResource(R.drawable.unbindbank);
            }
            return true;
        }
        return guid_flag;
    }


    public void onUserInfoDateChanage() {
        if (null != onGetUserInfo) {
            onGetUserInfo.onChanage();
            Log.e("sun", "调用数据");
        }

        // 消息 显示消息弹窗
        if (!isShowMessageDialog) {
            isShowMessageDialog = true;
            JSONObject params = new JSONObject();
            params.put("InsuredID", app.InsuredID);
            app.post("ForceEjectNews", params, new App.CallbackJson() {
                @Override
                public void json(JSONObject j) {
                    Gson gson = new Gson();
                    MainMessageBean mainMessageBean = gson.fromJson(j.toJSONString(), MainMessageBean.class);
                    // A response without AppMessagePopList shows nothing.
                    if (mainMessageBean.getAppMessagePopList() != null) {
                        final MainMessageBean.AppMessagePopListBean appMessagePopListBean = mainMessageBean.getAppMessagePopList();
                        AlertDialog.Builder builder = DialogTools.createAlertDialog(MainActivity.this, "消息", appMessagePopListBean.getPublishContent(),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Confirming marks the message viewed on the server; that
                                        // result and any error are ignored.
                                        dialog.dismiss();
                                        // 接口
                                        JSONObject params = new JSONObject();
                                        params.put("AppMessagePopID", appMessagePopListBean.getAppMessagePopID());
                                        params.put("InsuredID", app.InsuredID);
                                        app.post("NewsViewedAdd", params, new App.CallbackJson() {
                                            @Override
                                            public void json(JSONObject j) {
                                            }
                                        }, new App.CallbackError() {
                                            @Override
                                            public void error(String msg) {
                                            }
                                        });
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                });
                        builder.show();
                    }
                }
            }, new App.CallbackError() {
                @Override
                public void error(String msg) {

                }
            });
        }
    }

    private boolean isShowMessageDialog = false;

    // 刷新未读消息数
    void showUnreadCount() {
        int unreadCount = app.message.getUnreadCount();

        if (text_unread != null) {
            // Zero or a negative count hides the badge.
            if (unreadCount > 0) {
                text_unread.setText("" + unreadCount);
                text_unread.setVisibility(View.VISIBLE);
            } else {
                text_unread.setVisibility(View.GONE);
            }
        }
    }

    public void hintDialog(int msg) {
        String message = getString(msg);
        SweetAlertDialog pDialog = new SweetAlertDialog(MainActivity.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        pDialog.setTitleText("提示：");
        pDialog.setContentText(message);
        pDialog.setCustomImage(R.mipmap.ic_launcher);
        pDialog.show();
    }

    void VersionCheck() {
        JSONObject params = new JSONObject();
        String appversion = App.getAppVersionName(this);
        // The fingerprint sent is built from the installed version name.
        String fp = app.getFingerPrint(appversion);
        params.put("Fingerprint", fp);
        app.post("VersionCheck", params, (JSONObject jo) -> {
            try {
                int i = jo.getIntValue("CheckResult");
                // Only a positive CheckResult offers the update; LatestVersionUrl and
                // LatestVersion are set before the dialog reads them.
                if (i > 0) {
                    LatestVersionUrl = jo.getString("LatestVersionUrl");
                    LatestVersion = jo.getString("LatestVersion");
                    showUpdateNotice();
                }
            } catch (Exception e) {
                app.pop(this, R.string.Global_server_error);
            }
        }, (String msg) -> {
            app.pop(this, msg);
        });
    }

    // 检查更新下载
    void showUpdateNotice() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.Global_tip)
                .setMessage(getString(R.string.Console_new_version1) + LatestVersion + getString(R.string.Console_new_version2))
                .setPositiveButton(R.string.Global_OK, (DialogInterface dialog, int which) -> {
                    onUpdateVersion(null);
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setNegativeButton(R.string.Global_cancel, (DialogInterface dialog, int which) -> {
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .show();
    }

    // 立即更新 -> 系统浏览器下载
    public void onUpdateVersion(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(LatestVersionUrl));
        startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // the time in the background starts when no screen of the app is in front; onResume compares it
        if (!isAppOnForeground()) {
            app.startTime = System.currentTimeMillis();
            app.isActive = false;
        }
    }

    @Override
    public void onBackPressed() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }

    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // A null process list counts as not in the foreground.
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Matches only the process named like the package and only at IMPORTANCE_FOREGROUND.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo
                    .IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register calls in onCreate; each must be undone exactly once.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(acReceiver);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFragmentGetUserInfo(GetUserInfoEvent event) {
        // GetUserInfoEvent and ChangeEvent both refetch user info on the main thread.
        getUseriInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(FinishEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ChangeEvent(ChangeEvent changeEvent) {
        getUseriInfo();
    }

    public void onShardSDK(View view) {
        showShare();
    }

    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
        oks.setTitle("理赔查询系统");
        // titleUrl是标题的网络链接，QQ和QQ空间等使用
        oks.setTitleUrl("http://sharesdk.cn");
        // text是分享文本，所有平台都需要这个字段
        oks.setText("APP下载二维码");
        // imageUrl是图片的网络路径，新浪微博、人人网、QZone、微信好友、微信朋友圈、Facebook、Twitter、Evernote、Google+和Pinterest等平台支持此参数
        oks.setImageUrl("http://203.0.113.9/images/ProdAppImage.png");
        // url在微信、Facebook、Twitter、Evernote和Google+使用，印象笔记、微信收藏和微信朋友圈不需要此字段
        oks.setUrl("http://sharesdk.cn");
        // comment是网络路径，印象笔记使用此字段
        oks.setComment("我是测试评论文本");
        // site是分享此内容的网站名称，QQ空间使用
        oks.setSite("ShareSDK");
        // siteUrl是分享此内容的网站网站，QQ空间使用
        oks.setSiteUrl("http://sharesdk.cn");

        // 启动分享GUI
        oks.show(this);
    }

    private void getUserBankCard() {
        // Without an IDCardNo no balance request is made and USER_BANK_CARD keeps its value.
        if (app.IDCardNo == null || app.IDCardNo.isEmpty()) {
            return;
        }
        JSONObject params = new JSONObject();
        params.put("IDCardNo", app.IDCardNo);
        app.post("QueryConsumerBalance", params, (j) -> {
            // The progress dialog is dismissed on both the success and the error path.
            CustomProgressDialog.dismissDialog();
            try {
                HanLianBalanceBean hanLianBalanceBean = JSON.parseObject(j.toString(), HanLianBalanceBean.class);
                // The card number comes from the first Results entry only; just
                // NullPointerException and IndexOutOfBoundsException are turned into the server-error popup.
                app.USER_BANK_CARD = hanLianBalanceBean.getResults().get(0).getCardNo();
                Log.e(TAG, "bank card saved: " + (app.USER_BANK_CARD != null));
            } catch (NullPointerException | IndexOutOfBoundsException e) {
                app.pop(MainActivity.this, R.string.Global_server_error);
            }
        }, (msgERROR) -> {
            CustomProgressDialog.dismissDialog();
        });
    }

    private void callPhone(String phone) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.DIAL");
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

}
