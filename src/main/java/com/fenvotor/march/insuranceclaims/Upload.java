/*
 * Runs the claim-upload form screen and, when started in a signing mode, a PDF signing view as
 * well. onCreate binds the views and reads an intent extra into TAG_TEMP. For 10004 or 10005 it
 * copies a bundled PDF and shows it in the ReaderView; otherwise it shows the form.
 * GetRelationPerson then loads the related persons, fills the spinner and fetches notice text.
 * Pressing next runs a chain of server checks and dialogs: onNext, uploadNext, showDialog or
 * getIsShowDialog, showRenBaoDialog, then otherHandler, which opens the next screen. Signing runs
 * onActivityResult, saveSignature, Save_Pdf, saveFinalPdf and onPDFToImageConverted, sharing the
 * in_path/out_path pair and fianlFilePath, and leaves its page images in app.submitScan.
 */
package com.fenvotor.march.insuranceclaims;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.alibaba.fastjson.JSONObject;
import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFPageAdapter;
import com.artifex.mupdfdemo.ReaderView;
import com.blankj.utilcode.util.StringUtils;
import com.altetra.taibao_upload.TaibaoWeituo_;
import com.altetra.taibao_upload.fragment.TaibaoTipsDialogFragment;
import com.altetra.tool.TimeTools;
import com.altetra.tool.ToastTools;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.sign.MyPopUpWindow;
import com.fenvotor.march.insuranceclaims.sign.PDFToImageTask;
import com.fenvotor.march.insuranceclaims.sign.SavePdf;
import com.fenvotor.march.insuranceclaims.sign.SignatureView;
import com.fenvotor.march.insuranceclaims.ui.ICActivityWithTitle;
import com.fenvotor.march.insuranceclaims.util.CustomProgressDialog;
import com.fenvotor.march.insuranceclaims.util.FileCacheUtils;
import com.fenvotor.march.insuranceclaims.util.FileUtils;
import com.fenvotor.march.insuranceclaims.util.JunlUtils;
import com.fenvotor.march.insuranceclaims.util.LogUtil;
import com.fenvotor.march.insuranceclaims.util.SPUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the PDFToImageTask listener so the conversion started in saveFinalPdf hands its image
 * file names back through onPDFToImageConverted.
 */
public class Upload extends ICActivityWithTitle implements PDFToImageTask.OnPDFToImageConvertedListener {

    private static final String TAG = "Upload";
    Toolbar toolbar;
    TextView text_date;
    TextView text_number;
    Spinner spin_person;
    Button btn_next;
    TextView text_bank;
    TextView text_account;
    private RelativeLayout ll_bank;
    private RelativeLayout ll_bank_account;

    /**
     * Only message 0 is handled, and only saveFinalPdf sends it, 1.5 s after a conversion starts.
     * It closes the shared progress dialog and swaps the signing layout for the form. Returning
     * false leaves the message unconsumed, so the Handler's own default handling still runs.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                CustomProgressDialog.dismissDialog();
                signRoot.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
            }
            return false;
        }
    });

    /**
     * Stops when the date label still shows its placeholder prompt. Otherwise it posts
     * InsuredExpired with the selected insured and receipt date. A non-zero Code shows the
     * server's Message and ends there; Code 0 continues into uploadNext. Network errors only show
     * the error text.
     */
    public void onNext(View v) {
        // fillRelationPersons writes this same placeholder back after every person change, so
        // comparing the label text tells whether a date was picked for the current person.
        if ("请选择发票日期".equals(text_date.getText().toString())) {
            ToastTools.showShort(this, "请选择发票日期");
            return;
        }

        JSONObject object = new JSONObject();
        object.put("InsuredID", app.submitScan.InsuredID);
        // Sent in the same getNormalDateYY form that updateUI displays in text_date.
        object.put("ReceiptDate", app.submitScan.getNormalDateYY());
        app.post("InsuredExpired", object, new App.CallbackJson() {
            @Override
            public void json(JSONObject object) {
                if (object.getIntValue("Code") != 0) {
                    ToastTools.showLong(Upload.this, object.getString("Message"));
                    return;
                }
                uploadNext();
            }
        }, new App.CallbackError() {
            @Override
            public void error(String err) {
                ToastTools.showLong(Upload.this, err);
            }
        });
    }

    /**
     * Checks run in a fixed order. The amount is checked first, only for PCompanyID 219 on a first
     * upload, and is stored in submitScan.yicheMoney. Then the agreement checkbox is checked, then
     * the date. Only after the first two pass are current_upload_step and ifUseFund written.
     */
    private void uploadNext() {
        if (app.me.PCompanyID.intValue() == 219 && !app.isAginUoload) {
            String money = yicheMoneyEd.getText().toString();
            // An empty field stops here with a prompt, before the numeric parse below.
            if (money == null || money.length() < 1) {
                ToastTools.showShort(this, "请输入金额");
                return;
            }
            // The limit is inclusive: "2000" passes, "2000.01" is rejected.
            if (Float.valueOf(money) > 2000f) {
                ToastTools.showShort(this, "每次申请金额不能大于 2000 !");
                return;
            }
            app.submitScan.yicheMoney = money;
        }
        if (!bxxieyiOk) {
            app.pop(this, "请仔细阅读服务条款");
            return;
        }

        // onResume backs out of this screen when the step is 20, so resetting it to 0 keeps a
        // later resume from leaving immediately.
        app.submitScan.current_upload_step = 0;
        app.submitScan.ifUseFund = buchongBx;
        // The date is checked a second time here, which also catches an empty label, not only the
        // placeholder.
        if (text_date.getText().toString() == null || text_date.getText().toString().isEmpty() || "请选择发票日期".equals(text_date.getText().toString())) {
            app.hintDialog(this, R.string.Upload_dateNull);
        } else {
            // For this company the flow waits inside the hint dialog's button handler. Every other
            // company goes on at once through the same VISIABLE_DIALOG switch below.
            if (app.me.PCompanyID == 87) {
                app.hintDialog(this, "2019年的发票需在3月1日之后上传，且2018年和2019年的发票分开上传!", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtil.i("PCompanyID", app.me.PCompanyID + "");
                        // A value of 1 puts the non-cancelable reminder from showDialog in front
                        // of the privacy check; any other value goes straight to getIsShowDialog.
                        if (1 == AppConstant.VISIABLE_DIALOG) {
                            showDialog();

                        } else {
                            getIsShowDialog();

                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
            } else {
                LogUtil.i("PCompanyID", app.me.PCompanyID + "");
                if (1 == AppConstant.VISIABLE_DIALOG) {
                    showDialog();

                } else {
                    getIsShowDialog();

                }
            }
        }
    }

    /**
     * Picks the second reminder text when InsuranceCompanyId is one of 2, 12, 13, 14, 17 or 21,
     * and the first text for any other id. The dialog cannot be cancelled, so only its confirm
     * button moves on, into getIsShowDialog.
     */
    private void showDialog() {
        String tips;
        if (app.InsuranceCompanyId != 2 && app.InsuranceCompanyId != 12 && app.InsuranceCompanyId != 13
                && app.InsuranceCompanyId != 14 && app.InsuranceCompanyId != 17 && app.InsuranceCompanyId != 21) {
            tips = "请在发票原件写上《该发票已在人保寿险公司申请理赔》并签名";
        } else {
            tips = "请在发票原件写上《该发票已在太保寿险公司申请理赔》并签名";
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(tips);
        dialog.setTitle("提示：");
        dialog.setCancelable(false);
        dialog.setIcon(R.mipmap.ic_launcher);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getIsShowDialog();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        dialog.show();
    }


    /**
     * Runs SavePdf.addText off the main thread and then reloads the reader with the result. The
     * instance is built in saveSignature with the current in_path/out_path pair and the signature
     * bitmap.
     */
    class Save_Pdf extends AsyncTask<Object, Integer, Object> {
        SavePdf savePdf;

        public Save_Pdf(SavePdf savePdf) {
            this.savePdf = savePdf;
        }

        @Override
        protected Object doInBackground(Object... params) {
            savePdf.addText();
            Log.e("===doInBackground_", "in_path--->" + in_path + "      out_path---->" + out_path);


            // Happens only on the very first save. The trailing ".pdf" is cut off and "2.pdf"
            // appended, e.g. ".../taibao_protocol.pdf" becomes ".../taibao_protocol2.pdf". After
            // the swap in onPostExecute, later saves alternate between the "1" and "2" files.
            if (first == 1) {
                in_path = in_path.substring(0, in_path.length() - 4) + "2.pdf";
                Log.e("===doInBackground_SIGN", "in_path--->" + in_path + "      out_path---->" + out_path);
                first++;
            }

            return null;
        }

        /**
         * Opens the file just written at out_path, resets the zoom and then swaps the two paths so
         * the next save reads the newest output. Example on the first save: in_path ".../x2.pdf"
         * and out_path ".../x1.pdf" become in ".../x1.pdf" and out ".../x2.pdf". The x1 file, just
         * written, is then converted to images. Any exception here is only logged.
         */
        @Override
        protected void onPostExecute(Object o) {
            try {
                CustomProgressDialog.dismissDialog();
                muPDFCore = new MuPDFCore(Upload.this, out_path);
                readerView.setAdapter(new MuPDFPageAdapter(Upload.this, null, muPDFCore));
                String str = in_path;
                Log.e("===onPostExecuteSIGN", "in_path--->" + in_path + "      out_path---->" + out_path);
                in_path = out_path;
                out_path = str;
                readerView.setmScale(1f);
                readerView.setDisplayedViewIndex(readerView.getDisplayedViewIndex());
                // progressDialog is assigned in saveSignature right after execute, and this runs
                // later on the main thread, so it is set by now.
                progressDialog.dismiss();
                back_first++;
                saveFinalPdf(in_path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Step 20 in the shared claim state sends this screen back on every resume. The two ID-card
     * upload fields are cleared each time the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (app.submitScan.current_upload_step == 20) {
            app.back(this);
        }
        app.aibaoIdcardUploadA = "";
        app.taibaoIdcardUploadB = "";
    }

    RelativeLayout lin_ifUseFund;

    /**
     * Sets buchongBx to true when any entry of isUseFoudList equals 1, and to false when the list
     * is null or has no 1. This replaces the field's default of true. The fund row and its
     * checkbox are shown or hidden to match.
     */
    void initLinIfUseFund() {
        boolean buxong = false;
        ArrayList<Integer> foudInt = app.me.isUseFoudList;
        if (foudInt != null) {
            for (int i = 0; i < foudInt.size(); i++) {
                if (foudInt.get(i) == 1) {
                    buxong = true;
                }
            }
        }
        buchongBx = buxong;
        if (buchongBx) {
            lin_ifUseFund.setVisibility(View.VISIBLE);
            compensateSyBuchongBx.setVisibility(View.VISIBLE);
        } else {
            lin_ifUseFund.setVisibility(View.GONE);
            compensateSyBuchongBx.setVisibility(View.GONE);
        }
    }


    /**
     * Backs the checkbox row that initLinIfUseFund and the checkbox listener show, hide and read.
     */
    TextView tv_agreement;
    private ScrollView scrollView;
    private RelativeLayout signRoot;
    ReaderView readerView;
    RelativeLayout rlSign;
    RelativeLayout rlSave;
    RelativeLayout rlClear;
    boolean iBack = false;
    private CheckBox compensateSyBuchongBx;
    private CheckBox compensateCheckBxxieyiOk;

    MyPopUpWindow popupWindow;
    /**
     * in_path and out_path form the alternating read/write pair for signing. signOperating sets
     * them first; Save_Pdf rewrites and swaps them.
     */
    String in_path;
    String out_path;
    Save_Pdf save_pdf;
    private ProgressDialog progressDialog;
    /**
     * Stays 1 until the first background save has renamed in_path, then grows past 1.
     */
    int first = 1;
    /**
     * Counts completed saves.
     */
    int back_first = 0;
    /**
     * Display density taken in signOperating and passed to SavePdf in saveSignature.
     */
    float density;
    MuPDFCore muPDFCore;
    SignatureView signatureView;
    DatePickerDialog datePicker;
    String selectName;
    String bank;
    String card;

    /**
     * Shows the date and claim form id held by submitScan and enables next; the person listener
     * overwrites the date label straight after calling this.
     */
    void updateUI() {
        Log.e("sun", "时间" + app.submitScan.getNormalDate() + "");
        text_date.setText(app.submitScan.getNormalDateYY());
        text_number.setText(app.submitScan.getClaimFormId());
        btn_next.setEnabled(true);
    }

    /**
     * Holds the signing state written by the code below.
     */
    private boolean has_sign;

    /**
     * Layout and listener setup comes first. Then the intent extra picks one of three modes: 10004
     * and 10005 open signing with their own signature position, 1002 sets upload mode 3, and
     * anything else shows the form. The rest of the form is bound only when a claim is in
     * progress.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload2);
        toolbar = (Toolbar) findViewById(R.id.toolBars);
        toolbar.setTitle("理赔上传");
        toolbar.setNavigationIcon(R.drawable.ic_back_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        haikanView = (LinearLayout) findViewById(R.id.haikanView);
        haikanView_1 = (TextView) findViewById(R.id.haikanView_1);
        haikanView_2 = (TextView) findViewById(R.id.haikanView_2);
        haikanView_3 = (TextView) findViewById(R.id.haikanView_3);
        yunnanTv = (TextView) findViewById(R.id.yunnanTv);
        // These company checks unbox PCompanyID, unlike the null-guarded bank check further down.
        if (app.me.PCompanyID == 20) {
            yunnanTv.setVisibility(View.VISIBLE);
        }
        if (app.me.PCompanyID == 87) {
            haikangDialog();
            haikanView.setVisibility(View.VISIBLE);
            haikanView_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPhone("000-00000001");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            haikanView_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPhone("13000000001");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            haikanView_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPhone("13000000002");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        singBtn = (CardView) findViewById(R.id.singBtn);
        singBtnText = (TextView) findViewById(R.id.singBtnText);
        // Works in two taps. The first tap turns the reader to page index 1 and changes the label.
        // Each later tap opens SignatureActivity with request code 0, whose result is handled in
        // onActivityResult.
        singBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSing) {
                    Intent intent = new Intent(Upload.this, SignatureActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    readerView.setDisplayedViewIndex(1);
                    singBtnText.setText("点击签名");
                    isSing = true;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        signRoot = (RelativeLayout) findViewById(R.id.rl_sign_root);
        readerView = (ReaderView) findViewById(R.id.readerView);
        rlSign = (RelativeLayout) findViewById(R.id.rl_sign);
        rlSave = (RelativeLayout) findViewById(R.id.rl_save);
        rlClear = (RelativeLayout) findViewById(R.id.rl_clear);
        xieyiLayout = (RelativeLayout) findViewById(R.id.xieyiLayout);
        compensateSyBuchongBx = (CheckBox) findViewById(R.id.compensateSyBuchongBx);
        compensateCheckBxxieyiOk = (CheckBox) findViewById(R.id.compensateCheckBxxieyiOk);
        // Mirrors the checkbox into buchongBx, which uploadNext copies into submitScan.ifUseFund.
        compensateSyBuchongBx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                buchongBx = isChecked;
                Log.e("sun", "医疗选择" + buchongBx);
                if (isChecked) {
                    buttonView.setTextColor(getResources().getColor(R.color.main_white));
                } else {
                    buttonView.setTextColor(getResources().getColor(R.color.gray));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        // Mirrors the agreement checkbox into bxxieyiOk, which uploadNext requires to be true.
        compensateCheckBxxieyiOk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                bxxieyiOk = isChecked;

                if (isChecked) {
                    buttonView.setTextColor(getResources().getColor(R.color.main_white));
                } else {
                    buttonView.setTextColor(getResources().getColor(R.color.gray));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });


        // The extra is keyed by this class's name. Without extras TAG_TEMP stays -1. Extras
        // without that key give 0, which falls to the plain form branch.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            TAG_TEMP = bundle.getInt(Upload.class.getName());
        }
        if (10004 == TAG_TEMP) {
            app.upload_need_shenqingshu = 1;
            // Pixel position where onActivityResult draws the signature image onto the 1080x1650
            // page snapshot. The two signing modes use different positions.
            signaturePicPoint = new Point(230, 762);
            signRoot.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            signOperating(10004);
            toolbar.setTitle("理赔申请书");
        } else if (10005 == TAG_TEMP) {
            app.upload_need_shenqingshu = 2;
            signaturePicPoint = new Point(764, 760);
            signRoot.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            signOperating(10005);
            toolbar.setTitle("理赔申请书");
        } else if (SWITCH_TO_NEW_UPLOAD_IMAGE == TAG_TEMP) {
            app.upload_need_shenqingshu = 3;
        } else {
            app.upload_need_shenqingshu = 0;
            scrollView.setVisibility(View.VISIBLE);
        }

        // Returns before the remaining views are bound, so the fields below stay null for the rest
        // of this instance.
        if (app.submitScan == null) {
            app.back(this);
            return;
        }
        lin_ifUseFund = (RelativeLayout) findViewById(R.id.lin_ifUseFund);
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
        yicheMoneyLayout = (RelativeLayout) findViewById(R.id.yicheMoneyLayout);
        yicheMoneyEd = (EditText) findViewById(R.id.yicheMoneyEd);
        tv_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_agreement.getPaint().setAntiAlias(true);
        // The initial date comes from submitScan. A picked date is stored only after
        // GetRelationPerson has filled a non-empty person list; otherwise a message is shown and
        // nothing changes.
        datePicker = new DatePickerDialog(this, (view, year, monthOfYear, dayOfMonth) -> {
            if (app.submitScan.relationPersons != null && app.submitScan.relationPersons.size() > 0) {
                app.submitScan.setClaimFormId(year, monthOfYear, dayOfMonth);
                updateUI();
            } else {
                app.pop(this, "未获取到联系人!");
            }
        }, app.submitScan.year, app.submitScan.month, app.submitScan.day);

        text_date.setOnClickListener(v -> {
            long currentTime = new Date().getTime();
            JunlUtils.getMaxDatePicker(datePicker, currentTime);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Starts the load chain: persons, then spinner setup in fillRelationPersons, then notice
        // text in getTipsMessage, which closes the progress dialog opened here.
        GetRelationPerson();

        if (app.me.PCompanyID != null) {
            // Bank rows appear only for PCompanyID 4, 5 and 326, the same set whose card and bank
            // otherHandler validates.
            if (app.me.PCompanyID == 4 || app.me.PCompanyID == 5 || app.me.PCompanyID == 326) {
                ll_bank.setVisibility(View.VISIBLE);
                ll_bank_account.setVisibility(View.VISIBLE);
            } else {
                ll_bank.setVisibility(View.GONE);
                ll_bank_account.setVisibility(View.GONE);
            }
        } else {
            ll_bank.setVisibility(View.GONE);
            ll_bank_account.setVisibility(View.GONE);
        }

        // Spaces are stripped only when both values are present. For example, "6222 0000 1234"
        // becomes "622200001234". Otherwise the raw values, possibly null, are kept and shown.
        if (app.me.Bank != null && app.me.Bank.length() != 0 && app.me.CardNo != null && app.me.CardNo.length() != 0) {
            bank = app.me.Bank.replace(" ", "");
            card = app.me.CardNo.replace(" ", "");
        } else {
            bank = app.me.Bank;
            card = app.me.CardNo;
        }
        text_bank.setText(bank);
        text_account.setText(card);

        // The amount field is shown for company 219 on a first upload and for InsuranceCompanyId
        // 2; these are the two cases where otherHandler reads it.
        if (app.me.PCompanyID == 219 && !app.isAginUoload) {
            yicheMoneyLayout.setVisibility(View.VISIBLE);
        }

        if (app.InsuranceCompanyId == 2) {
            yicheMoneyLayout.setVisibility(View.VISIBLE);
        }
        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.coverBy(Upload.this, AgreementActivity.class);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // With no agreement URL the agreement row is hidden, and bxxieyiOk keeps its default of
        // true.
        if (app.InsuranceCompanyAgreementUrl == null || app.InsuranceCompanyAgreementUrl.length() <= 0) {
            xieyiLayout.setVisibility(View.GONE);
        }
        // A failure to clear the internal cache is only logged and does not stop the screen.
        try {
            FileCacheUtils.cleanInternalCache(getApplicationContext());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts GetInsuranceNotice for the company pair. On Code 0 the Message is kept in tipsJson and
     * app.tipsString, and otherHandler later passes it on as the "tips" extra. Every path closes
     * the progress dialog left open by GetRelationPerson.
     */
    private void getTipsMessage() {
        JSONObject object = new JSONObject();
        object.put("CompanyID", app.me.CompanyID);
        object.put("InsuranceCompanyID", app.InsuranceCompanyId);
        app.post("GetInsuranceNotice", object, (App.CallbackJson) json -> {
            if (json.getIntValue("Code") == 0) {
                tipsJson = json.getString("Message");
                Log.e("sun", "数据" + tipsJson);
                app.tipsString = tipsJson;
                CustomProgressDialog.dismissDialog();
            } else {
                CustomProgressDialog.dismissDialog();
                app.pop(this, "出错了，请重试！");
            }
        }, error -> {
            CustomProgressDialog.dismissDialog();
            app.pop(this, "出错了，请重试！");
        });
    }

    private String tipsJson;

    /**
     * Posts AppPrivacyTips for the selected insured. IsFlag is stored and later forwarded as the
     * "isFlag" extra. Flag 1 with content longer than one character opens the privacy dialog;
     * every other success goes straight to otherHandler. Failures show a retry message.
     */
    private void getIsShowDialog() {
        CustomProgressDialog.show(this, "加载数据中...", false, null);
        JSONObject object = new JSONObject();
        object.put("InsuredID", app.submitScan.InsuredID);
        object.put("PCompanyID", app.me.PCompanyID);
        app.post("AppPrivacyTips", object, (App.CallbackJson) json -> {
            if (json.getIntValue("Code") == 0) {
                Log.e("sun", "叽叽喳喳数据" + json);
                CustomProgressDialog.dismissDialog();
                isFlag = json.getIntValue("IsFlag");
                if (isFlag == 1) {
                    // 是否需要提示
                    String privacyContent = json.getString("PrivacyContent");
                    if (privacyContent != null && privacyContent.length() > 1) {
                        showRenBaoDialog(privacyContent);
                    } else {
                        otherHandler();
                    }
                } else {
                    otherHandler();
                }
            } else {
                CustomProgressDialog.dismissDialog();
                app.pop(this, "出错了，请重试！");
            }
        }, error -> {
            CustomProgressDialog.dismissDialog();
            app.pop(this, "出错了，请重试！");
        });
    }

    /**
     * Builds list_names in the same order as relationPersons, so spinner positions map directly to
     * setPerson indexes. The list is only appended to, never cleared.
     */
    void fillRelationPersons() {
        // For these insurance company ids the person is chosen in advance by InsuredID and the
        // spinner is locked below.
        boolean needSelectInsure = app.InsuranceCompanyId == 23 || app.InsuranceCompanyId == 24 || app.InsuranceCompanyId == 28 || app.InsuranceCompanyId == 1 || app.InsuranceCompanyId == 46;
        int selectIndex = -1;
        for (int i = 0; i < app.submitScan.relationPersons.size(); ++i) {
            JSONObject person = app.submitScan.relationPersons.getJSONObject(i);
            list_names.add(person.getString("Name"));
            // Keeps the bank data of the entry whose Name equals the user's real name;
            // isTaibaoUploadImg2 compares this card number later.
            if (person.getString("Name").equals(app.me.RealName)) {
                app.taibaoMianBank = person.getString("Bank");
                app.taibaoMianBankCode = person.getString("BankCode");
                app.taibaoMianBankCardNo = person.getString("CardNo");
            }
            // The "rb_" prefix is removed before comparing, e.g. "rb_123" becomes "123".
            String IdcardNo = person.getString("IDCardNo").replace("rb_", "");
            String insuredId = person.getString("InsuredID");
            // The loop does not break, so with several matches the last one wins. With no match
            // selectIndex stays -1.
            if (needSelectInsure) {
                if (insuredId.equals(app.selecetManId)) {
                    selectIndex = i;
                }
            }
            if (app.me.PCompanyID == 219 && IdcardNo.equals(app.yicheSelecetManId)) {
                selectIndex = i;
            }
        }
        ArrayAdapter<String> person_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list_names);
        person_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_person.setAdapter(person_adapter);
        // Choosing a person loads that person into submitScan and resets the date label to the
        // placeholder, so a new date must be picked for each person. The position is also kept in
        // AppConstant.RELATION_PERSON.
        spin_person.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d("Upload::fillRelation...", "index: " + position);
                selectName = list_names.get(position);
                app.submitScan.setPerson(position, Upload.this);
                Log.e("sun", "大单号" + app.submitScan.ScanId + "用户 ID " + app.submitScan.InsuredID);
                updateUI();
                text_date.setText("请选择发票日期");//修改人员后，还原发票日期
                AppConstant.RELATION_PERSON = position;
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Company 110 locks the spinner to the person named in app.name. otherHandler sets that
        // name, and onDestroy keeps it only when the flow moved on.
        if (app.me.PCompanyID == 110) {
            for (int i = 0; i < list_names.size(); i++) {
                String tempName = list_names.get(i);
                if (app.name != null && app.name.equals(tempName)) {
                    spin_person.setEnabled(false);
                    spin_person.setSelection(i);
                }
            }
        }
        if (needSelectInsure) {
            spin_person.setSelection(selectIndex);
            spin_person.setEnabled(false);
        }
        // Repeat uploads for company 219 lock the spinner on the person matched by ID card number
        // in the loop above.
        if (app.me.PCompanyID == 219 && app.isAginUoload) {
            spin_person.setSelection(selectIndex);
            spin_person.setEnabled(false);
        }

    }

    /**
     * Posts an empty body. A non-zero Code shows the message and stays on the screen; a network
     * error closes the screen.
     */
    void GetRelationPerson() {
        CustomProgressDialog.show(this, "加载数据中...", false, null);
        JSONObject obj = new JSONObject();
        app.post("GetReleationPerson", obj, (App.CallbackJson) json -> {
            Log.e("sun", "联系人数据" + json.toJSONString());
            if (json.getIntValue("Code") != 0) {
                app.pop(this, json.getString("Message"));
                CustomProgressDialog.dismissDialog();
                return;
            }
            // The person list is stored before fillRelationPersons, which reads it, and before the
            // date picker callback, which needs it to be non-empty.
            app.submitScan.relationPersons = json.getJSONArray("Results");
            fillRelationPersons();
            getTipsMessage();
        }, error -> {
            CustomProgressDialog.dismissDialog();
            app.pop(this, error);
            finish();
        });
    }


    /**
     * Copies the bundled protocol PDF for the given type to a fixed path under external storage,
     * then derives out_path from it. The copy is opened in MuPDF and shown in readerView. The
     * SignatureView is taken from an inflated layout that is never attached to the window;
     * saveSignature draws it onto a bitmap.
     */
    private void signOperating(int type) {
        View view = getWindow().getDecorView();
        // Turns on the decor view's drawing cache before any page is shown.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;

        String pdf_in_path_taibao = Util.getExternalStorageRoot() + "/" + getString(R.string.app_name) + "/taibao_protocol.pdf";
        String pdf_in_path_renbao = Util.getExternalStorageRoot() + "/" + getString(R.string.app_name) + "/renbao_protocol.pdf";
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        // the app's folder holds both copies; a new user has none yet
        new File(pdf_in_path_taibao).getParentFile().mkdirs();
        try {
            if (10004 == type) {
                inputStream = getApplicationContext().getAssets().open("taibao_protocol.pdf");
                in_path = pdf_in_path_taibao;
                outputStream = new FileOutputStream(new File(pdf_in_path_taibao));
            } else if (10005 == type) {
                inputStream = getApplicationContext().getAssets().open("renbao_protocol.pdf");
                in_path = pdf_in_path_renbao;
                outputStream = new FileOutputStream(new File(pdf_in_path_renbao));
            }
            // Plain copy loop with a 1 KB buffer until read returns -1.
            byte[] bytes = new byte[1024];
            int len = -1;
            // 如果输入流为空，结束方法
            if (inputStream == null) {
                // A type other than 10004 or 10005 opens no stream, so the method ends here with
                // in_path unchanged and nothing opened.
                return;
            }
            while ((len = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, len);
            }
            outputStream.flush();
            inputStream.close();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            if (in_path != null) {
                new File(in_path).delete();
            }
        } finally {
            // These calls also close the streams on the exception path; on the normal path they
            // close them a second time.
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }
        Log.i("++++++++++path++++++++", in_path);
        // Removes ".pdf" and appends "1.pdf", e.g. ".../renbao_protocol.pdf" becomes
        // ".../renbao_protocol1.pdf".
        out_path = in_path.substring(0, in_path.length() - 4) + "1" + ".pdf";

        try {
            // 打开原始 pdf 文件
            muPDFCore = new MuPDFCore(this, in_path);
            readerView.setAdapter(new MuPDFPageAdapter(this, null, muPDFCore));
            readerView.setmScale(1f);
            readerView.setDisplayedViewIndex(readerView.getDisplayedViewIndex());
            // 加载签名控件
            View signatureDialogLayout = LayoutInflater.from(this).inflate(R.layout.signature_layout, null);
            signatureView = (SignatureView) signatureDialogLayout.findViewById(R.id.qianming);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null argument is ignored and a failing close is only logged, so cleanup never throws.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Configures SavePdf with the current in/out pair and the zoom. The page number is 1-based,
     * the displayed index plus one. The scroll position is given as a fraction of the displayed
     * page size: scrollX 270 on a 1080-pixel page gives 0.25. The signature view is drawn onto a
     * 1080x1650 bitmap and Save_Pdf runs in the background.
     */
    private void saveSignature() {
        CustomProgressDialog.show(this, "生成图片中...", false, null);
        float scale = readerView.getmScale();
        SavePdf savePdf = new SavePdf(in_path, out_path);
        Log.e("===SAVE_SIGN", "in_path--->" + in_path + "      out_path---->" + out_path);
        savePdf.setScale(scale);
        savePdf.setPageNum(readerView.getDisplayedViewIndex() + 1);
        savePdf.setWidthScale(readerView.scrollX * 1.0f / readerView.getDisplayedView().getWidth());
        savePdf.setHeightScale(readerView.scrollY * 1.0f / readerView.getDisplayedView().getHeight());
        savePdf.setDensity(density);

        Bitmap bitmap_sig = Bitmap.createBitmap(1080, 1650, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap_sig);
        signatureView.draw(canvas);
        savePdf.setBitmap(bitmap_sig);
        save_pdf = new Save_Pdf(savePdf);
        Log.e("===new Save_Pdf", "savePdf--->" + savePdf.toString());
        save_pdf.execute();
        iBack = true;
        // This dialog is dismissed in Save_Pdf.onPostExecute.
        progressDialog = ProgressDialog.show(this, null, "生成图片中，请稍后...");
        // Cleared only after draw() has copied the strokes into the bitmap; clearing first would
        // hand SavePdf a blank signature.
        signatureView.clear();
    }

    /**
     * Starts converting the given PDF to images, with results arriving in onPDFToImageConverted.
     * After a fixed 1500 ms, message 0 closes the dialog and shows the form again, whether or not
     * conversion has ended. The result is always false, and the only caller ignores it.
     */
    private boolean saveFinalPdf(String path) {
        Log.e("PDF-Opreate PDF文件路径-->", path);
        PDFToImageTask task = new PDFToImageTask(this);
        task.setOnPDFToImageConvertedListener(this);
        task.execute(new File[]{new File(path)});
        CustomProgressDialog.show(this, "图片压缩中，请稍后...", false, null);
        // 延时后关闭进度框并切回表单界面
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 1500L);
        return false;
    }

    private boolean isSing = false;
    /**
     * Values TAG_TEMP is compared against: 1001 and 1002 pick the two upload routes in
     * otherHandler, while 10004 and 10005 also start signing.
     */
    private final static int SWITCH_TO_UPLOAD_IMAGE = 1001; // 切换到旧的上传界面
    private final static int SWITCH_TO_NEW_UPLOAD_IMAGE = 1002; // 切换到新的上传界面
    private int TAG_TEMP = -1;
    private Point signaturePicPoint;// 签名图片的放置点
    /**
     * Path of the page snapshot with the signature drawn on it, written in onActivityResult and
     * read in onPDFToImageConverted.
     */
    private String fianlFilePath;

    /**
     * Replaces the last converted page image with the composed snapshot. For example, [p0.jpg,
     * p1.jpg] becomes [p0.jpg, tem_system_<time>.jpg]. The list is then stored as the claim's
     * images. The list needs at least one entry, since remove(size() - 1) comes first.
     */
    @Override
    public void onPDFToImageConverted(List<String> filenames) {
        Log.e("成功转换的图片张数", filenames.size() + "");
        filenames.remove(filenames.size() - 1);
        filenames.add(fianlFilePath);
        if (filenames!=null && filenames.size()>0) {
            app.submitScan.setImgList(filenames);
        } else {
            app.pop(this, "图片压缩失败，请重试~");
        }
        Log.e("sun", "PDF 图片信息" + app.submitScan.getImgList().size() + "///" + app.submitScan.getImgList().toString());

    }

    private boolean isNext = false;

    /**
     * Clears app.name unless otherHandler has started moving to the next screen, which sets
     * isNext.
     */
    @Override
    protected void onDestroy() {

        if (!isNext) {
            app.name = null;
        }
        super.onDestroy();
        CustomProgressDialog.dismissDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the shared progress dialog whenever the screen stops.
        CustomProgressDialog.dismissDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the shared progress dialog whenever the screen leaves the foreground, so none is
        // left showing over the next screen.
        CustomProgressDialog.dismissDialog();

    }

    /**
     * Only result code 100 with a non-null "bitmap" path is acted on. The signature file is
     * decoded and the reader's current page is drawn into a 1080x1650 RGB_565 bitmap. The
     * signature is painted at signaturePicPoint, and the image is saved as a timestamped JPEG in
     * the external storage root. Its path goes to fianlFilePath before saveSignature starts the
     * PDF save.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100) {
            String filepath = data.getStringExtra("bitmap");
            if (filepath != null) {
                Log.e("sun", "走到了新规则");
                Bitmap bitmap_sign = BitmapFactory.decodeFile(filepath);
                Bitmap bitmap_pdf = Bitmap.createBitmap(1080, 1650, Bitmap.Config.RGB_565);
                android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap_pdf);
                readerView.draw(canvas);
                canvas.drawBitmap(bitmap_sign,signaturePicPoint.x,signaturePicPoint.y,null);

                fianlFilePath = FileUtils.saveBitmap(bitmap_pdf,
                        Environment.getExternalStorageDirectory().getAbsolutePath()
                        ,"tem_system_"+System.currentTimeMillis()+".jpg");

                saveSignature();
            }

        }
    }


    /**
     * IsFlag returned by AppPrivacyTips, passed on to the next screen both as an intent extra and
     * in the TaibaoWeituo_ and dialog-fragment bundles.
     */
    private int isFlag;

    /**
     * Last step before leaving. For InsuranceCompanyId 2 it requires an amount. TAG_TEMP 1001,
     * 10004 and 10005 set App.isNeedFapiao to true, and 1002 sets it to false. For PCompanyID 4, 5
     * and 326 the card must be at least 6 characters and the bank at least 2. Routing then picks
     * TaibaoWeituo_, the tips dialog fragment or UploadPhoto. For any other TAG_TEMP, such as -1
     * or 0, no screen is started.
     */
    private void otherHandler() {
        if (app.me.PCompanyID == 219 && !app.isAginUoload) {
            app.submitScan.yicheMoney = yicheMoneyEd.getEditableText().toString();
        }
        if (app.InsuranceCompanyId == 2) { //太保
            app.submitScan.yicheMoney = yicheMoneyEd.getEditableText().toString();
            if (StringUtils.isEmpty(app.submitScan.yicheMoney)) {
                app.pop(this, "请输入申请总金额");
                return;
            }
        }

        // Set before any route is taken, so onDestroy keeps app.name for the next screen.
        isNext = true;

        Intent intent = new Intent(this, UploadPhoto.class);
        intent.putExtra("isFlag", isFlag);
        if (SWITCH_TO_UPLOAD_IMAGE == TAG_TEMP
                || 10004 == TAG_TEMP
                || 10005 == TAG_TEMP) {
            App.isNeedFapiao = true;
            Log.d(TAG, "old up");
            if (app.me.PCompanyID != null
                    && (app.me.PCompanyID == 4 || app.me.PCompanyID == 5 || app.me.PCompanyID == 326)) {
                if (card == null || card.length() < 6) {// 卡号错误
                    app.hintDialog(this, "银行卡号填写有误，请前往“我的”页面中修改后再继续上传");
                    return;
                }
                if (bank == null || bank.length() < 2) {
                    app.hintDialog(this, "开户行信息填写有误，请前往“我的”页面中修改后再继续上传");
                    return;
                }
                // The selected name is kept so the next screen and later checks can use it.
                app.name = selectName;
                // The same-card check is tested first. When it and isTaibaoUploadImg are both
                // true, the TaibaoWeituo_ route wins.
                if (isTaibaoUploadImg2()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("isFlag", isFlag);
                    bundle.putString("tips",tipsJson);
                    Intent intent1 = new Intent();
                    intent1.setClass(this, TaibaoWeituo_.class);
                    intent1.putExtras(bundle);
                    startActivity(intent1);
                    finish();
                    return;
                } else if (isTaibaoUploadImg()) {
                    // This route stays on the screen; the fragment receives isFlag and the tips
                    // text in its arguments.
                    showTaobaoDialog();
                    return;
                }
                intent.putExtra("tips", tipsJson);
                // BankInsuredID is copied only when judgeIsUploadSign is false, which means the
                // stored scan id equals the current ScanId.
                if (app.InsuranceCompanyId == 2) {
                    if (!judgeIsUploadSign())
                        app.BankInsuredID = app.InsuredID + "";
                }
                startActivity(intent);
                finish();
            } else {
                app.name = selectName;
                if (isTaibaoUploadImg2()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("isFlag", isFlag);
                    bundle.putString("tips",tipsJson);
                    Intent intent1 = new Intent();
                    intent1.setClass(this, TaibaoWeituo_.class);
                    intent1.putExtras(bundle);
                    startActivity(intent1);
                    finish();
                    return;
                } else if (isTaibaoUploadImg()) {
                    showTaobaoDialog();
                    return;
                }
                if (app.InsuranceCompanyId == 2) {
                    if (!judgeIsUploadSign())
                        app.BankInsuredID = app.InsuredID + "";
                }
                intent.putExtra("tips", tipsJson);
                startActivity(intent);
                finish();
            }
        } else if (SWITCH_TO_NEW_UPLOAD_IMAGE == TAG_TEMP) {
            // The 1002 route repeats the same validation and routing as above; only the
            // isNeedFapiao value differs.
            App.isNeedFapiao = false;
            Log.d(TAG, "new up");
            if (app.me.PCompanyID != null
                    && (app.me.PCompanyID == 4 || app.me.PCompanyID == 5 || app.me.PCompanyID == 326)) {
                if (card == null || card.length() < 6) {// 卡号错误
                    app.hintDialog(this, "银行卡号填写有误，请前往“我的”页面中修改后再继续上传");
                    return;
                }
                if (bank == null || bank.length() < 2) {
                    app.hintDialog(this, "开户行信息填写有误，请前往“我的”页面中修改后再继续上传");
                    return;
                }
                app.name = selectName;
                if (isTaibaoUploadImg2()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("isFlag", isFlag);
                    bundle.putString("tips",tipsJson);
                    Intent intent1 = new Intent();
                    intent1.setClass(this, TaibaoWeituo_.class);
                    intent1.putExtras(bundle);
                    startActivity(intent1);
                    finish();
                    return;
                } else if (isTaibaoUploadImg()) {
                    showTaobaoDialog();
                    return;
                }
                if (app.InsuranceCompanyId == 2) {
                    if (!judgeIsUploadSign())
                        app.BankInsuredID = app.InsuredID + "";
                }
                intent.putExtra("tips", tipsJson);
                startActivity(intent);
                finish();
            } else {
                app.name = selectName;
                if (isTaibaoUploadImg2()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("isFlag", isFlag);
                    bundle.putString("tips",tipsJson);
                    Intent intent1 = new Intent();
                    intent1.setClass(this, TaibaoWeituo_.class);
                    intent1.putExtras(bundle);
                    startActivity(intent1);
                    finish();
                    return;
                } else if (isTaibaoUploadImg()) {
                    showTaobaoDialog();
                    return;
                }
                if (app.InsuranceCompanyId == 2) {
                    if (!judgeIsUploadSign())
                        app.BankInsuredID = app.InsuredID + "";
                }
                intent.putExtra("tips", tipsJson);
                startActivity(intent);
                finish();

            }
        }
    }

    //太保状态
    private boolean isTaibaoUploadImg() {

        // True only for InsuranceCompanyId 2 when the selected person is not the user and is at
        // least 18 by birth year, and judgeIsUploadSign is true (no stored scan id, or a different
        // one).
        int is = app.InsuranceCompanyId == 2 && isHasNotOwnOrOver18YearsOld() && judgeIsUploadSign() ? 1 : 0;

        return is == 1;
    }

    /**
     * Same company and age rule as isTaibaoUploadImg, but requires that the card number stored for
     * the user's own entry in fillRelationPersons equals app.taibaoBankCardNo. Both must be
     * non-empty.
     */
    private boolean isTaibaoUploadImg2() {
        boolean issamecard = false;
        if(!StringUtils.isEmpty(app.taibaoMianBankCardNo) && !StringUtils.isEmpty(app.taibaoBankCardNo) &&
                app.taibaoMianBankCardNo.equals(app.taibaoBankCardNo)){
            issamecard = true;
        }
        int is = app.InsuranceCompanyId == 2 && isHasNotOwnOrOver18YearsOld() && issamecard ? 1 : 0;
        return is == 1;
    }

    private void showTaobaoDialog() {
        TaibaoTipsDialogFragment fragment = new TaibaoTipsDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("isFlag", isFlag);
        bundle.putString("tips",tipsJson);
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(),"taibao");

    }

    /**
     * 自己本人不需要提示
     */
    private boolean isHasNotOwnOrOver18YearsOld() {
        // The user's own insured id returns false at once, so the ID card is not parsed at all.
        if (app.InsuredID == app.submitScan.InsuredID) {//自己本人不需要判断
            return false;
        }
        // An ID card number shorter than 18 characters counts as not qualifying.
        if(app.submitScan.CustomerIDCardNo.length()<18){//身份证号错误
            return false;
        }
        // Characters at index 6 through 9 are read as the birth year. Only years are compared: a
        // birth year exactly 18 below the current one returns true even if the birthday is still
        // ahead, and 17 below returns false.
        String selectYeay = app.submitScan.CustomerIDCardNo.substring(6, 10);
        int nowYeay = new Integer(TimeTools.getYeay());
        if (nowYeay - (new Integer(selectYeay)) >= 18) {
            return true;
        }
        return false;
    }

    TextView haikanView_1;
    TextView haikanView_2;
    TextView haikanView_3;
    LinearLayout haikanView;
    CardView singBtn;
    TextView singBtnText;
    TextView yunnanTv;
    RelativeLayout xieyiLayout;

    private RelativeLayout yicheMoneyLayout;
    private EditText yicheMoneyEd;

    /**
     * 打开拨号界面
     */
    private void callPhone(String str) {
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + str));
        startActivity(intent);
    }

    /**
     * Both start as true. initLinIfUseFund overwrites buchongBx, while bxxieyiOk stays true unless
     * the agreement box is unchecked.
     */
    private boolean buchongBx = true;
    private boolean bxxieyiOk = true;

    /**
     * Informational dialog for PCompanyID 87, shown from onCreate; both buttons only dismiss it.
     */
    private void haikangDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("温馨提示");
        alertDialog.setMessage("尊敬的客户，为提供高效便捷的理赔服务，请您在出险后三个月内递交理赔材料；若遇住院、重疾、身故等重大情况，请您在出险3天内拨打报案电话：000-00000002。");
        alertDialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }).show();
    }

    private boolean isShowRenbaoDialog = false;

    /**
     * Non-cancelable dialog showing the server's privacy text. Confirm stays disabled until the
     * radio button is checked. It then posts AppPrivacyTimeInsert and calls otherHandler on Code
     * 0. Cancel closes the dialog and the whole screen.
     */
    private void showRenBaoDialog(String privacyContent) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.renbaoyinshi_layout, null, false);
        builder.setView(view);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
        ((TextView) view.findViewById(R.id.renbao_text)).setText(privacyContent);
        TextView commitBtn = (TextView) view.findViewById(R.id.renbao_btn);
        TextView cancelBtn = (TextView) view.findViewById(R.id.renbao_cancel);
        final RadioButton checkBox = (RadioButton) view.findViewById(R.id.renbao_radio);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    commitBtn.setEnabled(true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        // Disabled after the listener is set, so a radio button already checked in the layout
        // still leaves confirm disabled until it is checked again.
        commitBtn.setEnabled(false);
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomProgressDialog.show(Upload.this, "加载数据中...", false, null);
                JSONObject object = new JSONObject();
                object.put("InsuredID", app.submitScan.InsuredID);
                object.put("PCompanyID", app.me.PCompanyID);
                app.post("AppPrivacyTimeInsert", object, (App.CallbackJson) json -> {
                    if (json.getIntValue("Code") == 0) {
                        Log.e("sun", "叽叽喳喳数据" + json);
                        CustomProgressDialog.dismissDialog();
                        otherHandler();
                    } else {
                        CustomProgressDialog.dismissDialog();
                        app.pop(Upload.this, "出错了，请重试！");
                    }
                }, error -> {
                    CustomProgressDialog.dismissDialog();
                    app.pop(Upload.this, "出错了，请重试！");
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Spinner labels, in the same order as submitScan.relationPersons.
     */
    private List<String> list_names = new ArrayList<>();

    /**
     * Reads the value stored under the insured id as a string key, with "" as the default. Nothing
     * stored gives true. A stored value equal to the current ScanId gives false, and a different
     * value gives true. The stored value is cast to String, so it must have been saved as one.
     */
    private boolean judgeIsUploadSign() {
        Object bef = SPUtils.getParam(this, "" + app.submitScan.InsuredID, "");
        if ("".equals(bef)) {
            return true;
        }
        return !(app.submitScan.ScanId.equals((String) bef));
    }


}
