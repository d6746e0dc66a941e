/*
 * Read-only summary screen that fills its text views from the app-wide submitScan (customer name
 * and ID number) and from app.me (the current user's name, ID number, bank and card number). Views
 * are looked up in onCreateView, and onViewCreated then reads the App object and sets the text, so
 * the lookups must happen first. The next button posts a TaibaoChangeItemEvent with value 1 on the
 * default EventBus for whichever subscriber drives the step change.
 */
package com.altetra.taibao_upload.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.altetra.taibao_upload.TaibaoChangeItemEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;

import org.greenrobot.eventbus.EventBus;

public class ManSelectFragment extends Fragment implements View.OnClickListener {

    private App app;
    private View view;
    private Button mNextBtn;
    private TextView mWeiTuoManTv;
    private TextView mSoutuoManName;
    private TextView mSoutuoManIdnumber;
    private TextView mWeiTuoManIdnumber;
    private TextView mSoutuoManBankNumber;
    private TextView mSoutuoManBankName;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.taibao_manselect_fragment, container,false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fetched here rather than in onCreateView, so app is null until the view has been
        // created.
        app = (App) getActivity().getApplication();

        mWeiTuoManTv.setText(app.submitScan.CustomerName);
        mWeiTuoManIdnumber.setText(app.submitScan.CustomerIDCardNo);
        mSoutuoManName.setText(app.me.RealName);

        // For this company ID the first three characters of the ID number are dropped before
        // display, e.g. "ABC123456" shows as "123456"; an ID shorter than three characters would
        // make substring throw.
        if (app.me.PCompanyID == 261){
            String idCard = app.me.IDCardNo.substring(3);
            mSoutuoManIdnumber.setText(idCard);
        } else {
            mSoutuoManIdnumber.setText(app.me.IDCardNo);
        }

        mSoutuoManBankName.setText(app.me.Bank);
        mSoutuoManBankNumber.setText(app.me.CardNo);
        
        // Reports view creation to the analytics auto-tracker after the content is filled.
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this,view,savedInstanceState);
    }

    private void initView(View view) {
        mWeiTuoManTv = view.findViewById(R.id.weiTuoManTv);
        mWeiTuoManIdnumber = view.findViewById(R.id.weiTuoManIdnumber);
        mSoutuoManName = view.findViewById(R.id.soutuoManName);
        mSoutuoManIdnumber = view.findViewById(R.id.soutuoManIdnumber);
        mSoutuoManBankNumber = view.findViewById(R.id.soutuoManBankNumber);
        mSoutuoManBankName = view.findViewById(R.id.soutuoManBankName);
        mNextBtn = view.findViewById(R.id.nextBtn);
        mNextBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.nextBtn:
                // Only the next button is registered with this listener; any other id falls
                // through to tracking alone.
                EventBus.getDefault().post(new TaibaoChangeItemEvent(1));
                break;
        }
        
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this,hidden);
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
