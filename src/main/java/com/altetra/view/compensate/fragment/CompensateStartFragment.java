/*
 * First screen of the online claim flow. onCreateView inflates the layout and binds the section
 * layouts, the next button and the two check boxes. onActivityCreated runs after that, so those
 * views exist when it reads the activity's extras and the shared app.me profile to decide which
 * sections appear. Bank rows show only for company id 4 or 5, and the supplementary medical
 * section shows only when isUseFoudList contains 1. Each check box switches its text between white
 * and gray when toggled, and tapping next shows a short toast.
 */
package com.altetra.view.compensate.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.altetra.tool.ToastTools;
import com.altetra.view.BasefFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.Upload;

import java.util.ArrayList;

/**
 * 线上理赔开始
 */
public class CompensateStartFragment extends BasefFragment {
    private View contentView;
    RelativeLayout compensateOpenBankLayout, compensateBankNumberLayout, compensateBuchongYiliaoLayout;
    ScrollView compensateScrllView;
    TextView compensateSelectInvoiceDate, onNextTextBtn;
    EditText compensateInputDanhao;
    Spinner compensateSelectPersion;
    TextView compensateOpenBankName, compensateBankNumber, compensateCheckBxxieyi;
    CheckBox compensateSyBuchongBx, compensateCheckBxxieyiOk;// 补充医疗开关，协议开关

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.compensate_start_fragment_layout, container, false);
        compensateOpenBankLayout = (RelativeLayout) contentView.findViewById(R.id.compensateOpenBankLayout);
        compensateBankNumberLayout = (RelativeLayout) contentView.findViewById(R.id.compensateBankNumberLayout);
        compensateBuchongYiliaoLayout = (RelativeLayout) contentView.findViewById(R.id.compensateBuchongYiliaoLayout);
        onNextTextBtn = (TextView) contentView.findViewById(R.id.onNextTextBtn);
        compensateSyBuchongBx = (CheckBox) contentView.findViewById(R.id.compensateSyBuchongBx);
        compensateCheckBxxieyiOk = (CheckBox) contentView.findViewById(R.id.compensateCheckBxxieyiOk);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The value is read from the hosting activity's intent, keyed by the Upload class name.
        // Without extras TAG_TEMP stays -1; with extras but no such key, getInt returns 0.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            TAG_TEMP = bundle.getInt(Upload.class.getName());
        }
        // The null check runs before intValue, so a profile without a company id hides the bank
        // rows instead of failing on unboxing.
        if (app.me.PCompanyID != null && (app.me.PCompanyID.intValue() == 4 || app.me.PCompanyID.intValue() == 5)) {
            compensateBankNumberLayout.setVisibility(View.VISIBLE);
            compensateOpenBankLayout.setVisibility(View.VISIBLE);
        } else {
            compensateBankNumberLayout.setVisibility(View.GONE);
            compensateOpenBankLayout.setVisibility(View.GONE);
        }
        ArrayList<Integer> isUseFoudList = app.me.isUseFoudList;
        boolean isBuchong = false;
        // Every element is checked, and isBuchong becomes true if any of them equals 1. A null
        // list or a list without 1 hides the section.
        if (isUseFoudList != null) {

            for (int i = 0; i < isUseFoudList.size(); i++) {
                Integer integer = isUseFoudList.get(i);
                if (integer.intValue() == 1) {
                    isBuchong = true;
                }
            }

        }
        if (isBuchong) {
            compensateBuchongYiliaoLayout.setVisibility(View.VISIBLE);
            // The listener is attached only when the section is visible.
            compensateSyBuchongBx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    Log.e("sun", "补充医疗开关" + isChecked);
                    if (isChecked) {
                        // A checked box gets white text and an unchecked box gets gray text. The
                        // color is set only on change events, so the starting color comes from the
                        // layout.
                        compoundButton.setTextColor(getResources().getColor(R.color.main_white));
                    } else {
                        compoundButton.setTextColor(getResources().getColor(R.color.main_gray));
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
                }
            });
        } else {
            compensateBuchongYiliaoLayout.setVisibility(View.GONE);
        }

        compensateCheckBxxieyiOk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Log.e("sun", "协议开关" + isChecked);
                if (isChecked) {
                    compoundButton.setTextColor(getResources().getColor(R.color.main_white));
                } else {
                    compoundButton.setTextColor(getResources().getColor(R.color.main_gray));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            }
        });
        // Tapping next shows a short toast and records the click for tracking.
        onNextTextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastTools.showShort(getActivity(),"下一步");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    /**
     * These two request codes, 1001 and 1002, are declared here but not referenced in this class.
     */
    private final static int SWITCH_TO_UPLOAD_IMAGE = 1001, SWITCH_TO_NEW_UPLOAD_IMAGE =
            1002;


    /**
     * The default of -1 remains when the intent carries no extras.
     */
    private int TAG_TEMP = -1;// 接收页面跳转值
}
