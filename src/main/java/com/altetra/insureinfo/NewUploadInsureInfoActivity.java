/*
 * Collects the details of an insurance claim, submits it, and then uploads the signature that goes
 * with it. The claimant (man type 1), the applicant and the incident details each come back from
 * separate screens as EventBus events. The handlers for those events hide masks, fill in labels
 * and add keys to the shared static finalJson. signBtn checks that every piece is present, and may
 * first send the user through a view-model dialog or EntrustRenBaoAty. normalStep then posts
 * ExtendInsuredSubmitClaim and keeps the returned ClaimID. After that, SignatureActivity returns a
 * bitmap file, uploadImg sends it with that ClaimID, and the activity finishes by opening
 * LookPdfImgactivity with the returned path.
 */
package com.altetra.insureinfo;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.altetra.add_need.LookPdfImgactivity;
import com.altetra.insureinfo.entity.CommitEntity;
import com.altetra.insureinfo.entity.HistoryEditOkObj;
import com.altetra.insureinfo.entity.HistoryEditOkObj1;
import com.altetra.renbao_upload.EntrustRenBaoAty;
import com.altetra.renbao_upload.EntrustRenBaoVM;
import com.altetra.taibao_upload.fragment.DialogListener;
import com.altetra.tool.TimeTools;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.SignatureActivity;
import com.fenvotor.march.insuranceclaims.util.CustomProgressDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewUploadInsureInfoActivity extends NewBaseActivity implements View.OnClickListener {
    /**
     * Static, so it outlives this activity instance, and any code can read it. Nothing in this
     * class clears it, so keys from an earlier selection stay until the same key is put again.
     */
    public static JSONObject finalJson = new JSONObject();
    private static final String TAG = "sun";
    private Toolbar mToolBar;
    private App app;
    private CheckBox cbNewStep;

    private TextView mNewUploadInsureInfoOutNameTv;
    private ImageView mNewUploadInsureInfoOutSex;
    private TextView mNewUploadInsureInfoOutLinkTv;
    private TextView mNewUploadInsureInfoOutIdcardNumber;

    private TextView mNewUploadInsureInfoApplyTypeTv;
    private TextView mNewUploadInsureInfoApplyTimeTv;
    private TextView mNewUploadInsureInfoApplyMoneyTv;
    private TextView newUploadInsureInfoApplyMoneyTypeBtn;
    /**
     * The three payment labels, in picker order. normalStep maps the button text back to a code:
     * the second entry gives 1, the third gives 3, and anything else gives 2, including the first
     * entry or text the user never changed.
     */
    private List<String> applyMoneyTypeList;


    private TextView mNewUploadInsureInfoApplyNameTv;
    private ImageView mNewUploadInsureInfoApplySexImg;
    private TextView mNewUploadInsureInfoApplyLinkTv;
    private TextView mNewUploadInsureInfoApplyIdcardNumber;


    private TextView mNewUploadInsureInfoMoneyManNameTv;
    private ImageView mNewUploadInsureInfoMoneyManNameTvSexImg;
    private TextView mNewUploadInsureInfoMoneyManLinkTv;
    private TextView mEwUploadInsureInfoMoneyManIdcardNumberTv;

    private TextView mNewUploadInsureInfoFinalMoneyNameTv;
    private ImageView mNewUploadInsureInfoFinalMoneyNameSexImg;
    private TextView mNewUploadInsureInfoFinalMoneyLinkTv;
    private TextView mNewUploadInsureInfoFinalMoneyIdcardNumberTv;
    private TextView mNewUploadInsureInfoBankInfoNameTv;
    private TextView mNewUploadInsureInfoBankInfoNumberTv;
    private TextView mNewUploadInsureInfoBankInfoAddressTv;
    private RelativeLayout applyInfoManMask;
    private RelativeLayout outInfoManMask;
    private RelativeLayout outInfoMask;

    private HistoryEditOkObj historyEditOkObj;
    /**
     * manInfo is the applicant and manInfoRelated the type 1 person. outManInfo is set only when
     * that type 1 person has both photo URLs filled in.
     */
    private CommitEntity.ManInfo manInfo, manInfoRelated,outManInfo;
    private Button signBtn;
    private ConstraintLayout newUploadInsureInfoOutLayoutBtn, newUploadInsureInfoApplyManLayoutBtn, newUploadInsureInfoOutInfoLayoutBtn;
    private EntrustRenBaoVM vm;
    /**
     * Request code that ties a result to EntrustRenBaoAty. Signature results use 8888 instead.
     */
    private int requestCodeEntrustRenBao = 10;
    /**
     * Stays 0 until EntrustRenBaoAty returns a value. It is sent with every upload.
     */
    private int jointPhotosID = 0;

    /**
     * ClaimID from the submit response. uploadImg attaches it to the signature upload.
     */
    private String signUploadId;
    private String pdfImgPath;
    /**
     * Chooses whether the extra confirm dialog in showRenBaoDialog runs before the signature
     * screen.
     */
    private boolean isXinfu=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_uploadinsureinfo_activity);
        app = (App) getApplication();
        // The view model is scoped to this activity and must be given the App through init before
        // showRenBaoDialog is called on it.
        vm = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(EntrustRenBaoVM.class);
        vm.init(app);
        if (app.InsuranceCompanyId==23||app.InsuranceCompanyId==24||app.InsuranceCompanyId==28){
            isXinfu=true;
        }
        applyMoneyTypeList = new ArrayList<>();
        applyMoneyTypeList.add("\u94f6\u884c\u8f6c\u8d26");
        applyMoneyTypeList.add("\u73b0\u91d1\u9886\u53d6");
        applyMoneyTypeList.add("\u8f6c\u5e74\u91d1");
        // initView has to run before setToolbar, because mToolBar is only assigned inside
        // initView.
        initView();
        setToolbar(mToolBar, "\u7406\u8d54\u7533\u8bf7\u4fe1\u606f", true);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Matches the register call in initView, so the bus no longer holds this activity after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        // Registering here lets onHistoryEditBack and onApplyInfoBack receive results from the
        // screens started later. Neither subscriber is sticky, so events posted before
        // registration are not delivered.
        EventBus.getDefault().register(this);
        mToolBar = findViewById(R.id.toolBar);
        cbNewStep = findViewById(R.id.cb_new_step);
        mNewUploadInsureInfoOutNameTv = findViewById(R.id.newUploadInsureInfoOutNameTv);
        mNewUploadInsureInfoOutSex = findViewById(R.id.newUploadInsureInfoOutSex);
        mNewUploadInsureInfoOutLinkTv = findViewById(R.id.newUploadInsureInfoOutLinkTv);
        mNewUploadInsureInfoOutIdcardNumber = findViewById(R.id.newUploadInsureInfoOutIdcardNumber);

        mNewUploadInsureInfoApplyTypeTv = findViewById(R.id.newUploadInsureInfoApplyTypeTv);
        mNewUploadInsureInfoApplyTimeTv = findViewById(R.id.newUploadInsureInfoApplyTimeTv);
        mNewUploadInsureInfoApplyMoneyTv = findViewById(R.id.newUploadInsureInfoApplyMoneyTv);

        mNewUploadInsureInfoApplyNameTv = findViewById(R.id.newUploadInsureInfoApplyNameTv);
        mNewUploadInsureInfoApplySexImg = findViewById(R.id.newUploadInsureInfoApplySexImg);
        mNewUploadInsureInfoApplyLinkTv = findViewById(R.id.newUploadInsureInfoApplyLinkTv);
        mNewUploadInsureInfoApplyIdcardNumber = findViewById(R.id.newUploadInsureInfoApplyIdcardNumber);


        mNewUploadInsureInfoMoneyManNameTv = findViewById(R.id.newUploadInsureInfoMoneyManNameTv);
        mNewUploadInsureInfoMoneyManNameTvSexImg = findViewById(R.id.newUploadInsureInfoMoneyManNameTvSexImg);
        mNewUploadInsureInfoMoneyManLinkTv = findViewById(R.id.newUploadInsureInfoMoneyManLinkTv);
        mEwUploadInsureInfoMoneyManIdcardNumberTv = findViewById(R.id.ewUploadInsureInfoMoneyManIdcardNumberTv);

        mNewUploadInsureInfoFinalMoneyNameTv = findViewById(R.id.newUploadInsureInfoFinalMoneyNameTv);
        mNewUploadInsureInfoFinalMoneyNameSexImg = findViewById(R.id.newUploadInsureInfoFinalMoneyNameSexImg);
        mNewUploadInsureInfoFinalMoneyLinkTv = findViewById(R.id.newUploadInsureInfoFinalMoneyLinkTv);
        mNewUploadInsureInfoFinalMoneyIdcardNumberTv = findViewById(R.id.newUploadInsureInfoFinalMoneyIdcardNumberTv);

        mNewUploadInsureInfoBankInfoNameTv = findViewById(R.id.newUploadInsureInfoBankInfoNameTv);
        mNewUploadInsureInfoBankInfoAddressTv = findViewById(R.id.newUploadInsureInfoBankInfoAddressTv);
        mNewUploadInsureInfoBankInfoNumberTv = findViewById(R.id.newUploadInsureInfoBankInfoNumberTv);
        newUploadInsureInfoApplyMoneyTypeBtn = findViewById(R.id.newUploadInsureInfoApplyMoneyTypeBtn);
        newUploadInsureInfoApplyMoneyTypeBtn.setOnClickListener(this);
        outInfoManMask = findViewById(R.id.outInfoManMask);
        outInfoMask = findViewById(R.id.outInfoMask);
        applyInfoManMask = findViewById(R.id.applyInfoManMask);

        newUploadInsureInfoOutLayoutBtn = findViewById(R.id.newUploadInsureInfoOutLayoutBtn);
        newUploadInsureInfoOutLayoutBtn.setOnClickListener(this);

        newUploadInsureInfoApplyManLayoutBtn = findViewById(R.id.newUploadInsureInfoApplyManLayoutBtn);
        newUploadInsureInfoApplyManLayoutBtn.setOnClickListener(this);
        newUploadInsureInfoOutInfoLayoutBtn = findViewById(R.id.newUploadInsureInfoOutInfoLayoutBtn);
        newUploadInsureInfoOutInfoLayoutBtn.setOnClickListener(this);


        signBtn = findViewById(R.id.signBtn);
        signBtn.setOnClickListener(this);
        cbNewStep.setOnClickListener(this);

    }


    /**
     * Set only by onApplyInfoBack: outManSelect for man type 1, applyManSelect for any other type.
     * They gate the detail screen and signBtn.
     */
    private boolean outManSelect = false;
    private boolean applyManSelect = false;

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.newUploadInsureInfoApplyMoneyTypeBtn:
                // options1 indexes applyMoneyTypeList. The chosen text goes onto the button, and
                // normalStep later reads it from there.
                OptionsPickerView pickerViewMonetType = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {

                        newUploadInsureInfoApplyMoneyTypeBtn.setText(applyMoneyTypeList.get(options1));

                    }
                }).setTitleText("\u9886\u6b3e\u65b9\u5f0f").build();
                pickerViewMonetType.setPicker(applyMoneyTypeList);
                pickerViewMonetType.show();
                break;
            case R.id.newUploadInsureInfoOutInfoLayoutBtn:
                // The incident-detail screen only opens once a claimant has been selected.
                if (!outManSelect) {
                    app.pop(this, "\u8bf7\u5148\u9009\u62e9\u51fa\u9669\u4eba\u5458\uff01");
                    // The early return skips the tracking call at the end of onClick, so it is
                    // made here instead.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                intent = new Intent(this, NewUploadOutHistoryActivity.class);
                // If details were already entered, they are posted as a sticky event for the next
                // screen. Otherwise outManInfo is passed as an extra, but only when it has been
                // set.
                if (historyEditOkObj != null) {
                    EventBus.getDefault().postSticky(historyEditOkObj);

                } else {
                    if (outManInfo != null) {
                        intent.putExtra("manInfo", outManInfo);
                    }
                }
                startActivity(intent);
                break;
            case R.id.signBtn:
                // Checks run in this order: claimant, then incident details, then applicant. The
                // first one missing shows its message and stops.
                if (!outManSelect) {
                    app.pop(this, "\u8bf7\u9009\u62e9\u51fa\u9669\u4eba\u5458\uff01");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (historyEditOkObj == null) {
                    app.pop(this, "\u8bf7\u586b\u5199\u51fa\u9669\u4fe1\u606f\uff01");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (!applyManSelect) {
                    app.pop(this, "\u8bf7\u9009\u62e9\u7533\u8bf7\u4eba\u4fe1\u606f\uff01");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // needShowDialog decides the route. With no dialog, the claim is submitted at
                // once.
                if (!needShowDialog()) {
                    normalStep();
                } else {
                    // The view-model dialog gets the current user's RealName. ensure(true)
                    // submits. ensure(false) opens EntrustRenBaoAty with both persons, and
                    // submission resumes in onActivityResult.
                    vm.showRenBaoDialog(getSupportFragmentManager(), app.me.RealName, new DialogListener() {
                        @Override
                        public void ensure(boolean aBoolean) {
                            if (aBoolean) {
                                normalStep();
                            } else {
                                Intent intent = new Intent(NewUploadInsureInfoActivity.this, EntrustRenBaoAty.class);
                                if (manInfo != null) {
                                    intent.putExtra("manInfo", manInfo);
                                }
                                if (manInfoRelated != null) {
                                    intent.putExtra("manInfoRelated", manInfoRelated);
                                }
                                startActivityForResult(intent, requestCodeEntrustRenBao);
                            }
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }

                break;

            case R.id.newUploadInsureInfoOutLayoutBtn:
                // The selection screens reply through CommitEntity events handled by
                // onApplyInfoBack, not through activity results.
                intent = new Intent(this, NewUploadSelectManActivity.class);
                startActivity(intent);
                break;
            case R.id.newUploadInsureInfoApplyManLayoutBtn:
                intent = new Intent(this, NewUploadInfoResetActivity.class);
                startActivity(intent);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returns false when either person is missing or both have the same InsuredID. Otherwise age
     * is the current year from TimeTools.getYeay minus the four digits at indices 6 to 9. For
     * example, a difference of 18 gives true and a difference of 17 gives false. Birthdays within
     * the year are not taken into account.
     */
    private boolean needShowDialog() {
        if (manInfoRelated == null || manInfo == null) return false;
        if (manInfo.getInsuredID() == manInfoRelated.getInsuredID()) return false;

        // Birth year is taken from digits 6-10 of the ID card number
        int age = new Integer(TimeTools.getYeay()) - new Integer(manInfoRelated.getIdcardNo().substring(6, 10));
        return age >= 18;
    }

    /**
     * Expects historyEditOkObj to be non-null. signBtn checks this before any path that leads
     * here.
     */
    private void normalStep() {
        String type = newUploadInsureInfoApplyMoneyTypeBtn.getText().toString();
        // Example: if the button shows the third entry of applyMoneyTypeList, payType becomes 3.
        // If it shows the first entry or is unchanged, payType stays 2.
        int payType = 2;
        if (type.equals("\u73b0\u91d1\u9886\u53d6")) {
            payType = 1;
        } else if (type.equals("\u8f6c\u5e74\u91d1")) {
            payType = 3;
        }
        finalJson.put("PayType", payType);

        // Adds the incident fields next to the person and bank keys that onApplyInfoBack already
        // placed in finalJson.
        finalJson.put("ApplyMoney", historyEditOkObj.getApplyMoney());
        finalJson.put("InsuranceType", historyEditOkObj.getInsuranceType());
        finalJson.put("RiskTime", historyEditOkObj.getRiskTime());
        finalJson.put("PersonFacePath", historyEditOkObj.getPersonFacePath());
        finalJson.put("PersonReversePath", historyEditOkObj.getPersonReversePath());
        finalJson.put("Place", historyEditOkObj.getPlace());
        finalJson.put("Reason", historyEditOkObj.getReason());
        finalJson.put("ClaimContent", historyEditOkObj.getClaimContent());

        // The progress dialog cannot be cancelled. Both callbacks dismiss it.
        CustomProgressDialog.show(NewUploadInsureInfoActivity.this, "\u8bf7\u7a0d\u5019...", false, null);
        app.post("ExtendInsuredSubmitClaim", finalJson, new App.CallbackJson() {
            @Override
            public void json(com.alibaba.fastjson.JSONObject jsonObject) {
                CustomProgressDialog.dismissDialog();
                // This ClaimID must be saved before the signature flow, because uploadImg reads it
                // when imgType is 1.
                signUploadId = jsonObject.getString("ClaimID");
                // When isXinfu is set, a confirm dialog comes first. Otherwise SignatureActivity
                // opens straight away with request code 8888.
                if (isXinfu){
                    showRenBaoDialog();
                }else {
                    Intent intent = new Intent(NewUploadInsureInfoActivity.this, SignatureActivity.class);
                    startActivityForResult(intent, 8888);
                }
            }
        }, new App.CallbackError() {
            @Override
            public void error(String msg) {
                CustomProgressDialog.dismissDialog();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHistoryEditBack(HistoryEditOkObj1 historyEditOkObj) {
        outInfoMask.setVisibility(View.GONE);

        Log.e(TAG, "\u672c\u8eab\u63a5\u53d7\u4e86" + historyEditOkObj.toString());
        this.historyEditOkObj = new HistoryEditOkObj();
        this.historyEditOkObj.setApplyMoney(historyEditOkObj.getApplyMoney());
        this.historyEditOkObj.setClaimContent(historyEditOkObj.getClaimContent());
        this.historyEditOkObj.setInsuranceType(historyEditOkObj.getInsuranceType());
        this.historyEditOkObj.setPersonFacePath(historyEditOkObj.getPersonFacePath());
        this.historyEditOkObj.setPersonReversePath(historyEditOkObj.getPersonReversePath());

        this.historyEditOkObj.setURLPersonFacePath(historyEditOkObj.getURLPersonFacePath());
        this.historyEditOkObj.setURLPersonReversePath(historyEditOkObj.getURLPersonReversePath());

        this.historyEditOkObj.setPlace(historyEditOkObj.getPlace());
        this.historyEditOkObj.setReason(historyEditOkObj.getReason());
        this.historyEditOkObj.setShowTypeStr(historyEditOkObj.getShowTypeStr());
        this.historyEditOkObj.setRiskTime(historyEditOkObj.getRiskTime());

        mNewUploadInsureInfoApplyTypeTv.setText(historyEditOkObj.getShowTypeStr());
        mNewUploadInsureInfoApplyTimeTv.setText(historyEditOkObj.getRiskTime());
        mNewUploadInsureInfoApplyMoneyTv.setText(historyEditOkObj.getApplyMoney());

        // Also puts the amount in a static field on App, where code outside this activity can read
        // it.
        App.xinfurenshouMoney = historyEditOkObj.getApplyMoney();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplyInfoBack(CommitEntity commitEntuty) {
        if (commitEntuty.getManType() == 1) {
            manInfoRelated = commitEntuty.getManInfo();
            outInfoManMask.setVisibility(View.GONE);

            // If either photo URL is empty, outManInfo keeps whatever it already held.
            if (isaEnty(manInfoRelated.getURLPersonFacePath()) || isaEnty(manInfoRelated.getURLPersonReversePath())) {
            } else {
                outManInfo = manInfoRelated;
            }

            outManSelect = true;
            finalJson.put("ClaimExtendInsuredID", commitEntuty.getExtendInsuredID());
            mNewUploadInsureInfoOutNameTv.setText(manInfoRelated.getName());
            if ("\u7537".equals(manInfoRelated.getSex())) {
                mNewUploadInsureInfoOutSex.setImageResource(R.drawable.icon_com_sex_man);
            } else {
                mNewUploadInsureInfoOutSex.setImageResource(R.drawable.icon_com_sex_woman);
            }
            mNewUploadInsureInfoOutLinkTv.setText(manInfoRelated.getLinkInfo());
            mNewUploadInsureInfoOutIdcardNumber.setText("" + manInfoRelated.getIdcardNo());
            // Stored on App as a string form of the event's InsuredID.
            app.selecetManId = String.valueOf(commitEntuty.getInsuredID());

        } else {
            manInfo = commitEntuty.getManInfo();
            applyInfoManMask.setVisibility(View.GONE);
            applyManSelect = true;
            // InsuredID is taken from the App, not from the event. The event supplies only
            // RequestExtendInsuredID.
            finalJson.put("InsuredID", app.InsuredID);
            finalJson.put("RequestExtendInsuredID", commitEntuty.getExtendInsuredID());
            finalJson.put("Account", manInfo.getAccount());
            finalJson.put("Bank", manInfo.getOpenBank());
            finalJson.put("CardNO", manInfo.getBankNumber());


            mNewUploadInsureInfoApplyNameTv.setText(manInfo.getName());

            if ("\u7537".equals(manInfo.getSex())) {
                mNewUploadInsureInfoApplySexImg.setImageResource(R.drawable.icon_com_sex_man);
            } else {
                mNewUploadInsureInfoApplySexImg.setImageResource(R.drawable.icon_com_sex_woman);
            }
            mNewUploadInsureInfoApplyLinkTv.setText(manInfo.getLinkInfo());
            mNewUploadInsureInfoApplyIdcardNumber.setText("" + manInfo.getIdcardNo());

            // The applicant is shown again in the payee and final-payee sections.
            mNewUploadInsureInfoMoneyManNameTv.setText(manInfo.getName());
            if ("\u7537".equals(manInfo.getSex())) {
                mNewUploadInsureInfoMoneyManNameTvSexImg.setImageResource(R.drawable.icon_com_sex_man);
            } else {
                mNewUploadInsureInfoMoneyManNameTvSexImg.setImageResource(R.drawable.icon_com_sex_woman);
            }
            mNewUploadInsureInfoMoneyManLinkTv.setText(manInfo.getLinkInfo());
            mEwUploadInsureInfoMoneyManIdcardNumberTv.setText("" + manInfo.getIdcardNo());

            mNewUploadInsureInfoFinalMoneyNameTv.setText(manInfo.getName());
            if ("\u7537".equals(manInfo.getSex())) {
                mNewUploadInsureInfoFinalMoneyNameSexImg.setImageResource(R.drawable.icon_com_sex_man);
            } else {
                mNewUploadInsureInfoFinalMoneyNameSexImg.setImageResource(R.drawable.icon_com_sex_woman);
            }


            mNewUploadInsureInfoFinalMoneyLinkTv.setText(manInfo.getLinkInfo());
            mNewUploadInsureInfoFinalMoneyIdcardNumberTv.setText("" + manInfo.getIdcardNo());


            // The bank name label shows OpenBank, the number label shows BankNumber and the
            // address label shows Account. These match the Bank, CardNO and Account keys put
            // above.
            mNewUploadInsureInfoBankInfoNameTv.setText(manInfo.getOpenBank());
            mNewUploadInsureInfoBankInfoNumberTv.setText("" + manInfo.getBankNumber());
            mNewUploadInsureInfoBankInfoAddressTv.setText("" + manInfo.getAccount());

        }

    }

    /**
     * Treats null, the empty string and the placeholder text compared below as empty.
     */
    private boolean isaEnty(String input) {
        if (input == null) {
            return true;
        }
        if (input.length() == 0) {
            return true;
        }
        if (input.equals("\u8bf7\u9009\u62e9")) {
            return true;
        }
        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with code 100 is handled as a signature return. The decoded file path comes
        // in the extra "bitmap".
        if (resultCode == 100) {
            String path = data.getStringExtra("bitmap");
            if (path != null) {
                Log.e(TAG, "\u8d70\u5230\u4e86\u65b0\u89c4\u5219");
                Bitmap mSignBitmap = BitmapFactory.decodeFile(path);
                // A file that cannot be decoded gives null here, so the user is asked to sign
                // again and nothing is uploaded.
                if (mSignBitmap != null) {
                    uploadImg(mSignBitmap, 1);
                } else {
                    Toast.makeText(this, "\u7b7e\u540d\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u7b7e\u540d\uff01", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == requestCodeEntrustRenBao && resultCode == EntrustRenBaoAty.resultCode) {
            jointPhotosID = data.getIntExtra("jointPhotosID", 0);
            Log.e("xwk", "jointPhotosID:" + jointPhotosID);
            normalStep();
        }
    }


    /**
     * Compresses the bitmap to JPEG at quality 90, Base64-encodes the bytes with commons-codec and
     * sends the result as FileStream.
     */
    private void uploadImg(Bitmap bitmap, final int imgType) {
        CustomProgressDialog.show(NewUploadInsureInfoActivity.this, "\u8bf7\u7a0d\u5019...", false, null);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);


        byte[] buffer = out.toByteArray();
        buffer = Base64.encodeBase64(buffer);
        String pers = new String(buffer);

        JSONObject params = new JSONObject();
        params.put("FileStream", pers);
        params.put("InsuredID", app.InsuredID);
        params.put("Type", imgType);
        params.put("JointPhotosID", jointPhotosID);
        // Signature uploads (type 1) are attached to the submitted claim
        if (imgType == 1) {
            params.put("ClaimID", signUploadId);
        }

        app.post("ExtendInsuredUploadFile", params, new App.CallbackJson() {
                    @Override
                    public void json(JSONObject json) {
                        CustomProgressDialog.dismissDialog();

                        app.pop(NewUploadInsureInfoActivity.this, "\u4e0a\u4f20\u6210\u529f");

                        Log.e(TAG, "json: " + json.toJSONString());
                        JSONArray jsonArray = json.getJSONArray("Results");
                        // For imgType 1, the first element of Results is replaced by the second
                        // one, which holds the UrlPath to display.
                        JSONObject itemJsonObject = jsonArray.getJSONObject(0);
                        if (imgType == 1) {
                            itemJsonObject = jsonArray.getJSONObject(1);
                            pdfImgPath = itemJsonObject.getString("UrlPath");
                            // finish only schedules closing the activity, so getIntent and this
                            // context can still be used on the next line.
                            finish();

                            // Passes on the int extra keyed by this class's name from the
                            // launching intent, or 1001 when it is absent, together with
                            // pdfImgPath.
                            app.coverByTypeDefault(NewUploadInsureInfoActivity.this, LookPdfImgactivity.class, getIntent().getIntExtra(NewUploadInsureInfoActivity.class.getName(), 1001), pdfImgPath);
                        }


                    }
                }

                , new App.CallbackError() {
                    @Override
                    public void error(String msg) {

                        CustomProgressDialog.dismissDialog();
                        app.pop(NewUploadInsureInfoActivity.this, "\u4e0a\u4f20\u5931\u8d25");

                    }
                });
    }


    private void getBankInfo() {
        setOutInsureManInfo();
    }

    private void initData() {


    }


    private void setOtherInfo() {

    }

    private void setOutInsureInfo() {


    }


    private void setOutInsureManInfo() {
        // Sets the claimant gender icon to the male drawable, whatever the selected person's sex
        // is.
        mNewUploadInsureInfoOutSex.setImageResource(R.drawable.icon_com_sex_man);
    }

    private void setApplyManInfo() {
        mNewUploadInsureInfoOutSex.setImageResource(R.drawable.icon_com_sex_man);
    }



    /**
     * Confirming opens SignatureActivity with request code 8888. Cancelling only closes the
     * dialog; the claim submitted in normalStep stays, and signUploadId keeps its value.
     */
    private void showRenBaoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View view = getLayoutInflater().inflate(R.layout.shanghairenbao_layout, null, false);
        builder.setView(view);
        // Because the dialog cannot be cancelled, the back key and outside touches do not close
        // it. Only the two buttons do.
        builder.setCancelable(false);
        // The dialog is captured by the listeners below, so it is assigned once and not
        // reassigned.
        Dialog dialog = builder.create();
        dialog.show();
        TextView btnok = view.findViewById(R.id.renbao_btn);
        TextView cancelBtn = view.findViewById(R.id.renbao_cancel);

        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(NewUploadInsureInfoActivity.this, SignatureActivity.class);
                startActivityForResult(intent, 8888);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }


}
