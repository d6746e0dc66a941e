/*
 * Runs the claim-upload form screen, and in two modes a PDF signing screen as well. onCreate reads
 * the mode from the intent, loads relation persons (GetRelationPerson → fillRelationPersons →
 * getTipsMessage) and, for one company, pre-fills the form (initIDCard). Each photo follows the
 * same path: onUploadPic records the slot in onecePicTyep and opens the chooser. The camera,
 * gallery or multi-picker result goes to onActivityResult, which sends handler message 1 or 2.
 * That message leads to an uploadPhoto overload, whose reply fills picUploadState. The next button
 * leads to commit, which validates and fills sh_uploadEntity and then opens SignatureActivity
 * (request 8888). The signed image goes through uploadImg → uploadNext →
 * showDialog/getIsShowDialog → optional privacy dialog → otherHandler, which chooses the next
 * screen. The signing modes keep in_path and out_path as a swapping pair of PDF files, shared by
 * signOperating, saveSignature and Save_Pdf.
 */
package com.altetra.guoshou;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFPageAdapter;
import com.artifex.mupdfdemo.ReaderView;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.altetra.sh_canlian.CreateFileLeveImg;
import com.altetra.sh_canlian.OnNextStepListener;
import com.altetra.sh_canlian.OnSHItemClickListener;
import com.altetra.taibao_upload.TaibaoWeituo_;
import com.altetra.taibao_upload.fragment.TaibaoTipsDialogFragment;
import com.altetra.tool.TimeTools;
import com.altetra.tool.ToastTools;
import com.fenvotor.march.insuranceclaims.AgreementActivity;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.AppConstant;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.SignatureActivity;
import com.fenvotor.march.insuranceclaims.Util;
import com.fenvotor.march.insuranceclaims.sign.MyPopUpWindow;
import com.fenvotor.march.insuranceclaims.sign.PDFToImageTask;
import com.fenvotor.march.insuranceclaims.sign.SavePdf;
import com.fenvotor.march.insuranceclaims.sign.SignatureView;
import com.fenvotor.march.insuranceclaims.ui.ICActivityWithTitle;
import com.fenvotor.march.insuranceclaims.util.CustomProgressDialog;
import com.fenvotor.march.insuranceclaims.util.FileCacheUtils;
import com.fenvotor.march.insuranceclaims.util.JunlUtils;
import com.fenvotor.march.insuranceclaims.util.LogUtil;
import com.fenvotor.march.insuranceclaims.util.SPUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.apache.commons.codec.binary.Base64;

/**
 * Serves as the PDF-to-image callback, the click handler for the photo and picker views, and the
 * listener for the addition and item-click interfaces. Of the GuoshouOnAdditionListener callbacks
 * in this class, only onUploadPic has a body.
 */
public class UploadJiancai extends ICActivityWithTitle implements PDFToImageTask.OnPDFToImageConvertedListener,
        View.OnClickListener, GuoshouOnAdditionListener, OnSHItemClickListener {

    /**
     * Shown for parent company 219 on a first upload, or for insurance company 2; uploadNext
     * checks the amount only in the 219 case.
     */
    private RelativeLayout yicheMoneyLayout;
    private EditText yicheMoneyEd;

    //PDF 签名
    ReaderView readerView;
    /**
     * Holds the last save task started by saveSignature.
     */
    Save_Pdf save_pdf;
    SignatureView signatureView;
    /**
     * Replaced each time a PDF is opened, by signOperating and again by Save_Pdf.onPostExecute,
     * and then handed to a new page adapter.
     */
    MuPDFCore muPDFCore;
    private boolean has_sign;
    /**
     * in_path and out_path trade places after every finished save, so the next signature is
     * stamped onto the file the previous save produced.
     */
    String in_path;//初始pdf路径
    String out_path;//生成带图片后的pdf路径
    /**
     * Stays 1 until the first background save, which rewrites in_path once and raises this to 2.
     */
    int first = 1;//PDF签名
    /**
     * Counts finished saves; raised in Save_Pdf.onPostExecute.
     */
    int back_first = 0;//初始位置
    boolean iBack = false;//是否返回
    /**
     * Set in onCreate to a fixed point for each signing mode (10004 or 10005).
     */
    private Point signaturePicPoint;//签名图片的位置

    Spinner spin_person;
    TextView text_date, text_bank, text_account, text_number;//日期 // 调查员编号
    Button btn_next;
    TextView tv_agreement;
    String selectName;
    MyPopUpWindow popupWindow;

    /**
     * Copied from the user profile with spaces removed when both are present; for parent companies
     * 4, 5 and 326, otherHandler refuses a card shorter than 6 characters or a bank shorter than
     * 2.
     */
    String bank, card;//调整银行和账号

    DatePickerDialog datePicker;

    Toolbar toolbar;
    private static final String TAGNAME = "UploadJiancai";
    private static final String TAG = "UploadJiancai";
    private RelativeLayout signRoot;

    /**
     * While true, the sign button opens SignatureActivity; otherwise a tap moves the reader to
     * page index 1 and sets this back to true.
     */
    private boolean isSing = true;
    CardView singBtn;
    TextView singBtnText;

    /**
     * Screen mode from the intent extra keyed by this class's name: 10004 and 10005 are the
     * signing modes, 1001 and 1002 are the upload modes. It stays -1 when the intent has no
     * extras, and Bundle.getInt gives 0 when the extras lack the key.
     */
    private int TAG_TEMP = -1;
    RelativeLayout lin_ifUseFund;

    private ScrollView scrollView;
    LinearLayout haikanView;
    TextView haikanView_1, haikanView_2, haikanView_3;
    TextView yunnanTv;
    private TextView cardtype, guanxi, country, sex, job;
    private EditText idcard, bankcard_et, name, phone, address;
    private TextView mIdcardYouxiaoqiStartBtn;
    private TextView mIdcardYouxiaoqiEndBtn;
    private CheckBox selectForeverYouxiaoqi;
    private RelativeLayout ll_bank;
    private RelativeLayout ll_bank_account;
    private CheckBox compensateSyBuchongBx;  //是否为城农保
    private CheckBox compensateCheckBxxieyiOk;  // 默认协议为同意
    /**
     * IsFlag from the AppPrivacyTips reply (1 show, 0 hide); forwarded to every screen that
     * otherHandler may open.
     */
    private int isFlag;//是否有隐私条款弹窗
    private boolean isShowRenbaoDialog = false;

    RelativeLayout xieyiLayout;
    /**
     * Spinner labels built by fillRelationPersons, in the same order as relationPersons, so the
     * spinner index is also the index passed to setPerson.
     */
    private List<String> list_names = new ArrayList<>();
    /**
     * Filled field by field in commit, then serialized to JSON by otherHandler as the "data" extra
     * for the next screen.
     */
    public GS_UploadEntity sh_uploadEntity;//新上传实体
    private ImageView idcardAimg, idcardBimg, bankcardAimg, bankcardBimg;
    /**
     * Absolute path of the last file created for the camera to write into.
     */
    String UPLOAD_TMP;
    /**
     * Appended as the final image path in onPDFToImageConverted.
     */
    private String fianlFilePath;

    //省份公司选择默认是否是城农保补充保险
    private boolean buchongBx = true;
    /**
     * Mirrors the agreement checkbox; uploadNext stops with a prompt while it is false.
     */
    private boolean bxxieyiOk = true;
    protected static final String UPLOADING = "资料正在上传中，请稍后...";
    /**
     * Photo slot being filled: 0 ID front, -1 ID back, -2 bank card front, -3 bank card back; any
     * other value is stored in claimInfonMap keyed by server path.
     */
    private int onecePicTyep = -2;
    private int oneceParentPosition = -1, oneceUpdatePosition = -1, onecePosition = -1;
    /**
     * Start and end dates of the ID's validity, as text from TimeTools.getTime or from the server;
     * the end may hold the permanent-validity text instead of a date.
     */
    private String youxiaoqiStrat = "";
    private String youxiaoqiEnd = "";
    /**
     * Message text from GetInsuranceNotice, passed on as the "tips" extra or argument.
     */
    private String tipsJson;

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and places no call, so no call
     * permission is needed.
     */
    private void callPhone(String number) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        startActivity(intent);
    }

    /**
     * When the upload flow has reached step 20, this screen leaves at once through app.back. Each
     * time it becomes visible, it also clears the two ID-card upload fields held in the app.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (app.submitScan.current_upload_step == 20) {
            app.back(this);
        }
        app.aibaoIdcardUploadA="";
        app.taibaoIdcardUploadB="";
    }

    /**
     * peekDecorView returns null before the window has a decor view, so the keyboard is hidden
     * only when one exists.
     */
    protected void hideInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getWindow().peekDecorView();
        if (null != v) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera file path, so that a REQ_CAMERA result still finds its file after
        // the activity was recreated while the camera was open.
        if (savedInstanceState != null)
            photoFromCameraPath = savedInstanceState.getString("photoFromCameraPath");
        setContentView(R.layout.activity_upload_jiancai);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        sh_uploadEntity = new GS_UploadEntity();
        picUploadState = new PicUploadState();
        list = new ArrayList<>();
        toolbar = findViewById(R.id.toolBars);
        toolbar.setTitle("理赔上传");
        toolbar.setNavigationIcon(R.drawable.ic_back_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        haikanView = findViewById(R.id.haikanView);
        haikanView_1 = findViewById(R.id.haikanView_1);
        haikanView_2 = findViewById(R.id.haikanView_2);
        haikanView_3 = findViewById(R.id.haikanView_3);
        yunnanTv = findViewById(R.id.yunnanTv);
        // The extra notice text is shown only for parent company 20.
        if (app.me.PCompanyID.intValue() == 20) {
            yunnanTv.setVisibility(View.VISIBLE);
        }
        //客服电话
        if (app.me.PCompanyID == 87) {
            // For parent company 87, shows a notice dialog at once and three tap-to-dial
            // shortcuts.
            haikangDialog();
            haikanView.setVisibility(View.VISIBLE);
            haikanView_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPhone("010-55501001");
                }
            });
            haikanView_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPhone("13800000001");
                }
            });
            haikanView_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPhone("13800000002");
                }
            });
        }
        //手写签名
        singBtn = findViewById(R.id.singBtn);
        singBtnText = findViewById(R.id.singBtnText);
        // This tap opens SignatureActivity with request code 0.
        singBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSing) {
                    startActivityForResult(new Intent(UploadJiancai.this, SignatureActivity.class), 0);
                } else {
                    readerView.setDisplayedViewIndex(1);
                    singBtnText.setText("点击签名");
                    isSing = true;
                }

            }
        });
        scrollView = findViewById(com.umeng.cconfig.R.id.scrollView);
        signRoot = (RelativeLayout) findViewById(R.id.rl_sign_root);
        readerView = findViewById(R.id.readerView);
        rlSign = (RelativeLayout) findViewById(R.id.rl_sign);
        rlSave = (RelativeLayout) findViewById(R.id.rl_save);
        rlClear = (RelativeLayout) findViewById(R.id.rl_clear);
        xieyiLayout = findViewById(R.id.xieyiLayout);
        idcardAimg = findViewById(R.id.idcardAimg);
        idcardBimg = findViewById(R.id.idcardBimg);
        mIdcardYouxiaoqiStartBtn = findViewById(R.id.idcardYouxiaoqiStartBtn); //证件有效期开始
        mIdcardYouxiaoqiEndBtn = findViewById(R.id.idcardYouxiaoqiEndBtn); //证件有效期截止
        bankcardAimg = findViewById(R.id.bankcardAimg);
        bankcardBimg = findViewById(R.id.bankcardBimg);
        guanxi = findViewById(R.id.guanxi);
        country = findViewById(R.id.country);
        cardtype = findViewById(R.id.cardtype);
        sex = findViewById(R.id.sex);
        job = findViewById(R.id.job);
        name = findViewById(R.id.name_et);
        idcard = findViewById(R.id.idcard);
        phone = findViewById(R.id.phone);
        address = findViewById(R.id.address);
        bankcard_et = findViewById(R.id.bankcard_et);
        selectForeverYouxiaoqi = findViewById(R.id.selectForeverYouxiaoqi);
        idcardAimg.setOnClickListener(this);
        idcardBimg.setOnClickListener(this);
        bankcardAimg.setOnClickListener(this);
        bankcardBimg.setOnClickListener(this);
        mIdcardYouxiaoqiStartBtn.setOnClickListener(this);
        mIdcardYouxiaoqiEndBtn.setOnClickListener(this);
        guanxi.setOnClickListener(this);
        country.setOnClickListener(this);
        cardtype.setOnClickListener(this);
        sex.setOnClickListener(this);
        job.setOnClickListener(this);
        // Checking the permanent box disables the end picker and stores the permanent text in
        // youxiaoqiEnd, which commit accepts in place of a date. Unchecking empties the value, so
        // commit asks for an end date again.
        selectForeverYouxiaoqi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mIdcardYouxiaoqiEndBtn.setEnabled(false);
                    youxiaoqiEnd = "永久有效";
                    mIdcardYouxiaoqiEndBtn.setText("永久有效");

                } else {
                    mIdcardYouxiaoqiEndBtn.setEnabled(true);
                    youxiaoqiEnd = "";
                    mIdcardYouxiaoqiEndBtn.setText("");
                }
            }
        });

        // The camera button needs the CAMERA runtime permission. When it is missing, the button
        // only requests it with code 1001 and does not open the camera on that tap.
        dlg_getPhoto = new AlertDialog.Builder(this).setTitle(R.string.UploadPhoto_upload)
                .setMessage(R.string.UploadPhoto_upload_method)
                .setIcon(R.mipmap.ic_launcher)
                .setPositiveButton(R.string.UploadPhoto_camera,
                        (dialog, which) -> {
                            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                                onAddFromCamera();
                            } else {
                                requestPermissions(new String[]{Manifest.permission.CAMERA}, 1001);
                            }
                        })

                .setNegativeButton(R.string.UploadPhoto_gallery, (dialog, which) -> onAddFromGallery())
                .create();
        compensateSyBuchongBx = findViewById(R.id.compensateSyBuchongBx);
        compensateCheckBxxieyiOk = findViewById(R.id.compensateCheckBxxieyiOk);
        // buchongBx starts from initLinIfUseFund and then follows this checkbox; uploadNext copies
        // it into submitScan.ifUseFund.
        compensateSyBuchongBx.setOnCheckedChangeListener((buttonView, isChecked) -> {
            buchongBx = isChecked;
            Log.e("sun", "医疗选择" + buchongBx);
            if (isChecked) {
                buttonView.setTextColor(getResources().getColor(R.color.main_white));
            } else {
                buttonView.setTextColor(getResources().getColor(R.color.gray));
            }
        });
        compensateCheckBxxieyiOk.setOnCheckedChangeListener((buttonView, isChecked) -> {
            bxxieyiOk = isChecked;
                if (isChecked) {
                buttonView.setTextColor(getResources().getColor(R.color.main_white));
            } else {
                buttonView.setTextColor(getResources().getColor(R.color.gray));
            }
        });
        // Without extras TAG_TEMP keeps -1 and falls to the normal-upload branch.
        Bundle b = getIntent().getExtras();
        if (b != null)
            TAG_TEMP = b.getInt(UploadJiancai.class.getName());
        // Both signing modes hide the form, show the signing area and copy their own asset PDF
        // through signOperating; App.upload_need_shenqingshu records the mode as 1, 2, 3 or 0.
        if (10004 == TAG_TEMP) { // 理赔申请书为1
            App.upload_need_shenqingshu = 1;
            signaturePicPoint = new Point(230, 762);
            signRoot.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            signOperating(10004);
            toolbar.setTitle("理赔申请书");

        } else if (10005 == TAG_TEMP) { // 为2
            App.upload_need_shenqingshu = 2;
            signaturePicPoint = new Point(764, 760);
            signRoot.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            signOperating(10005);
            toolbar.setTitle("理赔申请书");
        } else if (SWITCH_TO_NEW_UPLOAD_IMAGE == TAG_TEMP) { // 为3
            App.upload_need_shenqingshu = 3;
        } else { // 正常理赔上传为0
            App.upload_need_shenqingshu = 0;
            scrollView.setVisibility(View.VISIBLE);
        }

        // This guard must come before the date picker is built, because that reads submitScan's
        // year, month and day.
        if (app.submitScan == null) {
            app.back(this);
            return;
        }
        lin_ifUseFund = findViewById(R.id.lin_ifUseFund);
        initLinIfUseFund();
        text_date = (TextView) findViewById(R.id.text_date);
        text_number = (TextView) findViewById(R.id.text_number);
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        spin_person = (Spinner) findViewById(R.id.spin_person);
        btn_next = (Button) findViewById(R.id.btn_next);
        text_bank = (TextView) findViewById(R.id.text_bank);
        text_account = (TextView) findViewById(R.id.text_account);
        ll_bank = (RelativeLayout) findViewById(R.id.ll_bank);
        ll_bank_account = (RelativeLayout) findViewById(R.id.ll_bank_account);
        yicheMoneyLayout = findViewById(R.id.yicheMoneyLayout);
        yicheMoneyEd = findViewById(R.id.yicheMoneyEd);
        // Only parent companies 4, 5 and 326 see the bank rows, the same set that otherHandler
        // checks for card and bank length.
        if (app.me.PCompanyID != null && (app.me.PCompanyID == 4 || app.me.PCompanyID == 5 || app.me.PCompanyID == 326)) {
            ll_bank.setVisibility(View.VISIBLE);
            ll_bank_account.setVisibility(View.VISIBLE);
        } else {
            ll_bank.setVisibility(View.GONE);
            ll_bank_account.setVisibility(View.GONE);
        }
        // Spaces are stripped only when both bank and card are non-empty; otherwise the raw
        // values, possibly null, are shown as they are.
        if (app.me.Bank != null && app.me.Bank.length() != 0 && app.me.CardNo != null && app.me.CardNo.length() != 0) {
            bank = app.me.Bank.replace(" ", "");
            card = app.me.CardNo.replace(" ", "");
        } else {
            bank = app.me.Bank;
            card = app.me.CardNo;
        }
        text_bank.setText(bank);
        text_account.setText(card);
        if (app.me.PCompanyID == 219 && !app.isAginUoload) {
            yicheMoneyLayout.setVisibility(View.VISIBLE);
        }
        if (app.InsuranceCompanyId == 2) {
            yicheMoneyLayout.setVisibility(View.VISIBLE);
        }
        tv_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_agreement.getPaint().setAntiAlias(true);//抗锯齿
        //时间选择器
        datePicker = new DatePickerDialog(this,
                (dialog, year, monthOfYear, dayOfMonth) -> {
                    if (app.submitScan.relationPersons != null && app.submitScan.relationPersons.size() > 0) {
                        app.submitScan.setClaimFormId(year, monthOfYear, dayOfMonth);
                        updateUI();
                    } else
                        app.pop(UploadJiancai.this, "未获取到联系人!");

                }, app.submitScan.year, app.submitScan.month, app.submitScan.day);
        // Passes the dialog and the current time to JunlUtils.getMaxDatePicker on each tap.
        text_date.setOnClickListener(v -> {
            final long now = (new Date()).getTime();
            JunlUtils.getMaxDatePicker(datePicker, now);
        });
        // Starts the startup chain; its progress dialog stays open until getTipsMessage gets a
        // reply.
        GetRelationPerson();
        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.coverBy(UploadJiancai.this, AgreementActivity.class);
            }
        });
        // With no agreement URL, the agreement row is hidden, but the checkbox value bxxieyiOk
        // still defaults to true.
        if (app.InsuranceCompanyAgreementUrl == null || app.InsuranceCompanyAgreementUrl.length() <= 0)
        {
            xieyiLayout.setVisibility(View.GONE);
        }
        // Cache-cleaning failures are only logged and never stop the screen from opening.
        try {
            FileCacheUtils.cleanInternalCache(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Acts only for parent company 380.
        initIDCard();
    }

    private Dialog dlg_getPhoto;
    /**
     * Also written to the saved state in onSaveInstanceState.
     */
    String photoFromCameraPath;
    Uri upload_uri;
    Bitmap upload_bm;

    private void onAddFromCamera() {
        dispatchTakePictureIntent();
    }

    public final static int REQ_CAMERA = 1;


    /**
     * EXTRA_OUTPUT makes the camera write the full image to photoFile, so the result handler reads
     * photoFromCameraPath instead of the returned intent. The FileProvider authority string must
     * match the provider the app declares.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app handles ACTION_IMAGE_CAPTURE, the tap does nothing. If the file can't be
        // created, a message says so.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                app.pop(UploadJiancai.this, "选择图片出错！");
            }
            if (photoFile != null) {
                photoFromCameraPath = photoFile.getAbsolutePath();
                Uri photoURI = FileProvider.getUriForFile(this,
                        "com.fenvotor.march.insuranceclaims.fileProvider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQ_CAMERA);
            }
        }
    }

    /**
     * File.createTempFile inserts random digits between the prefix and the suffix, giving a name
     * of the form JPEG_<timestamp>_<digits>.jpg. The app-specific pictures directory needs no
     * storage permission.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        String mCurrentPhotoPath = image.getAbsolutePath();
        UPLOAD_TMP = mCurrentPhotoPath;
        return image;
    }

    public final static int REQ_GALLERY = 2;
    public final static int REQ_MIS = 3;

    /**
     * The multi-picker opens only for parent companies 277, 295, 380, 360 and 358, and only when
     * the slot is 1, 2, 7 or 8. The slots set by this screen's own image clicks (0 to -3) always
     * reach the single-image chooser at the end.
     */
    private void onAddFromGallery() {
        if (app.me.PCompanyID == 277 || app.me.PCompanyID == 295 || app.me.PCompanyID == 380 || app.me.PCompanyID == 360 || app.me.PCompanyID == 358) {
            if (onecePicTyep == 1 || onecePicTyep == 2 || onecePicTyep == 8 || onecePicTyep == 7) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {//没有授权，申请存储权限
                        // Without the write permission, this tap only requests it (code 1005) and
                        // returns without opening any picker.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1005);
                        return;
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(this, MultiImageSelectorActivity.class);
                        // 是否显示调用相机拍照
                        intent.putExtra("show_camera", false);
                        // 最大图片选择数量
                        intent.putExtra("max_select_count", 6);
                        // 选择模式
                        intent.putExtra("select_count_mode", 1);
                        // The multi-picker allows up to 6 images with the camera hidden; its paths
                        // come back under select_result for REQ_MIS.
                        startActivityForResult(intent, REQ_MIS);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, MultiImageSelectorActivity.class);
                    // 是否显示调用相机拍照
                    intent.putExtra("show_camera", false);
                    // 最大图片选择数量
                    intent.putExtra("max_select_count", 6);
                    // 选择模式
                    intent.putExtra("select_count_mode", 1);
                    startActivityForResult(intent, REQ_MIS);
                }
                return;
            }
        }
        // ACTION_GET_CONTENT returns one image URI, handled as REQ_GALLERY.
        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setType("image/jpeg");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        /* 取得相片后返回本画面 */
        startActivityForResult(intent, REQ_GALLERY);
    }

    /**
     * Last link of the startup chain: it stores the notice text in tipsJson and app.tipsString and
     * closes the progress dialog that GetRelationPerson opened, on success and on both failure
     * paths.
     */
    private void getTipsMessage() {
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("CompanyID", app.me.CompanyID);
        params.put("InsuranceCompanyID", app.InsuranceCompanyId);
        app.post("GetInsuranceNotice", params, (App.CallbackJson) response -> {
            if (response.getIntValue("Code") == 0) {
                tipsJson = response.getString("Message");
                Log.e("sun", "数据" + tipsJson);
                app.tipsString = tipsJson;
                CustomProgressDialog.dismissDialog();
            } else {
                CustomProgressDialog.dismissDialog();
                app.pop(UploadJiancai.this, "出错了，请重试！");
            }

        }, mgs -> {
            CustomProgressDialog.dismissDialog();
            app.pop(UploadJiancai.this, "出错了，请重试！");
        });
    }

    /**
     * Parses text of the form yyyy-MM-dd at local midnight; any parse error, including null input,
     * returns null.
     */
    public Date getDate(String date) {
        try {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date1 = format.parse(date);
            return date1;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A reply with Code 0 and IsFlag 1 whose PrivacyContent is longer than one character opens the
     * privacy dialog. Any other Code 0 reply goes straight to otherHandler. A non-zero Code or a
     * network error shows a message and ends the flow at this step.
     */
    private void getIsShowDialog() {
        CustomProgressDialog.show(this, "加载数据中...", false, null);
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("InsuredID", app.submitScan.InsuredID);
        params.put("PCompanyID", app.me.PCompanyID);
        app.post("AppPrivacyTips", params, (App.CallbackJson) response -> {
            if (response.getIntValue("Code") == 0) {
                Log.e("sun", "叽叽喳喳数据" + String.valueOf(response));
                CustomProgressDialog.dismissDialog();
                isFlag = response.getIntValue("IsFlag");// 0为不显示，1为显示
                if (isFlag == 1) {
                    String dialogNoticeMessage = response.getString("PrivacyContent");
                    if (dialogNoticeMessage != null && dialogNoticeMessage.length() > 1) {
                        showRenBaoDialog(dialogNoticeMessage);
                    } else {
                        otherHandler();
                    }
                } else {
                    otherHandler();
                }
            } else {
                CustomProgressDialog.dismissDialog();
                app.pop(UploadJiancai.this, "出错了，请重试！");
            }

        }, mgs -> {
            CustomProgressDialog.dismissDialog();
            app.pop(UploadJiancai.this, "出错了，请重试！");
        });
    }

    /**
     * Turns on if any entry of app.me.isUseFoudList equals 1: for example [0, 1, 0] gives true,
     * while null or all zeros gives false. buchongBx is set to the same value, so a hidden
     * checkbox leaves ifUseFund false.
     */
    void initLinIfUseFund() {
        boolean ifUseFund = false;
        ArrayList<Integer> list = app.me.isUseFoudList;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == 1) {
                    ifUseFund = true;
                }
            }
        }
        buchongBx = ifUseFund;
        if (ifUseFund) {
            lin_ifUseFund.setVisibility(View.VISIBLE);
            compensateSyBuchongBx.setVisibility(View.VISIBLE);
        } else {
            lin_ifUseFund.setVisibility(View.GONE);
            compensateSyBuchongBx.setVisibility(View.GONE);
        }
    }

    //更新UI显示日期和编号
    void updateUI() {
        Log.e("sun", "时间" + app.submitScan.getNormalDate());

        text_date.setText(app.submitScan.getNormalDateYY());// 配票时间
        text_number.setText(app.submitScan.getClaimFormId());// 调查员编号
        btn_next.setEnabled(true);
    }

    /**
     * The next button goes through commit, and uploadNext runs only after the signature image has
     * been uploaded.
     */
    public void onNext(View view) {
        commit();
    }

    /**
     * Runs from the uploadImg success callback. For company 219 on a first upload, it checks the
     * amount: empty or non-numeric text asks for an amount, "2000.01" is refused and "2000"
     * passes. It then checks the agreement and the date, and hands over to showDialog or
     * getIsShowDialog.
     */
    private void uploadNext() {
        if (app.me.PCompanyID == 219 && !app.isAginUoload) {
            String yicheMoney = yicheMoneyEd.getText().toString();
            if (yicheMoney == null || yicheMoney.length() < 1) {
                ToastTools.showShort(this, "请输入金额");
                return;
            }
            try {
                if (Float.valueOf(yicheMoney) > 2000.00f) {
                    ToastTools.showShort(this, "每次申请金额不能大于 2000 !");
                    return;
                }
            } catch (NumberFormatException e) {
                ToastTools.showShort(this, "请输入金额");
                return;
            }
            app.submitScan.yicheMoney = yicheMoney;
        }
        if (!bxxieyiOk) {
            app.pop(this, "请仔细阅读服务条款");
            return;
        }
        // Resets the shared upload step; onResume leaves this screen when that step is 20.
        app.submitScan.current_upload_step = 0;
        app.submitScan.ifUseFund = buchongBx;
        // The placeholder text that fillRelationPersons writes counts as no date chosen.
        if (text_date.getText().toString() == null || text_date.getText().toString().isEmpty()
                || "请选择发票日期".equals(text_date.getText().toString()))
            app.hintDialog(this, R.string.Upload_dateNull);
        else if (app.me.PCompanyID == 87) {
            // Parent company 87 must confirm an extra notice; its button then takes the same
            // dialog-or-privacy branch as the else path below.
            app.hintDialog(this, "2019年的发票需在3月1日之后上传，且2018年和2019年的发票分开上传!", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    LogUtil.i("PCompanyID", "" + app.me.PCompanyID);
                    if (AppConstant.VISIABLE_DIALOG == 1) {
                        showDialog();
                    } else {
                        getIsShowDialog();
                    }
                }
            });
        } else {
            LogUtil.i("PCompanyID", "" + app.me.PCompanyID);
            if (AppConstant.VISIABLE_DIALOG == 1) {
                showDialog();
            } else {
                getIsShowDialog();
            }

        }
    }


    /**
     * Shows the invoice-marking reminder; insurance companies 2, 12, 13, 14, 17 and 21 get the
     * second wording. The dialog cannot be cancelled, so only its OK button continues, to
     * getIsShowDialog.
     */
    private void showDialog() {
        String per = "请在发票原件写上《该发票已在人保寿险公司申请理赔》并签名";
        if (app.InsuranceCompanyId == 2 || app.InsuranceCompanyId == 12 || app.InsuranceCompanyId == 13 || app.InsuranceCompanyId == 14 || app.InsuranceCompanyId == 17 || app.InsuranceCompanyId == 21) {
            per = "请在发票原件写上《该发票已在太保寿险公司申请理赔》并签名";
        }

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(UploadJiancai.this);  //自定义AlertDialog
        builder.setMessage(per);
        builder.setTitle("提示：");
        builder.setCancelable(false);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                getIsShowDialog();
            }
        });

        builder.show();
    }

    /**
     * Privacy dialog that cannot be cancelled. Confirm stays disabled until the radio button is
     * checked, and a lone RadioButton cannot be unchecked by tapping it, so confirm stays enabled
     * from then on. Confirm records the consent with AppPrivacyTimeInsert and, on Code 0, closes
     * the dialog and calls otherHandler. Cancel closes this screen.
     */
    private void showRenBaoDialog(String dialogNoticeMessage) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);  //自定义AlertDialog
        View view = getLayoutInflater().inflate(R.layout.renbaoyinshi_layout, null, false);
        builder.setView(view);
        builder.setCancelable(false);
        Dialog dialog = builder.create();
        dialog.show();
        TextView textView = view.findViewById(R.id.renbao_text);
        textView.setText(dialogNoticeMessage);
        TextView renBaoBtn = view.findViewById(R.id.renbao_btn);
        TextView renBaoCancel = view.findViewById(R.id.renbao_cancel);
        RadioButton radioCheckBox = view.findViewById(R.id.renbao_radio);
        radioCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    renBaoBtn.setEnabled(true);
                }
            }
        });
        renBaoBtn.setEnabled(false);
        renBaoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomProgressDialog.show(UploadJiancai.this, "加载数据中...", false, null);
                com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
                params.put("InsuredID", app.submitScan.InsuredID);
                params.put("PCompanyID", app.me.PCompanyID);
                app.post("AppPrivacyTimeInsert", params, (App.CallbackJson) response -> {
                    if (response.getIntValue("Code") == 0) {
                        Log.e("sun", "叽叽喳喳数据" + String.valueOf(response));
                        CustomProgressDialog.dismissDialog();
                        dialog.dismiss();
                        otherHandler();
                    } else {
                        CustomProgressDialog.dismissDialog();
                        app.pop(UploadJiancai.this, "出错了，请重试！");
                    }

                }, mgs -> {
                    CustomProgressDialog.dismissDialog();
                    app.pop(UploadJiancai.this, "出错了，请重试！");
                });
            }
        });
        renBaoCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                UploadJiancai.this.finish();
            }
        });
    }

    /**
     * For parent company 380, fetches earlier claim data and fills the form. ImageType 3 goes to
     * the ID slots and 6 to the bank slots, with ImageSecType 1 as the front and 2 as the back.
     * Filling picUploadState lets commit's photo checks pass without new uploads. Only the first
     * InsuredAuditInfo entry fills the text fields.
     */
    public void initIDCard() {
        if (app.me.PCompanyID == 380) {
            JSONObject params = new JSONObject();
            params.put("Token", app.HY_TPA_TOKEN);
            params.put("InsuredID", app.InsuredID);
            app.post("GetInsuredClaimInfo", params, (App.CallbackJson) response -> {
                CustomProgressDialog.dismissDialog();
                JSONArray claimInfosArray = response.getJSONArray("InsuredIDCardFile");
                if (claimInfosArray != null && claimInfosArray.size() > 0) {
                    for (JSONObject jsonObject : (Iterable<JSONObject>) (Iterable) claimInfosArray) {
                        if (jsonObject.getIntValue("ImageType") == 3) {
                            if (jsonObject.getIntValue("ImageSecType") == 1) {
                                GS_UploadEntity.ClaimInfon infon1 = new GS_UploadEntity.ClaimInfon();
                                infon1.setSecType(1);
                                infon1.setType(3);
                                infon1.setFilePath(jsonObject.getString("FilePath"));
                                infon1.setUrl(jsonObject.getString("FullFilePath"));
                                picUploadState.claimInfonIdcardA = infon1;
                                Glide.with(this).load(jsonObject.getString("FullFilePath")).into(idcardAimg);
                            } else if (jsonObject.getIntValue("ImageSecType") == 2) {
                                GS_UploadEntity.ClaimInfon infon2 = new GS_UploadEntity.ClaimInfon();
                                infon2.setSecType(2);
                                infon2.setType(3);
                                infon2.setUrl(jsonObject.getString("FullFilePath"));
                                infon2.setFilePath(jsonObject.getString("FilePath"));
                                picUploadState.claimInfonIdcardB = infon2;
                                Glide.with(this).load(jsonObject.getString("FullFilePath")).into(idcardBimg);
                            }
                        } else if (jsonObject.getIntValue("ImageType") == 6) {
                            if (jsonObject.getIntValue("ImageSecType") == 1) {
                                GS_UploadEntity.ClaimInfon infon1 = new GS_UploadEntity.ClaimInfon();
                                infon1.setSecType(1);
                                infon1.setType(6);
                                infon1.setFilePath(jsonObject.getString("FilePath"));
                                infon1.setUrl(jsonObject.getString("FullFilePath"));
                                picUploadState.claimInfonBankCardA = infon1;
                                Glide.with(this).load(jsonObject.getString("FullFilePath")).into(bankcardAimg);
                            } else if (jsonObject.getIntValue("ImageSecType") == 2) {
                                GS_UploadEntity.ClaimInfon infon2 = new GS_UploadEntity.ClaimInfon();
                                infon2.setSecType(2);
                                infon2.setType(6);
                                infon2.setUrl(jsonObject.getString("FullFilePath"));
                                infon2.setFilePath(jsonObject.getString("FilePath"));
                                picUploadState.claimInfonBankCardB = infon2;
                                Glide.with(this).load(jsonObject.getString("FullFilePath")).into(bankcardBimg);
                            }
                        }
                    }
                }
                JSONArray InsuredAuditInfoArray = response.getJSONArray("InsuredAuditInfo");
                if (InsuredAuditInfoArray != null && InsuredAuditInfoArray.size() > 0) {
                    JSONObject jsonObject = (JSONObject) InsuredAuditInfoArray.get(0);
                    name.setText(jsonObject.getString("Name"));
                    guanxi.setText(jsonObject.getString("InsuredType"));
                    bankcard_et.setText(jsonObject.getString("BankCardNo"));
                    country.setText(jsonObject.getString("Country"));
                    cardtype.setText(jsonObject.getString("IDCardType"));
                    idcard.setText(jsonObject.getString("IDCardNo"));
                    youxiaoqiStrat = jsonObject.getString("IDCardStartDate");
                    mIdcardYouxiaoqiStartBtn.setText(youxiaoqiStrat);
                    youxiaoqiEnd = jsonObject.getString("IDCardEndDate");
                    // Checking the box runs its listener, which stores the same permanent text
                    // again, and the setText call below shows it.
                    if ("永久有效".equals(youxiaoqiEnd)) {
                        selectForeverYouxiaoqi.setChecked(true);
                    }
                    mIdcardYouxiaoqiEndBtn.setText(youxiaoqiEnd);
                    sex.setText(jsonObject.getString("Sex"));
                    phone.setText(jsonObject.getString("Phone"));
                    address.setText(jsonObject.getString("Address"));
                    job.setText(jsonObject.getString("Occupation"));
                }
            }, message -> {
                CustomProgressDialog.dismissDialog();
                app.pop(this, message);
            });
        }

    }

    /**
     * Checks the fields in a fixed order and stops at the first gap with a toast. Values already
     * checked have been copied into sh_uploadEntity by then, so a failed attempt leaves it partly
     * filled. Spaces are removed from the name, ID number, bank card number and phone.
     */
    private void commit() {
        if ("请选择发票日期".equals(text_date.getText().toString())) {
            ToastTools.showShort(this, "请选择发票日期");
            return;
        }
        sh_uploadEntity.setReceiptDate(text_date.getText().toString());
        if (picUploadState.claimInfonIdcardA == null) {
            ToastTools.showShort(this, "请上传身份证正面照片");
            return;
        }
        if (picUploadState.claimInfonIdcardB == null) {
            ToastTools.showShort(this, "请上传身份证反面照片");
            return;
        }
        if (picUploadState.claimInfonBankCardA == null) {
            ToastTools.showShort(this, "请上传银行卡正面照片");
            return;
        }
        if (picUploadState.claimInfonBankCardB == null) {
            ToastTools.showShort(this, "请上传银行卡反面照片");
            return;
        }

        if (isNullorEmpty(name.getText().toString())) {
            ToastTools.showShort(this, "请输入姓名");
            return;
        }
        sh_uploadEntity.setName(name.getText().toString().replace(" ", ""));

        if (isNullorEmpty(guanxi.getText().toString())) {
            ToastTools.showShort(this, "请选择客户关系");
            return;
        }
        sh_uploadEntity.setInsuredType(guanxi.getText().toString());
        if (isNullorEmpty(country.getText().toString())) {
            ToastTools.showShort(this, "请选择国家/地区");
            return;
        }
        sh_uploadEntity.setCountry(country.getText().toString());
        if (isNullorEmpty(cardtype.getText().toString())) {
            ToastTools.showShort(this, "请选择证件类型");
            return;
        }
        sh_uploadEntity.setIDCardType(cardtype.getText().toString());
        if (isNullorEmpty(idcard.getText().toString())) {
            ToastTools.showShort(this, "请输入证件号码");
            return;
        }
        sh_uploadEntity.setIDCardNo(idcard.getText().toString().replace(" ", ""));
        if (isNullorEmpty(youxiaoqiStrat)) {
            ToastTools.showShort(this, "请选择证件有效期开始时间");
            return;
        }
        sh_uploadEntity.setIDCardStartDate(youxiaoqiStrat);
        if (isNullorEmpty(youxiaoqiEnd)) {
            ToastTools.showShort(this, "请选择证件有效期截止时间");
            return;
        }
        sh_uploadEntity.setIDCardEndDate(youxiaoqiEnd);
        // A start date later than the current moment is refused.
        if (new Date().before(getDate(youxiaoqiStrat))) {
            ToastTools.showShort(this, "证件有效期开始时间不能大于当前时间");
            return;
        }
        // The order check is skipped for the permanent text; an end equal to the start passes,
        // because Date.before is strict.
        if (!"永久有效".equals(youxiaoqiEnd) && getDate(youxiaoqiEnd).before(getDate(youxiaoqiStrat))) {
            ToastTools.showShort(this, "证件有效期截止时间必须大于开始时间");
            return;
        }
        if (isNullorEmpty(bankcard_et.getText().toString())) {
            ToastTools.showShort(this, "请输入银行卡号");
            return;
        }
        sh_uploadEntity.setBankCardNo(bankcard_et.getText().toString().replace(" ", ""));

        if (isNullorEmpty(sex.getText().toString())) {
            ToastTools.showShort(this, "请选择性别");
            return;
        }
        sh_uploadEntity.setSex(sex.getText().toString());

        if (isNullorEmpty(phone.getText().toString())) {
            ToastTools.showShort(this, "请输入手机号码");
            return;
        }
        sh_uploadEntity.setPhone(phone.getText().toString().replace(" ", ""));

        if (isNullorEmpty(address.getText().toString())) {
            ToastTools.showShort(this, "请输入通讯地址");
            return;
        }
        sh_uploadEntity.setAddress(address.getText().toString());

        if (isNullorEmpty(job.getText().toString())) {
            ToastTools.showShort(this, "请选择职业");
            return;
        }
        sh_uploadEntity.setOccupation(job.getText().toString());

        // The list is cleared first, so repeated commits still send exactly four entries: ID
        // front, ID back, bank card front, bank card back.
        if (sh_uploadEntity.getPicInfos() == null) {
            sh_uploadEntity.setPicInfos(new ArrayList<>());
        } else {
            sh_uploadEntity.getPicInfos().clear();
        }
        sh_uploadEntity.getPicInfos().add(picUploadState.claimInfonIdcardA);
        sh_uploadEntity.getPicInfos().add(picUploadState.claimInfonIdcardB);
        sh_uploadEntity.getPicInfos().add(picUploadState.claimInfonBankCardA);
        sh_uploadEntity.getPicInfos().add(picUploadState.claimInfonBankCardB);
        // onActivityResult takes request 8888 only with result code 100 and a "bitmap" file path
        // extra.
        Intent intent = new Intent(this, SignatureActivity.class);
        intent.putExtra("pCompanyId", app.me.PCompanyID);
        startActivityForResult(intent, 8888);
    }

    /**
     * Picks the next screen after the privacy step. isNext = true makes onDestroy keep App.name.
     * Only modes 1001, 10004 and 10005 (which set isNeedFapiao to true) and mode 1002 (false) lead
     * anywhere; any other TAG_TEMP returns without opening a screen. Within each mode, companies
     * 4, 5 and 326 first check card and bank length. The order is then: matching main card →
     * TaibaoWeituo_; otherwise the tips dialog; otherwise UploadPhotoJiancai, with BankInsuredID
     * set for insurance company 2 when judgeIsUploadSign is false.
     */
    private void otherHandler() {
        isNext = true;
        Intent intent = new Intent(UploadJiancai.this, UploadPhotoJiancai.class);
        intent.putExtra("data", JSONObject.toJSONString(sh_uploadEntity));
        intent.putExtra("isFlag", isFlag);
        intent.putExtra("signUploadId", signUploadId);
        if (SWITCH_TO_UPLOAD_IMAGE == TAG_TEMP || 10004 == TAG_TEMP || 10005 == TAG_TEMP) { //新版兼容旧版上传点击为1001
            App.isNeedFapiao = true;
            Log.d("Upload", "old up");
            if (this.app.me.PCompanyID != null && (this.app.me.PCompanyID == 4 || this.app.me.PCompanyID == 5 || this.app.me.PCompanyID == 326)) {
                if (this.card == null || this.card.length() < 6) {
                    this.app.hintDialog(UploadJiancai.this, "银行卡号填写有误，请前往“我的”页面中修改后再继续上传");
                    return;
                }
                if ((this.bank == null) || (this.bank.length() < 2)) {
                    this.app.hintDialog(UploadJiancai.this, "开户行信息填写有误，请前往“我的”页面中修改后再继续上传");
                    return;
                }

                App.name = this.selectName;
                if (isTaibaoUploadImg2()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("isFlag", isFlag); // 为1 为显示 0为不显示
                    bundle.putString("tips", tipsJson);
                    Intent i = new Intent();
                    i.setClass(UploadJiancai.this, TaibaoWeituo_.class);
                    i.putExtras(bundle);
                    startActivity(i);
                    finish();
                    return;
                } else if (isTaibaoUploadImg()) {
                    showTaobaoDialog();
                    return;
                } else {
                    intent.putExtra("tips", tipsJson);
                    if (app.InsuranceCompanyId == 2 && !judgeIsUploadSign()) {
                        app.BankInsuredID = "" + app.InsuredID;
                    }

                    startActivity(intent);
                    finish();
                }

            } else {
                App.name = this.selectName;
                if (isTaibaoUploadImg2()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("isFlag", isFlag); // 为1 为显示 0为不显示
                    bundle.putString("tips", tipsJson);
                    Intent i = new Intent();
                    i.setClass(UploadJiancai.this, TaibaoWeituo_.class);
                    i.putExtras(bundle);
                    startActivity(i);
                    finish();
                    return;
                } else if (isTaibaoUploadImg()) {
                    showTaobaoDialog();
                    return;
                } else {
                    if (app.InsuranceCompanyId == 2 && !judgeIsUploadSign()) {
                        app.BankInsuredID = "" + app.InsuredID;
                    }
                    intent.putExtra("tips", tipsJson);

                    startActivity(intent);
                    finish();
                }

            }
        }

        else if (SWITCH_TO_NEW_UPLOAD_IMAGE == TAG_TEMP) {
            App.isNeedFapiao = false;
            Log.d("Upload", "new up");
            if (this.app.me.PCompanyID != null && (this.app.me.PCompanyID == 4 || this.app.me.PCompanyID == 5 || this.app.me.PCompanyID == 326)) {
                if (this.card == null || this.card.length() < 6) {
                    this.app.hintDialog(UploadJiancai.this, "银行卡号填写有误，请前往“我的”页面中修改后再继续上传");
                    return;
                }
                if ((this.bank == null) || (this.bank.length() < 2)) {
                    this.app.hintDialog(UploadJiancai.this, "开户行信息填写有误，请前往“我的”页面中修改后再继续上传");
                    return;
                }

                App.name = this.selectName;
                if (isTaibaoUploadImg2()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("isFlag", isFlag); // 为1 为显示 0为不显示
                    bundle.putString("tips", tipsJson);
                    Intent i = new Intent();
                    i.setClass(UploadJiancai.this, TaibaoWeituo_.class);
                    i.putExtras(bundle);
                    startActivity(i);
                    finish();
                    return;
                } else if (isTaibaoUploadImg()) {
                    showTaobaoDialog();
                    return;
                } else {
                    if (app.InsuranceCompanyId == 2 && !judgeIsUploadSign()) {
                        app.BankInsuredID = "" + app.InsuredID;
                    }
                    intent.putExtra("tips", tipsJson);
                    startActivity(intent);
                    finish();
                }

            } else {
                App.name = this.selectName;
                if (isTaibaoUploadImg2()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("isFlag", isFlag); // 为1 为显示 0为不显示
                    bundle.putString("tips", tipsJson);
                    Intent i = new Intent();
                    i.setClass(UploadJiancai.this, TaibaoWeituo_.class);
                    i.putExtras(bundle);
                    startActivity(i);
                    finish();
                    return;
                } else if (isTaibaoUploadImg()) {
                    showTaobaoDialog();
                    return;
                } else {
                    if (app.InsuranceCompanyId == 2 && !judgeIsUploadSign()) {
                        app.BankInsuredID = "" + app.InsuredID;
                    }
                    intent.putExtra("tips", tipsJson);

                    startActivity(intent);
                    finish();
                }

            }
        }

    }

    /**
     * True only for insurance company 2, when the insured is another adult and judgeIsUploadSign
     * finds no record for the current scan.
     */
    private boolean isTaibaoUploadImg() {

        if (app.InsuranceCompanyId == 2) {
            return isHasNotOwnOrOver18YearsOld() && judgeIsUploadSign();
        } else {
            return false;
        }

    }

    /**
     * True only for insurance company 2, when the insured is another adult and the main card
     * number, recorded by fillRelationPersons, is non-empty and equals taibaoBankCardNo.
     */
    private boolean isTaibaoUploadImg2() {
        // 主卡号与当前卡号一致
        boolean isSib = !StringUtils.isEmpty(app.taibaoMianBankCardNo) && !StringUtils.isEmpty(app.taibaoBankCardNo) && app.taibaoMianBankCardNo.equals(app.taibaoBankCardNo);

        if (app.InsuranceCompanyId == 2) {
            return isHasNotOwnOrOver18YearsOld() && isSib;
        } else {
            return false;
        }

    }

    private void showTaobaoDialog() {
        TaibaoTipsDialogFragment fragment = new TaibaoTipsDialogFragment();
        Bundle b = new Bundle();
        b.putInt("isFlag", isFlag);
        b.putString("tips", tipsJson);
        fragment.setArguments(b);
        fragment.show(getSupportFragmentManager(), "taibao");
    }

    //  判断被保人不是本人且年龄>=18岁
    private boolean isHasNotOwnOrOver18YearsOld() {
        if (app.InsuredID == app.submitScan.InsuredID) {
            return false;
        } else {
            //校验年龄，证件号不足18位时不判断
            if (app.submitScan.CustomerIDCardNo.length() < 18) {
                return false;
            }
            String year = app.submitScan.CustomerIDCardNo.substring(6, 10);
            String nowYear = TimeTools.getYeay();
            if (new Integer(nowYear) - new Integer(year) >= 18) {
                return true;
            }
            return false;
        }
    }

    /**
     * Sent as ClaimID with the signature upload (Type 1) and forwarded to UploadPhotoJiancai.
     */
    private String signUploadId;

    /**
     * Set only by otherHandler; onDestroy clears App.name unless it is true.
     */
    private boolean isNext = false;

    /**
     * Builds the spinner from relationPersons. The entry whose Name equals the user's real name
     * supplies the main bank, bank code and card number. For insurance companies 23, 24, 28, 1 and
     * 46, the entry whose InsuredID matches selecetManId becomes the locked selection. For company
     * 219, the entry whose IDCardNo, with "rb_" removed, matches yicheSelecetManId becomes the
     * locked selection instead. If no entry matches, taibaoSelectFlag stays -1.
     */
    void fillRelationPersons() {
        int taibaoSelectFlag = -1;
        boolean taibaoOpen = this.app.InsuranceCompanyId == 23
                || this.app.InsuranceCompanyId == 24
                || this.app.InsuranceCompanyId == 28
                || this.app.InsuranceCompanyId == 1
                || this.app.InsuranceCompanyId == 46;
        for (int i = 0; i < this.app.submitScan.relationPersons.size(); i = i + 1) {
            JSONObject json = this.app.submitScan.relationPersons.getJSONObject(i);
            list_names.add(json.getString("Name"));
            if (json.getString("Name").equals(this.app.me.RealName)) {
                this.app.taibaoMianBank = json.getString("Bank");
                this.app.taibaoMianBankCode = json.getString("BankCode");
                this.app.taibaoMianBankCardNo = json.getString("CardNo");
            }
            String IDcardNo = json.getString("IDCardNo");
            {
                IDcardNo = IDcardNo.replace("rb_", "");
            }
            String INSID = json.getString("InsuredID");
            if ((taibaoOpen) && (INSID.equals(this.app.selecetManId))) {
                taibaoSelectFlag = i;
            }
            if (this.app.me.PCompanyID == 219 && IDcardNo.equals(this.app.yicheSelecetManId)) {
                taibaoSelectFlag = i;
            }
        }

        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, list_names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_person.setAdapter(adapter);
        // Setting an adapter makes the Spinner report its first selection after layout, so the
        // first person is applied without a tap. Each selection calls setPerson, refreshes the UI
        // and puts the date back to its placeholder, so the date must be picked again after a
        // person change.
        spin_person.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d("Upload::fillRelation...", "index: " + i);
                selectName = list_names.get(i);
                app.submitScan.setPerson(i, UploadJiancai.this);
                Log.e("sun", "大单号" + app.submitScan.ScanId + "用户 ID " + app.submitScan.InsuredID);
                updateUI();
                text_date.setText("请选择发票日期");
                AppConstant.RELATION_PERSON = i;

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // For parent company 110, the entry named App.name is selected and the spinner locked;
        // with duplicate names the last match wins.
        if (app.me.PCompanyID == 110) {
            for (int i = 0; i < list_names.size(); i++) {
                if (App.name != null && App.name.equals(list_names.get(i))) {
                    spin_person.setEnabled(false);
                    spin_person.setSelection(i);
                }
            }
        }

        if (taibaoOpen) {
            spin_person.setSelection(taibaoSelectFlag);
            spin_person.setEnabled(false);
        }
        if (this.app.me.PCompanyID == 219 && this.app.isAginUoload) {
            spin_person.setSelection(taibaoSelectFlag);
            spin_person.setEnabled(false);
        }
    }

    /**
     * Sends an empty request. A non-zero Code shows the server message, closes the progress dialog
     * and leaves the screen open. A network error shows the message and finishes the screen.
     * Success stores Results as relationPersons and goes on to fillRelationPersons and
     * getTipsMessage.
     */
    void GetRelationPerson() {
        CustomProgressDialog.show(UploadJiancai.this, "加载数据中...", false, null);
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        app.post("GetReleationPerson", params, (App.CallbackJson) response -> {
            Log.e("sun", "联系人数据" + response.toJSONString());
            // A failed request closes the screen.
            if (response.getIntValue("Code") != 0) {
                app.pop(this, response.getString("Message"));
                CustomProgressDialog.dismissDialog();
            } else {
                app.submitScan.relationPersons = response.getJSONArray("Results");
                fillRelationPersons();
                getTipsMessage();
            }
        }, msg -> {
            CustomProgressDialog.dismissDialog();
            app.pop(this, msg);
            finish();
        });
    }

    //    pdf 签字
    RelativeLayout rlSign, rlSave, rlClear;
    /**
     * Opened at the end of saveSignature and closed in Save_Pdf.onPostExecute.
     */
    private ProgressDialog progressDialog;
    /**
     * Screen density read in signOperating and passed to SavePdf.
     */
    float density;//密度

    /**
     * Stamps the signature on a worker thread, then reloads the result on the main thread. Trace
     * with X as the copied file: before the first save, in is X.pdf and out is X1.pdf. The
     * background step writes X1 and renames in to X2.pdf. onPostExecute shows X1 and swaps, so in
     * is X1 and out is X2. The next save reads X1 and writes X2, and so on.
     */
    class Save_Pdf extends AsyncTask {
        SavePdf savePdf;

        public Save_Pdf(SavePdf savePdf) {
            this.savePdf = savePdf;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            savePdf.addText(); // 保存图片
            Log.e("===doInBackground_", "in_path--->" + in_path + "      out_path---->" + out_path);
            if (first == 1) {
                // Replaces the last four characters (".pdf") with "2.pdf", e.g.
                // taibao_protocol.pdf becomes taibao_protocol2.pdf.
                in_path = in_path.substring(0, in_path.length() - 4) + "2.pdf";
                Log.e("===doInBackground_SIGN", "in_path--->" + in_path + "      out_path---->" + out_path);
                first += 1;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            try {
                CustomProgressDialog.dismissDialog();
                muPDFCore = new MuPDFCore(UploadJiancai.this, out_path);
                readerView.setAdapter(new MuPDFPageAdapter(UploadJiancai.this, null, muPDFCore));
                String oldPaths = in_path;
                Log.e("===onPostExecuteSIGN", "in_path--->" + in_path + "      out_path---->" + out_path);
                // After the swap, in_path names the newly stamped file, which saveFinalPdf then
                // turns into images.
                in_path = out_path;
                out_path = oldPaths;
                readerView.setmScale(1);
                readerView.setDisplayedViewIndex(readerView.getDisplayedViewIndex());
                progressDialog.dismiss();
                back_first += 1;
                saveFinalPdf(in_path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the mode's asset PDF to a file under the external storage root in a folder named
     * after the app, then opens it in the reader. Any code other than 10004 or 10005 leaves the
     * input stream null and returns before out_path or the reader are set. An IOException during
     * the copy is only logged and the PDF is still opened.
     */
    private void signOperating(int code) {
        View view = getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        DisplayMetrics display = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(display);
        density = display.density;
        String outputPath_protocol = Util.getExternalStorageRoot() + "/" + getString(com.umeng.umzid.R.string.app_name) + "/taibao_protocol.pdf";
        String outputPath_shouquan = Util.getExternalStorageRoot() + "/" + getString(com.umeng.umzid.R.string.app_name) + "/renbao_protocol.pdf";

        AssetManager assetManager = null;
        InputStream istr = null;
        OutputStream out = null;
        try {
            if (10004 == code) {
                assetManager = this.getApplicationContext().getAssets();
                istr = assetManager.open("taibao_protocol.pdf");
                in_path = outputPath_protocol;
                File tmpFile = new File(in_path);
                out = new FileOutputStream(tmpFile);
            } else if (10005 == code) {
                assetManager = this.getApplicationContext().getAssets();
                istr = assetManager.open("renbao_protocol.pdf");
                in_path = outputPath_shouquan;
                File tmpFile = new File(in_path);
                out = new FileOutputStream(tmpFile);
            }
            byte[] buf = new byte[1024];
            //返回值是实际读取到的字节数，读到流末尾时返回-1
            int len;
            // Guards the copy loop: with no matching mode there is neither an input nor an output
            // stream.
            if (null == istr) {
                return;
            }
            // 把 assets 中的 pdf 复制到外部存储
            while ((len = istr.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
            istr.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (istr != null) istr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.i("++++++++++path++++++++", in_path);
        // The output name adds "1" before the extension, e.g. renbao_protocol.pdf becomes
        // renbao_protocol1.pdf.
        out_path = in_path.substring(0, in_path.length() - 4) + "1.pdf";
        try {
            muPDFCore = new MuPDFCore(UploadJiancai.this, in_path);
            readerView.setAdapter(new MuPDFPageAdapter(UploadJiancai.this, null, muPDFCore));
            readerView.setmScale(1);
            readerView.setDisplayedViewIndex(readerView.getDisplayedViewIndex());
            View viewa = LayoutInflater.from(this).inflate(R.layout.signature_layout, null);
            // signatureView comes from an inflated signature_layout; saveSignature draws it into
            // the bitmap it stamps.
            signatureView = (SignatureView) viewa.findViewById(R.id.qianming);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private OnNextStepListener onNextStepListener;

    public OnNextStepListener getOnNextStepListener() {
        return onNextStepListener;
    }

    public void setOnNextStepListener(OnNextStepListener onNextStepListener) {
        this.onNextStepListener = onNextStepListener;
    }

    /**
     * Collects what SavePdf needs to place the signature: the scale, the page number (shown index
     * + 1), the scroll-to-size ratios and the density. For example, scrollX 270 on a page view
     * 1080 wide gives a width scale of 0.25. It then draws signatureView into a fixed 1080×1650
     * bitmap, starts Save_Pdf, and clears the view after the task has started.
     */
    private void saveSignature() {
        CustomProgressDialog.show(UploadJiancai.this, "生成图片中...", false, null);
        float scale = readerView.getmScale();
        SavePdf savePdf = new SavePdf(in_path, out_path);
        Log.e("===SAVE_SIGN", "in_path--->" + in_path + "      out_path---->" + out_path);
        savePdf.setScale(scale);
        savePdf.setPageNum(readerView.getDisplayedViewIndex() + 1);//页数
        savePdf.setWidthScale((readerView.scrollX * 1.0f) / (readerView.getDisplayedView().getWidth()));// 视图手指放大后跟pdf的宽比例
        savePdf.setHeightScale((readerView.scrollY * 1.0f) / (readerView.getDisplayedView().getHeight()));// 视图手指放大后跟pdf的的高比例
        savePdf.setDensity(density);//密度
        //签名图片加入
        //创建一个指定宽高的空白Bitmap
        Bitmap output = Bitmap.createBitmap(1080, 1650, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);
        signatureView.draw(canvas);


        savePdf.setBitmap(output); //执行签名
        save_pdf = new Save_Pdf(savePdf);
        Log.e("===new Save_Pdf", "savePdf--->" + savePdf.toString());
        save_pdf.execute();
        iBack = true;
        progressDialog = ProgressDialog.show(this, null, "生成图片中，请稍后...");
        signatureView.clear();
    }

    /**
     * The dialog marks the first item as checked, but the field changes only when an item is
     * tapped. It cannot be cancelled, and its close button leaves the text as it was.
     */
    private void choose(TextView view, String[] items, String title) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setSingleChoiceItems(items, 0,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                view.setText(items[which]);
                                dialog.dismiss();
                            }
                        }
                )
                .setCancelable(false)
                .setPositiveButton("关闭", null).show();
    }

    /**
     * Only the space character is removed before the check, so "  " counts as empty while a tab or
     * a newline does not.
     */
    private boolean isNullorEmpty(String text) {
        return text == null || "".equals(text.replace(" ", ""));
    }

    private PicUploadState picUploadState;

    /**
     * Records the target slot and positions for the upload callbacks, then opens the
     * camera-or-gallery chooser; oneceUpdatePosition is not changed here.
     */
    @Override
    public void onUploadPic(int picType, int parentPosition, int childPosition) {
        onecePicTyep = picType;
        oneceParentPosition = parentPosition;
        onecePosition = childPosition;
        dlg_getPhoto.show();
    }

    @Override
    public void onClick(View v) {
        // Closes the keyboard before any picker opens over the form.
        hideInput();
        switch (v.getId()) {
            case R.id.idcardYouxiaoqiStartBtn:
                // The picker shows only year, month and day, and TimeTools.getTime turns the
                // chosen date into the text that commit later parses with getDate.
                new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        youxiaoqiStrat = TimeTools.getTime(date);
                        mIdcardYouxiaoqiStartBtn.setText(youxiaoqiStrat);
                    }
                })//年月日时分秒 的显示与否
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .build()
                        .show();
                break;
            case R.id.idcardYouxiaoqiEndBtn:
                new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        youxiaoqiEnd = TimeTools.getTime(date);
                        mIdcardYouxiaoqiEndBtn.setText(youxiaoqiEnd);
                    }
                })//年月日时分秒 的显示与否
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .build()
                        .show();
                break;
            // Each image view maps to its slot code: bank card front -2, bank card back -3, ID
            // front 0, ID back -1.
            case R.id.bankcardAimg:
                onUploadPic(-2, -1, -1);
                break;
            case R.id.bankcardBimg:
                onUploadPic(-3, -1, -1);
                break;
            case R.id.idcardAimg:
                onUploadPic(0, -1, -1);
                break;
            case R.id.idcardBimg:
                onUploadPic(-1, -1, -1);
                break;
            case R.id.guanxi:
                choose(guanxi, new String[]{"被保险人", "受益人", "法定继承人"}, "请选择关系");
                break;
            case R.id.country:
                choose(country, new String[]{"中国", "港澳台", "海外"}, "请选择国家/地区");
                break;
            case R.id.cardtype:
                choose(cardtype, new String[]{"身份证", "护照", "临时身份证", "其他"}, "请选择证件类型");
                break;
            case R.id.sex:
                choose(sex, new String[]{"男", "女"}, "请选择性别");
                break;
            case R.id.job:
                choose(job, new String[]{"生产行政管理人员", "一般工人", "技术人员", "工程师", "一般内勤人员", "退休人员"}, "请选择职业");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoFromCameraPath", photoFromCameraPath);
    }

    //签名
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8888 && resultCode == 100) {
            String bitmapPath = data.getStringExtra("bitmap");
            if (bitmapPath != null) {
                Log.e("sun", "走到了新规则");
                Bitmap bitmap = BitmapFactory.decodeFile(bitmapPath);
                if (bitmap != null) {
                    ByteArrayOutputStream bStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bStream);
                    byte[] bytes = bStream.toByteArray();
                    byte[] encodeBase64 = Base64.encodeBase64(bytes);
                    String encodedImages = new String(encodeBase64);
                    //上传图片
                    uploadImg(bitmap, 1);

                } else {
                    Toast.makeText(this, "签名失败，请重新签名！", Toast.LENGTH_SHORT).show();
                }
            }

        }

        if (requestCode == REQ_CAMERA && resultCode == RESULT_OK) {
            File f = new File(photoFromCameraPath);
            upload_uri = Uri.fromFile(f);
            try {
                upload_bm = SaturationPicture(Util.getLocalScaledBitmap(upload_uri));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CustomProgressDialog.show(UploadJiancai.this, "资料正在上传中，请稍后...", false, null);
                        handler.sendEmptyMessage(1);
                    }
                }, 500);
            } catch (final NullPointerException e) {
                e.printStackTrace();
                app.pop(UploadJiancai.this, R.string.Global_system_error);
            }

        } else if (requestCode == REQ_GALLERY && resultCode == RESULT_OK) {
            upload_uri = data.getData();
            try {
                upload_bm = SaturationPicture(Util.getLocalScaledBitmap(upload_uri));//通过上述得到的URI图片的地址以获得压缩过的图片。
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CustomProgressDialog.show(UploadJiancai.this, "资料正在上传中，请稍后...", false, null);
                        handler.sendEmptyMessage(1);
                    }
                }, 500);
            } catch (final NullPointerException e) {
                e.printStackTrace();
                app.pop(UploadJiancai.this, R.string.Global_system_error);
            }
        } else if (resultCode == RESULT_OK && requestCode == REQ_MIS) {
            list = data.getStringArrayListExtra("select_result");
            /**
             * 遍历相片路径
             */
            if (list != null) {
                try {
                    imgListIndex = 0;
                    CustomProgressDialog.show(UploadJiancai.this, UPLOADING, false, null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(2);
                        }
                    }, 500);
                } catch (final NullPointerException e) {
                    e.printStackTrace();
                    app.pop(UploadJiancai.this, R.string.Global_system_error);
                }
            }
        } else {
            return;
        }
        if (resultCode == 1 && requestCode == 0) {
            this.onBackPressed();
        }
    }

    private float saturation = 1.0f;
    /**
     * Draws the bitmap through a saturation colour matrix into a new bitmap of the same size and
     * config. The level rises by 0.1 after each call and goes back to 1.0 once it reaches 1.5, so
     * successive photos use about 1.0, 1.1, 1.2, 1.3, 1.4, then 1.0 again.
     */
    private Bitmap SaturationPicture(Bitmap bm) {
        ColorMatrix cm = new ColorMatrix(); // 新建一个颜色对象
        cm.setSaturation(saturation);
        final Paint p = new Paint(); // 新建一个画笔
        p.setColorFilter(new ColorMatrixColorFilter(cm));
        Matrix matrix = new Matrix();

        // 按照原图建立一张Bitmap，用来创建覆盖在原图上面的图片
        Bitmap bmp = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(),
                bm.getConfig());

        final Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(bm, matrix, p);
        saturation = saturation + 0.1F;
        if (saturation >= 1.5F) {
            saturation = 1f;
        }
        return bmp;

    }

    /**
     * Sends the bitmap as JPEG at quality 90, Base64 text in FileStream. The reply's first
     * FilePath becomes the signature path before uploadNext runs.
     */
    private void uploadImg(Bitmap bitmap, int Type) {

        // Opens a progress dialog that the success and failure callbacks both close.
        CustomProgressDialog.show(this, "请稍候...", false, null);

        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bStream);
        byte[] bytes = bStream.toByteArray();
        byte[] encodeBase64 = Base64.encodeBase64(bytes);
        String encodedImages = new String(encodeBase64);
        //上传图片
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("FileStream", encodedImages);
        params.put("InsuredID", app.InsuredID);
        params.put("ReceiptNum", sh_uploadEntity.getReceiptNum()); // 发票号码
        params.put("Type", Type); // 理赔申请书为1
        // Only signature uploads (Type 1) carry the ClaimID.
        if (Type == 1)
        {
            params.put("ClaimID", signUploadId);
        }
        app.post("ExtendInsuredUploadFile", params, new App.CallbackJson() {
            @Override
            public void json(JSONObject json) {
                CustomProgressDialog.dismissDialog();
                app.pop(UploadJiancai.this, "上传成功");
                Log.e("sun", "json: " + json.toJSONString());
                // Only the first Results entry is read; its FilePath becomes the signature path
                // before uploadNext continues the flow.
                JSONArray models = json.getJSONArray("Results");
                JSONObject jobj = models.getJSONObject(0);
                sh_uploadEntity.setSingFilePath(jobj.getString("FilePath"));
                uploadNext();
            }
        }, mgs -> {
            CustomProgressDialog.dismissDialog();
            app.pop(UploadJiancai.this, "上传失败");
        });
    }

    /**
     * Position in list of the image being sent during a multi-picker batch; uploadPhoto(String)
     * raises it after each reply.
     */
    private int imgListIndex;

    private static final int SWITCH_TO_UPLOAD_IMAGE = 1001; // compatible old upload 1
    private static final int SWITCH_TO_NEW_UPLOAD_IMAGE = 1002; //compatible new upload 2

    /**
     * Sends one multi-picker image and, in its reply, queues the next one with message 2 until the
     * last index, which ends with a success toast. Slot codes map to upload Types as follows: 0
     * and -1 → 3, 1 → 0, 2 to 7 → 2. Any other code, including the bank slots, sends no Type. All
     * images of one batch go to the same slot, so default slots collect them in claimInfonMap
     * keyed by server path.
     */
    final void uploadPhoto(String photoPath) {
        JSONObject params = new JSONObject();
        GS_UploadEntity.ClaimInfon claimInfo = new GS_UploadEntity.ClaimInfon();
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
            ByteArrayOutputStream bStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bStream);
            byte[] bytes = bStream.toByteArray();
            byte[] encodeBase64 = Base64.encodeBase64(bytes);
            String encodedImages = new String(encodeBase64);
            Log.e("UploadPhoto 拍照或者图片选择-->", encodedImages);
            switch (onecePicTyep) {
                case 0:
                case -1:
                    params.put("Type", 3); // 身份证照片为3
                    claimInfo.setType(3);
                    break;
                case 1:
                    params.put("Type", 0);
                    claimInfo.setType(0);
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    params.put("Type", 2);
                    claimInfo.setType(2);
                    break;
                default:
                    claimInfo.setType(0);
                    break;

            }

            params.put("FileStream", encodedImages);
        } catch (Exception e) {
            e.printStackTrace();
        }

        app.post("UploadTempFile", params, (App.CallbackJson) response -> {

            if (photoPath != null) {
                if ((list.size() - 1) > imgListIndex) {
                    imgListIndex++;
                    // The next image is queued before this reply's FilePath is checked, so the
                    // batch goes on even when this image failed.
                    handler.sendEmptyMessage(2);
                } else {
                    CustomProgressDialog.dismissDialog();
                    app.pop(UploadJiancai.this, R.string.UploadPhoto_successful);
                }
            } else {
                CustomProgressDialog.dismissDialog();
                app.pop(UploadJiancai.this, R.string.UploadPhoto_successful);
            }
            JSONArray arrs = response.getJSONArray("Results");
            String filePath = "";
            if (arrs != null && arrs.getJSONObject(0) != null) {
                filePath = arrs.getJSONObject(0).getString("FilePath");
            }
            // An empty or missing FilePath offers a retry, which sends message 2 again for the
            // current imgListIndex.
            if (filePath == null || filePath.length() <= 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(UploadJiancai.this);
                builder.setMessage("图片上传失败，是否重新上传？");
                CustomProgressDialog.dismissDialog();
                builder.setPositiveButton("重新上传", (dialog, which) -> {
                    CustomProgressDialog.show(UploadJiancai.this, UPLOADING, false, null);
                    handler.sendEmptyMessage(2);
                });

                builder.setNegativeButton("取消", (dialog, which) -> {
                });
                builder.create().show();
            } else {
                claimInfo.setFilePath(filePath);
                CreateFileLeveImg img = new CreateFileLeveImg();
                img.setImgPath(filePath);
                img.setImgUrl(photoPath);
                switch (onecePicTyep) {
                    case -1: // 身份证反面
                        img.setPicType(0);
                        // The preview uses upload_uri from the last camera or gallery pick, not
                        // photoPath.
                        idcardBimg.setImageURI(upload_uri);
                        picUploadState.claimInfonIdcardB = claimInfo;
                        picUploadState.idcardBUri = upload_uri;
                        break;
                    case -2: // 银行卡正面
                        img.setPicType(6);
                        bankcardAimg.setImageURI(upload_uri);
                        claimInfo.setSecType(1);
                        picUploadState.claimInfonBankCardA = claimInfo;
                        picUploadState.bankCardAUri = upload_uri;
                        break;
                    case -3: // 银行卡反面
                        img.setPicType(6);
                        bankcardBimg.setImageURI(upload_uri);
                        claimInfo.setSecType(2);
                        picUploadState.claimInfonBankCardB = claimInfo;
                        picUploadState.bankCardBUri = upload_uri;
                        break;
                    case 0: // 身份证正面
                        img.setPicType(0);
                        idcardAimg.setImageURI(upload_uri);
                        picUploadState.claimInfonIdcardA = claimInfo;
                        picUploadState.idcardAUri = upload_uri;
                        break;
                    default:
                        picUploadState.claimInfonMap.put(filePath, claimInfo);
                        img.setPicType(onecePicTyep);
                        break;
                }

            }
        }, mgs -> {
            CustomProgressDialog.dismissDialog();
            app.pop(UploadJiancai.this, mgs);
        });
    }


    /**
     * @param bitmap
     * @param uri
     */
    final void uploadPhoto(Bitmap bitmap, Uri uri) {
        JSONObject params = new JSONObject();
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bStream);
        byte[] bytes = bStream.toByteArray();
        byte[] encodeBase64 = Base64.encodeBase64(bytes);
        String encodedImages = new String(encodeBase64);
        Util.getLocalScaledBitmap(uri, 256, UploadJiancai.this);
        Log.e("UploadPhoto 拍照或者图片选择-->", encodedImages);
        GS_UploadEntity.ClaimInfon claimInfo = new GS_UploadEntity.ClaimInfon();
        switch (onecePicTyep) {
            case 0:
            case -1:
                params.put("Type", 3); // 身份证照片为3
                claimInfo.setType(3);
                break;
            case 1:
                params.put("Type", 0);
                claimInfo.setType(0);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                params.put("Type", 2);
                claimInfo.setType(2);
                break;
            case -2:
            case -3:
                params.put("Type", 6);//银行卡照片为6
                claimInfo.setType(6);
                break;
            default:
                claimInfo.setType(0);
                break;
        }

        params.put("FileStream", encodedImages);
        app.post("UploadTempFile", params, (App.CallbackJson) response -> {
            CustomProgressDialog.dismissDialog();
            JSONArray arrs = response.getJSONArray("Results");
            String filePath = "";
            if (arrs != null && !arrs.isEmpty() && arrs.getJSONObject(0) != null) {
                filePath = arrs.getJSONObject(0).getString("FilePath");
            }
            if (filePath == null || filePath.length() <= 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(UploadJiancai.this);
                builder.setMessage("图片上传失败，是否重新上传？");
                builder.setPositiveButton("重新上传", (dialog, which) -> uploadPhoto(bitmap, uri));
                builder.setNegativeButton("取消", (dialog, which) -> {
                });
                builder.create().show();
            } else {
                app.pop(UploadJiancai.this, R.string.UploadPhoto_successful);
                claimInfo.setFilePath(filePath);
                CreateFileLeveImg img = new CreateFileLeveImg();
                img.setImgUri(upload_uri);
                img.setImgPath(filePath);

                switch (onecePicTyep) {
                    case -1: // 身份证反面
                        img.setPicType(0);
                        idcardBimg.setImageURI(upload_uri);
                        claimInfo.setSecType(2);
                        picUploadState.claimInfonIdcardB = claimInfo;
                        picUploadState.idcardBUri = upload_uri;
                        break;
                    case -2: // 银行卡正面
                        img.setPicType(6);
                        bankcardAimg.setImageURI(upload_uri);
                        claimInfo.setSecType(1);
                        picUploadState.claimInfonBankCardA = claimInfo;
                        picUploadState.bankCardAUri = upload_uri;
                        break;
                    case -3: // 银行卡反面
                        img.setPicType(6);
                        bankcardBimg.setImageURI(upload_uri);
                        claimInfo.setSecType(2);
                        picUploadState.claimInfonBankCardB = claimInfo;
                        picUploadState.bankCardBUri = upload_uri;
                        break;
                    case 0: // 身份证正面
                        img.setPicType(0);
                        idcardAimg.setImageURI(upload_uri);
                        claimInfo.setSecType(1);
                        picUploadState.claimInfonIdcardA = claimInfo;
                        picUploadState.idcardAUri = upload_uri;
                        break;
                    default:
                        picUploadState.claimInfonMap.put(filePath, claimInfo);
                        img.setPicType(onecePicTyep);
                        break;
                }

            }
        }, mgs -> {
            CustomProgressDialog.dismissDialog();
            app.pop(UploadJiancai.this, mgs);
        });
    }

    /**
     * Converts the stamped PDF to images in the background and shows a progress dialog. After 1.5
     * seconds message 0 closes it and goes back to the form, whether or not the conversion has
     * finished. The return value is false on every path.
     */
    private boolean saveFinalPdf(String pdfPath) {
        Log.e("PDF-Opreate PDF文件路径-->", pdfPath);
        PDFToImageTask task = new PDFToImageTask(this);
        task.setOnPDFToImageConvertedListener(this);
        task.execute(new File[]{new File(pdfPath)});
        CustomProgressDialog.show(this, "图片压缩中，请稍后...", false, null);
        // 稍后切回上传界面
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 1500);
        return false;
    }

    @Override
    public void onPDFToImageConverted(List<String> imagePaths) {
        Log.e("成功转换的图片张数", "" + imagePaths.size());
        imagePaths.remove(imagePaths.size() - 1);
        imagePaths.add(fianlFilePath);
        if (imagePaths.size() > 0) {
            app.submitScan.setImgList(imagePaths);
        } else {
            app.pop(this, "图片压缩失败，请重试~");
        }
        Log.e("sun", "PDF 图片信息" + app.submitScan.getImgList().size() + "///" + app.submitScan.getImgList().toString());
    }

    /**
     * These values match handler messages 1 and 2, which the code sends as plain numbers.
     */
    private final int upload_finish = 1;
    private final int upload_list = 2;
    /**
     * Paths returned by the multi-picker; read by handler message 2 at imgListIndex.
     */
    private List<String> list;

    /**
     * Created with the activity, on the main thread's looper, so uploads and view changes start on
     * the UI thread. Message 0 ends the signing view, 1 sends the single bitmap, 2 sends
     * list[imgListIndex], and 10 shows a network warning only for parent company 65.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                CustomProgressDialog.dismissDialog();
                signRoot.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
            } else if (msg.what == 1) {
                uploadPhoto(upload_bm, upload_uri);
            } else if (msg.what == 2) {
                uploadPhoto(list.get(imgListIndex));
            } else {
                if (app.me.PCompanyID == 65 && msg.what == 10) {
                    CustomProgressDialog.dismissDialog();
                    ToastTools.showShort(UploadJiancai.this, "统检测到您的网络不稳定，请先保存再继续上传。");
                }
            }
            return false;
        }
    });

    /**
     * Holds the four photos commit requires, with the URIs shown in their previews, plus a map of
     * extra photos keyed by server file path. reset clears these but leaves the two old-upload
     * fields.
     */
    class PicUploadState {
        List<MultiItemEntity> adapterDatas = new ArrayList<>();
        private Map<String, GS_UploadEntity.ClaimInfon> claimInfonMap = new HashMap<>(32);
        Uri idcardAUri;
        Uri idcardBUri;
        GS_UploadEntity.ClaimInfon claimInfonIdcardA;
        GS_UploadEntity.ClaimInfon claimInfonIdcardB;
        GS_UploadEntity.ClaimInfon claimInfonBankCardA;
        GS_UploadEntity.ClaimInfon claimInfonBankCardB;
        int oldUploadType; //旧版上传类型
        int oldUoloadModel; // 旧版上传模式

        Uri bankCardAUri;
        Uri bankCardBUri;

        public PicUploadState() {
        }

        void reset() {
            adapterDatas.clear();
            claimInfonMap.clear();
            idcardAUri = null;
            idcardBUri = null;
            claimInfonIdcardA = null;
            claimInfonIdcardB = null;
            claimInfonBankCardA = null;
            claimInfonBankCardB = null;
            bankCardAUri = null;
            bankCardBUri = null;
        }

    }

    /**
     * These addition callbacks do nothing on this screen.
     */
    @Override
    public void onAdditionOk(GS_UploadEntity.ClaimInfon claimInfon) {

    }

    @Override
    public void onDieDateSelect() {

    }

    @Override
    public void onDeletePic(String claimId, int imageType) {

    }

    @Override
    public void onAddition(String claimId, int imageType) {

    }

    @Override
    protected void onDestroy() {
        // App.name survives only when otherHandler has moved on to the next screen; closing the
        // screen any other way clears it.
        if (!isNext) {
            App.name = null;
        }
        super.onDestroy();
        CustomProgressDialog.dismissDialog();
    }

    @Override
    protected void onStop() {
        // Leaving the screen, for example to the camera, closes any progress dialog; uploads after
        // a pick open a new one after their 500 ms delay.
        super.onStop();
        CustomProgressDialog.dismissDialog();

    }

    @Override
    protected void onPause() {
        super.onPause();
        CustomProgressDialog.dismissDialog();

    }

    /**
     * Both buttons only close the notice.
     */
    private void haikangDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(UploadJiancai.this);  //自定义AlertDialog
        builder.setTitle("温馨提示");
        builder.setMessage("尊敬的客户，为提供高效便捷的理赔服务，请您在出险后三个月内递交理赔材料；若遇住院、重疾、身故等重大情况，请您在出险3天内拨打报案电话：010-55501000。");
        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * 本地没有记录，或记录的 ScanId 与当前不同时返回 true
     *
     * @return
     */
    private boolean judgeIsUploadSign() {
        // The key is InsuredID as text, and the default "" stands for no stored record.
        String temp = (String) SPUtils.getParam(this, app.submitScan.InsuredID + "", "");
        if ("".equals(temp)) {
            return true;
        } else {
            return !app.submitScan.ScanId.equals(temp);
        }


    }


}
