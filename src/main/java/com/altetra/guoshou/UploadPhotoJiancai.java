/*
 * Runs the photo-upload steps for one claim scan, with the step held in
 * app.submitScan.current_upload_step: 0, 1, 2 and then 4, which the step comments label invoice,
 * medical record, drug list and other material. A photo from the camera, the gallery or a
 * multi-selection is JPEG-compressed, Base64-encoded and posted to UploadTempFile. The returned
 * FilePath keys a record in picUploadState and a ClaimInfo tagged with the step, and the grid
 * adapter shows that ClaimInfo only while its step is current. onNext validates and advances,
 * onBack goes back and drops that step's photos, and each step change is followed by updateUI. At
 * step 4 uploadOtherInfo uploads the stored image list through UploadFile, and finishSubmit posts
 * every record to SubmitScanJxApp, adding bank fields when InsuranceCompanyId is 2.
 */
package com.altetra.guoshou;

import android.Manifest;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.altetra.myview.AotuHeightGridView;
import com.altetra.sh_canlian.CreateFileLeveImg;
import com.altetra.taibao_upload.PicUploadActivity;
import com.altetra.taibao_upload.TaibaoBankEvent;
import com.altetra.taibao_upload.TaibaoBankSelectActivity;
import com.altetra.tool.TimeTools;
import com.altetra.tool.ToastTools;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.PhotoView;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.Util;
import com.fenvotor.march.insuranceclaims.transaction.SubmitScan;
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.codec.binary.Base64;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UploadPhotoJiancai extends ICActivityWithTitle {
    /**
     * Request codes passed to startActivityForResult for the camera and gallery pickers;
     * onActivityResult matches on them to decide how to load the picked image.
     */
    public static final int REQ_CAMERA = 1;
    public static final int REQ_GALLERY = 2;
    /**
     * Starts true and is cleared the first time onResume opens PicUploadActivity, so that screen
     * opens at most once per instance of this activity.
     */
    boolean isShowTaibao = true;
    boolean needBank= false;
    private boolean isSub= false;
    /**
     * Counts UploadFile responses from submitSignImg; finishSubmit runs when it equals
     * imgList.size(). uploadOtherInfo resets it to zero before each batch.
     */
    private int signImgCount = 0;
    private PicUploadState picUploadState;
    /**
     * Image paths from app.submitScan.getImgList(), read in onNext when leaving step 1; they
     * become drug-list records once and are uploaded again as signature images by uploadOtherInfo.
     */
    private List<String> imgList;
    /**
     * Request code for PermissionsActivity; a PERMISSIONS_DENIED result for it closes this screen
     * in onActivityResult.
     */
    public static final int REQUEST_CODE = 0;
    /**
     * Set when the step 4 bank card must be backed by a photo: true when no stored card number
     * exists or the user declines the stored card, false when the user accepts it.
     */
    private  boolean taibaoNeddBankPic= false;
    private String signUploadId;
    /**
     * Guards the one-time copy of imgList into the drug list in onNext; it only turns false once
     * imgList has entries.
     */
    private boolean _First = true;
    /**
     * Collects a Type 2 ClaimInfo for each FilePath returned by submitSignImg's UploadFile calls.
     */
    private  List<SubmitScan.ClaimInfo> pdfPicImg = new ArrayList<>();
    private boolean isComplete= false;

    /**
     * Bank name, bank code and card number sent by finishSubmit when InsuranceCompanyId is 2;
     * filled by the bank dialogs in onNext and by onTaibaoBankBack, and the card number is taken
     * from bankCodeEd at step 4.
     */
    private  String bankHodler = "";
    private  String bankCodeHodler = "";
    private  String bankNoHodler = "";
    private EditText bankCodeEd;
    private TextView bankString;

    private EditText oneMoneyEdit;


    private float saturation = 1.0F;

    private TextView plaseUploadFapiaoTv;
    private RelativeLayout contentLayout;
    private RelativeLayout xinfurenShouLayout;
    private LinearLayout contentLayout_2;
    private LinearLayout linearLayout_view;
    private LinearLayout taibaoLayout;
    Button btn_next;
    TextView text_subhead, text_invoice_date;
    AotuHeightGridView gridView;
    mAdapter adapter;
    /**
     * Prefix for camera output files, set in onCreate; onAddFromCamera appends the current time in
     * milliseconds and .jpg.
     */
    String UPLOAD_TMP;

    Dialog dlg_getPhoto;
    Dialog dlg_confirmLeave;
    /**
     * The file the camera writes to. It is saved in onSaveInstanceState and restored in onCreate,
     * so onActivityResult can still find it if the activity is recreated while the camera is open.
     */
    String photoFromCameraPath;
    /**
     * The latest camera or gallery pick, with upload_bm below; both are read by the handler's
     * upload_finish message and by the retry button in uploadPhoto(Bitmap, Uri).
     */
    Uri upload_uri;
    Bitmap upload_bm;
    private GS_UploadEntity gs_uploadEntity;


    ActionBar actionBar;
    private Toolbar toolbar;


    private PermissionsChecker mPermissionsChecker;
    /**
     * Checked on every onResume; if any of these is missing, PermissionsActivity is started for
     * the whole set.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };


    //是否使用基金的选项
    int IfUseFund = 0;



    int otherPosition = -1;
    /**
     * Number of photos uploaded at step 4. markUploaded adds one per success, and want_delete
     * subtracts one for some companies. onBack resets it when InsuranceCompanyId is 2, and onNext
     * compares it with 1 and 3.
     */
    private int otherPicCount = 0;

    private List<SubmitScan.ClaimInfo> otherPicListTem = new ArrayList<>();

    /**
     * Step 4 uploads wait here with Type 3 until updateUI gives them Type 4 and moves them into
     * app.submitScan.ClaimInfos; until then the grid does not show them.
     */
    private List<SubmitScan.ClaimInfo> updateUI_ClaimInfosList = new ArrayList<>();

    /**
     * Holds the same step 4 objects as the pending list, but keeps them after the move, so onBack
     * can take them out of ClaimInfos again when InsuranceCompanyId is 2.
     */
    private List<SubmitScan.ClaimInfo>  upload_ClaimInfosList= new ArrayList<>();

    private int isFlag;
    /**
     * Parsed from app.tipsString in onCreate; updateUI reads its billTips, caseTips, drugTips and
     * otherTips strings for the subheading.
     */
    private JSONObject tipsJson;

    /**
     * Copied from app.isNeedFapiao. When false, checkInvoices skips the receipt-number checks and
     * the grid hides the receipt field, but one invoice photo is still required.
     */
    private boolean isUploadFapiao = true;
    private boolean isUploadCase = false;//是否上传了病历



    /**
     * Set by markUploaded and cleared by removePhoto; onBack reads isUploadBill, isUploadCase_2
     * and isUploadDrug to decide whether to ask before leaving a step.
     */
    private boolean isUploadBill = false;//用来标识是否上传了发票
    private boolean isUploadCase_2 = false;//用来标识是否上传了病历
    private boolean isUploadDrug = false;//用来标识是否上传了药品
    private boolean isUploadOther = false;//用来标识是否上传了其他
    private boolean isXinxurenShouCompany = false; //是否需要特殊处理的保险公司

    public static SubmitScan.ClaimInfo taibaoWtsObj;

    //多图选择的结果
    private List<String> list;
    /**
     * Request code whose result carries a list of file paths under select_result; those paths are
     * uploaded one at a time through the handler.
     */
    int REQ_MIS = 12347;
    /**
     * Position in list of the path now uploading; reset to 0 for each new selection and advanced
     * by uploadPhoto(String) before it posts the next upload_list message.
     */
    private int imgListIndex = 0;

    /*
     * 处理上传消息的Handler
     * */
    private final int upload_finish = 1;
    private final int upload_list = 2;
    /**
     * Runs uploads on the main thread: upload_finish sends the single picked bitmap, and
     * upload_list sends the path at imgListIndex. Returning false lets the Handler's own
     * handleMessage run as well.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == upload_finish) {
                uploadPhoto(upload_bm, upload_uri);
            } else if (msg.what == upload_list) {
                uploadPhoto(list.get(imgListIndex));
            }
            return false;
        }
    });




    /**
     * The EventBus registration here pairs with the unregister in onDestroy. Without
     * app.submitScan the screen leaves through app.back before any view is touched.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
            photoFromCameraPath = savedInstanceState.getString("photoFromCameraPath");
        setContentView(R.layout.activity_upload_photo_jiancai);
        EventBus.getDefault().register(this);

        picUploadState = new PicUploadState();

        // finishSubmit parses the same extra again before submitting, so the object built here is
        // not what gets sent.
        gs_uploadEntity = JSONObject.parseObject(getIntent().getStringExtra("data"), GS_UploadEntity.class);
        if (null == app.submitScan) {
            app.back(this);
            return;
        }
        // Every visit starts at the invoice step, whatever step an earlier visit left in the
        // shared submitScan.
        app.submitScan.current_upload_step = 0; //发票
        isUploadFapiao = app.isNeedFapiao;

        mPermissionsChecker = new PermissionsChecker(this);

        toolbar = findViewById(R.id.toolBars);
        toolbar.setTitle("上传发票");
        toolbar.setNavigationIcon(R.drawable.ic_back_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });

        // Gives a prefix such as <storage root>/<app name>/upload_tmp_, to which onAddFromCamera
        // appends a time and an extension.
        UPLOAD_TMP = Util.getExternalStorageRoot() + "/"
                + getString(R.string.app_name) + "/upload_tmp_";
        if (null == app.submitScan) {
            app.back(this);
            return;
        }

        plaseUploadFapiaoTv = (TextView) findViewById(R.id.plaseUploadFapiaoTv);

        bankString = (TextView) findViewById(R.id.bankString);
        // Opens the bank picker; its choice comes back as a TaibaoBankEvent handled by
        // onTaibaoBankBack.
        bankString.setOnClickListener(view -> {
            startActivity(new Intent(UploadPhotoJiancai.this, TaibaoBankSelectActivity.class));
        });

        oneMoneyEdit = findViewById(R.id.oneMoneyEdit);
        bankCodeEd = findViewById(R.id.bankCodeEd);
        contentLayout = findViewById(R.id.contentLayout);
        xinfurenShouLayout = findViewById(R.id.xinfurenShouLayout);
        contentLayout_2 = findViewById(R.id.contentLayout_2);
        linearLayout_view = findViewById(R.id.linearLayout_view);
        taibaoLayout = findViewById(R.id.taibaoLayout);
        btn_next = findViewById(R.id.btn_next);
        text_subhead = findViewById(R.id.compensate_4);
        text_invoice_date = findViewById(R.id.text_invoice_date);
        gridView = findViewById(R.id.gridView);
        adapter = new mAdapter(this);
        // Hides the upload-invoice hint once any claim photo exists while the button still shows
        // the step 0 label. updateUI sets the label before it notifies the adapter, so this check
        // sees the current step.
        adapter.setOnDataChange(new OnDataChange() {
            @Override
            public void onChange() {
                if ("下一步 上传病历".equals(btn_next.getText().toString())) {
                    if (app.submitScan.ClaimInfos.size() > 0) {
                        plaseUploadFapiaoTv.setVisibility(View.GONE);
                    }
                }
            }
        });
        adapter.setOnDataChange(new OnDataChange() {
            @Override
            public void onChange() {
                if ("下一步 上传病历".equals(btn_next.getText().toString())) {
                    if (app.submitScan.ClaimInfos.size() > 0) {
                        plaseUploadFapiaoTv.setVisibility(View.GONE);
                    }
                }
            }
        });
        gridView.setAdapter(adapter);


        tipsJson = JSONObject.parseObject(app.tipsString);

        updateUI();

        // Chooser shown by onAdd: the positive button opens the camera, the negative button opens
        // the gallery.
        dlg_getPhoto = new AlertDialog.Builder(this)
                .setTitle(R.string.UploadPhoto_upload)
                .setMessage(R.string.UploadPhoto_upload_method)
                .setIcon(R.mipmap.ic_launcher)
                .setPositiveButton(R.string.UploadPhoto_camera, (dialogInterface, i) -> {
                    onAddFromCamera();
                })
                .setNegativeButton(R.string.UploadPhoto_gallery, (dialogInterface, i) -> {
                    onAddFromGallery();
                })
                .create();


    }

    /**
     * Publishes sizes to the static fields of AotuHeightGridView. minusHeight adds up the button
     * height, the second content block's top and bottom padding, the header view's height and,
     * when isXinxurenShouCompany is set, that layout's height. parentHeight is the content layout
     * height less its bottom padding.
     */
    @Override
    protected void onStart() {
        super.onStart();
        int xinfurenHeight = 0;
        if (isXinxurenShouCompany) xinfurenHeight = xinfurenShouLayout.getMeasuredHeight();
        AotuHeightGridView.minusHeight = btn_next.getMeasuredHeight()
                + contentLayout_2.getTop() + contentLayout_2.getPaddingBottom()
                + linearLayout_view.getHeight()
                + xinfurenHeight;

        AotuHeightGridView.parentHeight = contentLayout.getHeight() - contentLayout.getPaddingBottom();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            startPermissionsActivity();
        }

        // For InsuranceCompanyId 2 with a yicheMoney of at least 10000 (for example "12000" parses
        // to 12000.0), PicUploadActivity opens once. After that isShowTaibao stays false, so on
        // later resumes the else branch closes this screen whenever
        // app.isShowTaibaoIdcardUploadCancel is true. A smaller amount does neither.
        if (app.InsuranceCompanyId == 2) {
            if (app.submitScan.yicheMoney != null && app.submitScan.yicheMoney.length() > 0 && isShowTaibao) {
                double yicheMomeyDouble = Double.parseDouble(app.submitScan.yicheMoney);
                if (yicheMomeyDouble >= 10000) {
                    isShowTaibao = false;
                    app.isShowTaibaoIdcardUploadCancel = false;
                    startActivity(new Intent(this, PicUploadActivity.class));
                }
            } else {
                if (app.isShowTaibaoIdcardUploadCancel) {
                    finish();
                }
            }

        }

    }


    /**
     * Posts the insured and customer identity to AppPrivacyHis behind a progress dialog. The
     * dialog is dismissed on every outcome, and a nonzero Code or a transport error shows a retry
     * message.
     */
    private void POSTHIT() {

        CustomProgressDialog.show(this, "加载数据中...", false, null);
        JSONObject content = new JSONObject();
        content.put("InsuredID", app.submitScan.InsuredID);
        content.put("PCompanyID", app.me.PCompanyID);
        content.put("CustomerName", app.submitScan.CustomerName);
        content.put("CustomerIDCardNo", app.submitScan.CustomerIDCardNo);
        app.post("AppPrivacyHis", content, new App.CallbackJson() {
            @Override
            public void json(JSONObject json) {
                if (json.getIntValue("Code") == 0) {
                    CustomProgressDialog.dismissDialog();
                } else {
                    CustomProgressDialog.dismissDialog();
                    app.pop(UploadPhotoJiancai.this, "出错了，请重试！");
                }

            }
        }, new App.CallbackError() {
            @Override
            public void error(String error) {
                CustomProgressDialog.dismissDialog();
                app.pop(UploadPhotoJiancai.this, "出错了，请重试！");

            }
        });
    }

    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }


    /**
     * Asks before deleting. The delete action sits in the negative-button slot, which carries the
     * OK label, and the cancel label sits in the positive slot. The method returns true at once,
     * before the user answers.
     */
    boolean want_delete(SubmitScan.ClaimInfo claimInfo) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.UploadPhoto_want_delete)
                .setIcon(R.mipmap.ic_launcher)
                .setNegativeButton(R.string.Global_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Removing the FilePath key from claimInfonMap keeps the deleted photo out
                        // of the records that finishSubmit sends.
                        app.submitScan.ClaimInfos.remove(claimInfo);
                        picUploadState.claimInfonMap.remove(claimInfo.FilePath);
                        // At step 1, isUploadCase is recounted from the remaining Type 1 records
                        // so onNext's medical-record check sees the deletion; isUploadCase_2 keeps
                        // its value.
                        if (app.submitScan.current_upload_step == 1) {
                            isUploadCase = false;
                            for (SubmitScan.ClaimInfo info : app.submitScan.ClaimInfos) {
                                if (info.Type == 1) {
                                    isUploadCase = true;
                                }
                            }
                        }
                        // For PCompanyID 20 or InsCompanyID 2, a step 4 deletion also leaves
                        // upload_ClaimInfosList and lowers otherPicCount, which onNext's
                        // minimum-count checks read.
                        if (app.me.PCompanyID == 20|| (app.InsCompanyID==2)) {
                            if (app.submitScan.current_upload_step == 4) {//如果返回到了其他的上传
                                upload_ClaimInfosList.remove(claimInfo);
                                otherPicCount--;
                            }
                        }
                        updateUI();
                    }
                })
                .setPositiveButton(R.string.Global_cancel, null)
                .show();
        return true;
    }

    /**
     * Redraws for the current step: the title, tips subheading, date and button label all follow
     * it. Step 3 is never used as a step here, and any other unknown value shows a system error.
     * It then flushes pending step 4 uploads and refreshes the grid, which filters by step.
     */
    public void updateUI() {
        if (app.submitScan.current_upload_step == 0) {
            toolbar.setTitle(R.string.UploadPhoto_invoice_title);
            text_subhead.setText(tipsJson.getString("billTips"));
            text_invoice_date.setText(app.submitScan.getNormalDateYY());
            btn_next.setText("下一步 上传病历");
        } else if (app.submitScan.current_upload_step == 1) {
            if (isXinxurenShouCompany) xinfurenShouLayout.setVisibility(View.GONE);

            toolbar.setTitle(R.string.UploadPhoto_case_title);
            if (app.me.PCompanyID == 87) {
                text_subhead.setText(R.string.UploadPhoto_case_subhead2);

            } else {
                text_subhead.setText(tipsJson.getString("caseTips"));
            }
            text_invoice_date.setText(app.submitScan.getNormalDateYY());
            btn_next.setText("下一步 上传药品清单");
        } else if (app.submitScan.current_upload_step == 2) {


            // For InsuranceCompanyId 2 the bank-card section shows only at step 4; drawing step 2
            // hides it again when the user comes back.
            if (app.InsuranceCompanyId == 2) {
                taibaoLayout.setVisibility(View.GONE);
            }
            toolbar.setTitle(R.string.UploadPhoto_drug_title);
            text_subhead.setText(tipsJson.getString("drugTips"));
            text_invoice_date.setText(app.submitScan.getNormalDateYY());
            btn_next.setText("下一步 上传其他资料");
        } else if (app.submitScan.current_upload_step == 4) {
            if (app.InsuranceCompanyId == 2) {
                taibaoLayout.setVisibility(View.VISIBLE);
            }

            if (app.me.PCompanyID == 20) {
                toolbar.setTitle("上传身份证和银行卡");
            } else {
                toolbar.setTitle(R.string.UploadPhoto_other_material);
            }

            text_subhead.setText(tipsJson.getString("otherTips"));
            text_invoice_date.setText(app.submitScan.getNormalDateYY());
            btn_next.setText(R.string.Global_finish);
            // InsuranceCompanyId 18 sees the ID and bank card reminder each time step 4 is drawn,
            // including the redraw after every upload.
            if (app.InsuranceCompanyId == 18) {
                showRemindMessage();
            }
        } else {
            app.pop(this, R.string.Global_system_error);
        }

        // Photos uploaded at step 4 arrive with Type 3 and get Type 4 only here. The grid shows
        // records whose Type equals the step, so it picks them up only after this move. Clearing
        // the list keeps the next redraw from adding them twice.
        if (JudgeNullUtil.iList(updateUI_ClaimInfosList)) {
            for (SubmitScan.ClaimInfo claimInfo : updateUI_ClaimInfosList) {
                claimInfo.Type = 4;
            }
            app.submitScan.ClaimInfos.addAll(updateUI_ClaimInfosList);
            updateUI_ClaimInfosList.clear();
        }


        // The overridden notifyDataSetChanged also runs the onDataChange listener set in onCreate.
        adapter.notifyDataSetChanged();
    }

    public void onAdd(View view) {
        dlg_getPhoto.show();
    }

    /**
     * Validates the Type 0 records before leaving step 0. When receipt numbers are required, each
     * must be 4 to 30 letters or digits. Duplicates are caught by comparing the set size with the
     * count: A123, A123 and B456 give a set of 2 against a count of 3. At least one invoice photo
     * is always needed.
     */
    boolean checkInvoices() {

        Set<String> my_set = new HashSet<String>();//set不重复特性，发票号不重复
        boolean hasInvoice = false;
        int invoice_count = 0;
        for (int i = 0; i < app.submitScan.ClaimInfos.size(); i++) {
            SubmitScan.ClaimInfo claimInfo = app.submitScan.ClaimInfos.get(i);
            if (claimInfo.Type == 0) {
                if (isUploadFapiao) {
                    String q = claimInfo.ReceiptNo;
                    if (false == q.matches("^[a-zA-Z0-9]{4,30}$")) {
                        app.hintDialog(this,
                                getString(R.string.DetailClaimForm_invalid_receipt_no) + q);
                        return false;
                    }

                    invoice_count++;
                    my_set.add(q);
                }
                hasInvoice = true;
            }
        }

        if (isUploadFapiao) {
            if (my_set.size() != invoice_count) {
                app.hintDialog(this,
                        R.string.DetailClaimForm_duplicate_receipt);
                return false;
            }
        }

        if (!hasInvoice) {

            app.hintDialog(this, R.string.DetailClaimForm_on_one_receipt);
            return false;

        }
        return true;
    }

    /**
     * Goes back one step and discards the current step's photos; from step 0 it leaves the screen.
     * A confirmation appears only when that step's upload flag is set.
     */
    void onBack() {
        if (app.submitScan.current_upload_step == 0) {
            if (isUploadBill) {
                app.showDialog(
                        this,
                        "返回上一页，不会保存当前页面的发票",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // removePhoto(0) empties the whole ClaimInfos list, not only the
                                // invoices, before finishing.
                                removePhoto(0);
                                dialog.dismiss();
                                finish();
                            }
                        }
                );
            } else {
                finish();
            }

        } else if (app.submitScan.current_upload_step == 1) {
            if (isUploadCase_2) {
                app.showDialog(
                        this,
                        "返回上一页，不会保存当前页面的病历",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                app.submitScan.current_upload_step = 0;// 发票
                                updateUI();
                            }
                        }
                );
            } else {
                app.submitScan.current_upload_step = 0;// 发票
                updateUI();
            }
            // This runs outside the dialog callback, so step 1 records are dropped as soon as back
            // is pressed, whether or not the dialog is confirmed.
            removePhoto(1);
        } else if (app.submitScan.current_upload_step == 2) {
            if (isUploadDrug) {
                app.showDialog(
                        this,
                        "返回上一页，不会保存当前页面的药品清单",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                app.submitScan.current_upload_step = 1;// 病历
                                updateUI();
                            }
                        }
                );
            } else {
                app.submitScan.current_upload_step = 1;// 病历
                updateUI();
            }

            // Same order as step 1: the drug-list records are removed at once, before any answer
            // to the dialog.
            removePhoto(2);

        } else if (app.submitScan.current_upload_step == 4) {

            // Step 3 is skipped, so back from the other-materials step lands on the drug list.
            // Only InsuranceCompanyId 2 removes the step 4 uploads and resets otherPicCount; for
            // others they stay for a later return.
            app.submitScan.current_upload_step = 2; //药品
            if (app.InsuranceCompanyId == 2) {
                for (SubmitScan.ClaimInfo claimInfo : upload_ClaimInfosList) {//上传的集合存储数据
                    app.submitScan.ClaimInfos.remove(claimInfo);
                }
                upload_ClaimInfosList.clear();
                otherPicCount = 0;
            }
            updateUI();
        }
    }



    /**
     * Removes every record whose Type matches. After each removal, i is stepped back so the
     * element that slid into slot i is checked too: with [A, B] both matching, removing A at 0
     * moves B to 0 and the next pass sees it. For Type 0, the first match clears all of ClaimInfos
     * and the pending step 4 items, which ends the loop.
     */
    private void removePhoto(int type) {
        if (null == app.submitScan.ClaimInfos) return;
        for (int i = 0; i < app.submitScan.ClaimInfos.size(); i++) {
            SubmitScan.ClaimInfo claimInfo = app.submitScan.ClaimInfos.get(i);
            if (claimInfo.Type == type) {//当前步骤需要移除
                app.submitScan.ClaimInfos.remove(i);
                i--;

                switch (type) {
                    case 0:
                        if (null != app.submitScan.ClaimInfos) {
                            app.submitScan.ClaimInfos.clear();
                        }
                        if (null != updateUI_ClaimInfosList) updateUI_ClaimInfosList.clear();
                        isUploadBill = false;
                        break;
                    case 1:
                        isUploadCase_2 = false;
                        isUploadCase = false;
                        break;
                    case 2:
                        isUploadDrug = false;
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Advances after validation: 0 to 1 after checkInvoices, 1 to 2, and 2 to 4, with a bank
     * dialog for InsuranceCompanyId 2. At 4 it checks the step 4 requirements and starts the
     * submission.
     */
    public void onNext(View view) {
        if (app.submitScan.current_upload_step == 0) {// 发票

            // Hides the soft keyboard, which may still be open from a receipt field, before
            // validating.
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

            if (checkInvoices()) {
                app.submitScan.current_upload_step = 1; //病历
                updateUI();
            }
        } else if (app.submitScan.current_upload_step == 1) {

            if (app.InsuranceCompanyId == 23 || app.InsuranceCompanyId == 24 || app.InsuranceCompanyId == 28) {
                if (app.submitScan.InsuredID != app.InsuredID && !isUploadCase) {//被保人不是本人，而且未上传病历
                    app.hintDialog(UploadPhotoJiancai.this, "请上传病历");
                    return;
                }
            }

            // For PCompanyID 87 the step advances only when isUploadCase is set; otherwise a hint
            // shows and the step stays at 1, though the image copy and updateUI below still run.
            if (app.me.PCompanyID == 87) {
                if (isUploadCase) {
                    app.submitScan.current_upload_step = 2; //药品
                } else {
                    app.hintDialog(UploadPhotoJiancai.this,
                            R.string.DetailClaimForm_invalid_upload_case);
                }
            } else {
                app.submitScan.current_upload_step = 2; //药品
            }

            //首次进入时把已有图片加入药品清单
            imgList = app.submitScan.getImgList();
            // Each stored path becomes a Type 2 record marked isPar, with a thumbnail from
            // Util.getLocalScaledBitmap(uri, 256). The records are added only on the first visit
            // that finds paths, because _First stays true while the list is empty.
            if (JudgeNullUtil.iList(imgList)) {
                if (_First) {
                    for (int i = 0; i < imgList.size(); i++) {
                        SubmitScan.ClaimInfo claimInfo = new SubmitScan.ClaimInfo();
                        claimInfo.imgUrl.add(imgList.get(i));
                        Uri uri = Uri.fromFile(new File(imgList.get(i)));
                        claimInfo.Photo = Util.getLocalScaledBitmap(uri, 256);
                        claimInfo.Type = 2;
                        claimInfo.Uri = uri;
                        claimInfo.isPar = true;
                        app.submitScan.ClaimInfos.add(claimInfo);
                    }
                }
                _First = false;
            }

            updateUI();
        } else if (app.submitScan.current_upload_step == 2) {//药品
            // The step moves to 4 before any dialog. For InsuranceCompanyId 2, updateUI runs only
            // from the dialog buttons, hence the return below.
            app.submitScan.current_upload_step = 4; //其他

            if(app.InsuranceCompanyId==2){
                // With no stored card number, the user must type a card and, through step 4's
                // check, upload at least one step 4 photo.
                if(StringUtils.isEmpty(app.taibaoBankCardNo)){
                    taibaoNeddBankPic= true;
                    new SweetAlertDialog(UploadPhotoJiancai.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("请完善银行卡信息")
                            .setConfirmText("是")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    taibaoNeddBankPic = true;

                                    bankHodler = "";
                                    bankCodeHodler = "";
                                    bankNoHodler = "";
                                    bankCodeEd.setText("");
                                    bankString.setText("请选择开户行");
                                    sweetAlertDialog.dismiss();
                                    updateUI();
                                }
                            })
                            .show();
                }else {
                    String showStr;
                    String showBankCode;
                    String showBankName;
                    // When InsuredID as a string equals BankInsuredID, the main card number is
                    // offered, otherwise taibaoBankCardNo; in both cases the bank name shown is
                    // taibaoMianBank.
                    if((app.InsuredID+"").equals(app.BankInsuredID)){
                        showStr = app.taibaoMianBankCardNo;
                        showBankCode = app.taibaoMianBankCardNo;
                        showBankName = app.taibaoMianBank;
                    }else {
                        showStr = app.taibaoBankCardNo;
                        showBankCode = app.taibaoBankCardNo;
                        showBankName = app.taibaoMianBank;
                    }

                    // The card number goes into bankCodeEd, which step 4 reads back as the card
                    // number.
                    String finalShowBankCode = showBankCode;
                    String finalShowBankName = showBankName;
                    new SweetAlertDialog(UploadPhotoJiancai.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("是否使用银行卡：" + showStr)
                            .setConfirmText("是")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    taibaoNeddBankPic = false;
                                    // The stored holder, bank code and card number follow the same
                                    // test, so they match the card offered above.
                                    if((app.InsuredID+"").equals(app.BankInsuredID)){
                                        bankHodler = app.taibaoMianBank;
                                        bankCodeHodler = app.taibaoMianBankCode;
                                        bankNoHodler = app.taibaoMianBankCardNo;

                                    }else {
                                        bankHodler = app.taibaoBank;
                                        bankCodeHodler = app.taibaoBankCode;
                                        bankNoHodler = app.taibaoBankCardNo;

                                    }


                                    bankCodeEd.setText(finalShowBankCode);
                                    bankString.setText(finalShowBankName);
                                    sweetAlertDialog.dismiss();
                                    updateUI();
                                }
                            })
                            .setCancelText("否")
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // Declining clears the stored bank details and the fields, and
                                    // requires a bank card photo at step 4.
                                    sweetAlertDialog.dismiss();
                                    taibaoNeddBankPic = true;
                                    bankHodler = "";
                                    bankCodeHodler = "";
                                    bankNoHodler = "";
                                    bankCodeEd.setText("");
                                    bankString.setText("请选择开户行");
                                    updateUI();
                                }
                            })
                            .show();
                }
                return;

            }

            updateUI();
        } else if (app.submitScan.current_upload_step == 4) {//其他材料

            if (app.InsuranceCompanyId == 2) {
                // Step 4 checks for InsuranceCompanyId 2: a card number, a chosen bank, and at
                // least one step 4 photo when taibaoNeddBankPic is set. The bank test also treats
                // an empty label as unchosen, since every string ends with the empty string.
                String bankNo = bankCodeEd.getText().toString().trim();
                if(StringUtils.isEmpty(bankNo)) {
                    app.pop(UploadPhotoJiancai.this, "请输入银行卡号信息");
                    return;
                }
                if("请选择开户行".endsWith(bankString.getText().toString().trim())){
                    app.pop(UploadPhotoJiancai.this, "请选择开户行");
                    return;
                }
                // The typed number replaces any card number set from the dialog.
                bankNoHodler = bankNo;

                if(otherPicCount<1){
                    if(taibaoNeddBankPic){
                        app.pop(UploadPhotoJiancai.this, "请上传银行卡影像件");
                        return;
                    }
                }
            }

            // PCompanyID 20 needs at least three step 4 photos, counted by otherPicCount.
            if (app.me.PCompanyID == 20) {
                if (otherPicCount < 3) {
                    app.pop(UploadPhotoJiancai.this, "请上传身份证正反面和银行卡或存折");
                    return;
                }
            }

            uploadOtherInfo();

        }


    }

    /*
     * 上传其他的资料：有图片则逐张上传签名图片，否则直接提交
     * */
    private void uploadOtherInfo() {
        // The progress dialog stays up until a submitSignImg callback or finishSubmit dismisses
        // it.
        CustomProgressDialog.show(this, "加载中，请稍后...", false, null);
        //上传数据源不空，进行数据的上传处理，否则直接提交
        if (JudgeNullUtil.iList(imgList)) {
            // The counter is reset before the batch. Each image passes through SaturationPicture,
            // so consecutive images get different saturation values. A NullPointerException while
            // loading an image stops the loop with a system error, but uploads already posted
            // still complete.
            signImgCount = 0;
            for (int i = 0; i < imgList.size(); i++) {
                Uri uri = Uri.fromFile(new File(imgList.get(i)));
                try {
                    submitSignImg(SaturationPicture(Util.getLocalScaledBitmap(uri)),isSub);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    CustomProgressDialog.dismissDialog();
                    app.pop(this, R.string.Global_system_error);
                    return;
                }
            }
        } else {
            // With no images, the fund choice comes straight from submitScan.ifUseFund: 1 when
            // true, 0 when false.
            if (app.submitScan.ifUseFund) {
                finishSubmit(1);
            } else {
                finishSubmit(0);
            }
        }
    }

    /**
     * Shows app.me.CardNo in a one-button warning dialog.
     */
    private void showRemindMessage() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("若首次拍照上传，请拍照上传本人身份证和银行卡复印件\n您的银行卡号：" + app.me.CardNo + "\n如若变更银行卡信息，请去“我的”页面进行银行卡变更")
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .show();
    }

    /*
     * 上传签名图片，全部回调后提交一次
     * */
    private void submitSignImg(Bitmap sealBitmap,boolean isSubmit) {

        // Compresses the image to JPEG at quality 90, Base64-encodes the bytes and posts them to
        // UploadFile with Type 2, together with ScanId and ClaimFormId.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        sealBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);//质量压缩方法，把压缩后的数据存放到bos中(100表示不压缩)
        byte[] bitmapBytes = bos.toByteArray();
        byte[] encodeBytes = Base64.encodeBase64(bitmapBytes);
        String temp = new String(encodeBytes);//将图片的字节流数据编码成base64字符输出

        Log.d("UploadPhoto::OnActiv...", String.format("base64 length: %d", encodeBytes.length));

        app.pop(this, R.string.UploadPhoto_uploading);
        JSONObject contentObject = new JSONObject();
        contentObject.put("ScanId", app.submitScan.ScanId);
        contentObject.put("ClaimFormId", app.submitScan.ClaimFormId);
        contentObject.put("Type", 2);
        contentObject.put("FileStream", temp);
        Log.e("UploadPhoto 签名文件-->", temp);

        app.post("UploadFile", contentObject, new App.CallbackJson() {
            @Override
            public void json(JSONObject json) {
                app.pop(UploadPhotoJiancai.this, R.string.UploadPhoto_successful);
                // Only the first Results entry is read; its FilePath becomes a Type 2 record in
                // pdfPicImg.
                JSONArray jsonArray = json.getJSONArray("Results");
                if (jsonArray != null) {
                    JSONObject object = jsonArray.getJSONObject(0);
                    SubmitScan.ClaimInfo pdfInfo = new SubmitScan.ClaimInfo();
                    pdfInfo.Type = 2;
                    pdfInfo.FilePath = object.getString("FilePath");
                    pdfInfo.ReceiptNo = "";
                    pdfPicImg.add(pdfInfo);
                }
                CustomProgressDialog.dismissDialog();

                    // Each response is counted here; once every image has one, finishSubmit
                    // runs a single time.
                    signImgCount++;
                    if (signImgCount == imgList.size()) {
                        finishSubmit(app.submitScan.ifUseFund ? 1 : 0);
                    }
                isSub = true;
            }
        }, new App.CallbackError() {
            @Override
            public void error(String error) {
                CustomProgressDialog.dismissDialog();
                app.pop(UploadPhotoJiancai.this, error);
            }
        });
    }

    /**
     * Delivered on the main thread for each TaibaoBankEvent; it sets the bank label, name and
     * code, and leaves the card number to bankCodeEd.
     */
    @Subscribe(threadMode =ThreadMode.MAIN)
    public void onTaibaoBankBack(TaibaoBankEvent event){
        bankString.setText(event.bankHodler);
        bankHodler = event.bankHodler;
        bankCodeHodler = event.bankCodeHodler;

    }

    /*
     * 完成上传，进行提交处理
     * */
    void finishSubmit(int useFund) {
        // The button stays disabled until the server answers: an error enables it again, and a
        // success finishes the activity.
        btn_next.setEnabled(false);
        // A fresh copy of the intent data on each call, so a retry after an error does not find
        // the records appended by the previous try.
        gs_uploadEntity = JSONObject.parseObject(getIntent().getStringExtra("data"), GS_UploadEntity.class);

        signUploadId = getIntent().getStringExtra("signUploadId");
        //设置提交的被保人信息
        gs_uploadEntity.setInsuredID(app.InsuredID + "");
        //设置上传的数据类型
        gs_uploadEntity.setUploadModel(0);
        //设置当前上传申请的ID
        gs_uploadEntity.setClaimID(signUploadId);

        // Every record in claimInfonMap is cloned and appended to the entity's PicInfos; working
        // on clones keeps the jt suffix out of the stored records.
        for (String key : picUploadState.claimInfonMap.keySet()) {
            GS_UploadEntity.ClaimInfon temp = null;
            try {
                temp = (GS_UploadEntity.ClaimInfon) picUploadState.claimInfonMap.get(key).clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            //InsureType为2时，在发票号后加jt
            if ("2".equals(gs_uploadEntity.getInsureType())) {
                // For example, receipt 12345 goes out as 12345jt; a null receipt number is left as
                // it is.
                if (temp.getReceiptNo() != null) {
                    temp.setReceiptNo(temp.getReceiptNo() + "jt");
                }
            }

            gs_uploadEntity.getPicInfos().add(temp);
        }


        // This is set after the loop, so the jt check above still sees the InsureType from the
        // intent data.
        gs_uploadEntity.setInsureType("1");


        // Gson serializes the entity and fastjson parses it back, so IfUseFund and the bank fields
        // can be added as plain keys.
        JSONObject json = JSONObject.parseObject(new Gson().toJson(gs_uploadEntity));
        json.put("IfUseFund", useFund);//是否使用基金  0否  1是
        // InsuranceCompanyId 2 pays to the card checked in step 4.
        if (app.InsuranceCompanyId == 2) {
            json.put("Bank", bankHodler);
            json.put("BankCode", bankCodeHodler);
            // Spaces are stripped from the card number: 6222 1234 is sent as 62221234.
            json.put("CardNo", bankNoHodler.replace(" ", ""));
            json.put("BankInsuredID", app.BankInsuredID);
        }
        Log.e("devlog", json.toJSONString());

        CustomProgressDialog.show(UploadPhotoJiancai.this, "请稍后...", false, null);

        app.post("SubmitScanJxApp", json, new App.CallbackJson() {
            @Override
            public void json(JSONObject json) {

                CustomProgressDialog.dismissDialog();
                app.pop(UploadPhotoJiancai.this, "上传成功");
                Log.e("devlog", "json: " + json.toJSONString());

                finish();
            }
        }, new App.CallbackError() {
            @Override
            public void error(String msg) {
                CustomProgressDialog.dismissDialog();
                ToastTools.showLong(UploadPhotoJiancai.this, msg);
                btn_next.setEnabled(true);
                Log.e("devlog", "失败" + msg);

            }
        });
    }



    /**
     * Offers the two fund choices with IfUseFund preselected. Picking one stores its index, 0 or
     * 1, and the submit button passes that index to finishSubmit.
     */
    void showSingleChoiceDialog() {
        final String items[] = {"不使用基金", "使用基金"};

        new AlertDialog.Builder(this).setSingleChoiceItems(items, IfUseFund,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        IfUseFund = which;
                    }
                }
        ).setTitle("是否使用基金？").setPositiveButton("提交",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        finishSubmit(IfUseFund);
                        dialog.dismiss();
                    }
                }
        ).setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }
        ).show();
    }

    /**
     * Builds a file name from the time in milliseconds, <prefix><millis>.jpg, and asks the camera
     * to write there; onActivityResult reads the same path back.
     */
    private void onAddFromCamera() {
        if (null == UPLOAD_TMP) return;

        photoFromCameraPath = UPLOAD_TMP
                + Calendar.getInstance().getTimeInMillis() + ".jpg";
        if (null == photoFromCameraPath) return;

        Intent it = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                photoFromCameraPath)));
        startActivityForResult(it, REQ_CAMERA);

    }

    /**
     * Asks for a JPEG through ACTION_GET_CONTENT; the picked Uri comes back in the data of
     * onActivityResult.
     */
    private void onAddFromGallery() {
        Intent it = new Intent();
        it.setType("image/jpeg");
        it.setAction(Intent.ACTION_GET_CONTENT);

        startActivityForResult(it, REQ_GALLERY);

    }

    private void confirmPhoto(Uri uri) {
        PhotoView.showImage(uri);
    }

    /**
     * Records that the current step has an upload. isUploadCase is what onNext checks for the
     * medical-record requirement; deleting those photos or going back clears it again.
     */
    private void markUploaded() {
        if (app.submitScan.current_upload_step == 1) {
            isUploadCase = true;
            isUploadCase_2 = true;
        } else if (app.submitScan.current_upload_step == 0) {
            isUploadBill = true;
        } else if (app.submitScan.current_upload_step == 2) {
            isUploadDrug = true;
        } else if (app.submitScan.current_upload_step == 4) {
            // At step 4 a count rises per photo instead of a flag being set, because onNext
            // requires a minimum number of these photos.
            otherPicCount++;
        }
    }

    /*
     * 上传拍照或相册选择的图片
     * */
    final void uploadPhoto(final Bitmap bm, final Uri uri) {
        // Sends the picked image to UploadTempFile as Base64 JPEG. On success, the returned
        // FilePath keys a new record in picUploadState and a ClaimInfo tagged with the step. An
        // empty FilePath offers a retry or a way back.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 90, bos);//质量压缩方法，把压缩后的数据存放到bos中(100表示不压缩)
        byte[] bitmapBytes = bos.toByteArray();
        byte[] encodeBytes = Base64.encodeBase64(bitmapBytes);
        String temp = new String(encodeBytes);//将图片的字节流数据编码成base64字符输出
        // The grid thumbnail is loaded again from the uri, scaled with 256, rather than taken from
        // the bitmap being sent.
        final Bitmap thumb = Util.getLocalScaledBitmap(uri, 256, this);

        Log.e("UploadPhoto 拍照或者图片选择-->", temp);
        JSONObject json = new JSONObject();
        // tamp fixes the claimInfon type and pic type at call time, while the ClaimInfo built in
        // the callback reads the step again.
        int tamp = app.submitScan.current_upload_step;
        //照片类型
        GS_UploadEntity.ClaimInfon claimInfon = new GS_UploadEntity.ClaimInfon();
        // Server Type: step 0 sends 0, and steps 1 to 7 send 2, so step 4 photos go up as Type 2.
        // Any other step sends no Type and records 0.
        switch (tamp) {
            case 0://发票
                json.put("Type", 0);
                claimInfon.setType(0);
                break;
            case 1://病例
            case 2://药品
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                json.put("Type", 2);
                claimInfon.setType(2);
                break;
            default:
                claimInfon.setType(0);
                break;
        }
        json.put("FileStream", temp);

        app.post("UploadTempFile", json, new App.CallbackJson() {

            @Override
            public void json(JSONObject json) {

                CustomProgressDialog.dismissDialog();
                JSONArray jsonArray = json.getJSONArray("Results");
                String uploadImgUrl = "";
                // A null or empty Results array, or a null first entry, leaves uploadImgUrl empty,
                // and so does a missing FilePath; each case takes the failure branch.
                if (jsonArray != null && !jsonArray.isEmpty() && jsonArray.getJSONObject(0) != null) {
                    uploadImgUrl = jsonArray.getJSONObject(0).getString("FilePath");
                }

                if (null == uploadImgUrl || uploadImgUrl.length() <= 0) {
                    //创建一个builder对象
                    AlertDialog.Builder builder = new AlertDialog.Builder(UploadPhotoJiancai.this);
                    builder.setMessage("图片上传失败，是否重新上传？");
                    builder.setPositiveButton("重新上传", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The retry sends the upload_bm and upload_uri fields, which hold the
                            // latest pick, rather than this call's arguments.
                            uploadPhoto(upload_bm, upload_uri);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            onBackPressed();
                        }
                    });
                    builder.create().show();

                } else {
                    app.pop(UploadPhotoJiancai.this, R.string.UploadPhoto_successful);
                    claimInfon.setFilePath(uploadImgUrl);
                    CreateFileLeveImg createFileLeveImg = new CreateFileLeveImg();
                    createFileLeveImg.setImgUri(upload_uri);
                    createFileLeveImg.setImgPath(uploadImgUrl);
                    picUploadState.claimInfonMap.put(uploadImgUrl, claimInfon);
                    createFileLeveImg.setPicType(tamp);


                    SubmitScan.ClaimInfo claimInfo = new SubmitScan.ClaimInfo();
                    if (app.submitScan.current_upload_step == 4) {
                        claimInfo.Type = 3;
                    } else {
                        claimInfo.Type = app.submitScan.current_upload_step;
                    }

                    claimInfo.FilePath = uploadImgUrl;
                    claimInfo.Photo = thumb;
                    claimInfo.ReceiptNo = "";
                    claimInfo.Uri = uri;


                    // ClaimInfos is created if it is absent, so the add below has a list.
                    if (app.submitScan.ClaimInfos == null) {
                        app.submitScan.ClaimInfos = new ArrayList<>();
                    }

                    /** 其他资料先放入待更新集合，在updateUI中加入*/
                    if (app.submitScan.current_upload_step == 4) {
                        updateUI_ClaimInfosList.add(claimInfo);
                        upload_ClaimInfosList.add(claimInfo);
                    } else {
                        app.submitScan.ClaimInfos.add(claimInfo);
                    }

                    //标识上传了病历
                    markUploaded();
                    // markUploaded runs before updateUI, so otherPicCount and the step flags are
                    // current when the grid and hints redraw.
                    updateUI();

                }
            }


        }, new App.CallbackError() {
            @Override
            public void error(String message) {
                CustomProgressDialog.dismissDialog();
                app.pop(UploadPhotoJiancai.this, message);
            }
        });
    }

    /*
     * post请求，发送图片
     * */
    final void uploadPhoto(final String path) {
        // Uploads one path of a multi-selection. The file is decoded at full size and encoded like
        // the single-image upload. Each success or decode failure advances imgListIndex and posts
        // upload_list, so the paths go up one after another and the progress dialog stays until
        // the last one.
        JSONObject json = new JSONObject();
        int tamp = app.submitScan.current_upload_step;
        Bitmap bmp = null;
        //照片类型
        GS_UploadEntity.ClaimInfon claimInfon = new GS_UploadEntity.ClaimInfon();
        try {
            bmp = BitmapFactory.decodeFile(path);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, bos);//质量压缩方法，把压缩后的数据存放到bos中(100表示不压缩)
            byte[] bitmapBytes = bos.toByteArray();
            byte[] encodeBytes = Base64.encodeBase64(bitmapBytes);
            String temp = new String(encodeBytes);//将图片的字节流数据编码成base64字符输出
            Log.e("UploadPhoto 拍照或者图片选择-->", temp);
            switch (tamp) {
                case 0://发票
                    json.put("Type", 0);
                    claimInfon.setType(0);
                    break;
                case 1://病例
                case 2://药品
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    json.put("Type", 2);
                    claimInfon.setType(2);
                    break;
                default:
                    claimInfon.setType(0);
                    break;
            }
            json.put("FileStream", temp);
        } catch (Exception e) {
            e.printStackTrace();
            app.pop(this, R.string.Global_system_error);
            // A decode failure skips to the next path; after the last path the progress dialog is
            // dismissed.
            if (null != path && list.size() - 1 > imgListIndex) {
                imgListIndex += 1;
                handler.sendEmptyMessage(upload_list);
            } else {
                CustomProgressDialog.dismissDialog();
            }
            return;
        }

        app.post("UploadTempFile", json, new App.CallbackJson() {

            @Override
            public void json(JSONObject json) {

                // The next upload is queued before this response is handled. The path check means
                // a retried earlier path, which no longer equals list at imgListIndex, does not
                // advance the chain a second time.
                if (null != path && path.equals(list.get(imgListIndex)) && list.size() - 1 > imgListIndex) {
                    imgListIndex += 1;
                    handler.sendEmptyMessage(upload_list);
                } else {
                    CustomProgressDialog.dismissDialog();
                    app.pop(UploadPhotoJiancai.this, R.string.UploadPhoto_successful);
                }
                JSONArray jsonArray = json.getJSONArray("Results");
                String uploadImgUrl = "";
                if (jsonArray != null && jsonArray.getJSONObject(0) != null) {
                    uploadImgUrl = jsonArray.getJSONObject(0).getString("FilePath");
                }

                if (null == uploadImgUrl || uploadImgUrl.length() <= 0) {
                    //创建一个builder对象
                    AlertDialog.Builder builder = new AlertDialog.Builder(UploadPhotoJiancai.this);
                    builder.setMessage("图片上传失败，是否重新上传？");
                    CustomProgressDialog.dismissDialog();
                    builder.setPositiveButton("重新上传", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CustomProgressDialog.show(UploadPhotoJiancai.this, "资料正在上传中，请稍后...", false, null);
                            uploadPhoto(path);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            onBackPressed();
                        }
                    });
                    builder.create().show();

                } else {
                    claimInfon.setFilePath(uploadImgUrl);
                    CreateFileLeveImg createFileLeveImg = new CreateFileLeveImg();
                    createFileLeveImg.setImgPath(uploadImgUrl);
                    createFileLeveImg.setImgUrl(path);

                    picUploadState.claimInfonMap.put(uploadImgUrl, claimInfon);
                    createFileLeveImg.setPicType(tamp);

                    // Unlike the single-image upload, this ClaimInfo gets no thumbnail, Uri or
                    // ReceiptNo.
                    SubmitScan.ClaimInfo claimInfo = new SubmitScan.ClaimInfo();

                    if (app.submitScan.current_upload_step == 4) {
                        claimInfo.Type = 3;
                    } else {
                        claimInfo.Type = app.submitScan.current_upload_step;
                    }

                    claimInfo.FilePath = uploadImgUrl;

                    /** 其他资料先放入待更新集合，在updateUI中加入*/
                    if (app.submitScan.current_upload_step == 4) {
                        updateUI_ClaimInfosList.add(claimInfo);
                        upload_ClaimInfosList.add(claimInfo);
                    } else {
                        app.submitScan.ClaimInfos.add(claimInfo);
                    }

                    //标识上传了病历
                    markUploaded();
                    updateUI();

                }
            }


        }, new App.CallbackError() {
            @Override
            public void error(String message) {
                CustomProgressDialog.dismissDialog();
                app.pop(UploadPhotoJiancai.this, message);
            }
        });
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoFromCameraPath", photoFromCameraPath);
    }

    /**
     * Camera and gallery results load a scaled bitmap, run it through SaturationPicture, and after
     * 500 ms show the progress dialog and post upload_finish. A multi-selection resets
     * imgListIndex and posts upload_list after the same delay, and a null selection list returns
     * early.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQ_CAMERA && resultCode == RESULT_OK) {

            // The image is read from the path chosen in onAddFromCamera, not from the result data.
            upload_uri = Uri.fromFile(new File(photoFromCameraPath));
            try {

                upload_bm = SaturationPicture(Util.getLocalScaledBitmap(upload_uri));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        CustomProgressDialog.show(UploadPhotoJiancai.this, "资料正在上传中，请稍后...", false, null);
                        handler.sendEmptyMessage(upload_finish);
                    }
                }, 500);
            } catch (NullPointerException e) {
                e.printStackTrace();
                app.pop(this, R.string.Global_system_error);
            }
        } else if (requestCode == REQ_GALLERY && resultCode == RESULT_OK) {
            upload_uri = data.getData();


            try {
                upload_bm = SaturationPicture(Util.getLocalScaledBitmap(upload_uri));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CustomProgressDialog.show(UploadPhotoJiancai.this, "资料正在上传中，请稍后...", false, null);

                        handler.sendEmptyMessage(upload_finish);

                    }
                }, 500);
            } catch (NullPointerException e) {
                e.printStackTrace();
                app.pop(this, R.string.Global_system_error);
            }
        } else if (requestCode == REQ_MIS && resultCode == RESULT_OK) {
            list = data.getStringArrayListExtra("select_result");

            if (null == list) return;
            try {
                imgListIndex = 0;
                CustomProgressDialog.show(UploadPhotoJiancai.this, "资料正在上传中，请稍后...", false, null);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(upload_list);
                    }
                }, 500);

            } catch (NullPointerException e) {
                e.printStackTrace();
                app.pop(this, R.string.Global_system_error);
            }
        }
        //权限申请被拒绝时退出
        if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
            onBackPressed();
        }
        if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
            finish();
        }
    }

    /**
     * 处理图片，调节饱和度
     */
    private Bitmap SaturationPicture(Bitmap bitmap) {
        // Draws the source onto a new bitmap of the same size and config through a saturation
        // color matrix; 1.0 leaves colors unchanged, and higher values strengthen them.
        ColorMatrix cMatrix = new ColorMatrix();
        cMatrix.setSaturation(saturation);
        //设置饱和度

        Paint mPaint = new Paint();
        mPaint.setColorFilter(new ColorMatrixColorFilter(cMatrix));
        Matrix matrix = new Matrix();
        Bitmap bmpafter = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), bitmap.getConfig());
        Canvas mCanvas = new Canvas(bmpafter);
        mCanvas.drawBitmap(bitmap, matrix, mPaint);
        // Side effect: the next call uses a value 0.1 higher, going back to 1.0 once it reaches
        // 1.5.
        saturation += 0.1f;
        if(saturation>=1.5f){
            saturation=1.0F;
        }
        return bmpafter;
    }

    /**
     * Doubles each color channel and subtracts 128, pushing values away from the middle: a channel
     * of 100 becomes 72, and 200 becomes 272, which is clamped to 255. Alpha is doubled without an
     * offset.
     */
    private Bitmap ContrastPicture(Bitmap bitmap) {
        ColorMatrix cm = new ColorMatrix();

        cm.set(new float[]{2, 0, 0, 0, -128,
                0, 2, 0, 0, -128,
                0, 0, 2, 0, -128,
                0, 0, 0, 2, 0,});//对比度 0~∞

        Paint mPaint = new Paint();
        mPaint.setColorFilter(new ColorMatrixColorFilter(cm));


        Matrix matrix = new Matrix();
        //画布大小
        Bitmap bmpafter = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        //设置图片新的宽高
        Canvas mCanvas = new Canvas(bmpafter);
        mCanvas.drawBitmap(bitmap, matrix, mPaint);
        return bmpafter;
    }

    /*
     * 重写onOptionsItemSelected()方法，当menu的item选项被选中时的响应调用这个方法
     * */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home item steps back through onBack, like the navigation icon.
        switch (item.getItemId()) {
            case android.R.id.home://监听ActionBar中返回键的点击事件，点击时返回上一步
                onBack();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reuses the ScanId stored for this insured while its first eight characters match those of
     * the current time string. Otherwise, or when nothing is stored, it builds a new one.
     */
    private void checkScanId() {
        String lastScanId = (String) SPUtils.getParam(this, "LastScanId" + app.InsuredID, "");
        String nowTime = TimeTools.getTimeStrForYYYYMMddHHmmss();
        if ("".equals(lastScanId)) {
            newScanId(nowTime);
        } else {
            String lastDate = lastScanId.substring(0, 8);
            String nowDate = nowTime.substring(0, 8);
            Log.e("devlog", "当前日期" + nowDate + "之前的日期" + lastDate);
            if (lastDate.equals(nowDate)) {
                app.submitScan.ScanId = lastScanId.substring(0, 18);
            } else {
                newScanId(nowTime);
            }
        }
    }

    //用当前时间和身份证号的后几位生成新的ScanId并保存
    private void newScanId(String time) {
        // The new id is the time string plus four ID-card characters, those from index length-5 up
        // to length-2: for an 18-character number, indices 13 to 16. It is saved under LastScanId
        // followed by InsuredID.
        String scanId = time + app.IDCardNo.substring(app.IDCardNo.length() - 5, app.IDCardNo.length() - 1);
        app.submitScan.ScanId = scanId;
        SPUtils.setParam(this, "LastScanId" + app.InsuredID, scanId);
    }

    //ScanId的日期与今天不同时返回true
    public boolean compareScanId() {
        // Builds today's date as year, month and day with zero-padding (month 3, day 5 give 0305
        // after the year) and compares it numerically with the first eight characters of ScanId.
        String scanDate = app.submitScan.ScanId.substring(0, 8);
        Calendar calendar = Calendar.getInstance();
        String year = "" + calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        String monthStr = month < 10 ? "0" + month : "" + month;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return Integer.valueOf(year + monthStr + (day < 10 ? "0" + day : "" + day)).intValue() != Integer.valueOf(scanDate).intValue();
    }

    /**
     * Maps the EXIF orientation tag to degrees of rotation; a missing tag, an unreadable file or
     * any other orientation gives 0.
     */
    public static int getExifOrientation(String path) {
        ExifInterface exif;
        try {
            exif = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
            exif = null;
        }
        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    return 180;
                }
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    return 90;
                }
                if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    return 270;
                }
            }
        }
        return 0;
    }

    /**
     * Rotates into a new filtered bitmap. If that runs out of memory, the source is returned. The
     * source is recycled only when a different bitmap comes back, so callers must use the result
     * and not the argument.
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Log.i("123", "degree--->>>" + degree);
        Bitmap rotated = null;
        try {
            rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            Log.i("123", "图片宽高---》》》" + bitmap.getWidth() + "=======" + bitmap.getHeight());
        } catch (OutOfMemoryError e) {
        }
        if (rotated == null) {
            rotated = bitmap;
        }
        if (bitmap != rotated) {
            bitmap.recycle();
        }
        return rotated;
    }



    /**
     * Grid adapter over the current step's records, with an add tile in front. getCount rebuilds
     * data from ClaimInfos on every call and getView reads it, so position n shows data[n - 1].
     */
    class mAdapter extends BaseAdapter {

        LayoutInflater inflater;
        List<SubmitScan.ClaimInfo> data;
        OnDataChange onDataChange;

        public void setOnDataChange(OnDataChange onDataChange) {
            this.onDataChange = onDataChange;
        }

        /**
         * Overridden so every refresh, including those from updateUI, also runs the onDataChange
         * listener.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            if (onDataChange != null) {
                onDataChange.onChange();
            }
        }

        public mAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }




        @Override
        public int getCount() {
            // For example, at step 1 with records of Types 0, 1 and 1, the count is 3: two photos
            // plus the add tile.
            data = new ArrayList<>();
            for (SubmitScan.ClaimInfo claimInfo : app.submitScan.ClaimInfos) {
                if (claimInfo.Type == app.submitScan.current_upload_step) {
                    data.add(claimInfo);
                }
            }
            return data.size() + 1;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new view is inflated for every position and convertView is not reused, so the
            // listeners set below always belong to this position's record.
            View view = inflater.inflate(R.layout.listview_upload_item, null);

            // Position 0 is the add tile: it has no delete button, its receipt field is hidden,
            // and a tap opens the camera-or-gallery chooser.
            if (position == 0) {//需要显示添加功能
                ImageView image = (ImageView) view.findViewById(com.umeng.cconfig.R.id.image);
                image.setImageResource(R.drawable.ic_ad_mig);
                view.findViewById(R.id.btn_delete).setVisibility(View.GONE);
                view.findViewById(R.id.editText).setVisibility(View.INVISIBLE);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        onAdd(null);
                    }
                });

                return view;
            }
            final SubmitScan.ClaimInfo claimInfo = data.get(position - 1);

            ImageView image = (ImageView) view.findViewById(com.umeng.cconfig.R.id.image);

            Button image_delete_bt = (Button) view.findViewById(R.id.btn_delete);
            image_delete_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    want_delete(claimInfo);
                }
            });

            image.setImageBitmap(claimInfo.Photo);

            // Receipt numbers can be edited only at step 0 when isUploadFapiao is set; each edit
            // is trimmed and stored on the record that checkInvoices validates.
            if (app.submitScan.current_upload_step == 0 && isUploadFapiao) {//如果是发票需要显示发票号信息
                final ICEditText editText = (ICEditText) view.findViewById(R.id.editText);
                editText.setVisibility(View.VISIBLE);
                editText.setText(claimInfo.ReceiptNo);
                editText.setOnTextChangedListener(v -> {
                    claimInfo.ReceiptNo = editText.getText().toString().trim();
                    // the invoice's record that finishSubmit sends carries the same number
                    picUploadState.claimInfonMap.get(claimInfo.FilePath).setReceiptNo(claimInfo.ReceiptNo);
                });
            }

            // Tapping a photo opens it through confirmPhoto, using the record's Uri.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmPhoto(claimInfo.Uri);
                }
            });
            return view;
        }
    }

    //自定义数据改变监听
    public interface OnDataChange {
        void onChange();
    }


    /**
     * Caps a type at 2: 0, 1 and 2 pass through unchanged, and 3 or 4 become 2.
     */
    int convertType(int type) {
        if (type > 2) {
            return 2;
        } else {
            return type;
        }
    }


    //记录一个人的全部上传信息
    class PicUploadState {
        List<MultiItemEntity> adapterDatas = new ArrayList<>();
        /**
         * Keyed by each upload's server FilePath: uploadPhoto adds entries, want_delete removes
         * them, the grid's receipt field updates ReceiptNo, and finishSubmit clones every entry
         * into the submission. As a HashMap it has no fixed iteration order.
         */
        private Map<String, GS_UploadEntity.ClaimInfon> claimInfonMap = new HashMap<>(32);
        Uri idcardAUri;
        Uri idcardBUri;

        GS_UploadEntity.ClaimInfon claimInfonIdcardA;
        GS_UploadEntity.ClaimInfon claimInfonIdcardB;
        GS_UploadEntity.ClaimInfon claimInfonBankCardA;
        GS_UploadEntity.ClaimInfon claimInfonBankCardB;
        Uri bankCardAUri;
        Uri bankCardBUri;
        int oldUoloadModel;
        int oldUploadType;

        /**
         * Empties the map, the lists and the ID and bank card slots; the two old-model ints keep
         * their values.
         */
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
     * Dismisses any progress dialog left open and unregisters from EventBus to match the register
     * in onCreate; app.name is cleared while isComplete is false.
     */
    @Override
    protected void onDestroy() {
        if (!isComplete) {
            app.name = null;
        }

        super.onDestroy();
        CustomProgressDialog.dismissDialog();
        EventBus.getDefault().unregister(this);
    }



    /**
     * Dismisses the progress dialog on pause, so it does not stay on screen while the activity is
     * in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        CustomProgressDialog.dismissDialog();
    }



}
