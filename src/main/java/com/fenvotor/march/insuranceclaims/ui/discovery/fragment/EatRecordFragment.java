/*
 * Shows start and end date fields for a sport record, both filled with today's date and changed
 * through a date picker dialog. onCreateView reuses the cached root view if the weak reference
 * still holds it, after detaching it from any old parent. Otherwise it inflates a new root. On
 * every call it rebinds both text views and their click listeners. showDateChoiceDialog opens a
 * picker at today's date and writes the chosen date into the tapped field. The other overrides
 * call super and then pass lifecycle events to the Sensors Data auto-track helper.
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

public class EatRecordFragment extends Fragment {
    /**
     * Held weakly so the cached root can be reclaimed; once it is cleared, onCreateView inflates
     * the layout again.
     */
    private WeakReference<View> mRootView;
    private LayoutInflater mInflater;
    private TextView tvStart,tvEnd;

    private Date myDate;
    private Calendar calendar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses an inflater from the host activity when none is passed in.
        if(inflater!=null){
            mInflater=inflater;
        }
        else{
            mInflater = LayoutInflater.from(getActivity());
        }

        View rootView = mRootView == null ? null : mRootView.get();
        // A reused view may still sit in the container from an earlier creation, and a view may
        // have only one parent, so it is removed before being returned again.
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            if (parent != null) {
                if(parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(rootView);
                }
            }
        } else {
            // Inflated without a parent; the fragment framework attaches the returned view to the
            // container.
            rootView = mInflater.inflate(R.layout.fragment_eat_record, null, false);
            mRootView = new WeakReference<View>(rootView);
        }
        tvStart=rootView.findViewById(R.id.tv_start_time);
        tvEnd=rootView.findViewById(R.id.tv_end_time);
        // Month and day are zero-padded, so the third month, fifth day reads Y-03-05.
        String date=new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        tvStart.setText(date);
        tvEnd.setText(date);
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
        // The current time is read on each call, so the picker opens at today, not at the date
        // already shown in the field.
        calendar = Calendar.getInstance();
        myDate = new Date();
        calendar.setTime(myDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                // DatePicker months are zero-based, so one is added. Parts are not padded, so
                // month index 2 and day 5 give Y-3-5, unlike the padded starting text.
                String timeSet=i + "-" + (i1+1) + "-" + i2;
                tv.setText(timeSet);
            }
        }, year, month, day).show();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // super runs first, so the fragment's hidden state is already updated when the change is
        // tracked.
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
