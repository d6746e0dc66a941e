/*
 * Runs the settings screen. One onClick switch sends each row's click to another screen, the
 * consent dialog, a server version check or a logout confirmation. onCreate must read the version
 * name before initView, which shows it as the version label. The version check fills LatestVersion
 * and LatestVersionUrl from the server reply before showUpdateNotice and onUpdateVersion read
 * them. Logout clears the session, posts a FinishEvent and restarts at the login screen. Every
 * click, handled or not, is also reported to the analytics helper.
 */
package com.altetra;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.altetra.insureinfo.NewBaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.AboutHelpActivity;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.F_QActivity;
import com.fenvotor.march.insuranceclaims.Login;
import com.fenvotor.march.insuranceclaims.ProblemsAndAdviceActivity;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.UpdatePassWord;
import com.fenvotor.march.insuranceclaims.util.SensorClickUtils;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends NewBaseActivity implements View.OnClickListener {
    private ImageView mSettingBackBtn;
    private RelativeLayout mSettingToResetPwdBtn;
    private RelativeLayout mSettingCheckVersionBtn;
    private RelativeLayout mSettingToQuestionBtn;
    private RelativeLayout mSettingToFQBtn;
    private RelativeLayout mSettingToAboutBtn;
    private TextView mSettingTologinOutBtn;
    private TextView settingVersionTv;
    private App app;
    /**
     * Holds the value from App.getAppVersionName, used both for the label and as input to the
     * version-check fingerprint.
     */
    String latestVersionName;
     String LatestVersion;
     /**
      * Set only by a successful version check; onUpdateVersion parses it.
      */
     String LatestVersionUrl;
    /**
     * Logout confirmation, built on the first logout click and reused afterwards.
     */
    private SweetAlertDialog sweetDialog;
    private TextView procolBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        app=(App)getApplication();
        // Must come before initView, which builds the version label from this value.
        latestVersionName = App.getAppVersionName(this);
        initView();
    }
    private void initView() {
        mSettingBackBtn = (ImageView) findViewById(R.id.settingBackBtn);
        mSettingBackBtn.setOnClickListener(this);
        mSettingToResetPwdBtn = (RelativeLayout) findViewById(R.id.settingToResetPwdBtn);
        mSettingToResetPwdBtn.setOnClickListener(this);
        mSettingCheckVersionBtn = (RelativeLayout) findViewById(R.id.settingCheckVersionBtn);
        mSettingCheckVersionBtn.setOnClickListener(this);
        mSettingToQuestionBtn = (RelativeLayout) findViewById(R.id.settingToQuestionBtn);
        mSettingToQuestionBtn.setOnClickListener(this);
        mSettingToFQBtn = (RelativeLayout) findViewById(R.id.settingToFQBtn);
        mSettingToFQBtn.setOnClickListener(this);
        mSettingToAboutBtn = (RelativeLayout) findViewById(R.id.settingToAboutBtn);
        mSettingToAboutBtn.setOnClickListener(this);
        mSettingTologinOutBtn = (TextView) findViewById(R.id.settingTologinOutBtn);
        settingVersionTv = (TextView) findViewById(R.id.settingVersionTv);
        procolBtn = (TextView) findViewById(R.id.procolBtn);
        mSettingTologinOutBtn.setOnClickListener(this);
        settingVersionTv.setText("V"+latestVersionName);
        procolBtn.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.procolBtn:
                // The listener callbacks are empty, but cancelling in the dialog still records the
                // refusal and finishes this activity through the dialog's own click handling.
                ProtocolDialog protocolDialog = new ProtocolDialog();
                protocolDialog.setOnCancelListener(new ProtocolDialog.OnCancelListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfrim() {

                    }
                });
                protocolDialog.show(getSupportFragmentManager(), "protocol");
                break;
            case R.id.settingBackBtn:
                finish();
                break;
            case R.id.settingToResetPwdBtn:
                startActivity(new Intent(SettingActivity.this,UpdatePassWord.class));
                break;
            case R.id.settingCheckVersionBtn:
                JSONObject j=new JSONObject();
                // The request body carries only the fingerprint derived from the current version
                // name.
                j.put("Fingerprint",app.getFingerPrint(latestVersionName));
                app.post("VersionCheck", j, new App.CallbackJson() {
                    @Override
                    public void json(JSONObject b) {
                        try {
                            // Any positive CheckResult counts as an update. Zero, a negative
                            // value, or a missing key (which fastjson's getIntValue reads as 0)
                            // shows the no-update hint.
                            if (b.getIntValue("CheckResult") > 0) {
                                LatestVersionUrl = b.getString("LatestVersionUrl");
                                LatestVersion=b.getString("LatestVersion");
                                // Both fields are assigned before the dialog opens, because its
                                // message and its OK action read them.
                                showUpdateNotice();
                            } else {
                                hintDialog(R.string.Console_has_no_update);
                            }
                        }catch (Exception e){
                            app.pop(SettingActivity.this,R.string.Global_server_error);
                        }
                    }

                }, new App.CallbackString() {
                    @Override
                    public void run(String b) {
                        // Failure path of app.post: the error text it passes is shown unchanged.
                        app.pop(SettingActivity.this, b);
                    }

                });
                break;
            case R.id.settingToQuestionBtn:
                startActivity(new Intent(SettingActivity.this,ProblemsAndAdviceActivity.class));
                break;
            case R.id.settingToFQBtn:
                startActivity(new Intent(SettingActivity.this,F_QActivity.class));
                break;
            case R.id.settingToAboutBtn:
                startActivity(new Intent(SettingActivity.this,AboutHelpActivity.class));
                break;
            case R.id.settingTologinOutBtn:
                // Created once; later clicks show the same dialog with the same listeners.
                if (sweetDialog==null){
                    sweetDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                    sweetDialog.setTitleText("您确定退出吗？");
                    sweetDialog.setContentText("额度消费需要验证支付密码无需退出账号，退出后无法接收理赔进度、优惠活动等信息。");
                    sweetDialog.setCancelText("取消");
                    sweetDialog.setConfirmText("确定");
                    sweetDialog.showCancelButton(true);
                    sweetDialog.setCancelClickListener(arg0 -> sweetDialog.dismiss());
                    sweetDialog.setConfirmClickListener(arg0 -> {
                        // Tracks the event, unbinds push and clears login state. It then posts
                        // FinishEvent on the default EventBus to any subscribers before opening
                        // the login screen.
                        SensorClickUtils.otherEventClick("我的-退出登录");
                        app.unbindPushService();
                        app.clearLoginStatus();
                        EventBus.getDefault().post(new FinishEvent());
                        // 返回登录页
                        Intent intent = new Intent(SettingActivity.this, Login.class);
                        // This screen calls finish() right after starting Login, so it does not
                        // stay behind the login screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle=new Bundle();
                        bundle.putInt("FIRST_LOGIN_FLAG",200);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    });
                }
                sweetDialog.show();
                break;
            default:
                break;
        }
        // Runs for every clicked view, including ids that fall to the default case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }
    void showUpdateNotice() {
        // OK opens the download link through onUpdateVersion; both buttons report the click to
        // analytics.
        new AlertDialog.Builder(this)
                .setTitle(R.string.Global_tip)
                .setMessage(getString(R.string.Console_new_version1)+LatestVersion+getString(R.string.Console_new_version2))
                .setPositiveButton(R.string.Global_OK, (dialog, which) -> {
                    onUpdateVersion();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setNegativeButton(R.string.Global_cancel, (dialog, which) ->
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which)).show();
    }
    public void onUpdateVersion(){
        // Hands the update URL to whichever installed app handles its scheme.
        Intent tencent = new Intent();
        tencent.setAction("android.intent.action.VIEW");
        tencent.setData(Uri.parse(LatestVersionUrl));
        startActivity(tencent);
    }
    public void hintDialog(int hint){
        // Builds a new dialog on each call, with a fixed title and the launcher icon, and shows
        // the string resource as its content.
        String hinttext=getString(hint);
        SweetAlertDialog sweetDialog = new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        sweetDialog.setTitleText("提示：");
        sweetDialog.setContentText(hinttext);
        sweetDialog.setCustomImage(R.mipmap.ic_launcher);
        sweetDialog.show();
    }
}
