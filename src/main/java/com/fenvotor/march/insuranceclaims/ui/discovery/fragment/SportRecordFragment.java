/*
 * Shows start and end date fields for an eating record, set to today's date at first and changed
 * through a date picker. Each onCreateView reuses the root view held by the weak reference,
 * detaching it from an earlier parent, or inflates the layout when that view is gone. It then
 * rebinds both fields and their listeners. Tapping a field opens showDateChoiceDialog, which
 * writes the picked date back into that same field. The lifecycle overrides only call super and
 * then pass the event to the Sensors Data tracker.
 */
package com.fenvotor.march.insuranceclaims.ui.discovery.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SportRecordFragment extends Fragment {
    /**
     * A weak reference lets the system reclaim the cached view; a cleared reference makes
     * onCreateView inflate the layout again.
     */
    private WeakReference<View> mRootView;
    private LayoutInflater mInflater;
    private TextView tvStart,tvEnd;

    private Date myDate;
    private Calendar calendar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses an inflater from the host activity when the one passed in is null.
        if(inflater!=null){
            mInflater=inflater;
        }
        else{
            mInflater = LayoutInflater.from(getActivity());
        }

        View rootView = mRootView == null ? null : mRootView.get();
        // A reused view may still be attached to its old container, and adding a view that has a
        // parent fails, so it is detached first.
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            if (parent != null) {
                if(parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(rootView);
                }
            }
        } else {
            // Inflated with no parent; the fragment framework adds the returned view to the
            // container.
            rootView = mInflater.inflate(R.layout.fragment_sport_repord, null, false);
            mRootView = new WeakReference<View>(rootView);
        }
        tvStart=rootView.findViewById(R.id.tv_start_time);
        tvEnd=rootView.findViewById(R.id.tv_end_time);
        // Formatted with zero padding, so the third month, fifth day reads Y-03-05.
        String currentDate=new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        tvStart.setText(currentDate);
        tvEnd.setText(currentDate);
        tvStart.setOnClickListener(view -> {
            showDateChoiceDialog(tvStart);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        tvEnd.setOnClickListener(view -> {
            showDateChoiceDialog(tvEnd);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        return rootView;
    }

    private void showDateChoiceDialog(TextView tv) {
        // The time is read again on each tap, so the picker always opens at today's date, whatever
        // the field now shows.
        calendar = Calendar.getInstance();
        myDate = new Date();
        calendar.setTime(myDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                // The picker reports months from zero, so one is added. Nothing is padded, so
                // month index 2 and day 5 give Y-3-5, unlike the padded starting text.
                String timeSet=i + "-" + (i1+1) + "-" + i2;
                tv.setText(timeSet);
            }
        }, year, month, day).show();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Calling super first means the hidden flag is already updated when the tracker records
        // it.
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

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }


}
