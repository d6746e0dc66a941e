/*
 * Shows the medicine record page with a start and an end date field, both set to today as
 * yyyy-MM-dd each time the view is created. Tapping a field opens a date picker that starts at
 * today and writes the chosen date back into that field in the same padded form. The inflated view
 * is held by a weak reference and reused by later onCreateView calls while it is still reachable.
 * Taps and the overridden lifecycle callbacks are forwarded to the Sensors Data tracking helper.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日常报告 - 用药记录
 */
public class DrinkMdeicineFragment extends Fragment {
    private LayoutInflater mInflater;
    /**
     * Weak, so the cached view does not outlive the point where nothing else refers to it; once it
     * is cleared, the layout is inflated again.
     */
    private WeakReference<View> mRootView;
    // 时间选择器
    private TextView tvStart, tvEnd;
    private Calendar calendar;
    private Date myDate;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (inflater != null) {
            this.mInflater = inflater;
        } else {
            this.mInflater = LayoutInflater.from(getActivity());
        }
        // A reused view may still be attached to its old container, and a view with a parent
        // cannot be added elsewhere, so it is removed first.
        View rootView = mRootView == null ? null : mRootView.get();
        if (rootView != null) {
            ViewParent vp = rootView.getParent();
            if (vp != null && vp instanceof ViewGroup) {
                ((ViewGroup) vp).removeView(rootView);
            }
        } else {
            rootView = mInflater.inflate(R.layout.fragment_drink_medicine, null, false);
            mRootView = new WeakReference<View>(rootView);
        }

        tvStart = (TextView) rootView.findViewById(R.id.tv_start_time);

        tvEnd = (TextView) rootView.findViewById(R.id.tv_end_time);

        // Runs on every call, so a reused view's chosen dates are replaced by today's.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String currTime = format.format(new Date(System.currentTimeMillis()));
        tvStart.setText(currTime);
        tvEnd.setText(currTime);

        // Each lambda captures its own field, so the picked date goes back to the field that was
        // tapped.
        tvStart.setOnClickListener(v -> {
            showDateChoiceDialog(tvStart);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvEnd.setOnClickListener(v -> {
            showDateChoiceDialog(tvEnd);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        return rootView;
    }

    /**
     * 时间选择器 dialog
     */
    private void showDateChoiceDialog(TextView textView) {
        // These fields are refreshed from the current time each time the dialog opens, so the
        // picker ignores the date the field shows.
        calendar = Calendar.getInstance();
        myDate = new Date();
        calendar.setTime(myDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The month is zero-based, so index 2 is written as 3. Month and day are
                // zero-padded here, matching the yyyy-MM-dd text set at creation.
                textView.setText(String.format("%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, year, month, day);//后三个参数为显示dialog时默认的日期，月份从0开始，0-11对应1-12个月
        mDatePicker.show();
    }

    /**
     * These overrides call super first, then pass the event to the tracking helper.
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
