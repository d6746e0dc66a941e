/*
 * Yes/no dialog that decides which activity follows. The radio group flips isYes, which starts
 * false. When isYes is false, OK copies the insured ID into app.BankInsuredID and launches
 * TaibaoWeituo_; when it is true, OK launches UploadPhoto. Either way it forwards this dialog's
 * arguments as extras and finishes the host activity. Cancel only dismisses. Lifecycle callbacks
 * feed the analytics auto-tracker.
 */
package com.altetra.taibao_upload.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.altetra.taibao_upload.TaibaoWeituo_;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.UploadPhoto;

public class TaibaoTipsDialogFragment extends DialogFragment implements View.OnClickListener{
    private View view;
    private App app;
    private TextView mNameTv;
    private RadioGroup mSelectRg;
    private TextView mCanelBtn;
    private TextView mOkBtn;
    /**
     * Starts false, so confirming without touching the radio group takes the TaibaoWeituo_ branch.
     */
    private boolean isYes = false;
    private TextView mTipsTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        app = (App) getActivity().getApplication();

        view = inflater.inflate(R.layout.taibao_tips_dialog, container,false);

        initView(view);

        return view;
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this,view,savedInstanceState);

    }

    private void initView(View view) {
        mNameTv = view.findViewById(R.id.nameTv);
        mSelectRg = view.findViewById(R.id.selectRg);
        mTipsTv = view.findViewById(R.id.tipsTv);
        mCanelBtn = view.findViewById(R.id.canelBtn);
        mCanelBtn.setOnClickListener(this);
        mOkBtn = view.findViewById(R.id.okBtn);
        mOkBtn.setOnClickListener(this);

        mSelectRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Toggles on each checked change rather than reading checkedId: one change makes
                // it true, and a second makes it false again.
                isYes = !isYes;
                SensorsDataAutoTrackHelper.trackRadioGroup(group,checkedId);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.canelBtn:
                dismiss();
                break;
            case R.id.okBtn:
                Intent it = new Intent();
                if (!isYes){
                    // Stored as a string, e.g. InsuredID 42 becomes "42", before the next activity
                    // is started.
                    app.BankInsuredID = "" + app.InsuredID;
                    it.setClass(getActivity(), TaibaoWeituo_.class);
                } else {
                   it.setClass(getActivity(), UploadPhoto.class);
                }
                // The arguments given to this dialog travel unchanged to whichever activity is
                // started.
                it.putExtras(getArguments());
                startActivity(it);
                // Finishing the host removes it from the back stack, so pressing back in the new
                // activity does not return here.
                getActivity().finish();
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
