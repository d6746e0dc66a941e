/*
 * Runs a claim application screen. Other screens supply the insured person with the loss, the loss
 * details and the applicant; their results arrive here as EventBus events, which fill the form and
 * the static finalJson request. The sign button checks that all three sections are filled and the
 * bank box is ticked, then posts ExtendInsuredSubmitClaim. On success it keeps the returned
 * ClaimID and swaps the form for the image upload fragment. When that fragment reports its next
 * step, SignatureActivity opens; the signature is uploaded with ExtendInsuredUploadFile, its file
 * path goes on the static GS_UploadEntity, and SubmitScanJxApp then sends the whole entity and
 * closes the screen.
 */
package com.altetra.guoshou;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.pedant.SweetAlert.SweetAlertDialogLeft;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.altetra.insureinfo.NewBaseActivity;
import com.altetra.insureinfo.NewUploadInfoResetActivity;
import com.altetra.insureinfo.NewUploadSelectManActivity;
import com.altetra.insureinfo.entity.CommitEntity;
import com.altetra.insureinfo.entity.HistoryEditOkObj;
import com.altetra.insureinfo.entity.HistoryEditOkObj1;
import com.altetra.jinka.NewUploadOutHistoryjinkaActivity;
import com.altetra.sh_canlian.OnNextStepListener;
import com.altetra.tool.ToastTools;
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

/**
 * Implements OnNextStepListener so the image upload fragment can hand control back to this screen,
 * where onNextStep starts the signature step.
 */
public class NewUploadInsureInfoguoshouActivity extends NewBaseActivity implements View.OnClickListener, OnNextStepListener {


    /**
     * Covers over each form section, hidden once that section's data has arrived through
     * onApplyInfoBack or onHistoryEditBack.
     */
    private RelativeLayout outInfoManMask;
    private RelativeLayout outInfoMask;
    private RelativeLayout applyInfoManMask;

    private App app;
    private Button signBtn;
    private ConstraintLayout newUploadInsureInfoOutLayoutBtn; //选择出险人
    private ConstraintLayout newUploadInsureInfoOutInfoLayoutBtn; //选择出险信息
    private ConstraintLayout newUploadInsureInfoApplyManLayoutBtn; //申请人
    private TextView newUploadInsureInfoApplyMoneyTypeBtn;
    private TextView mNewUploadInsureInfoOutNameTv;
    private ImageView mNewUploadInsureInfoOutSex;
    private TextView mNewUploadInsureInfoOutLinkTv;
    private TextView mNewUploadInsureInfoOutIdcardNumber;
    private TextView mNewUploadInsureInfoApplyTypeTv;
    private TextView mNewUploadInsureInfoApplyTimeTv;
    private TextView mNewUploadInsureInfoApplyMoneyTv;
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
    private TextView mNewUploadInsureInfoBankInfoAddressTv;
    private TextView mNewUploadInsureInfoBankInfoNumberTv;
    private String pdfImgPath;
    /**
     * ClaimID returned by ExtendInsuredSubmitClaim; it is sent with the signature upload and again
     * as ClaimID in the final SubmitScanJxApp request, so both calls need the claim request to
     * have succeeded first.
     */
    private String signUploadId;
    /**
     * Public and static, so it outlives this activity instance; initData replaces it with a fresh
     * entity on each onCreate, and commit serialises it as the final request body.
     */
    public static GS_UploadEntity sh_uploadEntity;
    /**
     * 1 while the image upload flow is in progress and 0 on the form; the back key reads it to
     * decide between returning to the form and closing the screen.
     */
    public static int jumpType = 0;
    private FrameLayout frameLayout;
    private LinearLayout linearLayout;
    private PicUploadFragmentGuoshou picUploadFragment;
    private CheckBox check_bank;

    private FragmentManager fragmentManager;
    /**
     * Kept only when both ID card image URLs of the chosen person are filled in; it is handed to
     * the loss details screen when no loss details exist yet.
     */
    private CommitEntity.ManInfo outManInfo;
    /**
     * Stays null until onHistoryEditBack runs; the sign button treats null as loss details not yet
     * entered.
     */
    private HistoryEditOkObj historyEditOkObj;
    /**
     * Set true by onApplyInfoBack for the matching person type and never reset, so a section
     * counts as chosen for the rest of this instance.
     */
    private boolean outManSelect = false;
    private boolean applyManSelect = false;

    /**
     * Static copy of the insured ID from the person event with type 1.
     */
    public static int InsuredID;

    /**
     * The picker shows these entries in this order, and options1 indexes into this list.
     */
    private List<String> applyMoneyTypeList;

    private Toolbar mToolBar;

    public int uploadModel;
    /**
     * Static and only ever added to, so keys put by earlier events or earlier instances stay until
     * the same key is put again.
     */
    public static JSONObject finalJson = new JSONObject();

    public int fapiaoType = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_uploadinsureinfo_jinka_activity);
        app = (App) getApplication();

        // The payout method button ends up showing one of these three strings, which the sign step
        // maps to a PayType number.
        applyMoneyTypeList = new ArrayList<>();
        applyMoneyTypeList.add("银行转账");
        applyMoneyTypeList.add("现金领取");
        applyMoneyTypeList.add("转年金");
        initView();
        setToolbar(mToolBar, "理赔申请信息", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs after initView, so the shared upload entity is replaced only once the views and the
        // fragment are set up.
        initData();
    }

    /**
     * Builds a SweetAlertDialogLeft of type 0. Its cancel button only dismisses the dialog, and
     * its confirm button runs the listener the caller passes in.
     */
    public void hintDialog(String title, String content, SweetAlertDialogLeft.OnSweetClickListener onSweetClickListener) {
        SweetAlertDialogLeft sweetAlertDialog = new SweetAlertDialogLeft(NewUploadInsureInfoguoshouActivity.this, 0);
        sweetAlertDialog
                .setTitleText(title)
                .setConfirmText("已阅读并确认");
        sweetAlertDialog.setContentText(content);
        sweetAlertDialog.setCancelClickListener(sweetAlertDialog1 -> sweetAlertDialog1.dismiss());
        sweetAlertDialog.setConfirmClickListener(onSweetClickListener);
        sweetAlertDialog.show();
    }


    @Override
    public void onNextStep(int type) {
        commitInsure();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's down event gets this handling; afterwards the event still goes on to
        // the superclass like every other key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // While the upload fragment is shown, back returns to the form and resets jumpType;
            // the fragment stays in its container.
            if (jumpType == 1) {
                linearLayout.setVisibility(View.VISIBLE);
                frameLayout.setVisibility(View.GONE);
                jumpType = 0;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView; without it the bus would keep delivering
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        // Registered before any other screen is opened, so the sticky and normal events sent back
        // from the person and loss screens find this subscriber.
        EventBus.getDefault().register(this);
        fragmentManager = getSupportFragmentManager();
        mToolBar = findViewById(R.id.toolBar);

        linearLayout = findViewById(R.id.linearLayout);
        frameLayout = findViewById(R.id.contentLayout);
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
        check_bank = findViewById(R.id.check_bank);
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
        // The screen opens on the form. The image upload fragment is prepared in the hidden
        // container and shown once the claim request succeeds.
        linearLayout.setVisibility(View.VISIBLE);
        frameLayout.setVisibility(View.GONE);
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        // initView runs only from onCreate on a fresh instance, so the field is always null here
        // and a new fragment is created with this activity as its listener.
        if (picUploadFragment == null) {
            picUploadFragment = new PicUploadFragmentGuoshou();
            picUploadFragment.setOnNextStepListener(this);
        } else {
            picUploadFragment.initIDCard(app);
        }
        setTitle("上传影像件");
        linearLayout.setVisibility(View.VISIBLE);
        frameLayout.setVisibility(View.GONE);
        // The fragment is put into the hidden container and added to the back stack now; the claim
        // success callback repeats the same transaction.
        beginTransaction.replace(R.id.contentLayout, picUploadFragment);
        beginTransaction.addToBackStack("frist");
        beginTransaction.commit();
    }

    private void initData() {

        // Replaces the static entity so values from an earlier claim do not carry over into this
        // one.
        sh_uploadEntity = new GS_UploadEntity();
    }

    public void commitInsure() {

        // Request code 8888 is not checked on return; onActivityResult reacts to result code 100
        // only.
        Intent intent = new Intent(NewUploadInsureInfoguoshouActivity.this, SignatureActivity.class);
        startActivityForResult(intent, 8888);
    }

    private void commit() {

        // Set before the request, so if it fails the back key still leads back to the form rather
        // than closing the screen.
        jumpType = 1;

        // Insured ID comes from the application object as a string, the ClaimID from the earlier
        // claim request, and UploadModel and InsureType are fixed at 0 and "1".
        sh_uploadEntity.setInsuredID("" + app.InsuredID);
        sh_uploadEntity.setUploadModel(0);
        sh_uploadEntity.setClaimID(signUploadId);
        sh_uploadEntity.setInsureType("1");
        Gson gson = new Gson();
        // Gson turns the entity into JSON text, which fastjson then parses, so the keys follow
        // Gson's field names; Gson leaves out null fields by default.
        JSONObject jsonObject = JSONObject.parseObject(gson.toJson(sh_uploadEntity));
        Log.e("sun", jsonObject.toJSONString());
        CustomProgressDialog.show(NewUploadInsureInfoguoshouActivity.this, "请稍后...", false, null);
        // On success the screen closes after jumpType is reset. On error only the progress dialog
        // is dismissed and the message shown, so the user stays on the upload fragment and can
        // sign again.
        app.post("SubmitScanJxApp", jsonObject, new App.CallbackJson() {
            @Override
            public void json(JSONObject json) {
                CustomProgressDialog.dismissDialog();
                app.pop(NewUploadInsureInfoguoshouActivity.this, "上传成功");
                Log.e("sun", "json: " + json.toJSONString());
                jumpType = 0;
                finish();
            }
        }, new App.CallbackError() {
            @Override
            public void error(String error) {
                CustomProgressDialog.dismissDialog();
                ToastTools.showLong(NewUploadInsureInfoguoshouActivity.this, error);
                Log.e("sun", "失败" + error);
            }
        });
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            // Started without a request code; the chosen person comes back only through the
            // EventBus handlers below.
            case R.id.newUploadInsureInfoOutLayoutBtn:
                Intent intent = new Intent(NewUploadInsureInfoguoshouActivity.this, NewUploadSelectManActivity.class);

                startActivity(intent);
                break;
            case R.id.newUploadInsureInfoApplyManLayoutBtn:
                startActivity(new Intent(NewUploadInsureInfoguoshouActivity.this, NewUploadInfoResetActivity.class));
                break;
            // Unlike the back key, this branch shows the form again but leaves jumpType at 1.
            case R.id.toolBar:
                if (jumpType == 1) {
                    linearLayout.setVisibility(View.VISIBLE);
                    frameLayout.setVisibility(View.GONE);
                    break;
                } else {
                    finish();
                }
                break;

            case R.id.newUploadInsureInfoApplyMoneyTypeBtn:
                // The selected index picks the string from applyMoneyTypeList and writes it onto
                // the button; the sign step later reads that text back.
                OptionsPickerView pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {

                        newUploadInsureInfoApplyMoneyTypeBtn.setText(applyMoneyTypeList.get(options1));
                    }
                }).setTitleText("领款方式").build();
                pickerView.setPicker(applyMoneyTypeList);
                pickerView.show();
                break;

            case R.id.signBtn:
                // Checks run in the on-screen order, and only the first unmet one is reported: out
                // person, loss details, applicant, then the bank confirmation box.
                if (!outManSelect) {
                    app.pop(this, "请选择出险人员！");
                    break;
                }
                if (historyEditOkObj == null) {
                    app.pop(this, "请填写出险信息！");
                    break;
                }

                if (!applyManSelect) {
                    app.pop(this, "请选择申请人信息！");
                    break;
                }
                if (!check_bank.isChecked()) {
                    app.pop(this, "请确认本次理赔款打入该账户！");
                    break;
                }



                String applyMoneyType = newUploadInsureInfoApplyMoneyTypeBtn.getText().toString();
                int applyType = 0;
                // Text is mapped back to a code: "现金领取" gives 1, "转年金" gives 3, and anything else
                // gives 2. That covers "银行转账" and also whatever the button shows if nothing was
                // picked.
                applyType = applyMoneyType.equals("现金领取") ? 1 : applyMoneyType.equals("转年金") ? 3 : 2;

                finalJson.put("PayType", applyType);
                // ApplyMoney and RiskTime are read from the copied loss details, which the null
                // check above guarantees exist.
                finalJson.put("ApplyMoney", historyEditOkObj.getApplyMoney());
                // The time entered on the history screen is sent as RiskTime.
                finalJson.put("RiskTime", historyEditOkObj.getRiskTime());


                CustomProgressDialog.show(NewUploadInsureInfoguoshouActivity.this, "请稍候...", false, null);

                // finalJson at this point also holds the person, applicant and bank keys put by
                // onApplyInfoBack.
                app.post("ExtendInsuredSubmitClaim", finalJson, new App.CallbackJson() {
                    @Override
                    public void json(JSONObject json) {
                        CustomProgressDialog.dismissDialog();
                        // Stored for the signature upload and the final submission; if the
                        // response has no ClaimID the field becomes null.
                        signUploadId = json.getString("ClaimID");
                        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                        // The fragment was already created in initView, so this success path takes
                        // the else branch and refreshes its ID card state with initIDCard.
                        if (picUploadFragment == null) {
                            picUploadFragment = new PicUploadFragmentGuoshou();
                            picUploadFragment.setOnNextStepListener(NewUploadInsureInfoguoshouActivity.this);
                        } else {
                            picUploadFragment.initIDCard(app);
                        }

                        setTitle("上传影像件");
                        linearLayout.setVisibility(View.GONE);
                        frameLayout.setVisibility(View.VISIBLE);

                        beginTransaction.replace(R.id.contentLayout, picUploadFragment);
                        beginTransaction.addToBackStack("frist");
                        beginTransaction.commit();

                        // Marks the upload flow as active so the back key returns to the form
                        // instead of finishing.
                        jumpType = 1;
                    }
                }, new App.CallbackError() {
                    @Override
                    public void error(String error) {
                        CustomProgressDialog.dismissDialog();


                        Toast.makeText(NewUploadInsureInfoguoshouActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.newUploadInsureInfoOutInfoLayoutBtn:
                // Loss details need the out person first, because the next screen receives either
                // the earlier details or that person's data.
                if (!outManSelect) {
                    app.pop(this, "请先选择出险人员！");
                    break;
                }
                Intent intent2 = new Intent(NewUploadInsureInfoguoshouActivity.this, NewUploadOutHistoryjinkaActivity.class);
                if (historyEditOkObj != null) {
                    // Existing details are posted as a sticky event so the next screen can still
                    // receive them after it registers; otherwise the person goes along as the
                    // "manInfo" extra, but only if it was kept.
                    EventBus.getDefault().postSticky(historyEditOkObj);
                } else {

                    if (outManInfo != null) {
                        intent2.putExtra("manInfo", outManInfo);
                    }
                }
                startActivity(intent2);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHistoryEditBack(HistoryEditOkObj1 historyEditOkObj1) {
        outInfoMask.setVisibility(View.GONE);
        Log.e("sun", "本身接受了" + historyEditOkObj1.toString());
        historyEditOkObj = new HistoryEditOkObj();
        historyEditOkObj.setApplyMoney(historyEditOkObj1.getApplyMoney());
        historyEditOkObj.setClaimContent(historyEditOkObj1.getClaimContent());
        historyEditOkObj.setInsuranceType(historyEditOkObj1.getInsuranceType());
        historyEditOkObj.setPersonFacePath(historyEditOkObj1.getPersonFacePath());
        historyEditOkObj.setPersonReversePath(historyEditOkObj1.getPersonReversePath());
        historyEditOkObj.setURLPersonFacePath(historyEditOkObj1.getURLPersonFacePath());
        historyEditOkObj.setURLPersonReversePath(historyEditOkObj1.getURLPersonReversePath());
        historyEditOkObj.setPlace(historyEditOkObj1.getPlace());
        historyEditOkObj.setReason(historyEditOkObj1.getReason());
        historyEditOkObj.setShowTypeStr(historyEditOkObj1.getShowTypeStr());
        historyEditOkObj.setRiskTime(historyEditOkObj1.getRiskTime());
        // The view held in mNewUploadInsureInfoApplyTimeTv shows the claim content, and the apply
        // money also goes into a static field on App.
        mNewUploadInsureInfoApplyTimeTv.setText(historyEditOkObj1.getClaimContent());
        mNewUploadInsureInfoApplyMoneyTv.setText(historyEditOkObj1.getApplyMoney());
        App.xinfurenshouMoney = historyEditOkObj1.getApplyMoney();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplyInfoBack(CommitEntity commitEntity) {
        CommitEntity.ManInfo backManInfo = commitEntity.getManInfo();
        if (commitEntity.getManType() == 1) {
            InsuredID = commitEntity.getInsuredID();
            outInfoManMask.setVisibility(View.GONE);
            // isaEnty treats null, empty and the placeholder "请选择" as missing, so outManInfo is
            // replaced only when both ID card image URLs are real values.
            if (!isaEnty(backManInfo.getURLPersonFacePath()) && !isaEnty(backManInfo.getURLPersonReversePath())) {
                outManInfo = backManInfo;
            }
            outManSelect = true;
            // Holds the out person's extended ID for the claim request; a later type 1 event
            // overwrites it.
            finalJson.put("ClaimExtendInsuredID", commitEntity.getExtendInsuredID());
            mNewUploadInsureInfoOutNameTv.setText(backManInfo.getName());
            // Only the exact string "男" shows the male icon; any other value, null included, shows
            // the female icon.
            if ("男".equals(backManInfo.getSex())) {
                mNewUploadInsureInfoOutSex.setImageResource(R.drawable.icon_com_sex_man);
            } else {
                mNewUploadInsureInfoOutSex.setImageResource(R.drawable.icon_com_sex_woman);
            }
            mNewUploadInsureInfoOutLinkTv.setText(backManInfo.getLinkInfo());
            mNewUploadInsureInfoOutIdcardNumber.setText("" + backManInfo.getIdcardNo());
            app.selecetManId = String.valueOf(commitEntity.getInsuredID());

        } else {
            applyInfoManMask.setVisibility(View.GONE);
            applyManSelect = true;
            // InsuredID comes from the application object, not from the event, while the extended
            // ID and bank fields come from the chosen applicant.
            finalJson.put("InsuredID", app.InsuredID);
            finalJson.put("RequestExtendInsuredID", commitEntity.getExtendInsuredID());
            finalJson.put("Account", backManInfo.getAccount());
            finalJson.put("Bank", backManInfo.getOpenBank());
            finalJson.put("CardNO", backManInfo.getBankNumber());


            // The one chosen person fills the applicant, payee and final payee blocks alike.
            mNewUploadInsureInfoApplyNameTv.setText(backManInfo.getName());
            if ("男".equals(backManInfo.getSex())) {
                mNewUploadInsureInfoApplySexImg.setImageResource(R.drawable.icon_com_sex_man);
            } else {
                mNewUploadInsureInfoApplySexImg.setImageResource(R.drawable.icon_com_sex_woman);
            }
            mNewUploadInsureInfoApplyLinkTv.setText(backManInfo.getLinkInfo());
            mNewUploadInsureInfoApplyIdcardNumber.setText("" + backManInfo.getIdcardNo());
            mNewUploadInsureInfoMoneyManNameTv.setText(backManInfo.getName());
            if ("男".equals(backManInfo.getSex())) {
                mNewUploadInsureInfoMoneyManNameTvSexImg.setImageResource(R.drawable.icon_com_sex_man);
            } else {
                mNewUploadInsureInfoMoneyManNameTvSexImg.setImageResource(R.drawable.icon_com_sex_woman);
            }
            mNewUploadInsureInfoMoneyManLinkTv.setText(backManInfo.getLinkInfo());
            mEwUploadInsureInfoMoneyManIdcardNumberTv.setText("" + backManInfo.getIdcardNo());
            mNewUploadInsureInfoFinalMoneyNameTv.setText(backManInfo.getName());
            if ("男".equals(backManInfo.getSex())) {
                mNewUploadInsureInfoFinalMoneyNameSexImg.setImageResource(R.drawable.icon_com_sex_man);
            } else {
                mNewUploadInsureInfoFinalMoneyNameSexImg.setImageResource(R.drawable.icon_com_sex_woman);
            }
            mNewUploadInsureInfoFinalMoneyLinkTv.setText(backManInfo.getLinkInfo());
            mNewUploadInsureInfoFinalMoneyIdcardNumberTv.setText("" + backManInfo.getIdcardNo());
            // The bank name view shows OpenBank, the number view shows BankNumber, and the address
            // view shows Account.
            mNewUploadInsureInfoBankInfoNameTv.setText(backManInfo.getOpenBank());
            mNewUploadInsureInfoBankInfoNumberTv.setText("" + backManInfo.getBankNumber());
            mNewUploadInsureInfoBankInfoAddressTv.setText("" + backManInfo.getAccount());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 is handled, whatever the request code. The data intent must then be
        // non-null, because its extra is read straight away.
        if (resultCode == 100) {
            // The "bitmap" extra is a file path; BitmapFactory returns null when the file cannot
            // be decoded, and the user is then asked to sign again.
            String str = data.getStringExtra("bitmap");
            if (str != null) {
                Log.e("sun", "走到了新规则");
                Bitmap bitmap = BitmapFactory.decodeFile(str);
                if (bitmap != null) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                    byte[] bytes = bos.toByteArray();
                    bytes = Base64.encodeBase64(bytes);
                    String string = new String(bytes);

                    // Type 1 makes uploadImg attach the claim ID, tying the signature to the claim
                    // created by the sign button.
                    uploadImg(bitmap, 1);
                } else {
                    Toast.makeText(NewUploadInsureInfoguoshouActivity.this, "签名失败，请重新签名！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * The bitmap is compressed to JPEG at quality 90 and Base64 encoded without line breaks into
     * FileStream, along with the insured ID, the entity's receipt number and the file type.
     */
    private void uploadImg(Bitmap bitmap, int type) {


        CustomProgressDialog.show(NewUploadInsureInfoguoshouActivity.this, "请稍候...", false, null);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
        byte[] bytes = bos.toByteArray();
        bytes = Base64.encodeBase64(bytes);
        String string = new String(bytes);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("FileStream", string);
        jsonObject.put("InsuredID", app.InsuredID);
        jsonObject.put("ReceiptNum", sh_uploadEntity.getReceiptNum());
        jsonObject.put("Type", type);
        if (type == 1) {
            jsonObject.put("ClaimID", signUploadId);
        }

        // Upload and final submission are chained. Only a successful upload reaches commit, and a
        // failure shows a message and stops there.
        app.post("ExtendInsuredUploadFile", jsonObject, new App.CallbackJson() {
            @Override
            public void json(JSONObject json) {
                CustomProgressDialog.dismissDialog();
                app.pop(NewUploadInsureInfoguoshouActivity.this, "上传成功");
                Log.e("sun", "json: " + json.toJSONString());
                // Expects a Results array whose first object carries FilePath. That path becomes
                // the entity's signature file path before commit serialises the entity.
                JSONObject jsonObject = json.getJSONArray("Results").getJSONObject(0);
                sh_uploadEntity.setSingFilePath(jsonObject.getString("FilePath"));

                commit();
            }
        }, error -> {
            CustomProgressDialog.dismissDialog();
            app.pop(NewUploadInsureInfoguoshouActivity.this, "上传失败");
        });
    }


    private void getBankInfo() {
        setOutInsureManInfo();
    }

    /**
     * Sets the out person's sex icon to the male drawable.
     */
    private void setOutInsureManInfo() {
        mNewUploadInsureInfoOutSex.setImageResource(R.drawable.icon_com_sex_man);
    }

    private void setOutInsureInfo() {

    }

    private void setApplyManInfo() {

        mNewUploadInsureInfoOutSex.setImageResource(R.drawable.icon_com_sex_man);
    }

    private void setOtherInfo() {

    }


    /**
     * Returns true for null, an empty string or the placeholder "请选择", and false for anything
     * else.
     */
    private boolean isaEnty(String path) {
        if (path == null) {
            return true;
        }
        if (path.length() == 0) {
            return true;
        }
        if (path.equals("请选择")) {
            return true;
        }
        return false;
    }


    /**
     * The dialog is not cancelable, so back presses and outside touches do not close it. Both of
     * its buttons only dismiss it.
     */
    private void showRenBaoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View renbaoView = getLayoutInflater().inflate(R.layout.shanghairenbao_layout, null, false);
        builder.setView(renbaoView);
        builder.setCancelable(false);
        Dialog dialog = builder.create();
        dialog.show();
        TextView renbaoBtn = renbaoView.findViewById(R.id.renbao_btn);
        TextView cancel = renbaoView.findViewById(R.id.renbao_cancel);
        renbaoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
