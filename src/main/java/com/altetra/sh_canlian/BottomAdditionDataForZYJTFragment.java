/*
 * Shows a bottom sheet that collects a receipt number and two dates, validates them and returns
 * them as a ClaimInfon. onCreate builds one DatePickerDialog whose callback writes the picked date
 * into mRuyuanDate or mChuyuanDate, chosen by oneceDateSelectType, which the two date rows set
 * when tapped. Confirm requires all three fields to be filled and asks the hosting
 * SH_CanlianUploadActivity whether the number is a repeat. Only on a non-repeat does it dismiss
 * and pass the new record to onAdditionListener. The caller sets filePath, the listener and,
 * optionally, claimInfon before the view is created.
 */
package com.altetra.sh_canlian;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.altetra.tool.TimeTools;
import com.altetra.tool.ToastTools;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.util.JunlUtils;

import java.util.Calendar;
import java.util.Date;

public class BottomAdditionDataForZYJTFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    DatePickerDialog datePicker;
    private TextView mCancelBtn;
    private TextView mConfrimBtn;
    private EditText mFapiaoEd;
    private LinearLayout mRuyuanDateLayout;
    private TextView mRuyuanDate;
    private LinearLayout mChuyuanDateLayout;
    private TextView mChuyuanDate;
    // 1: 选择入院日期, 2: 选择出院日期
    private int oneceDateSelectType=-1;
    /**
     * Copied unchanged into the ClaimInfon built on confirm; nothing else here reads it.
     */
    private String filePath;
    private SH_UploadEntity.ClaimInfon claimInfon;

    public String getFilePath() {
        return filePath;
    }
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Invoked without a null check after a successful confirm, so it must be set before the user
     * can confirm.
     */
    private OnAdditionListener onAdditionListener;

    public OnAdditionListener getOnAdditionListener() {
        return onAdditionListener;
    }

    public void setOnAdditionListener(OnAdditionListener onAdditionListener) {
        this.onAdditionListener = onAdditionListener;
    }

    public SH_UploadEntity.ClaimInfon getClaimInfon() {
        return claimInfon;
    }

    /**
     * Only takes effect if called before onCreateView, because initView copies its receipt number
     * and both dates into the fields just once.
     */
    public void setClaimInfon(SH_UploadEntity.ClaimInfon claimInfon) {
        this.claimInfon = claimInfon;
    }

    /**
     * The picker's initial selection is today's year, month and day, each read from its own
     * Calendar instance.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Dialog_NotFullWidth);


        //选择日期
        //1.创建DatePickerDialog对象
        datePicker = new DatePickerDialog(getActivity(),
                //2.选择好后会触发这个事件
                (view, year, month, dayOfMonth) -> {

                    // DatePickerDialog months are zero-based, so month index 4 is written as 5;
                    // this text is what both comparisons below pass to TimeTools.parseTimeYCN.
                    String dateS = year+"年"+(month+1)+"月"+dayOfMonth+"日";

                    switch (oneceDateSelectType) {
                        case 1:
                            String endDate = mChuyuanDate.getText().toString().trim();
                            // The check against the end date is skipped while mChuyuanDate is
                            // empty; when it fails, return keeps the previous start date.
                            if (!"".equals(endDate) && TimeTools.parseTimeYCN(dateS) > TimeTools.parseTimeYCN(endDate)) {
                                ToastTools.showShort(getActivity(), "入院日期需小于或等于出院日期");
                                return;
                            }
                            mRuyuanDate.setText(dateS);
                            break;
                        case 2:
                            String startDate = mRuyuanDate.getText().toString().trim();

                            // Unlike case 1, an end date needs a start date first, so dates must
                            // be picked start then end; equal dates pass both checks.
                            if ("".equals(startDate)) {
                                ToastTools.showShort(getActivity(), "请先选择入院日期");
                                return;
                            }
                            if (TimeTools.parseTimeYCN(dateS) < TimeTools.parseTimeYCN(startDate)) {
                                ToastTools.showShort(getActivity(), "出院日期需大于或等于入院日期");
                                return;
                            }
                            mChuyuanDate.setText(dateS);
                            break;
                    }


                }, Calendar.getInstance().get(Calendar.YEAR)
                , Calendar.getInstance().get(Calendar.MONTH)
                , Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.sh_canlian_addition_zyjt_layout, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        mCancelBtn = (TextView) rootView.findViewById(R.id.cancelBtn);
        mConfrimBtn = (TextView) rootView.findViewById(R.id.confrimBtn);
        mFapiaoEd = (EditText) rootView.findViewById(R.id.fapiaoEd);
        mRuyuanDateLayout = (LinearLayout) rootView.findViewById(R.id.ruyuanDateLayout);
        mRuyuanDate = (TextView) rootView.findViewById(R.id.ruyuanDate);
        mChuyuanDateLayout = (LinearLayout) rootView.findViewById(R.id.chuyuanDateLayout);
        mChuyuanDate = (TextView) rootView.findViewById(R.id.chuyuanDate);


        mChuyuanDateLayout.setOnClickListener(this);
        mRuyuanDateLayout.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        mConfrimBtn.setOnClickListener(this);



        if (claimInfon != null) {
            mFapiaoEd.setText(claimInfon.getReceiptNo());
            mRuyuanDate.setText(claimInfon.getBeHospitalDate());
            mChuyuanDate.setText(claimInfon.getLeaveHospitalDate());
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelBtn:
                dismiss();
                break;
            // The host activity must be SH_CanlianUploadActivity, since getActivity() is cast to
            // it for the repeat check; the number is sent with "jt" appended, while the record
            // stores it without the suffix.
            case R.id.confrimBtn:
                String fapiaNO = mFapiaoEd.getText().toString().trim();
                String ruyuanDate = mRuyuanDate.getText().toString().trim();
                String chuyuanDate = mChuyuanDate.getText().toString().trim();


                // Checks run in field order and stop at the first empty field, so at most one
                // toast shows per tap.
                if (fapiaNO.length() < 1) {
                    ToastTools.showShort(getActivity(), "请输入发票号码");
                    return;
                }

                if (ruyuanDate.length() < 1) {
                    ToastTools.showShort(getActivity(), "请选择入院日期");
                    return;
                }

                if (chuyuanDate.length() < 1) {
                    ToastTools.showShort(getActivity(), "请选择出院日期");
                    return;
                }

                ((SH_CanlianUploadActivity)getActivity()).checkFapiaoNo(fapiaNO+"jt", new OnCheckFpaioBack() {
                    @Override
                    public void onResult(boolean isNotRepeat) {
                        // On a repeat nothing is dismissed or emitted, so the user can change the
                        // number and confirm again.
                        if (isNotRepeat) {
                            SH_UploadEntity.ClaimInfon additionalDataForZYJT = new SH_UploadEntity.ClaimInfon();
                            additionalDataForZYJT.setReceiptNo(fapiaNO);
                            additionalDataForZYJT.setBeHospitalDate(ruyuanDate);
                            additionalDataForZYJT.setLeaveHospitalDate(chuyuanDate);
                            // The receipt date is not entered separately; it takes the same text
                            // as mRuyuanDate.
                            additionalDataForZYJT.setReceiptDate(ruyuanDate);
                            additionalDataForZYJT.setFilePath(filePath);
                            dismiss();
                            onAdditionListener.onAdditionOk(additionalDataForZYJT);
                        } else {
                            ToastTools.showShort(getActivity(), "发票号码重复");
                        }
                    }
                });
                break;
            // Records the target field before handing the picker to JunlUtils.getMaxDatePicker
            // with the current time as its limit, so the shared callback knows where the chosen
            // date goes.
            case R.id.ruyuanDateLayout:
                oneceDateSelectType = 1;
                long currentTime = (new Date()).getTime();
                //设置一下截止时间
                JunlUtils.getMaxDatePicker(datePicker, currentTime);
                break;
            case R.id.chuyuanDateLayout:
                // Same as the start-date row, but routes the picked date to mChuyuanDate through
                // case 2.
                oneceDateSelectType = 2;
                long currentTime1 = (new Date()).getTime();
                //设置一下截止时间
                JunlUtils.getMaxDatePicker(datePicker, currentTime1);
                break;
        }
    }



}
