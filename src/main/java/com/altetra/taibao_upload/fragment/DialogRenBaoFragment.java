/*
 * Shows a yes/no dialog headed by the "name" argument and reports the outcome through an optional
 * DialogListener. onCreateView inflates the layout and wires the buttons and the radio group.
 * Radio changes flip isYes. OK passes that flag to listener.ensure before dismissing, and cancel
 * calls listener.cancel. Lifecycle callbacks are forwarded to the Sensors Data auto-track helper
 * so the fragment's views, clicks and visibility are recorded for analytics.
 */
package com.altetra.taibao_upload.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;

public class DialogRenBaoFragment extends DialogFragment implements View.OnClickListener {
    private View view;
    private App app;
    private TextView mNameTv;
    private RadioGroup mSelectRg;
    private TextView mCanelBtn;
    private TextView mOkBtn;
    /**
     * Defaults to true, so confirming without touching the radio group reports yes.
     */
    private boolean isYes = true;
    private DialogListener listener;

    /**
     * Must be called before a button is pressed for the outcome to reach a caller; with no
     * listener the buttons only dismiss.
     */
    public void setDialogListener(DialogListener listener){
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        app = (App) getActivity().getApplication();

        view = inflater.inflate(R.layout.dialog_ren_bao, container,false);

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
        mCanelBtn = view.findViewById(R.id.canelBtn);
        mCanelBtn.setOnClickListener(this);
        mOkBtn = view.findViewById(R.id.okBtn);
        mOkBtn.setOnClickListener(this);

        mSelectRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Flips on each checked change instead of reading checkedId: starting from true,
                // one change gives false and a second gives true again.
                isYes = !isYes;
                SensorsDataAutoTrackHelper.trackRadioGroup(group,checkedId);
            }
        });

        // Requires an arguments bundle carrying a "name" string to be set before the dialog is
        // shown; with no bundle, getArguments() returns null and this line throws.
        String name = getArguments().getString("name");
        mNameTv.setText(name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.canelBtn:
                if (listener!= null){
                    listener.cancel();
                }
                dismiss();
                break;
            case R.id.okBtn:
                if (listener!= null){
                    listener.ensure(isYes);
                }
                dismiss();
                break;
        }
        // Runs after the switch, so every click is tracked, including one that has already
        // requested dismiss().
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
