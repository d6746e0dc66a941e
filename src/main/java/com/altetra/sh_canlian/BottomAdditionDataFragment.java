/*
 * Shows a full-screen dialog where the user enters one receipt's number, date, total and seven
 * payment amounts, plus admission and discharge dates when insureType is 2. The host must call the
 * setters before the view is built, because initView and onViewCreated read insureType and
 * claimInfon to show the date rows and prefill fields. One DatePickerDialog, made in onCreate,
 * serves all three date rows; onClick records which row opened it in oneceDateSelectType and the
 * picker callback writes to that row. Edits to the payment fields recompute the total through
 * countMoney. Confirm validates the form, asks the host activity to check the receipt number, and
 * on a true result builds a new ClaimInfon and hands it to OnAdditionListener.
 */
package com.altetra.sh_canlian;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.altetra.PhotoPreActivity;
import com.altetra.tool.TimeTools;
import com.altetra.tool.ToastTools;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.squareup.picasso.Picasso;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.util.JunlUtils;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as its own click listener for the date rows, sample image and total-entry button, and as
 * the text watcher for the seven payment fields.
 */
public class BottomAdditionDataFragment extends DialogFragment implements View.OnClickListener, TextWatcher {
    private TextView fapaioDateTv, ruyuanDateTv, chuyuanDateTv, inputMoneyBtn;
    private ImageView mCancelBtn;
    private ImageView agImg;

    private LinearLayout chuyuanDateLayout, ruyuanDateLayout, fapiaoDateLayout;
    private EditText mFapiaoEd, mFapiaoMoneyEd, mCashEd, mGerenEd, mYibaoEd, mFujiaEd, mFenleiEd, mZifeiEd, mZiFuEd;
    private TextView mConfrimBtn;

    private OnAdditionListener onAdditionListener;

    /**
     * Only the value 2 changes behaviour: it shows the two hospital date rows, swaps the sample
     * image and makes both hospital dates required on confirm.
     */
    private int insureType = -1;
    /**
     * Copied unchanged into the ClaimInfon built on confirm.
     */
    private String filePath;
    /**
     * When set and holding a receipt number, initView fills the form from it; confirm always
     * builds a new instance rather than updating this one.
     */
    private SH_UploadEntity.ClaimInfon claimInfon;

    /**
     * Sample image loaded into agImg and opened full screen on tap; onViewCreated replaces it with
     * a second image when insureType is 2.
     */
    private String fapiaoAgImgPath = "http://203.0.113.10:1001/WebSer/uploadImages/canlian/OutpatientReceipt.jpg";


    public int getinsureType() {
        return insureType;
    }

    public void setinsureType(int insureType) {
        this.insureType = insureType;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public OnAdditionListener getOnAdditionListener() {
        return onAdditionListener;
    }

    public void setOnAdditionListener(OnAdditionListener onAdditionListener) {
        this.onAdditionListener = onAdditionListener;
    }

    public SH_UploadEntity.ClaimInfon getClaimInfon() {
        return claimInfon;
    }

    public void setClaimInfon(SH_UploadEntity.ClaimInfon claimInfon) {
        this.claimInfon = claimInfon;
    }


    /**
     * Builds the date picker here, before any view exists, so its callback must read the text
     * views only when it fires, which is after initView has run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
        datePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, so month 2 is written as 3; the resulting
                // string is the form TimeTools.parseTimeYCN reads back for comparisons.
                String data = year + "年" + (month + 1) + "月" + dayOfMonth + "日";
                // Row 0 is accepted as picked; rows 1 and 2 are checked against each other so the
                // admission date never falls after the discharge date.
                switch (oneceDateSelectType) {
                    case 0:
                        fapaioDateTv.setText(data);
                        break;
                    case 1:
                        // The admission date may be picked first while discharge is still empty;
                        // it is refused only when a discharge date already exists and is earlier.
                        String end = chuyuanDateTv.getText().toString().trim();
                        if (!"".equals(end) && TimeTools.parseTimeYCN(data) > TimeTools.parseTimeYCN(end)) {
                            ToastTools.showShort(getActivity(), "入院日期需小于或等于出院日期");
                            return;
                        }
                        ruyuanDateTv.setText(data);
                        break;
                    case 2:
                        // The discharge date needs an admission date already set, and equal dates
                        // are accepted; on any refusal the toast shows and the row keeps its old
                        // text.
                        String str = ruyuanDateTv.getText().toString().trim();
                        if ("".equals(str)) {
                            ToastTools.showShort(getActivity(), "请先选择入院日期");
                            return;
                        } else {
                            if (TimeTools.parseTimeYCN(data) < TimeTools.parseTimeYCN(str)) {
                                ToastTools.showShort(getActivity(), "出院日期需大于或等于入院日期");
                                return;
                            } else {
                                chuyuanDateTv.setText(data);
                            }
                        }
                        break;
                }
            }
        }, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    /**
     * initView runs inside onCreateView, so the widget fields are null before this point and set
     * after it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sh_canlian_addition_layout, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Repeats the row visibility already set in initView and also switches the sample image
        // before Picasso loads it below.
        if (insureType == 2) {
            chuyuanDateLayout.setVisibility(View.VISIBLE);
            ruyuanDateLayout.setVisibility(View.VISIBLE);
            fapiaoAgImgPath = "http://203.0.113.10:1001/WebSer/uploadImages/canlian/MedicalReceipt.jpg";
        }

        Picasso.with(getActivity()).load(fapiaoAgImgPath).into(agImg);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Validation stops at the first failure, in this order: receipt date, receipt number
        // present, number length, hospital dates when insureType is 2, then the receipt total.
        mConfrimBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, tapping confirm does nothing but the tracking call below.
                if (onAdditionListener != null) {
                    String fapiaoNo = mFapiaoEd.getText().toString().trim();
                    String fapiaoDate = fapaioDateTv.getText().toString().trim();
                    String fapiaoMoney = mFapiaoMoneyEd.getText().toString().trim();
                    String cashMoney = mCashEd.getText().toString().trim();
                    String gerenMoney = mGerenEd.getText().toString().trim();
                    String yibaoMoney = mYibaoEd.getText().toString().trim();
                    String fujiaMoney = mFujiaEd.getText().toString().trim();
                    String fenleiMoney = mFenleiEd.getText().toString().trim();
                    String zifeiMoney = mZifeiEd.getText().toString().trim();
                    String zifuMoney = mZiFuEd.getText().toString().trim();

                    String ruyuanDate, chuyuanDate;
                    //填写无误，生成实体，回调
                    if (fapiaoDate.length() < 1) {
                        ToastTools.showShort(getActivity(), "请输入发票日期");
                        // Each early return makes its own tracking call so that every click is
                        // tracked once, whichever branch ends it.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    if (fapiaoNo.length() < 1) {
                        ToastTools.showShort(getActivity(), "请输入发票号码");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    int fapiaoNoLen = fapiaoNo.length();
                    // The receipt number must be 5 to 20 characters inclusive after trimming; a
                    // 4-character number is refused and a 20-character one passes.
                    if (fapiaoNoLen < 5 || fapiaoNoLen > 20) {
                        ToastTools.showShort(getActivity(), "请录入正确发票号码");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    // Empty payment fields are sent as "0" rather than as empty strings.
                    if (cashMoney.length() < 1) {
                        cashMoney = "0";
                    }
                    if (gerenMoney.length() < 1) {
                        gerenMoney = "0";
                    }
                    if (yibaoMoney.length() < 1) {
                        yibaoMoney = "0";
                    }
                    if (fujiaMoney.length() < 1) {
                        fujiaMoney = "0";
                    }
                    if (fenleiMoney.length() < 1) {
                        fenleiMoney = "0";
                    }
                    if (zifeiMoney.length() < 1) {
                        zifeiMoney = "0";
                    }
                    if (zifuMoney.length() < 1) {
                        zifuMoney = "0";
                    }

                    // Outside insureType 2 both hospital dates stay empty strings and are never
                    // set on the entity.
                    ruyuanDate = "";
                    chuyuanDate = "";
                    if (insureType == 2) {
                        ruyuanDate = ruyuanDateTv.getText().toString().trim();
                        chuyuanDate = chuyuanDateTv.getText().toString().trim();
                        if (ruyuanDate.length() < 1) {
                            ToastTools.showShort(getActivity(), "请选择入院日期");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        if (chuyuanDate.length() < 1) {
                            ToastTools.showShort(getActivity(), "请选择出院日期");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        // Compares the admission date with the receipt date, so a receipt dated
                        // before admission is refused while the same day passes.
                        long mfapaioD = TimeTools.parseTimeYCN(fapaioDateTv.getText().toString().trim());
                        long mruyuanD = TimeTools.parseTimeYCN(ruyuanDate);
                        if (mruyuanD > mfapaioD) {

                            ToastTools.showShort(getActivity(), "发票日期不能小于入院日期");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }

                    }
                    // The receipt total must be present and above zero; a total of 0.00 from
                    // countMoney is refused here.
                    if (fapiaoMoney.length() < 1 || Double.parseDouble(fapiaoMoney) <= 0) {
                        ToastTools.showShort(getActivity(), "请输入发票明细金额！");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Effectively final copies of the values reassigned above, so the anonymous
                    // callback below can capture them.
                    String finalCashMoney = cashMoney;
                    String finalGerenMoney = gerenMoney;
                    String finalYibaoMoney = yibaoMoney;
                    String finalFujiaMoney = fujiaMoney;
                    String finalFenleiMoney = fenleiMoney;
                    String finalZifeiMoney = zifeiMoney;
                    String finalZifuMoney = zifuMoney;
                    String finalRuyuanDate = ruyuanDate;
                    String finalChuyuanDate = chuyuanDate;

                    // getActivity must be a SH_CanlianUploadActivity or the cast throws; the host
                    // decides when onResult runs, and the dialog stays open until it reports true.
                    OnCheckFpaioBack onCheckFpaioBack;
                    ((SH_CanlianUploadActivity) getActivity()).checkFapiaoNo(fapiaoNo, onCheckFpaioBack = new OnCheckFpaioBack() {
                        @Override
                        public void onResult(boolean checkIsRepeat) {
                            // A true result builds the entity and closes the dialog; a false
                            // result shows a toast and leaves the form as entered so the user can
                            // change the number.
                            if (checkIsRepeat) {
                                SH_UploadEntity.ClaimInfon claimInfon = new SH_UploadEntity.ClaimInfon();

                                claimInfon.setReceiptDate(fapiaoDate);
                                claimInfon.setReceiptNo(fapiaoNo);
                                claimInfon.setReceiptAmounts(fapiaoMoney);
                                claimInfon.setCashPayment(finalCashMoney);
                                claimInfon.setPersonalPayment(finalGerenMoney);
                                claimInfon.setMedicalPayment(finalYibaoMoney);
                                claimInfon.setAdditionalPayment(finalFujiaMoney);
                                claimInfon.setClassificationPayment(finalFenleiMoney);
                                claimInfon.setSelfPayment(finalZifeiMoney);
                                claimInfon.setCatSelfPayment(finalZifuMoney);
                                claimInfon.setFilePath(filePath);
                                if (insureType == 2) {
                                    claimInfon.setBeHospitalDate(finalRuyuanDate);
                                    claimInfon.setLeaveHospitalDate(finalChuyuanDate);
                                }
                                // The dialog is dismissed before the listener receives the new
                                // entity.
                                dismiss();
                                onAdditionListener.onAdditionOk(claimInfon);
                            } else {
                                ToastTools.showShort(getActivity(), "发票号码重复");
                            }
                        }
                    });
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Runs once, after both click listeners are set.
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Shared by the three date rows; which row it fills is decided by oneceDateSelectType when it
     * opens, not when it was created.
     */
    DatePickerDialog datePicker;
    /**
     * -1 until a date row is tapped; the callback's switch has no case for -1, so a date set in
     * that state is ignored.
     */
    private int oneceDateSelectType = -1;

    /**
     * Finds every widget, attaches listeners and filters, then optionally prefills from
     * claimInfon; this order matters because the prefill relies on the watchers already being
     * attached.
     */
    private void initView(View view) {
        fapaioDateTv = view.findViewById(R.id.fapiaoDateTv);
        ruyuanDateTv = view.findViewById(R.id.ruyuanDate);
        chuyuanDateTv = view.findViewById(R.id.chuyuanDate);
        mFapiaoEd = view.findViewById(R.id.fapiaoEd);
        mFapiaoMoneyEd = view.findViewById(R.id.fapiaoMoneyEd);
        mCashEd = view.findViewById(R.id.cashEd);
        mGerenEd = view.findViewById(R.id.gerenEd);
        mYibaoEd = view.findViewById(R.id.yibaoEd);
        mFujiaEd = view.findViewById(R.id.fujiaEd);
        mFenleiEd = view.findViewById(R.id.fenleiEd);
        mZifeiEd = view.findViewById(R.id.zifeiEd);
        mZiFuEd = view.findViewById(R.id.ziFuEd);
        mCancelBtn = view.findViewById(R.id.cancelBtn);
        agImg = view.findViewById(R.id.agImg);
        mConfrimBtn = view.findViewById(R.id.confrimBtn);
        inputMoneyBtn = view.findViewById(R.id.inputMoneyBtn);

        chuyuanDateLayout = view.findViewById(R.id.chuyuanDateLayout);
        ruyuanDateLayout = view.findViewById(R.id.ruyuanDateLayout);
        fapiaoDateLayout = view.findViewById(R.id.fapiaoDateLayout);

        chuyuanDateLayout.setOnClickListener(this);
        ruyuanDateLayout.setOnClickListener(this);
        fapiaoDateLayout.setOnClickListener(this);
        inputMoneyBtn.setOnClickListener(this);
        // All seven payment fields share this fragment as watcher, so every change in any of them
        // triggers countMoney.
        mCashEd.addTextChangedListener(this);
        mGerenEd.addTextChangedListener(this);
        mYibaoEd.addTextChangedListener(this);
        mFujiaEd.addTextChangedListener(this);
        mFenleiEd.addTextChangedListener(this);
        mZifeiEd.addTextChangedListener(this);
        mZiFuEd.addTextChangedListener(this);
        agImg.setOnClickListener(this);

        // filter_2 keeps the default cap of 99999.99 and is shared by the seven payment fields;
        // filter_1 lets the receipt total go up to 999999.99.
        CashierInputFilter filter_2 = new CashierInputFilter();
        CashierInputFilter filter_1 = new CashierInputFilter();
        filter_1.setMAX_VALUE(999999.99);
        InputFilter[] filters_1 = {filter_1};
        mFapiaoMoneyEd.setFilters(filters_1);

        InputFilter[] filters_2 = {filter_2};
        mCashEd.setFilters(filters_2);
        mGerenEd.setFilters(filters_2);
        mYibaoEd.setFilters(filters_2);
        mFujiaEd.setFilters(filters_2);
        mFenleiEd.setFilters(filters_2);
        mZifeiEd.setFilters(filters_2);
        mZiFuEd.setFilters(filters_2);


        if (insureType == 2) {
            ruyuanDateLayout.setVisibility(View.VISIBLE);
            chuyuanDateLayout.setVisibility(View.VISIBLE);
        }
        // A claimInfon with no receipt number leaves the form blank.
        if (claimInfon != null) {
            if (claimInfon.getReceiptNo() != null) {
                mFapiaoEd.setText(claimInfon.getReceiptNo());
                mCashEd.setText(claimInfon.getCashPayment());
                mGerenEd.setText(claimInfon.getPersonalPayment());
                mYibaoEd.setText(claimInfon.getMedicalPayment());
                mFujiaEd.setText(claimInfon.getAdditionalPayment());
                mFenleiEd.setText(claimInfon.getClassificationPayment());
                mZifeiEd.setText(claimInfon.getSelfPayment());
                mZiFuEd.setText(claimInfon.getCatSelfPayment());
                fapaioDateTv.setText(claimInfon.getReceiptDate());
                if (insureType == 2) {
                    ruyuanDateTv.setText(claimInfon.getBeHospitalDate());
                    chuyuanDateTv.setText(claimInfon.getLeaveHospitalDate());
                }
                // The total is set last because each payment setText above fires onTextChanged and
                // countMoney, which overwrites the total; setting it last keeps the stored amount.
                mFapiaoMoneyEd.setText(claimInfon.getReceiptAmounts());
            }
        }
    }


    /**
     * Every tap ends with one tracking call after the switch, whichever branch ran.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Each date row stores its index before opening the shared picker, passing the current
            // time to JunlUtils.getMaxDatePicker.
            case R.id.fapiaoDateLayout:
                oneceDateSelectType = 0;
                long current = new Date().getTime();
                JunlUtils.getMaxDatePicker(datePicker, current);
                break;
            case R.id.ruyuanDateLayout:
                oneceDateSelectType = 1;
                long currentRu = new Date().getTime();
                JunlUtils.getMaxDatePicker(datePicker, currentRu);
                break;
            case R.id.chuyuanDateLayout:
                oneceDateSelectType = 2;
                long currentChu = new Date().getTime();
                JunlUtils.getMaxDatePicker(datePicker, currentChu);
                break;
            // Opens the same sample image that was loaded into agImg.
            case R.id.agImg:
                PhotoPreActivity.showImage(fapiaoAgImgPath, getActivity());
                break;
            // Makes the total field editable and focused and opens the soft keyboard, so the user
            // can type a total over the computed one.
            case R.id.inputMoneyBtn:
                mFapiaoMoneyEd.setEnabled(true);
                mFapiaoMoneyEd.setFocusable(true);
                mFapiaoMoneyEd.setFocusableInTouchMode(true);
                mFapiaoMoneyEd.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mFapiaoMoneyEd, 0);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 根据现金、个人、医保、附加四类金额 计算发票金额
     */
    private void countMoney() {
        // Empty fields count as zero; the input filter allows only digits and one point, so the
        // parse is on that restricted text.
        String cashf = mCashEd.getText().toString().trim();
        String gerenf = mGerenEd.getText().toString().trim();
        String yibaof = mYibaoEd.getText().toString().trim();
        String fujiaf = mFujiaEd.getText().toString().trim();
        String fenleif = mFenleiEd.getText().toString().trim();
        String zifeif = mZifeiEd.getText().toString().trim();
        String zifuf = mZiFuEd.getText().toString().trim();

        double cash, geren, yibao, fujia, fenlei, zifei, zifu;

        cash = cashf.length() > 0 ? Double.parseDouble(cashf) : 0;
        geren = gerenf.length() > 0 ? Double.parseDouble(gerenf) : 0;
        yibao = yibaof.length() > 0 ? Double.parseDouble(yibaof) : 0;
        fujia = fujiaf.length() > 0 ? Double.parseDouble(fujiaf) : 0;
        fenlei = fenleif.length() > 0 ? Double.parseDouble(fenleif) : 0;
        zifei = zifeif.length() > 0 ? Double.parseDouble(zifeif) : 0;
        zifu = zifuf.length() > 0 ? Double.parseDouble(zifuf) : 0;

        // Only the cash, geren, yibao and fujia amounts are summed; for example 12.5 + 3 + 0 +
        // 0.25 gives 15.75, shown as "15.75".
        double totalMoney = cash + geren + yibao + fujia;
        // BigDecimal.valueOf uses the double's shortest decimal form, and HALF_UP to two places
        // turns a sum such as 0.1 + 0.2 into "0.30" instead of showing 0.30000000000000004.
        String mlast = "" + BigDecimal.valueOf(totalMoney).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        mFapiaoMoneyEd.setText(mlast);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Fires for every edit in any watched field, including the setText calls made during prefill.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        countMoney();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * This and the two overrides below only forward lifecycle and visibility changes to
     * SensorsDataAutoTrackHelper after calling super.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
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
