/*
 * Runs a step-by-step photo upload for one claim: invoices at step 0, medical records at step 1,
 * drug lists at step 2 and other material at step 4, kept in app.submitScan.current_upload_step.
 * Each picture from the camera or gallery is re-coloured, sent as a base64 JPEG to UploadFile, and
 * the returned server path is stored in a ClaimInfo whose Type tags the step, in the shared
 * app.submitScan.ClaimInfos list. The grid adapter shows only the entries whose Type equals the
 * current step, behind an add tile. onNext checks the page and moves forward, while onBack drops
 * the current step's photos and moves back. After step 4, extra images from submitScan.getImgList
 * are uploaded, and finishSubmit posts the whole list to SubmitScan or NewSubmitScan before
 * opening the finish screen.
 */
package com.fenvotor.march.insuranceclaims;

import android.Manifest;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.altetra.myview.AotuHeightGridView;
import com.altetra.taibao_upload.PicUploadActivity;
import com.altetra.taibao_upload.TaibaoBankEvent;
import com.altetra.taibao_upload.TaibaoBankSelectActivity;
import com.altetra.tool.TimeTools;
import com.altetra.tool.ToastTools;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.transaction.SubmitScan.ClaimInfo;
import com.fenvotor.march.insuranceclaims.ui.ICActivityWithTitle;
import com.fenvotor.march.insuranceclaims.ui.ICEditText;
import com.fenvotor.march.insuranceclaims.util.CustomProgressDialog;
import com.fenvotor.march.insuranceclaims.util.JudgeNullUtil;
import com.fenvotor.march.insuranceclaims.util.SPUtils;
import com.fenvotor.march.insuranceclaims.view.PermissionsActivity;
import com.fenvotor.march.insuranceclaims.view.PermissionsChecker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.codec.binary.Base64;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UploadPhoto extends ICActivityWithTitle {
    /**
     * REQUEST_CODE marks the result of the permissions screen, and REQ_CAMERA and REQ_GALLERY mark
     * the two picture sources, all checked in onActivityResult.
     */
    public static final int REQUEST_CODE = 0;
    public static final int REQ_CAMERA = 1;
    public static final int REQ_GALLERY = 2;
    public static ClaimInfo taibaoWtsObj;
    private String bankCodeHodler;
    private EditText bankCodeEd;
    private String bankHodler;
    private TextView bankString;
    private String bankNoHodler;
    /**
     * Holds the server paths returned by submitSignImg. finishSubmit appends them after the
     * ClaimInfos entries, so they reach the payload without ever being shown in the grid.
     */
    private List<ClaimInfo> pdfPicImg;
    private TextView plaseUploadFapiaoTv;
    private TextView text_subhead;
    TextView text_invoice_date;
    private LinearLayout linearLayout_view;
    private Toolbar toolbar;
    private EditText oneMoneyEdit;
    String UPLOAD_TMP;
    mAdapter adapter;
    AotuHeightGridView gridView;
    Button btn_next;
    Bitmap upload_bm;
    Uri upload_uri;
    Dialog dlg_getPhoto;
    Dialog dlg_confirmLeave;
    /**
     * Full path the camera app is told to write to. It is saved in onSaveInstanceState and read
     * back in onCreate, so onActivityResult can still find the file if the activity was recreated
     * while the camera was open.
     */
    String photoFromCameraPath;
    private JSONObject tipsJson;
    boolean isShowTaibao;
    boolean needBank;
    /**
     * Starts false and becomes true after the first sign-image response. It is passed as the
     * second argument of submitSignImg.
     */
    private boolean isSub;
    /**
     * Counts successful sign-image responses. uploadOtherInfo resets it to 0 before the uploads
     * start, and submitSignImg compares it with imgList.size().
     */
    private int signImgDone;
    /**
     * When true, finishing step 4 for InsuranceCompanyId 2 needs at least one other-material photo
     * (otherPicCount of 1 or more). It is set when no stored card exists or the user declines the
     * stored card.
     */
    private boolean taibaoNeddBankPic;
    /**
     * Lets the getImgList entries be added to ClaimInfos only the first time step 1 is passed, so
     * stepping back and forward again does not add them twice.
     */
    private boolean _First;
    private boolean isComplete;
    private int isFlag;
    /**
     * Starts true but is overwritten from App.isNeedFapiao in onCreate. It decides whether receipt
     * numbers are edited and checked, and which endpoint finishSubmit posts to.
     */
    private boolean isUploadFapiao = true;
    /**
     * isUploadBill, isUploadCase_2 and isUploadDrug are set by a successful upload at steps 0, 1
     * and 2. onBack asks for confirmation only when the current one is set, and removePhoto clears
     * it again. isUploadCase is set at step 1 only and gates leaving step 1 in onNext.
     */
    private boolean isUploadCase = false;
    private boolean isUploadBill = false;
    private boolean isUploadCase_2 = false;
    private boolean isUploadDrug = false;
    private boolean isUploadOther = false;
    /**
     * Set in onCreate for InsuranceCompanyId 23, 24 or 28. It adds the xinfurenShouLayout height
     * in onStart, hides that layout at step 1 and sends ReceiptAmount from conutMoney in
     * finishSubmit.
     */
    private boolean isXinxurenShouCompany = false;
    private RelativeLayout contentLayout;
    private RelativeLayout xinfurenShouLayout;
    private LinearLayout contentLayout_2, taibaoLayout;

    private List<String> imgList;
    ActionBar actionBar;
    /**
     * Checked on every onResume. Any missing entry opens PermissionsActivity, and a denial there
     * closes this page.
     */
    static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private PermissionsChecker mPermissionsChecker;
    private final int upload_finish = 1;
    int IfUseFund;
    int otherPosition;
    /**
     * Step-4 uploads counted when each request is sent. It is decremented by want_delete for
     * PCompanyID 20 or InsCompanyID 2 and reset to 0 when onBack leaves step 4 for
     * InsuranceCompanyId 2. onNext requires 3 for PCompanyID 20 and 1 when a bank card photo is
     * needed.
     */
    private int otherPicCount;
    private List<ClaimInfo> otherPicListTem;
    /**
     * Step-4 photos waiting for updateUI to move them into ClaimInfos. The same ClaimInfo objects
     * also sit in upload_ClaimInfosList, so a Type change made through either list shows in both.
     */
    private List<ClaimInfo> updateUI_ClaimInfosList;
    /**
     * Every step-4 photo uploaded since the step was entered. finishSubmit re-adds them with Type
     * 1, and onBack removes them from ClaimInfos for InsuranceCompanyId 2.
     */
    private List<ClaimInfo> upload_ClaimInfosList;

    public UploadPhoto() {
        this.isShowTaibao = true;
        this.needBank = false;
        this.isSub = false;
        this.taibaoNeddBankPic = false;
        this._First = true;
        this.pdfPicImg = new ArrayList();
        this.isComplete = false;
        this.bankHodler = "";
        this.bankCodeHodler = "";
        this.bankNoHodler = "";
        this.IfUseFund = 0;
        this.otherPosition = -1;
        this.otherPicCount = 0;
        this.otherPicListTem = new ArrayList();
        this.updateUI_ClaimInfosList = new ArrayList();
        this.upload_ClaimInfosList = new ArrayList();
        // Only message 1 is handled. onActivityResult sends it 500 ms after setting upload_bm and
        // upload_uri, and it starts uploadPhoto with those two fields. Any other message is
        // ignored.
        this.handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    UploadPhoto.this.uploadPhoto(UploadPhoto.this.upload_bm, UploadPhoto.this.upload_uri);
                    return false;
                }
                return false;
            }
        });
        // A start value of 1.0 means the first SaturationPicture call keeps the colours unchanged,
        // and later calls raise the saturation.
        this.saturation = 1.0f;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera output path written by onSaveInstanceState, before any result for
        // REQ_CAMERA arrives.
        if (savedInstanceState != null)
            this.photoFromCameraPath = savedInstanceState.getString("photoFromCameraPath");
        setContentView(R.layout.activity_upload_photo2);
        // Registration is paired with the unregister in onDestroy. It lets onTaibaoBankBack
        // receive the bank chosen in TaibaoBankSelectActivity.
        EventBus.getDefault().register(this);
        this.isUploadFapiao = App.isNeedFapiao;
        this.toolbar = (Toolbar) findViewById(R.id.toolBars);
        this.toolbar.setTitle("上传发票");
        this.toolbar.setNavigationIcon(R.drawable.ic_back_24dp);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UploadPhoto.this.onBack();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Prefix for camera files. onAddFromCamera appends the current time in milliseconds and
        // ".jpg", giving a new file name for each shot.
        this.UPLOAD_TMP = Util.getExternalStorageRoot() + "/" + getString(R.string.app_name) + "/upload_tmp_";
        // Without a submitScan the page leaves at once and none of the views, dialogs or the
        // permission checker are set up. The rest of the class reads submitScan with no null
        // checks.
        if (this.app.submitScan == null) {
            this.app.back(this);
        } else {
            this.plaseUploadFapiaoTv = (TextView) findViewById(R.id.plaseUploadFapiaoTv);
            this.bankString = (TextView) findViewById(R.id.bankString);
            // The bank label opens the bank picker, and the picker's answer comes back through
            // EventBus to onTaibaoBankBack.
            this.bankString.setOnClickListener(v -> {
                startActivity(new Intent(this, TaibaoBankSelectActivity.class));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            this.oneMoneyEdit = (EditText) findViewById(R.id.oneMoneyEdit);
            this.bankCodeEd = (EditText) findViewById(R.id.bankCodeEd);
            this.contentLayout = (RelativeLayout) findViewById(R.id.contentLayout);
            this.xinfurenShouLayout = (RelativeLayout) findViewById(R.id.xinfurenShouLayout);
            this.contentLayout_2 = (LinearLayout) findViewById(R.id.contentLayout_2);
            this.linearLayout_view = (LinearLayout) findViewById(R.id.linearLayout_view);
            this.taibaoLayout = (LinearLayout) findViewById(R.id.taibaoLayout);
            this.btn_next = (Button) findViewById(R.id.btn_next);
            this.text_subhead = (TextView) findViewById(R.id.compensate_4);
            this.text_invoice_date = (TextView) findViewById(R.id.text_invoice_date);
            this.gridView = (AotuHeightGridView) findViewById(R.id.gridView);
            this.adapter = new mAdapter(this);
            // The listener runs after every notifyDataSetChanged. It hides the upload hint once
            // the page is at step 0, which it recognises by the button label set in updateUI, and
            // ClaimInfos is not empty.
            this.adapter.setOnDataChange(new OnDataChange() {
                @Override
                public void onChange() {
                    if ("下一步 上传病历".equals(UploadPhoto.this.btn_next.getText().toString()) && UploadPhoto.this.app.submitScan.ClaimInfos.size() > 0) {
                        UploadPhoto.this.plaseUploadFapiaoTv.setVisibility(View.GONE);
                    }
                }
            });
            // setOnDataChange keeps a single listener, so this one replaces the identical listener
            // set just above.
            this.adapter.setOnDataChange(new OnDataChange() {
                @Override
                public void onChange() {
                    if ("下一步 上传病历".equals(UploadPhoto.this.btn_next.getText().toString()) && UploadPhoto.this.app.submitScan.ClaimInfos.size() > 0) {
                        UploadPhoto.this.plaseUploadFapiaoTv.setVisibility(View.GONE);
                    }
                }
            });
            this.gridView.setAdapter(this.adapter);
            // tipsJson has to be parsed before updateUI, which reads billTips, caseTips, drugTips
            // and otherTips from it.
            this.tipsJson = JSONObject.parseObject(this.app.tipsString);
            updateUI();
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.UploadPhoto_upload).setMessage(R.string.UploadPhoto_upload_method).setIcon(R.mipmap.ic_launcher);
            // The positive button opens the camera and the negative button opens the gallery. Both
            // end in onActivityResult.
            this.dlg_getPhoto = builder.setPositiveButton(R.string.UploadPhoto_camera, (dialog, which) -> {
                onAddFromCamera();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }).setNegativeButton(R.string.UploadPhoto_gallery, (dialog, which) -> {
                onAddFromGallery();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }).create();
            // OK calls app.back, and so does the dismiss listener, which runs however the dialog
            // is closed.
            this.dlg_confirmLeave = new AlertDialog.Builder(this).setTitle(R.string.Global_tip).setMessage(R.string.UploadPhoto_tip).setPositiveButton(R.string.Global_OK, (dialog, which) -> {
                this.app.back(this);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }).create();
            this.dlg_confirmLeave.setOnDismissListener(dialog -> this.app.back(this));
            this.mPermissionsChecker = new PermissionsChecker(this);
            if (this.app.InsuranceCompanyId == 23 || this.app.InsuranceCompanyId == 24 || this.app.InsuranceCompanyId == 28) {
                this.isXinxurenShouCompany = true;
            }
            // An isFlag extra of 1 makes POSTHIT run once during creation. Without the extra the
            // default is 0 and nothing is posted.
            this.isFlag = getIntent().getIntExtra("isFlag", 0);
            if (this.isFlag == 1) {
                POSTHIT();
            }
            int insuranceCompanyId = this.app.InsuranceCompanyId;
        }
    }

    @Override
    protected void onStart() {
        // Hands the heights of the button, the header views and, for the 23/24/28 companies, the
        // extra layout to AotuHeightGridView's static fields, so the grid can size itself to the
        // room left in contentLayout.
        super.onStart();
        int there = 0;
        if (this.isXinxurenShouCompany) {
            there = this.xinfurenShouLayout.getMeasuredHeight();
        }
        AotuHeightGridView.minusHeight = this.btn_next.getMeasuredHeight() + this.contentLayout_2.getTop() + this.contentLayout_2.getPaddingBottom() + this.linearLayout_view.getHeight() + there;
        AotuHeightGridView.parentHeight = this.contentLayout.getHeight() - this.contentLayout.getPaddingBottom();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so permissions taken away while the page was in the background are
        // asked for again.
        if (this.mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            startPermissionsActivity();
        }
        // For InsuranceCompanyId 2, a yicheMoney of at least 10000 opens PicUploadActivity once.
        // For example "12000" parses to 12000.0, so the page clears isShowTaibao and the app's
        // cancel flag before opening it. On a later resume isShowTaibao is false, so the else
        // branch runs and the page finishes if that flag was set.
        if (this.app.InsuranceCompanyId == 2) {
            if (this.app.submitScan.yicheMoney != null && this.app.submitScan.yicheMoney.length() > 0 && this.isShowTaibao) {
                if (Double.parseDouble(this.app.submitScan.yicheMoney) >= 10000.0d) {
                    this.isShowTaibao = false;
                    this.app.isShowTaibaoIdcardUploadCancel = false;
                    startActivity(new Intent(this, PicUploadActivity.class));
                    return;
                }
                return;
            } else if (this.app.isShowTaibaoIdcardUploadCancel) {
                finish();
            }
        }
    }

    /**
     * Posts the insured person's id, company and identity fields to AppPrivacyHis behind a
     * progress dialog. A success only closes the dialog, and a non-zero Code or a transport error
     * also shows an error popup.
     */
    private void POSTHIT() {
        CustomProgressDialog.show(this, "加载数据中...", false, null);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("InsuredID", Integer.valueOf(this.app.submitScan.InsuredID));
        jsonObject.put("PCompanyID", this.app.me.PCompanyID);
        jsonObject.put("CustomerName", this.app.submitScan.CustomerName);
        jsonObject.put("CustomerIDCardNo", this.app.submitScan.CustomerIDCardNo);
        this.app.post("AppPrivacyHis", jsonObject, (App.CallbackJson) response -> {
            if (response.getIntValue("Code") == 0) {
                CustomProgressDialog.dismissDialog();
            } else {
                CustomProgressDialog.dismissDialog();
                this.app.pop(this, "出错了，请重试！");
            }
        }, message -> {
            CustomProgressDialog.dismissDialog();
            this.app.pop(this, "出错了，请重试！");
        });
    }

    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    /**
     * The question dialog is only shown here, and true is returned before the user answers. The
     * negative button, labelled OK, does the delete, while the positive button, labelled cancel,
     * only closes the dialog.
     */
    boolean want_delete(final ClaimInfo obj) {
        new AlertDialog.Builder(this).setTitle(R.string.UploadPhoto_want_delete).setIcon(R.mipmap.ic_launcher).setNegativeButton(R.string.Global_OK, (dialog, which) -> {
            this.app.submitScan.ClaimInfos.remove(obj);
            // Step-4 photos are also kept in upload_ClaimInfosList and counted in otherPicCount.
            // For these companies both are updated, so finishSubmit does not re-add a deleted
            // photo and the count checks in onNext stay right.
            if ((this.app.me.PCompanyID.intValue() == 20 || this.app.InsCompanyID == 2) && this.app.submitScan.current_upload_step == 4) {
                this.upload_ClaimInfosList.remove(obj);
                this.otherPicCount--;
            }
            updateUI();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        }).setPositiveButton(R.string.Global_cancel, (dialog, which) -> SensorsDataAutoTrackHelper.trackDialog(dialog, which)).show();
        return true;
    }

    /**
     * Sets the title, hint, date and button label for the current step and then redraws the grid.
     * The step-0 button label is also what the OnDataChange listener checks. Steps other than 0,
     * 1, 2 and 4 only get a system-error popup, though the grid is still refreshed.
     */
    public void updateUI() {
        if (this.app.submitScan.current_upload_step == 0) {
            this.toolbar.setTitle(R.string.UploadPhoto_invoice_title);
            this.text_subhead.setText(this.tipsJson.getString("billTips"));
            this.text_invoice_date.setText(this.app.submitScan.getNormalDateYY());
            this.btn_next.setText("下一步 上传病历");
        } else if (this.app.submitScan.current_upload_step == 1) {
            if (this.isXinxurenShouCompany) {
                this.xinfurenShouLayout.setVisibility(View.GONE);
            }
            this.toolbar.setTitle(R.string.UploadPhoto_case_title);
            if (this.app.me.PCompanyID.intValue() == 87) {
                this.text_subhead.setText(R.string.UploadPhoto_case_subhead2);
            } else {
                this.text_subhead.setText(this.tipsJson.getString("caseTips"));
            }
            this.text_invoice_date.setText(this.app.submitScan.getNormalDateYY());
            this.btn_next.setText("下一步 上传药品清单");
        } else if (this.app.submitScan.current_upload_step == 2) {
            // taibaoLayout holds the bank fields. It is hidden at step 2 and shown at step 4 for
            // InsuranceCompanyId 2, so moving between those steps toggles it.
            if (this.app.InsuranceCompanyId == 2) {
                this.taibaoLayout.setVisibility(View.GONE);
            }
            this.toolbar.setTitle(R.string.UploadPhoto_drug_title);
            this.text_subhead.setText(this.tipsJson.getString("drugTips"));
            this.text_invoice_date.setText(this.app.submitScan.getNormalDateYY());
            this.btn_next.setText("下一步 上传其他资料");
        } else if (this.app.submitScan.current_upload_step == 4) {
            if (this.app.InsuranceCompanyId == 2) {
                this.taibaoLayout.setVisibility(View.VISIBLE);
            }
            if (this.app.me.PCompanyID.intValue() == 20) {
                this.toolbar.setTitle("上传身份证和银行卡");
            } else {
                this.toolbar.setTitle(R.string.UploadPhoto_other_material);
            }
            this.text_subhead.setText(this.tipsJson.getString("otherTips"));
            this.text_invoice_date.setText(this.app.submitScan.getNormalDateYY());
            this.btn_next.setText(R.string.Global_finish);
            if (this.app.InsuranceCompanyId == 18) {
                showRemindMessage();
            }
        } else {
            this.app.pop(this, R.string.Global_system_error);
        }
        // Step-4 uploads wait in updateUI_ClaimInfosList. They are given Type 4 and moved into
        // ClaimInfos here because the adapter shows only entries whose Type equals the current
        // step, which is 4. The list is then cleared so a later refresh does not add them again.
        if (JudgeNullUtil.iList(this.updateUI_ClaimInfosList)) {
            Iterator<ClaimInfo> it = this.updateUI_ClaimInfosList.iterator();
            while (it.hasNext()) {
                ClaimInfo info = it.next();
                info.Type = 4;
            }
            this.app.submitScan.ClaimInfos.addAll(this.updateUI_ClaimInfosList);
            this.updateUI_ClaimInfosList.clear();
        }
        this.adapter.notifyDataSetChanged();
    }

    public void onAdd(View v) {
        this.dlg_getPhoto.show();
    }

    /**
     * Only Type 0 (invoice) entries are checked. With receipt numbers on, each must be 4 to 30
     * ASCII letters or digits and they must all differ. In every case at least one invoice must
     * exist. On failure a hint is shown and false is returned, so onNext stays on step 0.
     */
    boolean checkInvoices() {
        int total_count = 0;
        boolean no_receipt = false;
        Set<String> no_set = new HashSet<>();
        for (int i = 0; i < this.app.submitScan.ClaimInfos.size(); i++) {
            ClaimInfo item = this.app.submitScan.ClaimInfos.get(i);
            if (item.Type == 0) {
                if (this.isUploadFapiao) {
                    // ReceiptNo is filled from the grid's edit field. A blank value or one with a
                    // space or a hyphen fails here, and the bad value is shown after the message.
                    if (!item.ReceiptNo.matches("^[a-zA-Z0-9]{4,30}$")) {
                        this.app.hintDialog(this, getString(R.string.DetailClaimForm_invalid_receipt_no) + item.ReceiptNo);
                        return false;
                    }
                    total_count++;
                    no_set.add(item.ReceiptNo);
                }
                no_receipt = true;
            }
        }
        // Duplicates show up as a set smaller than the count. For example receipts "AB12", "AB12"
        // and "CD34" give total_count 3 but a set of 2, so the duplicate hint is shown.
        if (this.isUploadFapiao && no_set.size() != total_count) {
            this.app.hintDialog(this, R.string.DetailClaimForm_duplicate_receipt);
            return false;
        } else if (!no_receipt) {
            this.app.hintDialog(this, R.string.DetailClaimForm_on_one_receipt);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Each step goes back one step: 1 to 0, 2 to 1 and 4 to 2. From 0 the page closes. At steps 0,
     * 1 and 2 the current step's photos are dropped, and a confirmation is asked first only when a
     * photo was uploaded at that step.
     */
    void onBack() {
        if (this.app.submitScan.current_upload_step == 0) {
            if (this.isUploadBill) {
                this.app.showDialog(this, "返回上一页，不会保存当前页面的发票", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // removePhoto(0) clears the whole ClaimInfos list, not only the invoices,
                        // before the page closes.
                        UploadPhoto.this.removePhoto(0);
                        dialog.dismiss();
                        UploadPhoto.this.finish();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
            } else {
                finish();
            }
        } else if (this.app.submitScan.current_upload_step == 1) {
            if (this.isUploadCase_2) {
                this.app.showDialog(this, "返回上一页，不会保存当前页面的病历", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        UploadPhoto.this.removePhoto(1);
                        UploadPhoto.this.app.submitScan.current_upload_step = 0;
                        UploadPhoto.this.updateUI();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
            } else {
                // Nothing was uploaded at step 1, so no dialog is needed. removePhoto(1) still
                // drops any Type 1 entries before going back.
                removePhoto(1);
                this.app.submitScan.current_upload_step = 0;
                updateUI();
            }
        } else if (this.app.submitScan.current_upload_step == 2) {
            if (this.isUploadDrug) {
                this.app.showDialog(this, "返回上一页，不会保存当前页面的药品清单", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        UploadPhoto.this.removePhoto(2);
                        UploadPhoto.this.app.submitScan.current_upload_step = 1;
                        UploadPhoto.this.updateUI();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
            } else {
                removePhoto(2);
                this.app.submitScan.current_upload_step = 1;
                updateUI();
            }
        } else if (this.app.submitScan.current_upload_step == 4) {
            // updateUI has no step 3, so step 4 goes straight back to step 2. Only for
            // InsuranceCompanyId 2 are the step-4 photos taken out of ClaimInfos and the count
            // reset. For other companies they stay in the list.
            this.app.submitScan.current_upload_step = 2;
            if (this.app.InsuranceCompanyId == 2) {
                for (ClaimInfo item : this.upload_ClaimInfosList) {
                    this.app.submitScan.ClaimInfos.remove(item);
                }
                this.upload_ClaimInfosList.clear();
                this.otherPicCount = 0;
            }
            updateUI();
        }
    }

    /**
     * Walks ClaimInfos by index and removes each entry whose Type equals flag, clearing that
     * step's upload flag as it goes. With no match the list is unchanged.
     */
    private void removePhoto(int flag) {
        int i = 0;
        if (this.app.submitScan.ClaimInfos != null) {
            while (true) {
                if (i >= this.app.submitScan.ClaimInfos.size()) {
                    return;
                }
                if (this.app.submitScan.ClaimInfos.get(i).Type == flag) {
                    this.app.submitScan.ClaimInfos.remove(i);
                    // the next item has moved into this index
                    i--;
                    switch (flag) {
                        case 0:
                            // For invoices the first match clears the entire list and the pending
                            // step-4 list, so the next size check ends the loop at once.
                            if (this.app.submitScan.ClaimInfos != null) {
                                this.app.submitScan.ClaimInfos.clear();
                            }
                            if (this.updateUI_ClaimInfosList != null) {
                                this.updateUI_ClaimInfosList.clear();
                            }
                            this.isUploadBill = false;
                            break;
                        case 1:
                            this.isUploadCase_2 = false;
                            break;
                        case 2:
                            this.isUploadDrug = false;
                            break;
                    }
                }
                i++;
            }
        }
    }

    /**
     * Checks the current step and moves forward: 0 to 1, 1 to 2 and 2 to 4. At step 4 it starts
     * the final submission. Each early return leaves the step unchanged.
     */
    public void onNext(View v) {
        boolean needConfirm;
        String cardNo;
        String message = "";
        if (this.app.submitScan.current_upload_step == 0) {
            // Some PCompanyID values get a warning about invoice amounts. Then the invoice check
            // runs only after the user accepts the dialog.
            if (this.app.me.PCompanyID.intValue() == 39) {
                message = "单张发票不可高于1000元";
                needConfirm = true;
            } else if (this.app.me.PCompanyID.intValue() == 87) {
                message = "发票总金额单次上传超1000元需线下提交资料";
                needConfirm = true;
            } else if (this.app.me.PCompanyID.intValue() == 56 || this.app.me.PCompanyID.intValue() == 57 || this.app.me.PCompanyID.intValue() == 59 || this.app.me.PCompanyID.intValue() == 84) {
                message = "发票总金额单次上传超1500元需线下提交资料";
                needConfirm = true;
            } else {
                needConfirm = false;
            }
            if (this.isXinxurenShouCompany) {
                // For the 23/24/28 companies the amount kept in App.xinfurenshouMoney is copied
                // into conutMoney here, and finishSubmit later sends it as ReceiptAmount.
                this.app.submitScan.conutMoney = App.xinfurenshouMoney;
            }
            // PCompanyID 219 may send at most 10 invoices at a time. For example 11 Type 0 entries
            // show a toast and the page stays on step 0, while exactly 10 pass.
            if (this.app.me.PCompanyID.intValue() == 219) {
                int invoicesNum = 0;
                int invocieIndex = 0;
                while (this.app.submitScan.ClaimInfos != null && invocieIndex < this.app.submitScan.ClaimInfos.size()) {
                    if (this.app.submitScan.ClaimInfos.get(invocieIndex).Type == 0) {
                        invoicesNum++;
                    }
                    invocieIndex++;
                }
                if (invoicesNum > 10) {
                    ToastTools.showShort(this, "一次上传发票不得超过10张！");
                    return;
                }
            }
            // Hides the soft keyboard that a receipt-number field may have opened, before a dialog
            // or the next step appears.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            if (needConfirm) {
                final String confirmMessage = message;
                this.app.showDialog(this, confirmMessage, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (UploadPhoto.this.checkInvoices()) {
                            UploadPhoto.this.app.submitScan.current_upload_step = 1;
                            UploadPhoto.this.updateUI();
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
                return;
            } else if (checkInvoices()) {
                this.app.submitScan.current_upload_step = 1;
                updateUI();
                return;
            } else {
                return;
            }
        }
        if (this.app.submitScan.current_upload_step == 1) {
            // For the 23/24/28 companies, claims for an insured person other than the app's own
            // InsuredID need a medical-record photo before leaving step 1.
            if ((this.app.InsuranceCompanyId == 23 || this.app.InsuranceCompanyId == 24 || this.app.InsuranceCompanyId == 28) && this.app.submitScan.InsuredID != this.app.InsuredID && !this.isUploadCase) {
                this.app.hintDialog(this, "请上传病历");
                return;
            }
            // For PCompanyID 87 a missing record only shows a hint. The step stays 1, but the
            // image loading and updateUI below still run.
            if (this.app.me.PCompanyID.intValue() == 87) {
                if (this.isUploadCase) {
                    this.app.submitScan.current_upload_step = 2;
                } else {
                    this.app.hintDialog(this, R.string.DetailClaimForm_invalid_upload_case);
                }
            } else {
                this.app.submitScan.current_upload_step = 2;
            }
            // Files from getImgList become Type 2 entries, so they show in the drug-list grid. A
            // 256 thumbnail is kept for display.
            this.imgList = this.app.submitScan.getImgList();
            if (JudgeNullUtil.iList(this.imgList)) {
                if (this._First) {
                    for (int i = 0; i < this.imgList.size(); i++) {
                        ClaimInfo info = new ClaimInfo();
                        info.imgUrl.add(this.imgList.get(i));
                        Uri uri = Uri.fromFile(new File(this.imgList.get(i)));
                        Bitmap bitmap = Util.getLocalScaledBitmap(uri, 256);
                        info.Photo = bitmap;
                        info.Type = 2;
                        info.Uri = uri;
                        // isPar keeps these entries out of the ClaimInfos loop in finishSubmit.
                        // Their files are uploaded again by uploadOtherInfo, and the paths reach
                        // the payload through pdfPicImg.
                        info.isPar = true;
                        this.app.submitScan.ClaimInfos.add(info);
                    }
                }
                this._First = false;
            }
            updateUI();
            return;
        }
        if (this.app.submitScan.current_upload_step == 2) {
            // The step becomes 4 before any bank dialog is shown, but for InsuranceCompanyId 2 the
            // screen is only redrawn from the dialog buttons.
            this.app.submitScan.current_upload_step = 4;
            if (this.app.InsuranceCompanyId == 2) {
                // With no stored card number the user must type a new card and choose a bank.
                // taibaoNeddBankPic is set so that a card photo is also required at step 4.
                if (StringUtils.isEmpty(this.app.taibaoBankCardNo)) {
                    this.taibaoNeddBankPic = true;
                    new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("请完善银行卡信息").setConfirmText("是").setConfirmClickListener(sweetAlertDialog -> {
                        this.taibaoNeddBankPic = true;
                        this.bankHodler = "";
                        this.bankCodeHodler = "";
                        this.bankNoHodler = "";
                        this.bankCodeEd.setText("");
                        this.bankString.setText("请选择开户行");
                        sweetAlertDialog.dismiss();
                        updateUI();
                    }).show();
                    return;
                }
                // The stored main-card fields are used when the app's InsuredID, as text, equals
                // BankInsuredID, and the other card fields otherwise. The same test picks the card
                // number, the bank name and later the code.
                if (("" + this.app.InsuredID).equals(this.app.BankInsuredID)) {
                    cardNo = this.app.taibaoMianBankCardNo;
                } else {
                    cardNo = this.app.taibaoBankCardNo;
                }
                if (("" + this.app.InsuredID).equals(this.app.BankInsuredID)) {
                    message = this.app.taibaoMianBank;
                } else {
                    message = this.app.taibaoBank;
                }
                final String bank = message;
                // Yes fills the fields from the stored card and needs no card photo. No clears
                // them back to the placeholder and requires one.
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("是否使用银行卡：" + cardNo).setConfirmText("是").setConfirmClickListener(sweetDialog -> {
                    this.taibaoNeddBankPic = false;
                    if (("" + this.app.InsuredID).equals(this.app.BankInsuredID)) {
                        this.bankHodler = this.app.taibaoMianBank;
                        this.bankCodeHodler = this.app.taibaoMianBankCode;
                        this.bankNoHodler = this.app.taibaoMianBankCardNo;
                    } else {
                        this.bankHodler = this.app.taibaoBank;
                        this.bankCodeHodler = this.app.taibaoBankCode;
                        this.bankNoHodler = this.app.taibaoBankCardNo;
                    }
                    this.bankCodeEd.setText(cardNo);
                    this.bankString.setText(bank);
                    sweetDialog.dismiss();
                    updateUI();
                }).setCancelText("否").setCancelClickListener(sweetDialog -> {
                    sweetDialog.dismiss();
                    this.taibaoNeddBankPic = true;
                    this.bankHodler = "";
                    this.bankCodeHodler = "";
                    this.bankNoHodler = "";
                    this.bankCodeEd.setText("");
                    this.bankString.setText("请选择开户行");
                    updateUI();
                }).show();
                return;
            }
            updateUI();
        } else if (this.app.submitScan.current_upload_step == 4) {
            // For InsuranceCompanyId 2 a card number and a bank must be present, and a card photo
            // is needed when taibaoNeddBankPic is set. Any failure shows a popup and stops the
            // submission.
            if (this.app.InsuranceCompanyId == 2) {
                String bankNo = this.bankCodeEd.getText().toString().trim();
                if (StringUtils.isEmpty(bankNo)) {
                    this.app.pop(this, "请输入银行卡号信息");
                    return;
                } else if ("请选择开户行".endsWith(this.bankString.getText().toString().trim())) {
                    this.app.pop(this, "请选择开户行");
                    return;
                } else {
                    // The number typed in the field wins over whatever the bank dialog stored.
                    // finishSubmit strips its spaces before sending.
                    this.bankNoHodler = bankNo;
                    if (this.otherPicCount < 1 && this.taibaoNeddBankPic) {
                        this.app.pop(this, "请上传银行卡影像件");
                        return;
                    }
                }
            }
            // PCompanyID 20 needs three step-4 photos, per the message ID card front and back plus
            // a bank card or passbook, before submitting.
            if (this.app.me.PCompanyID.intValue() == 20 && this.otherPicCount < 3) {
                this.app.pop(this, "请上传身份证正反面和银行卡或存折");
            } else {
                uploadOtherInfo();
            }
        }
    }

    /**
     * With getImgList files present, each is loaded, re-coloured and sent through submitSignImg,
     * and submitSignImg calls finishSubmit once they have all succeeded. With no files it submits
     * at once, with 1 when submitScan.ifUseFund is set and 0 otherwise.
     */
    private void uploadOtherInfo() {
        CustomProgressDialog.show(this, "加载中，请稍后...", false, null);
        if (JudgeNullUtil.iList(this.imgList)) {
            this.signImgDone = 0;
            for (int i = 0; i < this.imgList.size(); i++) {
                Uri uri = Uri.fromFile(new File(this.imgList.get(i)));
                try {
                    Bitmap bitmap = Util.getLocalScaledBitmap(uri);
                    submitSignImg(SaturationPicture(bitmap), this.isSub);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        } else if (this.app.submitScan.ifUseFund) {
            finishSubmit(1);
        } else {
            finishSubmit(0);
        }
    }

    /**
     * Called from updateUI at step 4 for InsuranceCompanyId 18. It shows the card number kept in
     * app.me.CardNo and only needs a tap on confirm to close.
     */
    private void showRemindMessage() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("若首次拍照上传，请拍照上传本人身份证和银行卡复印件\n您的银行卡号：" + this.app.me.CardNo + "\n如若变更银行卡信息，请去“我的”页面进行银行卡变更").setConfirmText("确定").setConfirmClickListener(sweetAlertDialog -> sweetAlertDialog.dismiss()).show();
    }

    /**
     * Sends one image with Type 2 to UploadFile, as a JPEG at quality 90 encoded in base64. Only
     * the first entry of Results is kept, as a Type 2 ClaimInfo in pdfPicImg. A response with no
     * Results adds nothing but still counts toward signImgDone.
     */
    private void submitSignImg(Bitmap bitmap, boolean isUpdate) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        byte[] photo_bytes = Base64.encodeBase64(baos.toByteArray());
        String photo_base64 = new String(photo_bytes);
        Log.d("UploadPhoto::OnActiv...", String.format("base64 length: %d", Integer.valueOf(photo_bytes.length)));
        this.app.pop(this, R.string.UploadPhoto_uploading);
        JSONObject stuff = new JSONObject();
        stuff.put("ScanId", this.app.submitScan.ScanId);
        stuff.put("ClaimFormId", this.app.submitScan.ClaimFormId);
        stuff.put("Type", 2);
        stuff.put("FileStream", photo_base64);
        Log.e("UploadPhoto 签名文件-->", photo_base64);
        this.app.post("UploadFile", stuff, (App.CallbackJson) response -> {
            this.app.pop(this, R.string.UploadPhoto_successful);
            JSONArray Results = response.getJSONArray("Results");
            if (Results != null) {
                JSONObject imgpath = Results.getJSONObject(0);
                ClaimInfo info = new ClaimInfo();
                info.Type = 2;
                info.FilePath = imgpath.getString("FilePath");
                info.ReceiptNo = "";
                this.pdfPicImg.add(info);
            }
            CustomProgressDialog.dismissDialog();
            // Once every image has been uploaded, finishSubmit(0) is called.
            this.signImgDone++;
            if (this.signImgDone == this.imgList.size()) {
                finishSubmit(0);
            }
            this.isSub = true;
        }, error -> {
            CustomProgressDialog.dismissDialog();
            this.app.pop(this, error);
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaibaoBankBack(TaibaoBankEvent bankEvent) {
        this.bankString.setText(bankEvent.bankHodler);
        this.bankHodler = bankEvent.bankHodler;
        this.bankCodeHodler = bankEvent.bankCodeHodler;
    }

    /**
     * Builds the claim payload from ClaimInfos, pdfPicImg and, for InsuranceCompanyId 2, the ID
     * card paths and bank fields. It posts to SubmitScan when isUploadFapiao is set and to
     * NewSubmitScan when it is not, and the two branches build the same payload.
     */
    void finishSubmit(int ifUseFund) {
        // Disabling the button stops a second press from sending the claim twice. Only the error
        // callback turns it back on.
        this.btn_next.setEnabled(false);
        boolean isUploadFapiao = this.isUploadFapiao;
        // The ID card images are given Type 3 directly, without convertType, which would turn a 3
        // into 2.
        Integer idCardType = 3;
        if (isUploadFapiao) {
            JSONObject stuff = new JSONObject();
            stuff.put("InsuredID", Integer.valueOf(this.app.submitScan.InsuredID));
            stuff.put("ScanId", this.app.submitScan.ScanId);
            stuff.put("ClaimFormId", this.app.submitScan.ClaimFormId);
            stuff.put("ReceiptDate", Long.valueOf(this.app.submitScan.getReceiptDate()));
            stuff.put("IfUseFund", Integer.valueOf(ifUseFund));
            // For PCompanyID 219 TotalAmount is read from yicheMoney as a double, but not when
            // app.isAginUoload is set.
            if (this.app.me.PCompanyID.intValue() == 219 && !this.app.isAginUoload) {
                stuff.put("TotalAmount", Double.valueOf(this.app.submitScan.yicheMoney));
            }
            if (this.isXinxurenShouCompany) {
                stuff.put("ReceiptAmount", this.app.submitScan.conutMoney);
            }
            // Step-4 items sit in ClaimInfos after updateUI. Removing each of them and then
            // appending upload_ClaimInfosList keeps each of them in the payload only once.
            JSONArray claimArray = new JSONArray();
            if (JudgeNullUtil.iList(this.upload_ClaimInfosList)) {
                for (int i = 0; i < this.upload_ClaimInfosList.size(); i++) {
                    this.app.submitScan.ClaimInfos.remove(this.upload_ClaimInfosList.get(i));
                }
                Iterator<ClaimInfo> it = this.upload_ClaimInfosList.iterator();
                while (it.hasNext()) {
                    it.next().Type = 1;
                }
                this.app.submitScan.ClaimInfos.addAll(this.upload_ClaimInfosList);
                this.upload_ClaimInfosList.clear();
            }
            // Every ClaimInfo is sent with its Type passed through convertType, except the isPar
            // entries, whose paths arrive through pdfPicImg.
            for (ClaimInfo info : this.app.submitScan.ClaimInfos) {
                if (!info.isPar) {
                    JSONObject item = new JSONObject();
                    item.put("Type", Integer.valueOf(convertType(info.Type)));
                    item.put("FilePath", info.FilePath);
                    item.put("ReceiptNo", info.ReceiptNo);
                    claimArray.add(item);
                }
            }
            for (int i = 0; i < this.pdfPicImg.size(); i++) {
                JSONObject item = new JSONObject();
                item.put("Type", Integer.valueOf(convertType(this.pdfPicImg.get(i).Type)));
                item.put("FilePath", this.pdfPicImg.get(i).FilePath);
                claimArray.add(item);
            }
            // InsuranceCompanyId 2 also sends yicheMoney as ReceiptAmount. If the 23/24/28 branch
            // above already put a ReceiptAmount, this one replaces it.
            if (this.app.InsuranceCompanyId == 2) {
                stuff.put("ReceiptAmount", this.app.submitScan.yicheMoney);
                if (!StringUtils.isEmpty(this.app.aibaoIdcardUploadA)) {
                    JSONObject item = new JSONObject();
                    item.put("Type", idCardType);
                    item.put("FilePath", this.app.aibaoIdcardUploadA);
                    claimArray.add(item);
                }
                if (!StringUtils.isEmpty(this.app.taibaoIdcardUploadB)) {
                    JSONObject item = new JSONObject();
                    item.put("Type", idCardType);
                    item.put("FilePath", this.app.taibaoIdcardUploadB);
                    claimArray.add(item);
                }
                stuff.put("Bank", this.bankHodler);
                stuff.put("BankCode", this.bankCodeHodler);
                // Spaces typed into the card field are removed, so "1234 5678" is sent as
                // "12345678".
                stuff.put("CardNo", this.bankNoHodler.replace(" ", ""));
                stuff.put("BankInsuredID", this.app.BankInsuredID);
            }
            stuff.put("ClaimInfos", claimArray);
            Log.e("sun", "上传数据" + stuff.toJSONString());
            // On success the step becomes 20, the ID card paths are cleared for the next claim,
            // and FinshUpLoadActivity opens with the server's AlterMessage before this page leaves
            // through app.back. isComplete stops onDestroy from clearing App.name.
            this.app.post("SubmitScan", stuff, (App.CallbackJson) response -> {
                CustomProgressDialog.dismissDialog();
                this.app.submitScan.current_upload_step = 20;
                String alterMessage = response.getString("AlterMessage");
                this.btn_next.setEnabled(false);
                this.isComplete = true;
                if (this.app.InsuranceCompanyId == 2) {
                    this.app.aibaoIdcardUploadA = "";
                    this.app.taibaoIdcardUploadB = "";
                }
                Intent intent = new Intent(this, FinshUpLoadActivity.class);
                intent.putExtra("AlterMessage", alterMessage);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                this.app.back(this);
            }, error -> {
                CustomProgressDialog.dismissDialog();
                this.app.pop(this, error);
                this.btn_next.setEnabled(true);
            });
        } else {
            // Same payload as the branch above, sent to NewSubmitScan and without the debug log of
            // the payload.
            JSONObject stuff = new JSONObject();
            stuff.put("InsuredID", Integer.valueOf(this.app.submitScan.InsuredID));
            stuff.put("ScanId", this.app.submitScan.ScanId);
            stuff.put("ClaimFormId", this.app.submitScan.ClaimFormId);
            stuff.put("ReceiptDate", Long.valueOf(this.app.submitScan.getReceiptDate()));
            stuff.put("IfUseFund", Integer.valueOf(ifUseFund));
            if (this.app.me.PCompanyID.intValue() == 219 && !this.app.isAginUoload) {
                stuff.put("TotalAmount", Double.valueOf(this.app.submitScan.yicheMoney));
            }
            if (this.isXinxurenShouCompany) {
                stuff.put("ReceiptAmount", this.app.submitScan.conutMoney);
            }
            JSONArray claimArray = new JSONArray();
            if (JudgeNullUtil.iList(this.upload_ClaimInfosList)) {
                for (int i = 0; i < this.upload_ClaimInfosList.size(); i++) {
                    this.app.submitScan.ClaimInfos.remove(this.upload_ClaimInfosList.get(i));
                }
                Iterator<ClaimInfo> it = this.upload_ClaimInfosList.iterator();
                while (it.hasNext()) {
                    it.next().Type = 1;
                }
                this.app.submitScan.ClaimInfos.addAll(this.upload_ClaimInfosList);
                this.upload_ClaimInfosList.clear();
            }
            for (ClaimInfo info : this.app.submitScan.ClaimInfos) {
                if (!info.isPar) {
                    JSONObject item = new JSONObject();
                    item.put("Type", Integer.valueOf(convertType(info.Type)));
                    item.put("FilePath", info.FilePath);
                    item.put("ReceiptNo", info.ReceiptNo);
                    claimArray.add(item);
                }
            }
            for (int i = 0; i < this.pdfPicImg.size(); i++) {
                JSONObject item = new JSONObject();
                item.put("Type", Integer.valueOf(convertType(this.pdfPicImg.get(i).Type)));
                item.put("FilePath", this.pdfPicImg.get(i).FilePath);
                claimArray.add(item);
            }
            if (this.app.InsuranceCompanyId == 2) {
                stuff.put("ReceiptAmount", this.app.submitScan.yicheMoney);
                if (!StringUtils.isEmpty(this.app.aibaoIdcardUploadA)) {
                    JSONObject item = new JSONObject();
                    item.put("Type", idCardType);
                    item.put("FilePath", this.app.aibaoIdcardUploadA);
                    claimArray.add(item);
                }
                if (!StringUtils.isEmpty(this.app.taibaoIdcardUploadB)) {
                    JSONObject item = new JSONObject();
                    item.put("Type", idCardType);
                    item.put("FilePath", this.app.taibaoIdcardUploadB);
                    claimArray.add(item);
                }
                stuff.put("Bank", this.bankHodler);
                stuff.put("BankCode", this.bankCodeHodler);
                stuff.put("CardNo", this.bankNoHodler.replace(" ", ""));
                stuff.put("BankInsuredID", this.app.BankInsuredID);
            }
            stuff.put("ClaimInfos", claimArray);
            this.app.post("NewSubmitScan", stuff, (App.CallbackJson) response -> {
                CustomProgressDialog.dismissDialog();
                this.app.submitScan.current_upload_step = 20;
                String alterMessage = response.getString("AlterMessage");
                this.btn_next.setEnabled(false);
                this.isComplete = true;
                if (this.app.InsuranceCompanyId == 2) {
                    this.app.aibaoIdcardUploadA = "";
                    this.app.taibaoIdcardUploadB = "";
                }
                Intent intent = new Intent(this, FinshUpLoadActivity.class);
                intent.putExtra("AlterMessage", alterMessage);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                this.app.back(this);
            }, error -> {
                CustomProgressDialog.dismissDialog();
                this.app.pop(this, error);
                this.btn_next.setEnabled(true);
            });
        }
    }

    /**
     * The list index is the fund flag: 0 for not using the fund and 1 for using it. The saved
     * IfUseFund preselects the last choice, and only the submit button passes it to finishSubmit.
     */
    void showSingleChoiceDialog() {
        final String[] items = {"不使用基金", "使用基金"};
        new AlertDialog.Builder(this).setSingleChoiceItems(items, this.IfUseFund, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UploadPhoto.this.IfUseFund = which;
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }).setTitle("是否使用基金？").setPositiveButton("提交", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UploadPhoto.this.finishSubmit(UploadPhoto.this.IfUseFund);
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }).show();
    }

    /**
     * The camera app is asked to write the full picture into the file at photoFromCameraPath,
     * given as a file URI, and onActivityResult reads it back from that path.
     */
    private void onAddFromCamera() {
        if (this.UPLOAD_TMP != null) {
            this.photoFromCameraPath = this.UPLOAD_TMP + Calendar.getInstance().getTimeInMillis() + ".jpg";
            if (this.photoFromCameraPath == null) {
                return;
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(this.photoFromCameraPath)));
            startActivityForResult(intent, REQ_CAMERA);
        }
    }

    private void onAddFromGallery() {
        Intent intent = new Intent();
        // The picker is limited to image/jpeg, and the chosen content URI comes back in
        // data.getData().
        intent.setType("image/jpeg");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, REQ_GALLERY);
    }

    private void confirmPhoto(Uri uri) {
        PhotoView.showImage(uri);
    }

    Handler handler;

    /**
     * Sends the picture to UploadFile as a JPEG at quality 90 encoded in base64, with Type 3 at
     * step 4 and the step number otherwise. The ClaimInfo is added only once the server returns a
     * non-empty FilePath. With an empty path the user can retry with the same upload_bm and
     * upload_uri or cancel, which closes the page.
     */
    final void uploadPhoto(Bitmap bitmap, final Uri uri) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        byte[] photo_bytes = Base64.encodeBase64(os.toByteArray());
        String photo_base64 = new String(photo_bytes);
        // A 256 thumbnail is made from the URI for the grid, and the full bitmap is what gets
        // sent.
        final Bitmap show_bitmap = Util.getLocalScaledBitmap(uri, 256);
        Log.e("UploadPhoto 拍照或者图片选择-->", photo_base64);
        JSONObject stuff = new JSONObject();
        stuff.put("ScanId", this.app.submitScan.ScanId);
        stuff.put("ClaimFormId", this.app.submitScan.ClaimFormId);
        if (this.app.submitScan.current_upload_step == 4) {
            // Counted when the request is sent, before the server answers. onNext compares this
            // count with 1 or 3.
            this.otherPicCount++;
            stuff.put("Type", 3);
        } else {
            stuff.put("Type", Integer.valueOf(this.app.submitScan.current_upload_step));
        }
        stuff.put("FileStream", photo_base64);
        this.app.post("UploadFile", stuff, (App.CallbackJson) response -> {
            JSONObject imgpath;
            CustomProgressDialog.dismissDialog();
            JSONArray Results = response.getJSONArray("Results");
            String path = "";
            if (Results != null && !Results.isEmpty() && (imgpath = Results.getJSONObject(0)) != null) {
                path = imgpath.getString("FilePath");
            }
            if (path == null || path.length() <= 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("图片上传失败，是否重新上传？");
                builder.setPositiveButton("重新上传", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UploadPhoto.this.uploadPhoto(UploadPhoto.this.upload_bm, UploadPhoto.this.upload_uri);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        UploadPhoto.this.finish();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
                builder.create().show();
                return;
            }
            this.app.pop(this, R.string.UploadPhoto_successful);
            // Marks that the current step has an upload. onBack uses this to ask before throwing
            // those photos away.
            if (this.app.submitScan.current_upload_step == 0) {
                this.isUploadBill = true;
            } else if (this.app.submitScan.current_upload_step == 1) {
                this.isUploadCase_2 = true;
            } else if (this.app.submitScan.current_upload_step == 2) {
                this.isUploadDrug = true;
            } else if (this.app.submitScan.current_upload_step == 4) {
                this.isUploadOther = true;
            }
            ClaimInfo info = new ClaimInfo();
            if (this.app.submitScan.current_upload_step == 4) {
                info.Type = 3;
            } else {
                info.Type = this.app.submitScan.current_upload_step;
            }
            info.FilePath = path;
            info.Photo = show_bitmap;
            info.ReceiptNo = "";
            info.Uri = uri;
            // Step-4 photos go into both pending lists and not into ClaimInfos. updateUI, called
            // just below, moves them in as Type 4, so the grid at step 4 shows them.
            if (this.app.submitScan.current_upload_step == 4) {
                this.updateUI_ClaimInfosList.add(info);
                this.upload_ClaimInfosList.add(info);
            } else {
                this.app.submitScan.ClaimInfos.add(info);
            }
            if (this.app.submitScan.current_upload_step == 1) {
                this.isUploadCase = true;
            }
            updateUI();
        }, error -> this.app.pop(this, error));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoFromCameraPath", this.photoFromCameraPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.app.submitScan.ClaimInfos.size();
        // REQUEST_CODE is the permissions screen, and a denial from it closes this page. For the
        // camera and gallery requests, any result other than RESULT_OK is ignored.
        if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
            finish();
            return;
        }
        if (requestCode == REQ_CAMERA && resultCode == RESULT_OK) {
            this.upload_uri = Uri.fromFile(new File(this.photoFromCameraPath));
        } else {
            if (requestCode != REQ_GALLERY || resultCode != RESULT_OK) {
                return;
            }
            // For a gallery pick the content URI is used as it is, while for the camera the file
            // written to photoFromCameraPath is used.
            this.upload_uri = data.getData();
        }
        try {
            // The picture is loaded and re-coloured at once, then the progress dialog is shown.
            // The upload itself starts 500 ms later through handler message 1.
            this.upload_bm = SaturationPicture(Util.getLocalScaledBitmap(this.upload_uri));
            CustomProgressDialog.show(this, "资料正在上传中，请稍后...", false, null);
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UploadPhoto.this.handler.sendEmptyMessage(1);
                }
            }, 500L);
        } catch (NullPointerException e) {
            e.printStackTrace();
            this.app.pop(this, R.string.Global_system_error);
        }
    }

    private float saturation;

    // saturation grows by 0.1 on each call and wraps back to 1.0 at 1.5
    private Bitmap SaturationPicture(Bitmap bit) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(this.saturation);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        Matrix matrix = new Matrix();
        Bitmap b = Bitmap.createBitmap(bit.getWidth(), bit.getHeight(), bit.getConfig());
        Canvas canvas = new Canvas(b);
        canvas.drawBitmap(bit, matrix, paint);
        this.saturation += 0.1f;
        if (this.saturation >= 1.5f) {
            this.saturation = 1.0f;
        }
        return b;
    }

    private Bitmap ContrastPicture(Bitmap bit) {
        ColorMatrix cm = new ColorMatrix();
        cm.set(new float[]{2.0f, 0.0f, 0.0f, 0.0f, -128.0f, 0.0f, 2.0f, 0.0f, 0.0f, -128.0f, 0.0f, 0.0f, 2.0f, 0.0f, -128.0f, 0.0f, 0.0f, 0.0f, 2.0f, 0.0f});
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        Matrix matrix = new Matrix();
        Bitmap b = Bitmap.createBitmap(bit.getWidth(), bit.getHeight(), bit.getConfig());
        Canvas canvas = new Canvas(b);
        canvas.drawBitmap(bit, matrix, paint);
        return b;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This menu id is sent to onBack, so it behaves like the toolbar's back arrow. Other items
        // go to the superclass, and both paths are tracked.
        if (item.getItemId() == 16908332) {
            onBack();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return onOptionsItemSelected;
    }

    private void checkScanId() {
        String LastScanId = (String) SPUtils.getParam(this, "LastScanId" + this.app.InsuredID, "");
        String now = TimeTools.getTimeStrForYYYYMMddHHmmss();
        if ("".equals(LastScanId)) {
            newScanId(now);
            return;
        }
        String LastDate = LastScanId.substring(0, 8);
        String nowDate = now.substring(0, 8);
        Log.e("sun", "当前日期" + nowDate + "之前的日期" + LastDate);
        if (!LastDate.equals(nowDate)) {
            newScanId(now);
        } else {
            this.app.submitScan.ScanId = LastScanId.substring(0, 18);
        }
    }

    private void newScanId(String now) {
        String ScanId = now + this.app.IDCardNo.substring(this.app.IDCardNo.length() - 5, this.app.IDCardNo.length() - 1);
        this.app.submitScan.ScanId = ScanId;
        SPUtils.setParam(this, "LastScanId" + this.app.InsuredID, ScanId);
    }

    /**
     * Compares the first 8 characters of ScanId, as a number, with today's year, month and day.
     * The month is Calendar field 2, which starts at 0, so 1 is added, and month and day are
     * padded to two digits: month index 0 becomes "01" and day 7 becomes "07". It returns true
     * when the two differ.
     */
    public boolean compareScanId() {
        boolean isCurrEvent = false;
        String submitScanDate = this.app.submitScan.ScanId.substring(0, 8);
        Calendar cal = Calendar.getInstance();
        String month = (cal.get(2) + 1) + "";
        if ((cal.get(2) + 1) < 10) {
            month = "0" + month;
        }
        String day = cal.get(5) + "";
        if (cal.get(5) < 10) {
            day = "0" + day;
        }
        String currentTime = cal.get(1) + month + day;
        if (Integer.valueOf(currentTime).intValue() != Integer.valueOf(submitScanDate).intValue()) {
            isCurrEvent = true;
        }
        return isCurrEvent;
    }

    /**
     * Reads the file's EXIF orientation and turns it into a clockwise angle of 90, 180 or 270. Any
     * other tag value, a missing tag or a file that cannot be read gives 0.
     */
    public static int getExifOrientation(String filepath) {
        int degree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filepath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    degree = 180;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    degree = 90;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    degree = 270;
                }
            }
        }
        return degree;
    }

    /**
     * Rotates by degree around the origin with filtering on. If the rotated copy cannot be made
     * because memory runs out, the input is returned as it is. The input is recycled only when a
     * different bitmap comes back, so callers must not use bm after the call.
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        Bitmap returnBm = null;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Log.i("123", "degree--->>>" + degree);
        try {
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
            Log.i("123", "图片宽高---》》》" + bm.getWidth() + "=======" + bm.getHeight());
        } catch (OutOfMemoryError e) {
        }
        if (returnBm == null) {
            returnBm = bm;
        }
        if (bm != returnBm) {
            bm.recycle();
        }
        return returnBm;
    }

    @Override
    protected void onDestroy() {
        // If the claim was not submitted, the shared App.name is cleared.
        if (!this.isComplete) {
            App app = this.app;
            App.name = null;
        }
        super.onDestroy();
        CustomProgressDialog.dismissDialog();
        // Paired with the register in onCreate, so no further bank events reach a destroyed page.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any progress dialog when the page leaves the foreground.
        CustomProgressDialog.dismissDialog();
    }

    /**
     * Turns the local step types into server types by capping them at 2. For example 4 and 3 give
     * 2, and 1 stays 1.
     */
    int convertType(int t) {
        if (t > 2) {
            return 2;
        }
        return t;
    }

    /**
     * Grid adapter over ClaimInfos. It shows an add tile at position 0 and then one tile for each
     * entry of the current step.
     */
    class mAdapter extends BaseAdapter {
        List<ClaimInfo> data;
        OnDataChange onDataChange;
        LayoutInflater inflater;

        /**
         * Every refresh also tells the single OnDataChange listener, if one is set.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            if (this.onDataChange != null) {
                this.onDataChange.onChange();
            }
        }

        public void setOnDataChange(OnDataChange dataChange) {
            this.onDataChange = dataChange;
        }

        public mAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Rebuilds data from ClaimInfos on each call, keeping only entries whose Type equals the
         * current step, and adds one for the add tile. For example 3 matching entries give a count
         * of 4. getView reads data, so it relies on getCount having run first.
         */
        @Override
        public int getCount() {
            this.data = new ArrayList();
            for (ClaimInfo info : UploadPhoto.this.app.submitScan.ClaimInfos) {
                if (info.Type == UploadPhoto.this.app.submitScan.current_upload_step) {
                    this.data.add(info);
                }
            }
            return this.data.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Tile 0 is always the add tile: it has a fixed icon, no delete button and an edit
            // field set INVISIBLE, which keeps its space in the layout. Tapping it opens the
            // camera-or-gallery dialog.
            if (position == 0) {
                View view = this.inflater.inflate(R.layout.listview_upload_item, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.image);
                imageView.setImageResource(R.drawable.ic_ad_mig);
                Button button = (Button) view.findViewById(R.id.btn_delete);
                button.setVisibility(View.GONE);
                View et = view.findViewById(R.id.editText);
                et.setVisibility(View.INVISIBLE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UploadPhoto.this.onAdd(null);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                return view;
            }
            // A new view is inflated for every position, so convertView is never reused.
            View view = this.inflater.inflate(R.layout.listview_upload_item, null);
            // Position 0 is taken by the add tile, so position p shows data[p - 1]. For example
            // position 1 shows the first matching entry.
            final ClaimInfo info = this.data.get(position - 1);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            Button button = (Button) view.findViewById(R.id.btn_delete);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UploadPhoto.this.want_delete(info);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            imageView.setImageBitmap(info.Photo);
            // Only invoices with receipt numbers turned on get the edit field. Each text change
            // writes the trimmed text straight into info.ReceiptNo, which checkInvoices later
            // checks.
            if (UploadPhoto.this.app.submitScan.current_upload_step == 0 && UploadPhoto.this.isUploadFapiao) {
                final ICEditText editText = (ICEditText) view.findViewById(R.id.editText);
                editText.setVisibility(View.VISIBLE);
                editText.setText(info.ReceiptNo);
                editText.setOnTextChangedListener(v -> info.ReceiptNo = editText.getText().toString().trim());
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UploadPhoto.this.confirmPhoto(info.Uri);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return view;
        }
    }

    /**
     * Callback that mAdapter fires after each notifyDataSetChanged. onCreate uses it to hide the
     * invoice upload hint.
     */
    public interface OnDataChange {
        void onChange();
    }
}
