/*
 * Shows a titleless dialog with a single finish button; pressing it closes the dialog and finishes
 * the hosting activity as well. Its lifecycle and click callbacks also forward each event to the
 * Sensors Data analytics helper.
 */
package com.altetra.renbao_car.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.R;

public class ActivationDialogFragment extends DialogFragment implements View.OnClickListener {


    private Button mFinisBtn;

    private View contentView;
    private View view;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only before the dialog is created, so it is called here rather
        // than in onCreateView.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.renbaocai_scancode_finis_dialog, container, false);
        initView(contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState); }

    private void initView(View view) {
        // The cast expects finisBtn in this layout to be a Button; the listener is this fragment,
        // whose onClick checks the id.
        mFinisBtn = (Button) view.findViewById(R.id.finisBtn);
        mFinisBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.finisBtn) {
            // Closing the dialog alone would return to the host screen; finishing the activity
            // ends that screen too.
            dismiss();
            getActivity().finish();
        }
        // Runs for every click, including ids other than finisBtn.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this,hidden); }

    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this); }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this,isVisibleToUser); }
}
