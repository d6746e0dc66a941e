/*
 * Runs a claim-application screen in two phases: a form, then an image-upload fragment shown in
 * the same activity. In the form the user picks the injured person, fills in incident details and
 * picks the applicant. Those choices arrive as EventBus events from the screens this activity
 * starts and are copied into the static finalJson. The sign button posts finalJson to
 * ExtendInsuredSubmitClaim to get a ClaimID, and the fragment's next-step callback then opens
 * SignatureActivity, whose image is uploaded with that ClaimID before the returned PDF path opens
 * in a viewer. The static jumpType records which phase is showing and steers back handling and
 * onResume.
 */
package com.altetra.jinka;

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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.altetra.add_need.LookPdfImgactivity;
import com.altetra.insureinfo.NewBaseActivity;
import com.altetra.insureinfo.NewUploadInfoResetActivity;
import com.altetra.insureinfo.NewUploadSelectManActivity;
import com.altetra.insureinfo.entity.CommitEntity;
import com.altetra.insureinfo.entity.HistoryEditOkObj;
import com.altetra.insureinfo.entity.HistoryEditOkObj1;
import com.altetra.sh_canlian.OnNextStepListener;
import com.altetra.sh_canlian.SH_UploadEntity;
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
 * Serves both as the click listener for the form controls and as the next-step listener given to
 * the upload fragment, so onNextStep is how the fragment leads into the signature step.
 */
public class NewUploadInsureInfojinkaActivity extends NewBaseActivity implements View.OnClickListener, OnNextStepListener {
    private Toolbar mToolBar;
    private LinearLayout linearLayout;
    private FrameLayout frameLayout;
    private App app;
    /**
     * Static, so other classes reach it through the class; initData replaces it on every onCreate,
     * and commit fills in its IDs before converting it to JSON.
     */
    public static SH_UploadEntity sh_uploadEntity;
    /**
     * Phase flag read by onResume, onKeyDown and the toolbar handlers: 0 means the form is
     * showing, 1 the upload fragment, 2 a signature upload has finished and the form should come
     * back on resume, and 3 makes onResume call commit. Being static, it is not reset when a new
     * instance is created.
     */
    public static int jumpType;
    /**
     * UrlPath of the second Results entry returned by a type-1 upload; it is handed to the PDF
     * viewer.
     */
    private String pdfImgPath;
    private FragmentManager fragmentManager;
    /**
     * Created on the first successful claim submit and reused on later ones.
     */
    private PicUploadFragmentJinka picUploadFragment;
    /**
     * Overlays that cover a section until its data arrives; the event handlers hide them.
     */
    private RelativeLayout outInfoManMask, outInfoMask, applyInfoManMask;
    private TextView newUploadInsureInfoApplyMoneyTypeBtn;
    private CheckBox check_bank;

    // 拍照理赔
    private List<String> applyMoneyTypeList; // 领款方式

    public int uploadModel;


    // new UI 界面
    /*出险人信息*/
    private TextView mNewUploadInsureInfoOutNameTv;
    private TextView mNewUploadInsureInfoOutLinkTv;
    private ImageView mNewUploadInsureInfoOutSex;
    private TextView mNewUploadInsureInfoOutIdcardNumber;
    /*申请人信息*/
    private TextView mNewUploadInsureInfoApplyNameTv;
    private ImageView mNewUploadInsureInfoApplySexImg;
    private TextView mNewUploadInsureInfoApplyLinkTv;
    private TextView mNewUploadInsureInfoApplyIdcardNumber;

    /*理赔信息*/
    private TextView mNewUploadInsureInfoApplyTypeTv;
    private TextView mNewUploadInsureInfoApplyTimeTv;
    private TextView mNewUploadInsureInfoApplyMoneyTv;

    /*领款人信息*/
    private TextView mNewUploadInsureInfoMoneyManNameTv;
    private ImageView mNewUploadInsureInfoMoneyManNameTvSexImg;
    private TextView mNewUploadInsureInfoMoneyManLinkTv;
    private TextView mEwUploadInsureInfoMoneyManIdcardNumberTv;

    /*领款人信息*/
    private TextView mNewUploadInsureInfoFinalMoneyNameTv;
    private ImageView mNewUploadInsureInfoFinalMoneyNameSexImg;
    private TextView mNewUploadInsureInfoFinalMoneyLinkTv;
    private TextView mNewUploadInsureInfoFinalMoneyIdcardNumberTv;

    /*账户信息*/
    private TextView mNewUploadInsureInfoBankInfoNameTv;
    private TextView mNewUploadInsureInfoBankInfoAddressTv;
    private TextView mNewUploadInsureInfoBankInfoNumberTv;

    private ConstraintLayout newUploadInsureInfoOutLayoutBtn;
    private ConstraintLayout newUploadInsureInfoApplyManLayoutBtn;
    private ConstraintLayout newUploadInsureInfoOutInfoLayoutBtn;
    private Button signBtn;
    /**
     * Set by onApplyInfoBack for ManType 1 and for any other ManType, in that order; the sign
     * button refuses to submit until both are true.
     */
    private boolean outManSelect = false;
    private boolean applyManSelect = false;
    /**
     * Request body for ExtendInsuredSubmitClaim, filled in steps: person IDs and bank fields in
     * onApplyInfoBack, payment and incident fields in the sign handler. It is static and never
     * cleared here, so keys written by an earlier instance stay until they are overwritten.
     */
    public static JSONObject finalJson = new JSONObject();
    /**
     * Kept only when both ID-card image URLs are present; it is sent as an extra to the incident
     * editor while no incident data exists yet.
     */
    private CommitEntity.ManInfo outManInfo;
    /**
     * Copy of the latest incident event; the sign button treats its presence as proof that
     * incident details were filled in.
     */
    private HistoryEditOkObj historyEditOkObj;
    public int fapiaoType = 1;
    /**
     * Insured ID from the latest ManType-1 event, used by commit; the applicant branch and
     * uploadImg use app.InsuredID instead.
     */
    public static int InsuredID;
    /**
     * ClaimID returned by ExtendInsuredSubmitClaim; uploadImg and commit both send it, so the
     * signature step only makes sense after a successful submit.
     */
    private String signUploadId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_uploadinsureinfo_jinka_activity);
        app = (App) getApplication();


        // Picker options; the sign handler compares against these exact texts to choose the
        // PayType code, so a change here must be matched there.
        applyMoneyTypeList = new ArrayList<>();
        applyMoneyTypeList.add("银行转账");
        applyMoneyTypeList.add("现金领取");
        applyMoneyTypeList.add("转年金");
        // Runs before setToolbar because that call needs mToolBar, which initView looks up.
        initView();
        setToolbar(mToolBar, "理赔申请信息", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation icon: from the upload phase it returns to the form and resets
                // jumpType instead of closing, the same as the back key.
                if (jumpType == 1) {
                    linearLayout.setVisibility(View.VISIBLE);
                    frameLayout.setVisibility(View.GONE);
                    jumpType = 0;
                } else {
                    finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        initData();
        String gt="温馨提示";
        String rt="1、根据《保险法》等相关法律规定，请您确保拍照理赔案件资料的真实性和完整性，否则可能影响您对拍照理赔功能的使用。";
        rt+="\n\n2、案件受理时间为工作日9:00-17:00，晚于17:00上传的影像将于下一个工作日处理。理赔时效自我们收到您齐全、清晰的理赔资料起开始计算。";
        rt+="\n\n3、您的拍照理赔处理进度将在【理赔查询】中显示；您需要补充材料的理赔案件将在【上传历史】-【补充材料】中显示，请您及时关注【消息提醒】。";
        rt+="\n\n4、拍照理赔的案件，不需即时提交原始医疗票据，在索赔申请有效期（自事故发生日起两年）内医疗票据及相关资料由被保险人本人保存以备保险公司核验。";
        rt+="\n";
        // The notice appears on every creation; confirming it only dismisses it.
        hintDialog(gt,rt, new SweetAlertDialogLeft.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialogLeft sPopupWindow) {
                sPopupWindow.dismiss();
            }
        });
    }

    public void hintDialog(String title, String text, SweetAlertDialogLeft.OnSweetClickListener OnSweetClickListener) {
        // Type 0 dialog whose cancel button always dismisses it, while confirm runs the caller's
        // listener, so that listener has to dismiss the dialog itself.
        SweetAlertDialogLeft pDialog = new SweetAlertDialogLeft(this, 0);
        pDialog.setTitleText(title);
        pDialog.setConfirmText("已阅读并确认");
        pDialog.setContentText(text);
        pDialog.setCancelClickListener(sPopupWindow -> pDialog.dismiss());
        pDialog.setConfirmClickListener(OnSweetClickListener);
        pDialog.show();
    }

    @Override
    public void onNextStep(int step) {
        // The fragment calls this whatever the step value; it always leads to the signature
        // screen.
        commitInsure();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In the upload phase, back shows the form again and resets jumpType; otherwise the
        // activity finishes. In both cases the event is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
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
        // Pairs with the register call in initView, so the bus stops delivering events to this
        // instance once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        // EventBus rejects a second registration of the same subscriber, so initView must run only
        // once per instance.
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
        // Confirmation box for the payout account; the sign handler requires it to be ticked.
        check_bank=findViewById(R.id.check_bank);
        newUploadInsureInfoApplyMoneyTypeBtn.setOnClickListener(this);
        outInfoManMask = findViewById(R.id.outInfoManMask);
        outInfoMask = findViewById(R.id.outInfoMask);
        applyInfoManMask = findViewById(R.id.applyInfoManMask);

        // These three layouts open the injured-person picker, the applicant editor and the
        // incident editor through onClick.
        newUploadInsureInfoOutLayoutBtn = findViewById(R.id.newUploadInsureInfoOutLayoutBtn);
        newUploadInsureInfoOutLayoutBtn.setOnClickListener(this);
        newUploadInsureInfoApplyManLayoutBtn = findViewById(R.id.newUploadInsureInfoApplyManLayoutBtn);
        newUploadInsureInfoApplyManLayoutBtn.setOnClickListener(this);
        newUploadInsureInfoOutInfoLayoutBtn = findViewById(R.id.newUploadInsureInfoOutInfoLayoutBtn);
        newUploadInsureInfoOutInfoLayoutBtn.setOnClickListener(this);

        signBtn = findViewById(R.id.signBtn);
        signBtn.setOnClickListener(this);
    }

    private void initData() {
        // Gives each new instance a fresh entity, replacing whatever an earlier instance left in
        // the static field.
        sh_uploadEntity = new SH_UploadEntity();

    }


    /**
     * 提交申请
     */

    public void commitInsure() {
        // onActivityResult never checks request code 8888; it keys on result code 100 instead.
        Intent intent = new Intent(this, SignatureActivity.class);
        startActivityForResult(intent, 8888);

    }


    private void commit(String qianmingz) {
        // Set before the request so the upload phase stays active while the call is pending; it
        // returns to 0 only on success.
        jumpType = 1;

        // Combines the static InsuredID from the injured-person event with the ClaimID from the
        // submit step; UploadModel 0 and InsureType "1" are fixed values.
        sh_uploadEntity.setInsuredID(InsuredID + "");
        sh_uploadEntity.setUploadModel(0);
        sh_uploadEntity.setClaimID(this.signUploadId);
        sh_uploadEntity.setInsureType("1");
        // Gson serializes the entity and fastjson parses the result again, because app.post takes
        // a fastjson JSONObject.
        JSONObject S = JSONObject.parseObject(new Gson().toJson(sh_uploadEntity));
        Log.e("sun", S.toJSONString());
        // Each callback below dismisses this progress dialog, so it closes on both success and
        // failure.
        CustomProgressDialog.show(this, "请稍后...", false, null);
        app.post("SubmitScanClApp", S, new App.CallbackJson() {
            @Override
            public void json(JSONObject ret) {
                CustomProgressDialog.dismissDialog();
                app.pop(NewUploadInsureInfojinkaActivity.this, "上传成功");
                Log.e("sun", "json: " + ret.toJSONString());
                jumpType = 0;
                finish();
            }
        }, new App.CallbackError() {
            @Override
            public void error(String msg) {
                // On failure the activity stays open with jumpType still 1, so the user can try
                // the upload again.
                CustomProgressDialog.dismissDialog();
                ToastTools.showLong(NewUploadInsureInfojinkaActivity.this, msg);
                Log.e("sun", "失败" + msg);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Switches the visible panel but, unlike the navigation listener and the back key,
            // leaves jumpType unchanged.
            case R.id.toolBar:
                if (jumpType == 1) {
                    linearLayout.setVisibility(View.VISIBLE);
                    frameLayout.setVisibility(View.GONE);
                } else {
                    finish();
                }
                break;
            case R.id.newUploadInsureInfoApplyMoneyTypeBtn:
                // The picker lists the three entries; the chosen text is written onto the button,
                // and the sign handler later reads it back from there.
                OptionsPickerView pvOptions = new OptionsPickerBuilder(NewUploadInsureInfojinkaActivity.this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        newUploadInsureInfoApplyMoneyTypeBtn.setText(applyMoneyTypeList.get(options1));

                    }
                }).setTitleText("领款方式").build();
                pvOptions.setPicker(applyMoneyTypeList);
                pvOptions.show();
                break;
            case R.id.newUploadInsureInfoOutLayoutBtn:
                // No result is read back through onActivityResult; this activity learns of
                // selections only through its EventBus subscribers.
                Intent outIntent = new Intent(NewUploadInsureInfojinkaActivity.this, NewUploadSelectManActivity.class);
                startActivity(outIntent);

                break;

            case R.id.newUploadInsureInfoApplyManLayoutBtn:
                Intent applyIntent = new Intent(NewUploadInsureInfojinkaActivity.this, NewUploadInfoResetActivity.class);
                startActivity(applyIntent);
                break;

            case R.id.newUploadInsureInfoOutInfoLayoutBtn:
                // The incident editor needs an injured person first, so it is blocked until
                // outManSelect is set.
                if (!outManSelect) {
                    app.pop(this, "请先选择出险人员！");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                Intent edit = new Intent(NewUploadInsureInfojinkaActivity.this, NewUploadOutHistoryjinkaActivity.class);
                // Existing incident data goes over as a sticky event so the editor can pick it up
                // after it starts; otherwise the stored person goes as an intent extra, and when
                // neither exists nothing is passed.
                if (historyEditOkObj != null) {
                    EventBus.getDefault().postSticky(historyEditOkObj);
                } else if (outManInfo != null) {
                    edit.putExtra("manInfo", outManInfo);
                }
                startActivity(edit);
                break;
            // Checks run in this order: injured person, incident data, applicant, account box.
            // Each failure shows a message and returns early, and because that return skips the
            // tracking call at the end of onClick, each branch makes the call itself.
            case R.id.signBtn:
                //提交补偿申请
                //参数检查

                if (!outManSelect) {
                    app.pop(this, "请选择出险人员！");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;


                }
                if (historyEditOkObj == null) {
                    app.pop(this, "请填写出险信息！");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (!applyManSelect) {
                    app.pop(this, "请选择申请人信息！");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if(!check_bank.isChecked()){
                    app.pop(this, "请确认本次理赔款打入该账户！");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                //领款方式
                String PayTypeStr = newUploadInsureInfoApplyMoneyTypeBtn.getText().toString();
                // Maps the button text to a code: "现金领取" gives 1 and "转年金" gives 3, while anything
                // else, including "银行转账" or text the picker never set, gives 2.
                int payType = 1;

                if (PayTypeStr.equals("现金领取")) {
                    payType = 1;
                } else if (PayTypeStr.equals("转年金")) {
                    payType = 3;
                } else {
                    payType = 2;
                }
                // Adds payment and incident fields to the static finalJson, next to the person and
                // bank fields that onApplyInfoBack already put there.
                finalJson.put("PayType", payType);
                finalJson.put("ApplyMoney", historyEditOkObj.getApplyMoney());

                // The time entered on the history screen is sent as RiskTime.
                finalJson.put("RiskTime", historyEditOkObj.getRiskTime());
                // CaseNum takes the claim-content field, the same value onHistoryEditBack shows in
                // the time text view.
                finalJson.put("CaseNum", historyEditOkObj.getClaimContent());

                //提交理赔申请，返回ClaimID
                CustomProgressDialog.show(NewUploadInsureInfojinkaActivity.this, "请稍候...", false, null);
                app.post("ExtendInsuredSubmitClaim", finalJson, new App.CallbackJson() {
                    @Override
                    public void json(JSONObject ret) {
                        CustomProgressDialog.dismissDialog();

                        // Keeps the ClaimID for the signature upload and for commit.
                        signUploadId = ret.getString("ClaimID");
                        //跳转到图片处理Fragment
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        // The first submit creates the fragment and wires its callback to this
                        // activity; later submits reuse it and only call initIDCard again.
                        if (picUploadFragment == null) {
                            picUploadFragment = new PicUploadFragmentJinka();
                            picUploadFragment.setOnNextStepListener(NewUploadInsureInfojinkaActivity.this);

                        } else {
                            picUploadFragment.initIDCard(app);
                        }
                        setTitle("上传影像件");
                        linearLayout.setVisibility(View.GONE);

                        frameLayout.setVisibility(View.VISIBLE);
                        // Replaces the content area and records the change on the back stack,
                        // while the form is hidden by hand instead of through the transaction.
                        fragmentTransaction.replace(R.id.contentLayout, picUploadFragment);
                        fragmentTransaction.addToBackStack("frist");
                        fragmentTransaction.commit();
                        // Marks the upload phase so that back and the navigation icon return to
                        // the form.
                        jumpType = 1;
                    }
                }, new App.CallbackError() {
                    @Override
                    public void error(String msg) {
                        CustomProgressDialog.dismissDialog();
                        // On failure the form stays visible and jumpType is unchanged.
                        Toast.makeText(NewUploadInsureInfojinkaActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }
        // Records the click for analytics once on every path that does not return early.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Value 2 is set after the signature upload opens the viewer, so coming back here shows
        // the form and resets the phase; value 3 submits the final scan request.
        if (jumpType == 2) {
            linearLayout.setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.GONE);
            jumpType = 0;
        } else if (jumpType == 3) {
            commit(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHistoryEditBack(HistoryEditOkObj1 obj) {
        // Receives incident details, hides their overlay and keeps a copy that the sign handler
        // reads.
        outInfoMask.setVisibility(View.GONE);
        Log.e("sun", "本身接受了" + obj.toString());
        // A new object is built on each event, so any field not copied below is lost.
        historyEditOkObj = new HistoryEditOkObj();
        historyEditOkObj.setApplyMoney(obj.getApplyMoney());
        historyEditOkObj.setClaimContent(obj.getClaimContent());
        historyEditOkObj.setInsuranceType(obj.getInsuranceType());
        historyEditOkObj.setPersonFacePath(obj.getPersonFacePath());
        historyEditOkObj.setPersonReversePath(obj.getPersonReversePath());
        historyEditOkObj.setURLPersonFacePath(obj.getURLPersonFacePath());
        historyEditOkObj.setURLPersonReversePath(obj.getURLPersonReversePath());
        historyEditOkObj.setPlace(obj.getPlace());
        historyEditOkObj.setReason(obj.getReason());
        historyEditOkObj.setShowTypeStr(obj.getShowTypeStr());
        historyEditOkObj.setRiskTime(obj.getRiskTime());
        // The time text view shows the claim-content value, and the amount view shows the applied
        // amount.
        mNewUploadInsureInfoApplyTimeTv.setText(obj.getClaimContent());
        mNewUploadInsureInfoApplyMoneyTv.setText(obj.getApplyMoney());
        // The amount is also kept in a static App field.
        App.xinfurenshouMoney = obj.getApplyMoney();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplyInfoBack(CommitEntity editobj) {
        CommitEntity.ManInfo manInfo = editobj.getManInfo();
        // ManType 1 describes the injured person; any other value is treated as the applicant.
        if (editobj.getManType() == 1) {
            InsuredID = editobj.getInsuredID();
            outInfoManMask.setVisibility(View.GONE);
            // 身份证正反面都已上传时才保存出险人资料
            if (!isaEnty(manInfo.getURLPersonFacePath()) && !isaEnty(manInfo.getURLPersonReversePath())) {
                outManInfo = manInfo;
            }
            outManSelect = true;
            // The extended ID goes straight into finalJson, so a later event of the same type
            // overwrites it.
            finalJson.put("ClaimExtendInsuredID", editobj.getExtendInsuredID());

            mNewUploadInsureInfoOutNameTv.setText(manInfo.getName());

            // Any sex value other than "男", including null, gets the woman icon; the same rule
            // repeats for each panel below.
            if ("男".equals(manInfo.getSex())) {
                mNewUploadInsureInfoOutSex.setImageResource(R.drawable.icon_com_sex_man);
            } else {
                mNewUploadInsureInfoOutSex.setImageResource(R.drawable.icon_com_sex_woman);
            }
            mNewUploadInsureInfoOutLinkTv.setText(manInfo.getLinkInfo());
            mNewUploadInsureInfoOutIdcardNumber.setText(manInfo.getIdcardNo() + "");
            // Also stores the insured ID as a string on the App object.
            app.selecetManId = String.valueOf(editobj.getInsuredID());
        } else {
            applyInfoManMask.setVisibility(View.GONE);
            applyManSelect = true;
            // Uses the App's InsuredID here, not the ID in the event.
            finalJson.put("InsuredID", app.InsuredID);
            finalJson.put("RequestExtendInsuredID", editobj.getExtendInsuredID());
            finalJson.put("Account", manInfo.getAccount());
            finalJson.put("Bank", manInfo.getOpenBank());
            finalJson.put("CardNO", manInfo.getBankNumber());
            mNewUploadInsureInfoApplyNameTv.setText(manInfo.getName());
            if ("男".equals(manInfo.getSex())) {
                mNewUploadInsureInfoApplySexImg.setImageResource(R.drawable.icon_com_sex_man);
            } else {
                mNewUploadInsureInfoApplySexImg.setImageResource(R.drawable.icon_com_sex_woman);
            }
            mNewUploadInsureInfoApplyLinkTv.setText(manInfo.getLinkInfo());
            mNewUploadInsureInfoApplyIdcardNumber.setText(manInfo.getIdcardNo() + "");

            // The applicant's details also fill the payee and final-payee panels, so all three
            // always show the same person.
            mNewUploadInsureInfoMoneyManNameTv.setText(manInfo.getName());

            if ("男".equals(manInfo.getSex())) {
                mNewUploadInsureInfoMoneyManNameTvSexImg.setImageResource(R.drawable.icon_com_sex_man);
            } else {
                mNewUploadInsureInfoMoneyManNameTvSexImg.setImageResource(R.drawable.icon_com_sex_woman);
            }
            mNewUploadInsureInfoMoneyManLinkTv.setText(manInfo.getLinkInfo());
            mEwUploadInsureInfoMoneyManIdcardNumberTv.setText(manInfo.getIdcardNo() + "");

            mNewUploadInsureInfoFinalMoneyNameTv.setText(manInfo.getName());

            if ("男".equals(manInfo.getSex())) {
                mNewUploadInsureInfoFinalMoneyNameSexImg.setImageResource(R.drawable.icon_com_sex_man);
            } else {
                mNewUploadInsureInfoFinalMoneyNameSexImg.setImageResource(R.drawable.icon_com_sex_woman);
            }
            mNewUploadInsureInfoFinalMoneyLinkTv.setText(manInfo.getLinkInfo());
            mNewUploadInsureInfoFinalMoneyIdcardNumberTv.setText(manInfo.getIdcardNo() + "");

            // In the bank panel, the name view shows the opening bank and the address view shows
            // the account field.
            mNewUploadInsureInfoBankInfoNameTv.setText(manInfo.getOpenBank());
            mNewUploadInsureInfoBankInfoNumberTv.setText(manInfo.getBankNumber() + "");
            mNewUploadInsureInfoBankInfoAddressTv.setText(manInfo.getAccount() + "");

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 is handled, whatever the request code; the extra holds the path of
        // a saved image file, not image data.
        if (resultCode == 100) {
            String imgBitmap = data.getStringExtra("bitmap");
            if (imgBitmap != null) {
                Log.e("sun", "走到了新规则");
                Bitmap bitmap = null;
                if (imgBitmap != null) {
                    // decodeFile returns null when the file cannot be decoded, and that case asks
                    // the user to sign again.
                    bitmap = BitmapFactory.decodeFile(imgBitmap);
                    if (bitmap != null) {
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                        byte[] b = bos.toByteArray();
                        b = Base64.encodeBase64(b);
                        //发消息到服务器
                        uploadImg(bitmap,1);

                    } else {
                        Toast.makeText(this, "签名失败，请重新签名！", Toast.LENGTH_SHORT).show();
                    }
                }


            }

        }
    }


    /**
     * 上传签名图片到服务器
     *
     * @param bitmap
     */
    private void uploadImg(Bitmap bitmap, int type) {
        // The image is sent as JPEG at quality 90, Base64-encoded into a string for the FileStream
        // field.
        CustomProgressDialog.show(this, "请稍候...", false, null);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
        byte[] b = bos.toByteArray();
        b = Base64.encodeBase64(b);
        String base64Str = new String(b);

        JSONObject signParam = new JSONObject();
        signParam.put("FileStream", base64Str);
        signParam.put("InsuredID", app.InsuredID);
        signParam.put("ReceiptNum", sh_uploadEntity.getReceiptNum());
        signParam.put("Type", type);
        // Only type 1 attaches the ClaimID, linking the signature to the claim created by the sign
        // button.
        if(type==1){
            signParam.put("ClaimID", signUploadId);
        }


        app.post("ExtendInsuredUploadFile", signParam, new App.CallbackJson() {
            @Override
            public void json(JSONObject ret) {
                CustomProgressDialog.dismissDialog();
                app.pop(NewUploadInsureInfojinkaActivity.this, "上传成功");
                Log.e("sun", "json: " + ret.toJSONString());
                //返回pdf地址
                JSONArray resultArray = ret.getJSONArray("Results");
                JSONObject signObj = resultArray.getJSONObject(0);
                if(type==1){
                    JSONObject pdfObj = resultArray.getJSONObject(1);

                    pdfImgPath = pdfObj.getString("UrlPath");
                    // The launch mode comes from an intent extra keyed by this class name, with
                    // 1001 as the default when the extra is absent.
                    app.coverByTypeDefault(NewUploadInsureInfojinkaActivity.this, LookPdfImgactivity.class, getIntent().getIntExtra(NewUploadInsureInfojinkaActivity.class.getName(), 1001), pdfImgPath);

                    // Makes onResume bring the form back when the user returns from the viewer.
                    jumpType = 2;
                }


            }
        }, new App.CallbackError() {
            @Override
            public void error(String msg) {
                CustomProgressDialog.dismissDialog();
                // On failure the path is not stored and jumpType does not change.
                app.pop(NewUploadInsureInfojinkaActivity.this, "上传失败");
            }
        });
    }


    private void getBankInfo() {
        // Delegates to setOutInsureManInfo, which only resets the injured person's sex icon.
        setOutInsureManInfo();
    }

    private void setOutInsureManInfo() {
        // Always sets the man icon, whatever data has been received.
        mNewUploadInsureInfoOutSex.setImageResource(R.drawable.icon_com_sex_man);
    }

    private void setApplyManInfo() {
        mNewUploadInsureInfoOutSex.setImageResource(R.drawable.icon_com_sex_man);
    }

    private void setOutInsureInfo() {

    }

    private void setOtherInfo() {


    }

    /**
     * Treats null, an empty string and the "请选择" placeholder as empty; for example, a URL field
     * that still reads "请选择" returns true.
     */
    private boolean isaEnty(String str) {
        if (str == null) {
            return true;
        }
        if (str.length() == 0) {
            return true;
        }
        if (str.equals("请选择")) {
            return true;
        }
        return false;
    }

    private void showRenBaoDialog(){
        AlertDialog.Builder pd = new AlertDialog.Builder(this);
        View pdlayout=getLayoutInflater().inflate(R.layout.shanghairenbao_layout,null,false);
        pd.setView(pdlayout);
        // Not cancelable, so only the two buttons, each of which just dismisses it, can close it.
        pd.setCancelable(false);
        Dialog dialog=pd.create();

        dialog.show();
        TextView qx=pdlayout.findViewById(R.id.renbao_btn);
        TextView kz=pdlayout.findViewById(R.id.renbao_cancel);
        qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        kz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
