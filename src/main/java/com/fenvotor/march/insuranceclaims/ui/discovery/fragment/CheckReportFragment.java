/*
 * Shows a report screen with a start and an end date field, a back button that finishes the host
 * activity, and a grid of report categories that can be selected. The grid adapter reads its
 * labels from title and each cell's selected state from modelList, which holds one ReportModel per
 * label in the same order. Tapping the first cell selects or clears every category at once;
 * tapping any other cell toggles only that one, and every tap redraws the whole grid from the
 * stored states. The root view is cached through a weak reference and reused while reachable, and
 * taps and lifecycle callbacks are forwarded to the Sensors Data tracking helper.
 */
package com.fenvotor.march.insuranceclaims.ui.discovery.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 检查报告fragment
 */
public class CheckReportFragment extends Fragment {
    private LayoutInflater mInflater;
    private WeakReference<View> mRootView;
    private MyAdapter mAdapter;
    private GridView gridView;

    //检验项目
    private String[] title = new String[]{"全部", "体检报告", "化验单", "门诊处方", "基因报告", "电子病历"};
    // 时间选择器
    private TextView tvStart;
    private TextView tvEnd;
    private Calendar calendar;
    private Date myDate;

    /**
     * Parallel to title by index; getView reads the name and selected state of entry position
     * here.
     */
    private ArrayList<ReportModel> modelList = new ArrayList<>();
    private ReportModel model;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (inflater != null) {
            this.mInflater = inflater;
        } else {
            this.mInflater = LayoutInflater.from(getActivity());
        }
        // Reuses the cached view if it still exists, detaching it from any old parent first, since
        // a view with a parent cannot be added to another container.
        View rootView = mRootView == null ? null : mRootView.get();
        if (rootView != null) {
            ViewParent vp = rootView.getParent();
            if (vp != null && vp instanceof ViewGroup) {
                ((ViewGroup) vp).removeView(rootView);
            }
        } else {
            rootView = mInflater.inflate(R.layout.fragment_check_report, null, false);
            mRootView = new WeakReference<View>(rootView);
        }
        gridView = (GridView) rootView.findViewById(R.id.my_record_gridview);
        tvStart = (TextView) rootView.findViewById(R.id.tv_start_time);
        tvEnd = (TextView) rootView.findViewById(R.id.tv_end_time);
        // A new adapter is made on each call, so its clickflag starts false again while the states
        // in modelList persist.
        mAdapter = new MyAdapter();
        gridView.setAdapter(mAdapter);
        // The date fields are reset to today on every call, whether the view is new or reused.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String currTime = format.format(new Date(System.currentTimeMillis()));
        tvStart.setText(currTime);
        tvEnd.setText(currTime);

        tvStart.setOnClickListener(v -> {
            showDateChoiceDialog(tvStart);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvEnd.setOnClickListener(v -> {
            showDateChoiceDialog(tvEnd);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Closes the whole host activity, not just this fragment.
        rootView.findViewById(R.id.iv_back).setOnClickListener(v -> {
            getActivity().finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Shows the tapped position in a short toast.
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            Toast.makeText(getActivity(), "被点击了" + position, Toast.LENGTH_SHORT).show();
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        });

        // Fills modelList after the adapter is set; the grid only asks for cells when it lays out,
        // which is after onCreateView returns. Each call appends another title.length unselected
        // entries, and getView reads only indices below title.length.
        for (int i = 0; i < title.length; i++) {
            model = new ReportModel();
            model.setName(title[i]);
            model.setStatus(false);
            modelList.add(model);
        }

        return rootView;
    }

    /**
     * 时间选择器 dialog
     */
    private void showDateChoiceDialog(TextView textView) {
        // Always presets the picker to the current date, whatever the field shows.
        calendar = Calendar.getInstance();
        myDate = new Date();
        calendar.setTime(myDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(), (view, year1, month1, dayOfMonth) -> {
            // The month is zero-based, hence the +1; the text is unpadded, so month index 10 and
            // day 3 end in -11-3.
            textView.setText(year1 + "-" + (month1 + 1) + "-" + dayOfMonth);
        }, year, month, day);//后三个参数为显示dialog时默认的日期，月份从0开始，0-11对应1-12个月
        mDatePicker.show();
    }

    /**
     * Binds each title to a cell whose background shows that entry's selected state.
     */
    class MyAdapter extends BaseAdapter {
        /**
         * Tracks whether the select-all cell last selected everything. Only a tap on position 0
         * changes it; single toggles do not. So after select-all and then clearing position 3, the
         * next tap on position 0 still clears all six entries.
         */
        private boolean clickflag;

        @Override
        public int getCount() {
            return title.length;
        }

        @Override
        public Object getItem(int position) {
            return title[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when the grid offers one; its tag holds the holder, so the
            // lookup by id runs only when a cell is first inflated.
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_check, null);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.tv_check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Sets the background on every bind, because a recycled cell still carries the look of
            // the position it showed before.
            holder.title.setText(modelList.get(position).getName());
            holder.title.setBackgroundDrawable(getResources().getDrawable(modelList.get(position).isStatus()
                    ? R.drawable.shape_gridview_item_checked : R.drawable.shape_gridview_item_check));
            // A new listener is set on each bind, capturing this position and holder, so a
            // recycled cell acts for the position it now shows.
            holder.title.setOnClickListener(v -> {
                // Position 0 sets every entry's status together and flips clickflag. The
                // background changes in this block apply to the clicked cell; the redraw at the end
                // gives every cell the background of its status.
                if (position == 0 && !clickflag) {
                    clickflag = true;
                    for (ReportModel model : modelList) {
                        model.setStatus(true);
                        holder.title.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_gridview_item_checked));
                    }
                    holder.title.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_gridview_item_check));
                } else if (position == 0 && clickflag) {
                    clickflag = false;
                    for (ReportModel model : modelList) {
                        model.setStatus(false);
                        holder.title.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_gridview_item_check));
                    }
                    holder.title.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_gridview_item_checked));
                } else if (modelList.get(position).isStatus() == false) {
                    // Any other position toggles its own entry.
                    holder.title.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_gridview_item_checked));
                    modelList.get(position).setStatus(true);
                } else {
                    holder.title.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_gridview_item_check));
                    modelList.get(position).setStatus(false);
                }
                // Redraws every cell from modelList, so after a select-all tap all six cells show
                // as checked.
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });


            return convertView;
        }

        /**
         * Caches the cell's text view so rebinding skips findViewById.
         */
        class ViewHolder {
            TextView title;
        }
    }

    /**
     * 报告实体
     */
    class ReportModel {
        String name;
        boolean status;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }
    }

    /**
     * Each override calls super and then reports to the tracking helper.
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
