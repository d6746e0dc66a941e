/*
 * Shows a claimant's bank account (bank, account holder name, card number) and lets the user
 * switch into an edit mode to change it and attach photos. On the first view creation it posts
 * "SaveCLBankInfo", caches the reply in a BankState and fills a spinner of bank names; later view
 * creations restore from that cache instead. The reset text toggles edit mode through resetUi, and
 * the host's confirm menu item runs submitBankInfo, which posts "ModifyCLBankInfo" and on success
 * copies the new values back into BankState. Card or authorisation-letter photos flow from camera
 * or gallery through onActivityResult into uploadPhoto, and the bottom submit button adds the
 * stored records to the host's upload entity before calling commitInsure.
 */
package com.altetra.sh_canlian;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.altetra.tool.ToastTools;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.umeng.umzid.R;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.Util;
import com.fenvotor.march.insuranceclaims.activity.bank.TaishanBankSelectActivity;
import com.fenvotor.march.insuranceclaims.bean.BankModel;
import com.fenvotor.march.insuranceclaims.util.CustomProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

public class BankInfoConfrimFragment extends Fragment implements View.OnClickListener {
    /**
     * Progress text shown by onActivityResult while a picked photo is being recoloured and
     * uploaded.
     */
    protected static final String UPLOADING = "资料正在上传中，请稍后...";
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult; the
     * camera permission request uses its own code, 1001.
     */
    public static final int REQ_CAMERA = 1, REQ_GALLERY = 2;
    Dialog dlg_confirmLeave;
    /**
     * Built once in onCreate and shared by the card and letter tiles; oneceUploadPic, set just
     * before showing it, tells uploadPhoto which record the result belongs to.
     */
    Dialog dlg_getPhoto;
    /**
     * Starts as a folder-based path from onCreate and is replaced by the full temp file path each
     * time createImageFile runs.
     */
    String UPLOAD_TMP;
    /**
     * Uri of the last successfully uploaded card photo; it is only promoted to mBankState.bankUri
     * after ModifyCLBankInfo succeeds, so a failed submit does not overwrite the cached image.
     */
    private Uri bankTemUri;
    private Button mSbumitBtn;
    private ImageView mBankCardIm;
    private Spinner mBankListSp;
    private EditText mBankNumber, mBankNumber2;
    private App app;
    private LinearLayout bankLayout, bankInfoLayout;
    private EditText bankUserName;
    private EditText bankName;
    private LinearLayout bankNameEt_lay, bankNameAl_lay, cardCode_lay;
    /**
     * Set in onCreate from the company id; chooses between the plain bank label with its selector
     * screen and the bank spinner, and adds the branch-name and card-confirmation fields in edit
     * mode.
     */
    private boolean isTaishan;
    private TextView bank_text;
    private TextView bank;
    private TextView resetTv;
    /**
     * Created in onCreate and held by the fragment instance, so its values outlive a destroyed and
     * recreated view; onViewCreated checks isHoldeData to decide between fetching and restoring.
     */
    private BankState mBankState;
    /**
     * True means edit mode; resetUi reads it to pick the layout, and onClick uses it to gate the
     * reset text and the bank label.
     */
    public boolean isResetModel = false;
    /**
     * Bank entries from the server; their indices match bankIdNameList because both are filled in
     * the same loop, which lets a spinner position index straight into this list.
     */
    private List<SH_BankEntity.BankInfoListsBean> bankInfoListsBeans;
    /**
     * Backing list of the spinner adapter; entries are appended on each successful fetch.
     */
    private List<String> bankIdNameList = new ArrayList<>();
    private OnNextStepListener onNextStepListener;
    /**
     * The host activity cast in onCreate; used for the menu toggle, the upload entity,
     * commitInsure and dialogs, so this fragment only works inside that activity type.
     */
    private SH_CanlianUploadActivity sh_canlianUploadActivity;
    /**
     * The bank that submitBankInfo sends; replaced by spinner selection or by changeBank.
     */
    private SH_BankEntity.BankInfoListsBean bankInfoListsBean;

    public OnNextStepListener getOnNextStepListener() {
        return onNextStepListener;
    }

    public void setOnNextStepListener(OnNextStepListener onNextStepListener) {
        this.onNextStepListener = onNextStepListener;
    }

    /**
     * Puts every flag back to its starting value and leaves edit mode, then repaints the views
     * from BankState; the views must already exist because resetUi and resetData touch them.
     */
    public void setResetModel() {
        isSubmitPicBank = true;
        isResetModel = false;
        isUploadWTS = false;
        wtsOk = false;
        resetUi();
        resetData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("sun", "onDestroy" + isResetModel);
    }

    /**
     * Applies a bank chosen outside the spinner: the label and cached bank name change at once,
     * and a new entry carrying only the code and name becomes the one submitBankInfo sends.
     */
    public void changeBank(BankModel bean) {
        bank.setText(bean.getBankName());
        mBankState.bankName = bean.getBankName();
        bankInfoListsBean = new SH_BankEntity.BankInfoListsBean();
        bankInfoListsBean.setBankCode(bean.getBankCode());
        bankInfoListsBean.setBankName(bean.getBankName());
    }

    /**
     * Stays true until a card photo uploads or a modify succeeds; while true and no card image is
     * cached, submitBankInfo refuses to send.
     */
    private boolean isSubmitPicBank = true;//是否需要上传银行卡图片
    /**
     * Turned on by submitBankInfo when the typed holder name differs from the cached one; from
     * then on a letter photo is required.
     */
    private boolean isUploadWTS = false;//是否要上传委托书
    /**
     * Set when a letter photo uploads; together with isUploadWTS it decides whether submitBankInfo
     * may proceed.
     */
    private boolean wtsOk = false;//是否已经上传了委托书

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The state object must exist before onViewCreated reads isHoldeData.
        createBankState();
        // The camera app may run while this fragment is recreated; the saved path is what
        // onActivityResult needs to find the captured file.
        if (savedInstanceState != null) {
            photoFromCameraPath = savedInstanceState.getString("photoFromCameraPath");
        }
        setHasOptionsMenu(true);
        Log.e("sun", "onCreate" + isResetModel);
        app = (App) getActivity().getApplication();
        // Company id 277 or 295 enables the Taishan layout; the non-short-circuit | gives the same
        // result as || on these two comparisons.
        isTaishan = app.me.PCompanyID == 277 | app.me.PCompanyID == 295;
        sh_canlianUploadActivity = (SH_CanlianUploadActivity) getActivity();
        UPLOAD_TMP = Util.getExternalStorageRoot()
                + "/"
                + getString(R.string.app_name)
                + "/upload_tmp_";
        dlg_getPhoto = new AlertDialog.Builder(getActivity())
                .setTitle(com.fenvotor.march.insuranceclaims.R.string.UploadPhoto_upload)
                .setMessage(com.fenvotor.march.insuranceclaims.R.string.UploadPhoto_upload_method)
                .setIcon(com.fenvotor.march.insuranceclaims.R.mipmap.ic_launcher)
                .setPositiveButton(com.fenvotor.march.insuranceclaims.R.string.UploadPhoto_camera, (dialog, which) -> {
                    // With camera permission the capture starts at once; otherwise the request
                    // goes out with code 1001 and onRequestPermissionsResult starts the capture
                    // after a grant.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED) {
                        onAddFromCamera();
                    } else {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 1001);
                    }
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }).setNegativeButton(com.fenvotor.march.insuranceclaims.R.string.UploadPhoto_gallery, (dialog, which) -> {
                    onAddFromGallery();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }).create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.fenvotor.march.insuranceclaims.R.layout.sh_canlian_bankinfo, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fields start read-only; resetUi enables them only in edit mode.
        mBankListSp.setEnabled(false);
        mBankNumber.setEnabled(false);
        // Only the first view creation fetches from the server; once isHoldeData is set, the
        // cached lists and values are reused.
        if (!mBankState.isHoldeData) {
            JSONObject body = new JSONObject();
            body.put("InsuredID", app.InsuredID);
            CustomProgressDialog.show(getActivity(), "请稍后...", false, null);
            app.post("SaveCLBankInfo", body, new App.CallbackJson() {
                @Override
                public void json(JSONObject json) {
                    Log.e("sun", "数据" + json.toJSONString());
                    CustomProgressDialog.dismissDialog();
                    String msg = json.getString("Message");
                    int code = json.getIntValue("Code");
                    // Code 0 is success; the fastjson object is turned back into a string so Gson
                    // can map it onto SH_BankEntity.
                    if (code == 0) {
                        Gson gson = new Gson();
                        SH_BankEntity sh_bankEntity = gson.fromJson(json.toJSONString(), SH_BankEntity.class);
                        mBankState.bankName = sh_bankEntity.getBankName();
                        // Finds the saved bank in the list to preselect it; if several names match
                        // the last one wins, and if none match bankPosition keeps its default of
                        // 0.
                        for (int i = 0; i < sh_bankEntity.getBankInfoLists().size(); i++) {
                            SH_BankEntity.BankInfoListsBean bean = sh_bankEntity.getBankInfoLists().get(i);
                            if (sh_bankEntity.getBankName() != null && sh_bankEntity.getBankName().equals(bean.getBankName())) {
                                mBankState.bankPosition = i;
                            }
                            bankIdNameList.add(bean.getBankName());
                        }
                        bankInfoListsBeans = sh_bankEntity.getBankInfoLists();
                        setBankSPAdapter();
                        // The server may send the literal text "null", which is treated the same
                        // as a missing value.
                        if (sh_bankEntity.getAccountName() != null && !"null".equals(sh_bankEntity.getAccountName())) {
                            bankUserName.setText(sh_bankEntity.getAccountName());
                            mBankState.bankUserName = sh_bankEntity.getAccountName();
                        }
                        if (sh_bankEntity.getCardNo() != null && !"null".equals(sh_bankEntity.getCardNo())) {
                            // Shows the number in groups of four without a trailing space:
                            // "6222021234567890123" becomes "6222 0212 3456 7890 123", while
                            // BankState keeps the digits without spaces.
                            mBankNumber.setText(sh_bankEntity.getCardNo().replaceAll("\\d{4}(?!$)", "$0 "));
                            mBankState.bankNumber = sh_bankEntity.getCardNo();
                        }
                        mBankNumber.setEnabled(false);
                        // Marks the cache as filled so later view creations skip the request.
                        mBankState.isHoldeData = true;
                        // If the holder name, bank name or card number is missing, the screen
                        // opens directly in edit mode.
                        boolean flag = entrty(sh_bankEntity.getAccountName()) && entrty(sh_bankEntity.getBankName()) && entrty(sh_bankEntity.getCardNo());
                        if (!flag) {
                            isResetModel = true;
                            resetUi();
                        }
                    } else {
                        ToastTools.showLong(getActivity(), msg);
                    }
                }
            }, new App.CallbackError() {
                @Override
                public void error(String err) {
                    CustomProgressDialog.dismissDialog();
                    ToastTools.showLong(getActivity(), err);
                    Log.e("sun", "失败" + err);
                }
            });
        } else {
            // Cached path: rebuild the adapter from the existing names and push the saved values
            // back into the new views.
            setBankSPAdapter();
            resetData();
        }
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * A new adapter over the shared name list each time, so the spinner reflects every name
     * appended so far; selection comes from the committed bankPosition.
     */
    private void setBankSPAdapter() {
        bankAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, bankIdNameList);
        bankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mBankListSp.setAdapter(bankAdapter);
        mBankListSp.setSelection(mBankState.bankPosition);
    }

    /**
     * Copies cached values into the views; the card number is shown as stored, without the
     * grouping spaces, and the camera placeholder appears when no card image is cached.
     */
    private void resetData() {
        mBankListSp.setSelection(mBankState.bankPosition);
        bankUserName.setText(mBankState.bankUserName);
        mBankNumber.setText(mBankState.bankNumber);
        if (mBankState.bankUri != null) {
            mBankCardIm.setImageURI(mBankState.bankUri);
        } else {
            mBankCardIm.setImageResource(com.fenvotor.march.insuranceclaims.R.drawable.camera);
        }
    }

    private void initView(View view) {
        mBankCardIm = (ImageView) view.findViewById(com.fenvotor.march.insuranceclaims.R.id.bankCardIm);
        mBankListSp = (Spinner) view.findViewById(com.fenvotor.march.insuranceclaims.R.id.bankListSp);
        mBankNumber = (EditText) view.findViewById(com.fenvotor.march.insuranceclaims.R.id.bankNumber);
        bankUserName = (EditText) view.findViewById(com.fenvotor.march.insuranceclaims.R.id.bankUserName);
        mSbumitBtn = (Button) view.findViewById(com.fenvotor.march.insuranceclaims.R.id.sbumitBtn);
        bankLayout = (LinearLayout) view.findViewById(com.fenvotor.march.insuranceclaims.R.id.bankLayout);
        bankInfoLayout = (LinearLayout) view.findViewById(com.fenvotor.march.insuranceclaims.R.id.bankInfoLayout);
        bank = (TextView) view.findViewById(com.fenvotor.march.insuranceclaims.R.id.bank);
        mBankNumber2 = (EditText) view.findViewById(com.fenvotor.march.insuranceclaims.R.id.bankNumber2);
        bankName = (EditText) view.findViewById(com.fenvotor.march.insuranceclaims.R.id.bankName);
        bankNameEt_lay = (LinearLayout) view.findViewById(com.fenvotor.march.insuranceclaims.R.id.bankNameEt_lay);
        bankNameAl_lay = (LinearLayout) view.findViewById(com.fenvotor.march.insuranceclaims.R.id.bankNameAl_lay);
        cardCode_lay = (LinearLayout) view.findViewById(com.fenvotor.march.insuranceclaims.R.id.cardCode_lay);
        bank_text = (TextView) view.findViewById(com.fenvotor.march.insuranceclaims.R.id.bank_text);
        resetTv = (TextView) view.findViewById(com.fenvotor.march.insuranceclaims.R.id.resetTv);
        wtsLayout = (LinearLayout) view.findViewById(com.fenvotor.march.insuranceclaims.R.id.wtsLayout);
        wtsImg = (ImageView) view.findViewById(com.fenvotor.march.insuranceclaims.R.id.wtsImg);
        mSbumitBtn.setOnClickListener(this);
        resetTv.setOnClickListener(this);
        mBankCardIm.setOnClickListener(this);
        wtsImg.setOnClickListener(this);
        bank.setOnClickListener(this);
        bankUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        bankUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only records whether the holder-name field has focus.
                isEditName = hasFocus;
            }
        });
        mBankListSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.e("sun", "选择" + position);
                // The bounds check covers the spinner firing before the server list arrives; the
                // position is held in bankTemPosition and only becomes bankPosition after a
                // successful submit.
                if (bankInfoListsBeans != null &&
                        position < bankInfoListsBeans.size()) {
                    bankInfoListsBean = bankInfoListsBeans.get(position);
                    bankTemPosition = position;
                    Log.e("sun", "选择2" + position);

                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Taishan shows the stored bank text in a clickable label instead of the spinner.
        if (isTaishan) {
            bank.setVisibility(View.VISIBLE);
            mBankListSp.setVisibility(View.GONE);
            bank.setText(app.me.Bank);
        } else {
            bank.setVisibility(View.GONE);
            mBankListSp.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.fenvotor.march.insuranceclaims.R.id.sbumitBtn:
                //提交
                String bankNumber = mBankNumber.getText().toString().trim().replace(" ", "");
                String bankUserName_ = bankUserName.getText().toString().trim();
                if (!entrty(bankNumber)) {
                    ToastTools.showShort(getActivity(), "请填写银行卡账号");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (!entrty(bankUserName_)) {
                    ToastTools.showShort(getActivity(), "请填写户名");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Photo records from earlier uploads are appended to the host's picture list just
                // before the host commits the claim.
                if (mBankState.claimInfonBank != null) {
                    sh_canlianUploadActivity.sh_uploadEntity.getPicInfos().add(mBankState.claimInfonBank);
                }
                if (mBankState.claimInfonWTS != null) {
                    sh_canlianUploadActivity.sh_uploadEntity.getPicInfos().add(mBankState.claimInfonWTS);
                }
                sh_canlianUploadActivity.commitInsure();
                break;
            case com.fenvotor.march.insuranceclaims.R.id.bankCardIm:
                // Marks the next upload result as the card photo.
                oneceUploadPic = 1;
                //上传银行卡图
                dlg_getPhoto.show();
                break;
            case com.fenvotor.march.insuranceclaims.R.id.resetTv:
                //重置
                if (!isResetModel) {
                    if (isTaishan) {
                        if (!app.IsCanEditBank) {
                            hintDialog(app.EditBankMsg);
                            break;
                        }
                        isResetModel = true;
                        resetUi();
                    } else {
                        isResetModel = true;
                        resetUi();
                    }

                }
                break;
            case com.fenvotor.march.insuranceclaims.R.id.bank:
                // The bank label opens the branch selector only while editing.
                if (isResetModel) {
                    //重置支行
                    app.coverBy(sh_canlianUploadActivity, TaishanBankSelectActivity.class);
                }

                break;
            case com.fenvotor.march.insuranceclaims.R.id.wtsImg:
                //上传委托书图
                oneceUploadPic = 2;
                dlg_getPhoto.show();
                break;
        }
        // Branches that return early call the tracker themselves, so each click is tracked once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Shows a one-off message dialog with the app icon, used when editing is not allowed.
     */
    public void hintDialog(String msg) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(sh_canlianUploadActivity, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        sweetAlertDialog.setTitleText("提示：");
        sweetAlertDialog.setContentText(msg);
        sweetAlertDialog.setCustomImage(com.fenvotor.march.insuranceclaims.R.mipmap.ic_launcher);
        sweetAlertDialog.show();

    }

    /**
     * Checks run in a fixed order: a changed holder name first reveals the letter section and
     * stops; the next attempt passes that check because isUploadWTS is now set, and then needs the
     * card image and the letter. Example: cached name "A", typed "B": first tap shows the letter
     * tile, and a second tap without uploading ends at the letter check.
     */
    private void submitBankInfo() {
        String bankUserName_ = bankUserName.getText().toString().trim();
        if (mBankState.bankUserName != null && (!mBankState.bankUserName.equals(bankUserName_)) && !isUploadWTS) {
            isUploadWTS = true;
            wtsImg.setImageResource(com.fenvotor.march.insuranceclaims.R.drawable.camera);
            wtsLayout.setVisibility(View.VISIBLE);
            ToastTools.showShort(getActivity(), "请上传授权委托书图片");
            return;
        }
        // A card photo is required unless one was already uploaded or a previous modify succeeded.
        if (mBankState.bankUri == null && isSubmitPicBank) {
            ToastTools.showShort(getActivity(), "请上传银行卡正面图片");
            return;
        }
        if (isUploadWTS && !wtsOk) {
            ToastTools.showShort(getActivity(), "请上传授权委托书图片");
            return;
        }

        final String bankNumber = mBankNumber.getText().toString().trim().replace(" ", "");
        String name = bankUserName.getText().toString().trim();

        if (!entrty(bankNumber)) {
            ToastTools.showShort(getActivity(), "请填写银行卡账号");
            return;
        }
        // Taishan users must type the card number twice; both copies are compared without spaces.
        if (isTaishan) {
            String bankNumber2_ = mBankNumber2.getText().toString().trim().replace(" ", "");
            if (!entrty(bankNumber2_)) {
                ToastTools.showShort(getActivity(), "请确认银行卡账号");
                return;
            }
            if (bankNumber == null || bankNumber.length() <= 0 || !bankNumber.equals(bankNumber2_)) {
                app.pop(sh_canlianUploadActivity, "两次银行卡号不一致！");
                return;
            }
        }

        if (!entrty(name)) {
            ToastTools.showShort(getActivity(), "请填写户名");
            return;
        }
        JSONObject body = new JSONObject();
        body.put("InsuredID", app.InsuredID);
        body.put("AccountName", name);
        final String bName = bank.getText().toString();
        final String bNameEt = bankName.getText().toString();
        // For Taishan a typed branch name wins, then the selected bank's name and code, then the
        // label text; other companies always send the selected bank's name and code.
        if (isTaishan) {
            if (entrty(bNameEt)) {//输入的支行名称不为空
                body.put("BankName", bNameEt);
            } else {
                if (bankInfoListsBean != null) {
                    body.put("BankName", bankInfoListsBean.getBankName());
                    body.put("BackCode", bankInfoListsBean.getBankCode());
                } else {
                    body.put("BankName", bName);
                }
            }
        } else {
            body.put("BankName", bankInfoListsBean.getBankName());
            body.put("BackCode", bankInfoListsBean.getBankCode());
        }
        // Spaces are already stripped from bankNumber; the number is sent as plain digits.
        body.put("CardNo", bankNumber.replace(" ", ""));
        CustomProgressDialog.show(getActivity(), "请稍后...", false, null);
        app.post("ModifyCLBankInfo", body, new App.CallbackJson() {
            @Override
            public void json(JSONObject json) {
                Log.e("sun", "数据" + json.toJSONString());
                CustomProgressDialog.dismissDialog();
                String msg = json.getString("Message");
                int code = json.getIntValue("Code");
                // On success the flags go back to read-mode values, the pending spinner position
                // and uploaded card uri become the committed ones, and resetUi leaves edit mode
                // because isResetModel is now false.
                if (code == 0) {
                    isSubmitPicBank = false;
                    isUploadWTS = false;
                    wtsOk = false;
                    isResetModel = false;
                    mBankState.bankPosition = bankTemPosition;
                    // For Taishan the shown bank and the app's stored bank are updated to the
                    // value that was actually sent.
                    if (isTaishan) {
                        bank_text.setText("开户银行");
                        if (entrty(bNameEt)) {
                            bank.setText(bNameEt);
                            app.me.Bank = bNameEt;
                        } else {
                            bank.setText(bName);
                            app.me.Bank = bName;
                        }
                    }
                    mBankState.bankNumber = bankNumber.replace(" ", "");
                    mBankState.bankUserName = name;
                    if (bankTemUri != null) {
                        mBankState.bankUri = bankTemUri;
                    }
                    resetUi();

                } else {
                    ToastTools.showLong(getActivity(), msg);
                }
            }
        }, new App.CallbackError() {
            @Override
            public void error(String err) {
                CustomProgressDialog.dismissDialog();
                ToastTools.showLong(getActivity(), err);
                Log.e("sun", "失败" + err);

            }
        });

    }

    /**
     * Inserts a space before the last character whenever the length reaches a multiple of five:
     * "12345" becomes "1234 5", and typing on to "1234 56789" becomes "1234 5678 9".
     */
    private void formatBankNumber(Editable editable) {
        int length = editable.length();
        int lengthThree = length;
        if (lengthThree > 4) {
            if (lengthThree % 5 == 0) {
                editable.insert(lengthThree - 1, " ");
            }
        }

    }


    /**
     * Puts a space before every group of four, including the first: "12345678" gives " 1234 5678".
     */
    private String formatBankNumber(String bankNum) {

        StringBuilder builer = new StringBuilder();
        for (int i = 0; i < bankNum.length(); i++) {
            if (i % 4 == 0) {
                builer.append(' ');
            }
            builer.append(bankNum.charAt(i));
        }
        //或者转成String类型返回
        return new String(builer);
    }

    private void resetUi() {
        // The host's confirm menu item is shown only in edit mode, which is how submitBankInfo
        // becomes reachable.
        sh_canlianUploadActivity.setMenuVisible(isResetModel);
        // Clears the typed branch name on every switch, so a stale value cannot take priority in
        // the next submit.
        bankName.setText("");
        if (isResetModel) {
            bankLayout.setVisibility(View.VISIBLE);
            resetTv.setText("提交");
            mSbumitBtn.setVisibility(View.GONE);
            bankInfoLayout.setVisibility(View.GONE);
            mBankNumber.setEnabled(true);
            bankUserName.setEnabled(true);
            mBankCardIm.setEnabled(true);
            mBankListSp.setEnabled(true);
            // Taishan edit mode adds the branch search field, the branch label and the card
            // confirmation field.
            if (isTaishan) {
                bank_text.setText("支行名称(搜索)");
                bankNameEt_lay.setVisibility(View.VISIBLE);
                bankNameAl_lay.setVisibility(View.VISIBLE);
                cardCode_lay.setVisibility(View.VISIBLE);
            } else {
                bank_text.setText("开户银行");
            }
        } else {
            bankLayout.setVisibility(View.GONE);
            resetTv.setText("修改");
            bank_text.setText("开户银行");
            mSbumitBtn.setVisibility(View.VISIBLE);
            bankInfoLayout.setVisibility(View.VISIBLE);
            mBankNumber.setEnabled(false);
            bankUserName.setEnabled(false);
            mBankCardIm.setEnabled(false);
            mBankListSp.setEnabled(false);
            // Leaving edit mode also hides the letter section until a name change asks for it
            // again.
            wtsLayout.setVisibility(View.GONE);
            bankNameEt_lay.setVisibility(View.GONE);
            bankNameAl_lay.setVisibility(View.GONE);
            cardCode_lay.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The confirm item submits the bank changes; any other item goes to the default
            // handling.
            case com.fenvotor.march.insuranceclaims.R.id.menuConfrim:// 进行提交
                submitBankInfo();
                SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;

    }

    /**
     * The latest picked bitmap and its uri, kept in fields so the delayed handler message and the
     * retry button can resend them.
     */
    Bitmap upload_bm;
    Uri upload_uri;
    private final int upload_finish = 1;
    /**
     * Receives the message posted 500 ms after the progress dialog appears and starts the upload.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == upload_finish)
                uploadPhoto(upload_bm, upload_uri);
            return false;
        }
    });
    private boolean isEditName = false;
    private LinearLayout wtsLayout;
    private ImageView wtsImg;

    /**
     * Compresses the bitmap to JPEG at quality 90, Base64-encodes it and posts it as FileStream
     * with Type 4; the reply's first Results entry must carry a FilePath for the upload to count.
     */
    final void uploadPhoto(Bitmap bitmap, Uri uri) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);

        final byte[] data = Base64.encodeBase64(out.toByteArray());
        final String fileStream = new String(data);
        Util.getLocalScaledBitmap(uri, 256);
        Log.e("UploadPhoto 拍照或者图片选择-->", fileStream);

        JSONObject body = new JSONObject();
        body.put("Type", 4);
        body.put("FileStream", fileStream);

        app.post("UploadTempFile", body, (JSONObject result) -> {
            CustomProgressDialog.dismissDialog();
            JSONArray results = result.getJSONArray("Results");
            String fileName = "";
            // A missing or empty Results array leaves fileName empty, which leads to the retry
            // dialog.
            if (results != null && !results.isEmpty() && results.getJSONObject(0) != null) {
                fileName = results.getJSONObject(0).getString("FilePath");
            }

            // Retry resends the same stored bitmap and uri; cancel closes the dialog and backs out
            // of the host activity.
            if (fileName == null || fileName.length() <= 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("图片上传失败，是否重新上传？");
                builder.setPositiveButton("重新上传",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                uploadPhoto(upload_bm, upload_uri);
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });

                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //取消执行
                                dialog.dismiss();
                                getActivity().onBackPressed();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });

                Dialog dlg = builder.create();
                dlg.show();

            } else {
                app.pop(getActivity(), com.fenvotor.march.insuranceclaims.R.string.UploadPhoto_successful);
                // Card result: a type-3 record with the returned path replaces any earlier one,
                // the preview updates, and the uri waits in bankTemUri until a modify succeeds.
                if (oneceUploadPic == 1) {
                    isSubmitPicBank = false;
                    mBankState.claimInfonBank = null;
                    mBankState.claimInfonBank = new SH_UploadEntity.ClaimInfon();
                    mBankState.claimInfonBank.setType(3);
                    mBankState.claimInfonBank.setFilePath(fileName);
                    mBankCardIm.setImageURI(upload_uri);
                    bankTemUri = upload_uri;
                }
                // Letter result: storing the record and setting wtsOk lets submitBankInfo pass its
                // letter check.
                if (oneceUploadPic == 2) {
                    mBankState.claimInfonWTS = null;
                    mBankState.claimInfonWTS = new SH_UploadEntity.ClaimInfon();
                    mBankState.claimInfonWTS.setType(3);
                    mBankState.claimInfonWTS.setFilePath(fileName);
                    wtsImg.setImageURI(upload_uri);
                    wtsOk = true;
                }

            }

        }, (String err) -> {
            CustomProgressDialog.dismissDialog();
            app.pop(getActivity(), err);
        });
    }

    private void onAddFromCamera() {
        dispatchTakePictureIntent();
    }

    String photoFromCameraPath;

    /**
     * createTempFile adds its own digits to the timestamped prefix, so two captures in the same
     * second still get distinct files in the app's external pictures folder.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        UPLOAD_TMP = image.getAbsolutePath();
        return image;
    }

    private void dispatchTakePictureIntent() {
        // The capture only starts if some installed app can handle the intent; otherwise the tap
        // does nothing.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent

        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                app.pop(getActivity(), "选择图片出错！");
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // Saved for onActivityResult and onSaveInstanceState, since the camera returns no
                // file path of its own.
                photoFromCameraPath = photoFile.getAbsolutePath();
                // The authority must match a FileProvider declared for the app; the camera writes
                // the full image into this file.
                Uri uri = FileProvider.getUriForFile(getActivity(),
                        "com.fenvotor.march.insuranceclaims.fileProvider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(takePictureIntent, REQ_CAMERA);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1001 matches the request made from the camera button.
        if (requestCode == 1001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onAddFromCamera();
            } else {
                ToastTools.showShort(getActivity(), "获取相机权限失败。");
            }
        }
    }

    private void onAddFromGallery() {
        Intent i = new Intent();
        // Asks any content picker for a JPEG image; the chosen uri comes back in onActivityResult.
        i.setType("image/jpeg");
        i.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(i, REQ_GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Camera results are read from the saved file path, gallery results from the returned uri;
        // any other request or a cancelled result returns without uploading.
        if (requestCode == REQ_CAMERA && resultCode == Activity.RESULT_OK) {

            upload_uri = Uri.fromFile(new File(photoFromCameraPath));

        } else if (requestCode == REQ_GALLERY && resultCode == Activity.RESULT_OK) {

            upload_uri = intent.getData();

        } else {
            return;
        }
        try {
            // Scaled, then recoloured with the current saturation before being stored for upload.
            Bitmap bm = Util.getLocalScaledBitmap(upload_uri);
            upload_bm = SaturationPicture(bm);
            CustomProgressDialog.show(getActivity(), UPLOADING, false, null);
            // The upload starts 500 ms later through the handler, after the progress dialog is
            // already visible.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(upload_finish);
                }
            }, 500);

        } catch (NullPointerException e) {
            e.printStackTrace();
            app.pop(getActivity(), com.fenvotor.march.insuranceclaims.R.string.Global_system_error);
        }

        //退出
        if (requestCode == 0 && resultCode == 1) getActivity().onBackPressed();

    }

    /**
     * Shared by all uploads, so successive photos get saturation 1.0, about 1.1, 1.2, 1.3 and 1.4,
     * and then 1.0 again.
     */
    private float saturation = 1f;
    /**
     * -1 until a photo tile is tapped; while -1, a successful upload stores neither record.
     */
    private int oneceUploadPic = -1;//1银行卡，2委托书
    /**
     * Spinner position chosen but not yet submitted; it becomes bankPosition only after a
     * successful modify.
     */
    private int bankTemPosition = -1;

    /**
     * 按当前饱和度重绘图片，每次调用后饱和度加 0.1，达到 1.5 后回到 1
     */
    private Bitmap SaturationPicture(Bitmap img) {
        // Draws the source onto a new bitmap of the same size and config through a saturation
        // colour filter with an identity matrix, leaving the input bitmap unchanged.
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(saturation);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        Matrix matrix = new Matrix();
        Bitmap bmp = Bitmap.createBitmap(img.getWidth(), img.getHeight(),
                img.getConfig());
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(img, matrix, paint);
        // The step comes after drawing, so this call used the value from before the increment.
        saturation += 0.1F;
        if (saturation >= 1.5) {
            saturation = 1f;
        }
        return bmp;
    }

    private ArrayAdapter<String> bankAdapter;


    /**
     * Creates the state only once, so a repeated call keeps cached data.
     */
    public void createBankState() {
        if (mBankState == null) {
            mBankState = new BankState();
        }
    }


    /**
     * True only for a non-null, non-empty value that is not the literal "null"; a blank string
     * such as " " still counts as filled.
     */
    private boolean entrty(String str) {
        if (str == null) {
            return false;
        } else {
            if ("".equals(str)) {
                return false;
            } else {
                if (!"null".equals(str)) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * Cached bank values for read mode and for restoring a recreated view; bankPosition indexes
     * the spinner, and the two ClaimInfon records are what the bottom submit attaches.
     */
    class BankState {
        public String bankName;
        public String bankNumber;
        public String bankUserName;
        public int bankPosition;
        public SH_UploadEntity.ClaimInfon claimInfonBank, claimInfonWTS;
        public boolean isHoldeData = false;
        public boolean isUploadBankPic = false;
        public boolean isUploadWtsPic = false;
        public Uri bankUri, wtsUri;
        public boolean bankUpload = false;
        public boolean wtsUoload = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera output path across recreation so onActivityResult can still build the
        // uri.
        outState.putString("photoFromCameraPath", photoFromCameraPath);
    }

    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
