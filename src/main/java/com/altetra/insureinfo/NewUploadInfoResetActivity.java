/*
 * Shows a form for editing one insured person's details, then validates the entries, submits them
 * to the server and passes the result back to the screen that opened it. onCreate binds the views,
 * then posts GetAdressTask. That task parses the bundled address asset into three linked picker
 * lists and then calls getBeforInfo, which fetches the stored record and fills the form through
 * setManInfo. The pickers in onClick write their choices into both the text views and some fields.
 * onOptionsItemSelected reads the text views back, validates them unless isJinKa is true, and
 * posts the data. On success, uploadOk sends a CommitEntity over EventBus and closes the screen,
 * sometimes after an ID-expiry warning from showIdcardDialog.
 */
package com.altetra.insureinfo;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.altetra.entity.Address;
import com.altetra.insureinfo.entity.CommitEntity;
import com.altetra.tool.TimeTools;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.util.CustomProgressDialog;

import io.github.xudaojie.qrcodelib.common.ActionUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

public class NewUploadInfoResetActivity extends NewBaseActivity implements View.OnClickListener {

    /**
     * Intent extra key. When present, the person being edited is a secondary insured with this ID,
     * and manType becomes 1.
     */
    public static final String INSUREID = "INSUREID";
    private TextView mNewUploadInsureInfoResetBankTv;
    private List<String> sexList;
    private List<String> idcardTypeList;
    private List<String> idcardYouxiaoqiList;
    /**
     * Rows that initView hides when isJinKa is true; they hold household address, email, contact
     * address and occupation.
     */
    private RelativeLayout newUploadInsureInfoResetBirthTvParent, email_re,address_re,huji_re,zhiye_re;
    private List<String> guojiList;
    private int insureId;
    /**
     * 2 for the main insured (no INSUREID extra) and 1 for a person passed by ID. It decides
     * InsuredType in both requests and whether bank data goes into the CommitEntity.
     */
    private int manType = 2;
    private App app;
    private Handler handler;
    private TextView mNewUploadInsureInfoResetNameTv;
    private TextView mNewUploadInsureInfoResetLinkTv;
    private TextView mNewUploadInsureInfoResetSexTv;
    private TextView mNewUploadInsureInfoResetNationalityTv;
    private TextView mNewUploadInsureInfoResetNativeTv;
    private TextView mNewUploadInsureInfoResetIdcardTypeTv;
    private EditText mNewUploadInsureInfoResetIdcardNumberTv;
    private TextView mNewUploadInsureInfoResetIdcardDateTv;
    private TextView mNewUploadInsureInfoResetBirthTv;
    private TextView mNewUploadInsureInfoResetBankNumberTv;
    private Toolbar mToolBar;
    private EditText mNewUploadInsureInfoResetPhoneNumberEd;
    private EditText mNewUploadInsureInfoResetEmailEd;
    private EditText mNewUploadInsureInfoResetZhiyeEd;
    private EditText mNewUploadInsureInfoResetAddressEd;
    private TextView mNewUploadInsureInfoResetIdcardYouxiaoqiTv;
    private TextView newUploadInsureInfoResetBankAccountTv;
    private LinearLayout newUploadInsureInfoResetBankLayout;
    private CheckBox selectForeverYouxiaoqi;
    private TextView zhiye_text;

    private String sex = "";
    private String idcardType = "";
    private String idcardYouxiaoqi = "";
    /**
     * These three lists run in parallel by index: address2.get(i) and address3.get(i) hold the
     * cities and districts of the province at address1.get(i). They are filled once by
     * GetAdressTask, and the native-place picker reads them.
     */
    private List<Address> address1 = new ArrayList<>();
    private List<List<Address.SubBeanX>> address2 = new ArrayList<>();
    private List<List<List<Address.SubBeanX.SubBean>>> address3 = new ArrayList<>();
    /**
     * Only regionCode gets the "" initializer; provinceCode and cityCode stay null until the
     * native-place picker sets them.
     */
    public String provinceCode, cityCode, regionCode = "";
    private String youxiaoqiStrat = "", youxiaoqiEnd = "", brthday = "";
    /**
     * "2" means the ID card has an end date, and "1" means it never expires. The checkbox listener
     * and setManInfo set it. Submission sends it, and it decides whether the end date is checked
     * and sent.
     */
    private String ExpiryType = "2";
    /**
     * Overwritten from the nationality text view on every submit and by the nationality picker, so
     * uploadOk sees the submitted value.
     */
    private String guoji = "中国";
    /**
     * Set in onCreate for some insurance company IDs. When true, the household-address row is
     * hidden and the household-address check in onOptionsItemSelected is skipped.
     */
    private boolean isXinfu = false;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.e("sun", "时间_2");
        getMenuInflater()
                .inflate(R.menu.confrim_menu, menu);
        return true;
    }

    /**
     * Photo paths copied from the fetched record in setManInfo. They are not edited here, only
     * handed back unchanged in the CommitEntity.
     */
    private String PersonFacePath, PersonReversePath, URLPersonFacePath, URLPersonReversePath;

    /**
     * Selecting any menu item runs this method, because no item ID is checked. Each failed check
     * shows a message, tracks the item and returns true so the event counts as handled. Only a
     * full pass reaches the network request.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // These locals shadow the fields sex and idcardType, so all checks use the text currently
        // shown rather than the last picker choice.
        final String name, linkInfo, sex, idcardType, idcardNo, phone, birthday, zhiye, workAddress, Native,
                openBank, bankNumber, account, idcardDateStrat, idcardDateEnd, email,bankAccountStr;
        name = mNewUploadInsureInfoResetNameTv.getText().toString();
        linkInfo = mNewUploadInsureInfoResetLinkTv.getText().toString();
        sex = mNewUploadInsureInfoResetSexTv.getText().toString();
        guoji = mNewUploadInsureInfoResetNationalityTv.getText().toString();
        idcardType = mNewUploadInsureInfoResetIdcardTypeTv.getText().toString();
        idcardNo = mNewUploadInsureInfoResetIdcardNumberTv.getText().toString();
        idcardDateStrat = mNewUploadInsureInfoResetIdcardDateTv.getText().toString();
        idcardDateEnd = mNewUploadInsureInfoResetIdcardYouxiaoqiTv.getText().toString();
        phone = mNewUploadInsureInfoResetPhoneNumberEd.getText().toString();
        email = mNewUploadInsureInfoResetEmailEd.getText().toString();
        birthday = mNewUploadInsureInfoResetBirthTv.getText().toString();
        zhiye = mNewUploadInsureInfoResetZhiyeEd.getText().toString();
        workAddress = mNewUploadInsureInfoResetAddressEd.getText().toString();
        Native = mNewUploadInsureInfoResetNativeTv.getText().toString();
        openBank = mNewUploadInsureInfoResetBankTv.getText().toString();
        bankNumber = mNewUploadInsureInfoResetBankNumberTv.getText().toString();
        bankAccountStr = newUploadInsureInfoResetBankAccountTv.getText().toString();
        account = bankAccountStr;
        // All field checks are skipped when isJinKa is true; those accounts' form fields are
        // disabled by initView.
        if (!isJinKa()) {
            if (isaEnty(Native) && !isXinfu) {
                app.pop(NewUploadInfoResetActivity.this, "请选择户籍!");
                SensorsDataAutoTrackHelper.trackMenuItem(NewUploadInfoResetActivity.this, item);
                return true;
            }

            if (isaEnty(idcardNo)) {
                app.pop(NewUploadInfoResetActivity.this, "请输入证件号码!");
                SensorsDataAutoTrackHelper.trackMenuItem(NewUploadInfoResetActivity.this, item);
                return true;
            }
            // The length check applies only when the type text equals the first entry of
            // idcardTypeList; other document types accept any non-empty number.
            if (idcardType.equals("身份证")) {

                if (idcardNo.length() != 18) {
                    app.pop(NewUploadInfoResetActivity.this, "身份证号码不合法！");
                    SensorsDataAutoTrackHelper.trackMenuItem(NewUploadInfoResetActivity.this, item);
                    return true;
                }
            }

            // Runs after the empty check, so isSpecialChar never gets null here.
            if (isSpecialChar(idcardNo)) {
                app.pop(NewUploadInfoResetActivity.this, "证件号码含有特殊字符！");
                SensorsDataAutoTrackHelper.trackMenuItem(NewUploadInfoResetActivity.this, item);
                return true;
            }

            if (isaEnty(phone)) {
                app.pop(NewUploadInfoResetActivity.this, "请输入手机号码！");
                SensorsDataAutoTrackHelper.trackMenuItem(NewUploadInfoResetActivity.this, item);
                return true;
            }

            // Any 11-character input passes, including non-digits; only the length is checked.
            if (phone.length() != 11) {
                app.pop(NewUploadInfoResetActivity.this, "手机号码有误！");
                SensorsDataAutoTrackHelper.trackMenuItem(NewUploadInfoResetActivity.this, item);
                return true;
            }

            if (isaEnty(birthday)) {
                app.pop(NewUploadInfoResetActivity.this, "请选择出生日期！");
                SensorsDataAutoTrackHelper.trackMenuItem(NewUploadInfoResetActivity.this, item);
                return true;
            }

            // Email is optional: an empty value or the placeholder skips the format check.
            if (!isaEnty(email) && !isEmail(email)) {
                app.pop(NewUploadInfoResetActivity.this, "邮箱格式有误！");
                SensorsDataAutoTrackHelper.trackMenuItem(NewUploadInfoResetActivity.this, item);
                return true;
            }
            if (isaEnty(zhiye)) {
                app.pop(NewUploadInfoResetActivity.this, "请输入职业信息！");
                SensorsDataAutoTrackHelper.trackMenuItem(NewUploadInfoResetActivity.this, item);
                return true;
            }
            if (isaEnty(workAddress)) {
                app.pop(NewUploadInfoResetActivity.this, "请输入联系地址！");
                SensorsDataAutoTrackHelper.trackMenuItem(NewUploadInfoResetActivity.this, item);
                return true;
            }
            if (isaEnty(idcardDateStrat)) {
                app.pop(NewUploadInfoResetActivity.this, "请选择身份证有效期开始日期！");
                SensorsDataAutoTrackHelper.trackMenuItem(NewUploadInfoResetActivity.this, item);
                return true;
            }

            // The start date shown in the view is parsed to epoch milliseconds and must not be
            // later than the current time.
            long timeDouble = new Date().getTime();
            long date1Double = TimeTools.parseTime(idcardDateStrat);

            if (date1Double > timeDouble) {
                app.pop(NewUploadInfoResetActivity.this, "身份证有效期开始日期大于当前时间！");
                SensorsDataAutoTrackHelper.trackMenuItem(NewUploadInfoResetActivity.this, item);
                return true;
            }

            if (ExpiryType.equals("2")) {
                if (isaEnty(idcardDateEnd)) {
                    app.pop(NewUploadInfoResetActivity.this, "请选择身份证有效期截止日期！");
                    SensorsDataAutoTrackHelper.trackMenuItem(NewUploadInfoResetActivity.this, item);
                    return true;
                }

                // Uses the idcardDate field rather than the end-date text. That field is set
                // either by setManInfo from the fetched ExpireDate or by the end-date picker.
                if (idcardDate < timeDouble) {
                    app.pop(NewUploadInfoResetActivity.this, "证件不在有效期内！");
                    SensorsDataAutoTrackHelper.trackMenuItem(NewUploadInfoResetActivity.this, item);
                    return true;
                }
            }

        }
        // fastjson object sent as the request body. Keys not added below are simply absent.
        JSONObject params = new JSONObject();
        params.put("ClaimID", 0);
        if (manType == 2) {
            params.put("InsuredType", 2);
        } else {
            params.put("InsuredType", 1);
        }
        params.put("InsuredID", insureId);
        params.put("InsuredName", name);
        params.put("RelationType", linkInfo);
        params.put("Sex", sex);
        params.put("Birthday", birthday);
        params.put("Nationality", guoji);
        params.put("IDCardType", idcardType);
        params.put("IDCardNO", idcardNo);
        params.put("ExpiryType", ExpiryType);
        params.put("StartDate", idcardDateStrat);
        // A permanent ID card ("1") sends no ExpireDate.
        if (ExpiryType.equals("2")) {
            params.put("ExpireDate", idcardDateEnd);
        }
        params.put("Tel", phone);
        // These four fields are sent only when isJinKa is false, matching the rows hidden for
        // those accounts.
        if (!isJinKa()) {
            params.put("HouseAddress", Native);
            params.put("Occupation", zhiye);
            params.put("WorkAddress", workAddress);
            params.put("Email", email);
        }

        JSONObject.toJSONString(params);
        // The progress dialog is shown before posting, and both callbacks dismiss it, so it stays
        // up until the server answers.
        CustomProgressDialog.show(this, "请稍候...", false, null);
        app.post("ExtendInsuredSubmit", params, new App.CallbackJson() {
            @Override
            public void json(JSONObject object) {
                CustomProgressDialog.dismissDialog();
                // Those company IDs are the same ones isJinKa tests; they skip the expiry warning
                // and finish at once.
                if (app.me.PCompanyID == 360 || app.me.PCompanyID == 358) { //晋卡
                    uploadOk(object, idcardNo, sex, linkInfo, name, openBank,
                            bankNumber, account);
                } else {
                    if (ExpiryType.equals("2")) {
                        long timeDouble = new Date().getTime();
                        // Remaining validity in milliseconds. The threshold is 86,400,000 ms times
                        // 90L, which is 7,776,000,000 ms, computed as a long because of the L
                        // suffix. An ID ending 30 days from now gives about 2,592,000,000 ms,
                        // which is below the threshold and shows the warning.
                        long date1Double = idcardDate - timeDouble;
                        // warn when the ID card expires within 90 days
                        if (date1Double < 1000 * 60 * 60 * 24 * 90L) {
                            showIdcardDialog(object, idcardNo, sex, linkInfo, name, openBank,
                                    bankNumber, account);
                        } else {
                            uploadOk(object, idcardNo, sex, linkInfo, name, openBank,
                                    bankNumber, account);
                        }
                    } else {
                        uploadOk(object, idcardNo, sex, linkInfo, name, openBank,
                                bankNumber, account);
                    }
                }
            }
        }, new App.CallbackError() {
            @Override
            public void error(String error) {
                CustomProgressDialog.dismissDialog();
            }
        });
        // Reached right after the request is queued, before its callback runs; the result of the
        // request only affects uploadOk.
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(NewUploadInfoResetActivity.this, item);
        return handled;
    }

    /**
     * Packs the edited person into a CommitEntity and uses the server's ExtendInsuredID from the
     * submit response. It posts the entity to the default EventBus for whoever subscribes, then
     * finishes the activity. Bank details go in only for the main insured (manType 2).
     */
    private void uploadOk(JSONObject object, String idcardNo, String sex, String linkInfo, String name, String openBank,
                          String bankNumber, String account) {
        CommitEntity entity = new CommitEntity();
        entity.setExtendInsuredID(object.getString("ExtendInsuredID"));
        entity.setManType(manType);
        CommitEntity.ManInfo manInfo = new CommitEntity.ManInfo();
        entity.setInsuredID(insureId);
        manInfo.setGuoji(guoji);
        manInfo.setIdcardNo(idcardNo);
        manInfo.setSex(sex);
        manInfo.setLinkInfo(linkInfo);
        manInfo.setName(name);
        manInfo.setURLPersonFacePath(URLPersonFacePath);
        manInfo.setURLPersonReversePath(URLPersonReversePath);
        manInfo.setPersonFacePath(PersonFacePath);
        manInfo.setPersonReversePath(PersonReversePath);
        if (manType == 2) {
            manInfo.setOpenBank(openBank);
            manInfo.setBankNumber(bankNumber);
            manInfo.setAccount(account);
        }
        entity.setManInfo(manInfo);
        Log.e("sun", "元" + entity.toString());
        EventBus.getDefault().post(entity);
        finish();
    }

    /**
     * Order matters: app must be assigned before initView, which reads app.me. initData must come
     * after initView because it hides the bank layout and posts the task that later fills the
     * views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_uploadinsureinfo_reset_activity);
        app = (App) getApplication();
        initView();
        Log.e("sun", "时间_1");
        setToolbar(mToolBar, "人员信息修改", true);
        initData();
        // The result of the permission check is not used here. Denial handling lives in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkSelfPermission(Manifest.permission.CAMERA);
        }
        if (app.InsuranceCompanyId == 23 || app.InsuranceCompanyId == 24 || app.InsuranceCompanyId == 28) {
            isXinfu = true;
            // Hides the whole row containing the household-address view, not just the text.
            View view = (View) mNewUploadInsureInfoResetNativeTv.getParent();
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Request code 1000 is the camera permission; denial shows a dialog whose button closes this
     * screen. Request code 1001 is file access; on grant it opens the gallery with request code
     * 1000, and on denial it only shows a message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && requestCode == 1000) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("请在系统设置中为App开启摄像头权限后重试")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        })
                        .show();
            }
        } else if (grantResults.length > 0 && requestCode == 1001) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("请在系统设置中为App中开启文件权限后重试")
                        .setPositiveButton("确定", null)
                        .show();
            } else {
                ActionUtils.startActivityForGallery(this, 1000);
            }
        }
    }

    /**
     * Shows or hides the fifteen alert markers in the layout together. initView hides them for
     * isJinKa accounts, whose fields cannot be edited.
     */
    private void changeAlertVisibility(int visibility) {
        findViewById(R.id.alert1).setVisibility(visibility);
        findViewById(R.id.alert2).setVisibility(visibility);
        findViewById(R.id.alert3).setVisibility(visibility);
        findViewById(R.id.alert4).setVisibility(visibility);
        findViewById(R.id.alert5).setVisibility(visibility);
        findViewById(R.id.alert6).setVisibility(visibility);
        findViewById(R.id.alert7).setVisibility(visibility);
        findViewById(R.id.alert8).setVisibility(visibility);
        findViewById(R.id.alert9).setVisibility(visibility);
        findViewById(R.id.alert10).setVisibility(visibility);
        findViewById(R.id.alert11).setVisibility(visibility);
        findViewById(R.id.alert12).setVisibility(visibility);
        findViewById(R.id.alert13).setVisibility(visibility);
        findViewById(R.id.alert14).setVisibility(visibility);
        findViewById(R.id.alert15).setVisibility(visibility);
    }

    /**
     * Binds every view and loads the nationality options from the array resource. It then picks
     * one of two setups: for isJinKa accounts the text inputs are disabled and most click
     * listeners are not attached, so the pickers cannot open; other accounts get listeners on
     * their selectable fields. The ID date pickers and the permanent checkbox are wired in both
     * cases.
     */
    private void initView() {
        guojiList = new ArrayList<String>();
        for (String str : getResources().getStringArray(R.array.guoji)) {
            guojiList.add(str);
        }
        mToolBar = (Toolbar) findViewById(R.id.toolBar);
        mNewUploadInsureInfoResetNameTv = (TextView) findViewById(R.id.newUploadInsureInfoResetNameTv);
        mNewUploadInsureInfoResetLinkTv = (TextView) findViewById(R.id.newUploadInsureInfoResetLinkTv);
        mNewUploadInsureInfoResetSexTv = (TextView) findViewById(R.id.newUploadInsureInfoResetSexTv);
        mNewUploadInsureInfoResetNationalityTv = (TextView) findViewById(R.id.newUploadInsureInfoResetNationalityTv);
        mNewUploadInsureInfoResetNativeTv = (TextView) findViewById(R.id.newUploadInsureInfoResetNativeTv);
        mNewUploadInsureInfoResetIdcardTypeTv = (TextView) findViewById(R.id.newUploadInsureInfoResetIdcardTypeTv);
        mNewUploadInsureInfoResetIdcardNumberTv = (EditText) findViewById(R.id.newUploadInsureInfoResetIdcardNumberTv);
        mNewUploadInsureInfoResetIdcardDateTv = (TextView) findViewById(R.id.newUploadInsureInfoResetIdcardDateTv);
        mNewUploadInsureInfoResetPhoneNumberEd = (EditText) findViewById(R.id.newUploadInsureInfoResetPhoneNumberEd);
        mNewUploadInsureInfoResetEmailEd = (EditText) findViewById(R.id.newUploadInsureInfoResetEmailEd);
        mNewUploadInsureInfoResetBirthTv = (TextView) findViewById(R.id.newUploadInsureInfoResetBirthTv);
        newUploadInsureInfoResetBirthTvParent = (RelativeLayout) findViewById(R.id.newUploadInsureInfoResetBirthTvParent);
        mNewUploadInsureInfoResetZhiyeEd = (EditText) findViewById(R.id.newUploadInsureInfoResetZhiyeEd);
        mNewUploadInsureInfoResetAddressEd = (EditText) findViewById(R.id.newUploadInsureInfoResetAddressEd);
        mNewUploadInsureInfoResetBankTv = (TextView) findViewById(R.id.newUploadInsureInfoResetBankTv);
        mNewUploadInsureInfoResetBankNumberTv = (TextView) findViewById(R.id.newUploadInsureInfoResetBankNumberTv);
        newUploadInsureInfoResetBankLayout = (LinearLayout) findViewById(R.id.newUploadInsureInfoResetBankLayout);
        mNewUploadInsureInfoResetIdcardYouxiaoqiTv = (TextView) findViewById(R.id.newUploadInsureInfoResetIdcardYouxiaoqiTv);
        newUploadInsureInfoResetBankAccountTv = (TextView) findViewById(R.id.newUploadInsureInfoResetBankAccountTv);
        selectForeverYouxiaoqi = (CheckBox) findViewById(R.id.selectForeverYouxiaoqi);
        zhiye_text = findViewById(R.id.zhiye_text);
        huji_re = findViewById(R.id.huji_re);
        email_re = findViewById(R.id.email_re);
        address_re = findViewById(R.id.address_re);
        zhiye_re = findViewById(R.id.zhiye_re);
        if (app.me.PCompanyID == 360 || app.me.PCompanyID == 358) {
            mNewUploadInsureInfoResetIdcardNumberTv.setEnabled(false);
            mNewUploadInsureInfoResetPhoneNumberEd.setEnabled(false);
            mNewUploadInsureInfoResetEmailEd.setEnabled(false);
            mNewUploadInsureInfoResetZhiyeEd.setEnabled(false);
            mNewUploadInsureInfoResetAddressEd.setEnabled(false);
            changeAlertVisibility(View.INVISIBLE);
        } else {
            mNewUploadInsureInfoResetNameTv.setOnClickListener(this);
            mNewUploadInsureInfoResetLinkTv.setOnClickListener(this);
            mNewUploadInsureInfoResetSexTv.setOnClickListener(this);
            mNewUploadInsureInfoResetNationalityTv.setOnClickListener(this);
            mNewUploadInsureInfoResetNativeTv.setOnClickListener(this);
            mNewUploadInsureInfoResetIdcardTypeTv.setOnClickListener(this);
            mNewUploadInsureInfoResetPhoneNumberEd.setOnClickListener(this);
            mNewUploadInsureInfoResetEmailEd.setOnClickListener(this);
            mNewUploadInsureInfoResetBirthTv.setOnClickListener(this);
            // The birth-date picker opens from the parent layout's ID. A click on the birth text
            // view itself, like the name, relation, phone, email, address and bank views, has no
            // case in onClick and is only tracked.
            newUploadInsureInfoResetBirthTvParent.setOnClickListener(this);
            mNewUploadInsureInfoResetAddressEd.setOnClickListener(this);
            mNewUploadInsureInfoResetBankTv.setOnClickListener(this);
            mNewUploadInsureInfoResetBankNumberTv.setOnClickListener(this);
            changeAlertVisibility(View.VISIBLE);
        }

        mNewUploadInsureInfoResetIdcardDateTv.setOnClickListener(this);
        mNewUploadInsureInfoResetIdcardYouxiaoqiTv.setOnClickListener(this);
        // Checking "permanent" disables the end-date field and switches ExpiryType to "1";
        // unchecking switches it back to "2". setManInfo's setChecked(true) also fires this
        // listener.
        selectForeverYouxiaoqi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mNewUploadInsureInfoResetIdcardYouxiaoqiTv.setEnabled(false);
                    ExpiryType = "1";
                } else {
                    mNewUploadInsureInfoResetIdcardYouxiaoqiTv.setEnabled(true);
                    ExpiryType = "2";
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        if (isJinKa()){
            zhiye_text.setVisibility(View.GONE);
            huji_re.setVisibility(View.GONE);
            email_re.setVisibility(View.GONE);
            address_re.setVisibility(View.GONE);
            zhiye_re.setVisibility(View.GONE);
        }
    }


    /**
     * A missing INSUREID extra falls back to -1. The main insured's ID then comes from app, and
     * manType stays 2. Any other value marks a secondary insured: manType becomes 1 and the bank
     * section is hidden.
     */
    private void initData() {
        int intValue = getIntent().getIntExtra(INSUREID, -1);
        if (intValue == -1) {
            insureId = app.InsuredID;
        } else {
            manType = 1;
            insureId = intValue;
            newUploadInsureInfoResetBankLayout.setVisibility(View.GONE);
        }
        sexList = new ArrayList<String>();
        sexList.add("男");
        sexList.add("女");

        idcardTypeList = new ArrayList<String>();
        // Submission compares the ID-type text against this first entry to decide whether to
        // require 18 characters.
        idcardTypeList.add("身份证");
        idcardTypeList.add("护照");
        idcardTypeList.add("其他");

        idcardYouxiaoqiList = new ArrayList<String>();
        idcardYouxiaoqiList.add("5年");
        idcardYouxiaoqiList.add("10年");
        idcardYouxiaoqiList.add("20年");
        idcardYouxiaoqiList.add("永久");

        // The Handler is created on the main thread, so GetAdressTask runs on the main thread
        // after onCreate returns, when all views are bound.
        handler = new Handler();
        handler.post(new GetAdressTask());
    }

    /**
     * Builds the three picker levels as parallel lists: address2.get(i) and address3.get(i) belong
     * to address1.get(i). A city whose sub list is null adds an empty list to address3.
     */
    private class GetAdressTask implements Runnable {

        @Override
        public void run() {
            try (InputStreamReader is = new InputStreamReader(getResources().getAssets().open("address.json"));
                 BufferedReader br = new BufferedReader(is)) {
                // Lines are joined without separators; this works because JSON does not need the
                // line breaks.
                StringBuffer stringBuffer = new StringBuffer();
                String str = "";
                while ((str = br.readLine()) != null) {
                    stringBuffer.append(str);
                }
                try {
                    JSONArray jsonArray = new JSONArray(stringBuffer.toString());
                    Gson gson = new Gson();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Address adress = gson.fromJson(jsonArray.getJSONObject(i).toString(), Address.class);
                        address1.add(adress);
                        List<Address.SubBeanX> listAddress2 = new ArrayList<Address.SubBeanX>();
                        List<List<Address.SubBeanX.SubBean>> listAddress3 = new ArrayList<List<Address.SubBeanX.SubBean>>();
                        // Adding an empty list for a city without districts keeps address3's
                        // indexes aligned with address2, which the three-level picker and the
                        // district lookup in onClick rely on.
                        for (int j = 0; j < adress.getSub().size(); j++) {
                            Address.SubBeanX subBean = adress.getSub().get(j);
                            listAddress2.add(subBean);
                            if (subBean.getSub() != null) {
                                List<Address.SubBeanX.SubBean> listAddress3Item = subBean.getSub();
                                listAddress3.add(listAddress3Item);
                            } else {
                                listAddress3.add(new ArrayList<Address.SubBeanX.SubBean>());
                            }
                        }
                        address2.add(listAddress2);
                        address3.add(listAddress3);
                    }
                    getBeforInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the form from one fetched record. fastjson's getString returns null for a missing key,
     * so optional fields are checked first. Nationality and Email also skip the literal text
     * "null". ExpiryType from the server decides whether the permanent box is ticked or the end
     * date is parsed into idcardDate for the later expiry checks.
     */
    private void setManInfo(JSONObject info) {
        PersonFacePath = info.getString("PersonFacePath");
        PersonReversePath = info.getString("PersonReversePath");
        URLPersonFacePath = info.getString("URLPersonFacePath");
        URLPersonReversePath = info.getString("URLPersonReversePath");
        mNewUploadInsureInfoResetNameTv.setText(info.getString("InsuredName"));
        mNewUploadInsureInfoResetLinkTv.setText(info.getString("RelationType"));
        mNewUploadInsureInfoResetSexTv.setText(info.getString("Sex"));
        // Without this guard, a missing household address would replace the layout's default text
        // in the view.
        if (info.getString("HouseAddress") != null) {
            mNewUploadInsureInfoResetNativeTv.setText(info.getString("HouseAddress"));
        }
        mNewUploadInsureInfoResetIdcardNumberTv.setText(info.getString("IDCardNO"));
        mNewUploadInsureInfoResetPhoneNumberEd.setText(info.getString("Tel"));

        mNewUploadInsureInfoResetBirthTv.setText(info.getString("Birthday"));
        mNewUploadInsureInfoResetBankTv.setText(info.getString("Bank"));
        mNewUploadInsureInfoResetBankNumberTv.setText(info.getString("CardNO"));
        newUploadInsureInfoResetBankAccountTv.setText(info.getString("Account"));
        mNewUploadInsureInfoResetAddressEd.setText(info.getString("WorkAddress"));
        if (info.getString("Nationality") != null && !"null".equals(info.getString("Nationality"))) {
            mNewUploadInsureInfoResetNationalityTv.setText(info.getString("Nationality"));
        }
        if (info.getString("Email") != null && !"null".equals(info.getString("Email"))){
            mNewUploadInsureInfoResetEmailEd.setText(info.getString("Email"));
        }
        mNewUploadInsureInfoResetZhiyeEd.setText(info.getString("Occupation"));
        if (info.getString("ExpiryType") != null) {
            ExpiryType = info.getString("ExpiryType");
        }
        if (info.getString("StartDate") != null) {
            mNewUploadInsureInfoResetIdcardDateTv.setText(info.getString("StartDate"));
        }

        if (ExpiryType.equals("1")) {
            selectForeverYouxiaoqi.setChecked(true);
        } else {
            if (info.getString("ExpireDate") != null) {
                idcardDate = TimeTools.parseTime(info.getString("ExpireDate"));
                mNewUploadInsureInfoResetIdcardYouxiaoqiTv.setText(info.getString("ExpireDate"));
            }
        }
    }

    /**
     * ID card end date in epoch milliseconds, used by the validity and 90-day checks. It stays 0
     * until setManInfo or the end-date picker sets it, so with no end date the validity check
     * fails.
     */
    private long idcardDate;

    @Override
    public void onClick(View v) {
        // Each case builds a fresh picker from its prepared list and shows it. The selection
        // callback writes the chosen text to the matching view, and submission later reads it back
        // from there.
        switch (v.getId()) {
            case R.id.newUploadInsureInfoResetNationalityTv: {
                OptionsPickerView<String> pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        guoji = guojiList.get(options1);

                        mNewUploadInsureInfoResetNationalityTv.setText(guoji);
                    }
                }).setTitleText("国籍").build();
                pvOptions.setPicker(guojiList);
                pvOptions.show();
            }
            break;
            case R.id.newUploadInsureInfoResetSexTv: {
                OptionsPickerView<String> pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        sex = sexList.get(options1);
                        mNewUploadInsureInfoResetSexTv.setText(sex);
                    }
                }).setTitleText("性别").build();
                pvOptions.setPicker(sexList);
                pvOptions.show();
            }
            break;
            case R.id.newUploadInsureInfoResetIdcardTypeTv: {
                OptionsPickerView<String> pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        idcardType = idcardTypeList.get(options1);
                        mNewUploadInsureInfoResetIdcardTypeTv.setText(idcardType);
                    }
                }).setTitleText("证件类型").build();
                pvOptions.setPicker(idcardTypeList);
                pvOptions.show();
            }
            break;
            case R.id.newUploadInsureInfoResetNativeTv: {
                OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // The city index options2 selects a district list that may be empty, in
                        // which case options3 is not used. For example, choosing a city whose
                        // source entry had no sub list gives province name + city name, and
                        // regionCode becomes "".
                        List<Address.SubBeanX.SubBean> districts = address3.get(options1).get(options2);
                        mNewUploadInsureInfoResetNativeTv.setText(address1.get(options1).getName() +
                                address1.get(options1).getSub().get(options2).getName() +
                                (districts.isEmpty() ? "" : districts.get(options3).getName()));
                        provinceCode = address1.get(options1).getCode();
                        cityCode = address1.get(options1).getSub().get(options2).getCode();
                        regionCode = districts.isEmpty() ? "" : districts.get(options3).getCode();
                    }
                }).setTitleText("省市区").build();
                pvOptions.setPicker(address1, address2, address3);
                pvOptions.show();
            }
            break;
            case R.id.newUploadInsureInfoResetIdcardYouxiaoqiTv: {

                TimePickerBuilder time = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The end-date picker is the one date picker that also stores epoch
                        // milliseconds, because submission compares idcardDate rather than the
                        // text.
                        idcardDate = date.getTime();
                        youxiaoqiEnd = TimeTools.getTime(date);
                        mNewUploadInsureInfoResetIdcardYouxiaoqiTv.setText(youxiaoqiEnd);
                    }
                });
                // The flags enable year, month and day columns only, hiding hour, minute and
                // second.
                time.setType(new boolean[]{true, true, true, false, false, false});
                time.build().show();
            }
            break;
            case R.id.newUploadInsureInfoResetIdcardDateTv: {
                TimePickerBuilder time = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        youxiaoqiStrat = TimeTools.getTime(date);
                        mNewUploadInsureInfoResetIdcardDateTv.setText(youxiaoqiStrat);
                    }
                });

                time.setType(new boolean[]{true, true, true, false, false, false});
                time.build().show();
            }
            break;
            case R.id.newUploadInsureInfoResetBirthTvParent: {
                // Birth dates are limited to the range from 1 January 1900 to the current moment,
                // and the picker opens on today.
                Calendar startYear = Calendar.getInstance();
                startYear.set(1900, 0, 1);
                Calendar endYear = Calendar.getInstance();
                TimePickerBuilder time = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        brthday = TimeTools.getTime(date);
                        mNewUploadInsureInfoResetBirthTv.setText(brthday);
                    }
                });
                time.setType(new boolean[]{true, true, true, false, false, false});
                time.setRangDate(startYear, endYear).setDate(endYear);
                time.build().show();
            }
            break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Requests the stored record for insureId and manType and passes the first element of the
     * Results array to setManInfo. Errors only dismiss the progress dialog, leaving the form with
     * its layout defaults.
     */
    private void getBeforInfo() {
        JSONObject params = new JSONObject();
        params.put("InsuredID", insureId);
        params.put("InsuredType", manType);
        CustomProgressDialog.show(this, "请稍候...", false, null);
        app.post("ExtentInsured", params, new App.CallbackJson() {
            @Override
            public void json(JSONObject object) {
                CustomProgressDialog.dismissDialog();
                JSONObject info = object.getJSONArray("Results").getJSONObject(0);
                setManInfo(info);
            }
        }, new App.CallbackError() {
            @Override
            public void error(String error) {
                CustomProgressDialog.dismissDialog();
            }
        });
    }

    /**
     * Treats null, an empty string and the placeholder text 请选择 alike as "not filled".
     * Picker-backed text views start with that placeholder, so an untouched picker counts as
     * empty.
     */
    private boolean isaEnty(String string) {
        if (string == null) {
            return true;
        }
        if (string.length() == 0) {
            return true;
        }
        if (string.equals("请选择")) {
            return true;
        }
        return false;
    }

    /**
     * Checks the same two company IDs as the checks in initView and in the submit callback, so
     * field visibility, editability and validation stay in step.
     */
    private boolean isJinKa() {
        return app.me.PCompanyID == 360 || app.me.PCompanyID == 358;
    }

    /**
     * Returns true if any character of the string is in the set, found anywhere by find. The set
     * covers space, underscore, ASCII punctuation, full-width Chinese punctuation, newline,
     * carriage return and tab. "AB123456" gives false; "AB 123456" gives true because of the
     * space. The pattern is compiled again on each call.
     */
    public static boolean isSpecialChar(String str) {
        String regEx = "[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }

    public static boolean isEmail(String email) {
        Pattern pattern = Pattern.compile("[a-zA-Z0-9_.-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)*\\.[a-zA-Z]+");
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Shown after the server has already accepted the submission. "取消" only closes the dialog, so
     * the screen stays open and no CommitEntity is posted. "确定" calls uploadOk with the values
     * captured at submit time.
     */
    private void showIdcardDialog(final JSONObject object, final String idcardNo,
                                  final String sex, final String linkInfo,
                                  final String name, final String openBank,
                                  final String bankNumber, final String account) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("您的证件即将到期，请及时处理。");
        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                uploadOk(object, idcardNo, sex, linkInfo, name, openBank,
                        bankNumber, account);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }).show();
    }
}
