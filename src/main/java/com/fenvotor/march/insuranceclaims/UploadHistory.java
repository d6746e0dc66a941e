/*
 * Shows the signed-in user's uploaded claim forms as a paged list grouped by scan date, with two
 * modes chosen by two buttons and a filter dialog that picks a date range, a claim-form state and
 * a type. Every load posts GetUploadHistory with the current range in seconds, state code, page
 * index and type. A first page rebuilds the groups in uploadHistoryManage and installs a new outer
 * adapter. Later pages, requested when the list comes to rest on its last row, append to the same
 * groups. Each group row hosts a nested list whose items can be opened in a detail screen, or
 * withdrawn through a confirmation dialog when their state allows it.
 */
package com.fenvotor.march.insuranceclaims;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.ui.ICActivityWithTitle;
import com.fenvotor.march.insuranceclaims.ui.homepage.NewDetailClaimForm;
import com.fenvotor.march.insuranceclaims.util.JunlUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

/**
 * app, li and Util are used here but not declared in this class, so app and li come from the
 * ICActivityWithTitle chain and Util from this package.
 */
public class UploadHistory extends ICActivityWithTitle {
    SwipeRefreshLayout history_container;
    BaseAdapter SystemUploadHistoryAdapter;
    /**
     * Number of date groups. It is copied from manage in uploadHistoryManageAddItem and compared
     * with the last visible list position to detect the bottom of the list.
     */
    int listSize;
    ListView listView;
    /**
     * Holds the grouped results that both adapters read. It is cleared and refilled whenever page
     * 1 is loaded.
     */
    uploadHistoryManage manage;
    ICActivity me;
    JSONArray preResults;
    /**
     * ClaimFormState value sent with each request. 10 is used by the buildFilter2 mode, -1 by the
     * buildFilter mode until a state is picked, and the buildFilter spinner maps its positions to
     * 9, 0, 1, 2, 3, 4 or 5.
     */
    int flag_filter = 10;
    Spinner spinner;
    Spinner spinner2;
    /**
     * Sent as Type; set to 0 or 1 by the second spinner of whichever filter dialog was built last.
     */
    int flagType = 0;
    /**
     * One-based page number of the next or current request; reset to 1 by every action that
     * reloads from the start.
     */
    int pageIndex;
    /**
     * Pattern used by the date-picker callbacks when they write a picked date into the filter
     * dialog's text fields.
     */
    DateFormat df;
    EditText text_begin_time;
    EditText text_end_time;
    /**
     * 0 while more pages may exist; 1 after an empty later page, which stops the scroll listener
     * from requesting further pages until a reload resets it.
     */
    int moreData = 0;
    DatePickerDialog datePickerBegin;
    DatePickerDialog datePickerEnd;
    /**
     * Calendars holding the selected range. Every request divides their millisecond time by 1000
     * to send whole seconds.
     */
    Calendar BeginTime;
    Calendar EndTime;
    Calendar now;
    AlertDialog filter;
    MenuItem filterItem;
    Button btn_unpass;
    Button btn_other;
    /**
     * Set when a row opens a detail screen, so onResume reloads page 1 when the user comes back.
     */
    private boolean isRefresh = false;

    /**
     * Chooses which detail screen a row click opens. It stays -1 with no extras, and becomes 0 if
     * extras exist without this key, because Bundle.getInt returns 0 for a missing key.
     */
    private int TAG = -1;

    private static final int SWITCH_TO_UPLOAD_IMAGE = 1001;

    private static final int SWITCH_TO_NEW_UPLOAD_IMAGE = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_upload_history);

        // The extra is keyed by this class's fully qualified name.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            TAG = extras.getInt(UploadHistory.class.getName());
        }

        // filterItem is assigned only in onCreateOptionsMenu, so it can still be null at this
        // point; the check avoids a NullPointerException.
        if (filterItem != null) {
            filterItem.setVisible(false);
        }
        // The buttons must be looked up before listeners are attached to them just below.
        findViews();
        // Switches to the single-state mode: rebuilds the filter dialog with buildFilter2, forces
        // state 10 and page 1, then loads the first page through fetchNeedMoreData, which reads
        // flag_filter from the field set here.
        btn_unpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buildFilter2();
                flag_filter = 10;
                pageIndex = 1;
                fetchNeedMoreData(BeginTime.getTimeInMillis() / 1000, EndTime.getTimeInMillis() / 1000, 1);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Switches to the full filter mode: rebuilds the dialog with the state spinner and shows
        // the filter menu item. It assumes onCreateOptionsMenu has already run, because filterItem
        // is dereferenced without a null check.
        btn_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buildFilter();
                flag_filter = -1;
                pageIndex = 1;
                filterItem.setVisible(true);
                fetchData(BeginTime.getTimeInMillis() / 1000, EndTime.getTimeInMillis() / 1000, flag_filter, 1);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // The steps below must stay in this order. fetchData needs manage, listView and
        // history_container; buildFilter2 mutates BeginTime and wires the date pickers, so both
        // calendars and both pickers must exist before it is called at the end of onCreate.
        manage = new uploadHistoryManage();
        listView = (ListView) findViewById(R.id.upload_history_listview);
        history_container = (SwipeRefreshLayout) findViewById(R.id.history_container);
        preResults = new JSONArray();
        pageIndex = 1;
        listSize = 0;
        me = this;
        df = new SimpleDateFormat(app.getString(R.string.SubmitScan_date_view_format), Locale.getDefault());
        BeginTime = Calendar.getInstance();
        EndTime = Calendar.getInstance();
        now = Calendar.getInstance();
        // Each picker starts on today's date. Calendar.set(year, month, day) changes only the date
        // fields, so the time of day already held by BeginTime or EndTime is kept. The new date is
        // written into whichever text_begin_time or text_end_time the last built dialog assigned.
        datePickerBegin = new DatePickerDialog(this, (view, year, monthOfYear, dayOfMonth) -> {
            BeginTime.set(year, monthOfYear, dayOfMonth);
            text_begin_time.setText(df.format(BeginTime.getTimeInMillis()));
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        datePickerEnd = new DatePickerDialog(this, (view, year, monthOfYear, dayOfMonth) -> {
            EndTime.set(year, monthOfYear, dayOfMonth);
            text_end_time.setText(df.format(EndTime.getTimeInMillis()));
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        datePickerBegin.setTitle(R.string.ReceiptScanList_begin_time);
        datePickerEnd.setTitle(R.string.ReceiptScanList_end_time);
        datePickerBegin.setCanceledOnTouchOutside(true);
        datePickerEnd.setCanceledOnTouchOutside(true);
        // Pull-to-refresh restarts at page 1 with the current filter and re-enables paging by
        // clearing moreData.
        history_container.setOnRefreshListener(() -> {
            pageIndex = 1;
            moreData = 0;
            fetchData(BeginTime.getTimeInMillis() / 1000, EndTime.getTimeInMillis() / 1000, flag_filter, 1);
        });

        // Builds the initial filter dialog before the first load, so filter is never null when the
        // menu item calls showFilter, and sets the default range that the next line sends.
        buildFilter2();
        // First load uses state 10, matching the single-state mode that buildFilter2 just set up.
        fetchData(BeginTime.getTimeInMillis() / 1000, EndTime.getTimeInMillis() / 1000, 10, 1);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            int lastItem = -1;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // load the next page once the list has come to rest on its last row
                if (lastItem == listSize)
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        // The outer adapter adds a blank row at position 0, so with 3 date groups
                        // the positions run 0 to 3, and the bottom is reached when the last
                        // visible position equals listSize, which is 3.
                        if (moreData == 0) {
                            pageIndex++;
                            fetchData(BeginTime.getTimeInMillis() / 1000, EndTime.getTimeInMillis() / 1000, flag_filter, pageIndex);
                        }
                    }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Only the index of the last visible row is recorded; the fetch decision waits for
                // scrolling to stop in onScrollStateChanged.
                lastItem = view.getLastVisiblePosition();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("Upload", "onResume:" + isRefresh);
        // isRefresh starts false, so the resume that follows onCreate does not load a second time.
        // Once a row click sets it, nothing in this class clears it, so every later resume reloads
        // page 1 with state -1.
        if (isRefresh) {
            flag_filter = -1;
            pageIndex = 1;
            fetchData(BeginTime.getTimeInMillis() / 1000, EndTime.getTimeInMillis() / 1000, flag_filter, 1);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("Upload", "onNewIntent");
        // Reuses the current date range but resets the state to -1 and the page to 1.
        flag_filter = -1;
        pageIndex = 1;
        fetchData(BeginTime.getTimeInMillis() / 1000, EndTime.getTimeInMillis() / 1000, flag_filter, 1);
    }

    private void findViews() {
        btn_unpass = (Button) findViewById(R.id.btn_unpass);
        btn_other = (Button) findViewById(R.id.btn_other);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.general_filter, menu);
        // Kept so onCreate and the btn_other listener can show or hide the filter action.
        filterItem = menu.findItem(R.id.action_filter);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The filter dialog is opened, and then the event still goes to the superclass and is
        // reported to analytics.
        if (item.getItemId() == R.id.action_filter) {
            showFilter();
        }
        boolean result = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return result;
    }

    public void showFilter() {
        // Shows whichever dialog buildFilter or buildFilter2 created most recently.
        filter.show();
    }

    /**
     * Builds the full filter dialog. It rebinds the shared text and spinner fields to the new
     * dialog's views, resets the range to a fixed offset before now up to now, and maps spinner
     * choices into flag_filter and flagType. No request is made until OK is pressed.
     */
    void buildFilter() {
        View v = li.inflate(R.layout.dialog_filter, null);
        text_begin_time = (EditText) v.findViewById(R.id.text_begin_time);
        text_end_time = (EditText) v.findViewById(R.id.text_end_time);
        spinner = (Spinner) v.findViewById(R.id.spinner);
        spinner2 = (Spinner) v.findViewById(R.id.spinner2);
        // This local format shadows the df field, so the initial texts use the UploadHistoryTime
        // pattern, while dates picked later are written with the df field's pattern.
        DateFormat df = new SimpleDateFormat(getString(R.string.UploadHistoryTime), Locale.getDefault());

        text_end_time.setText(df.format(Calendar.getInstance().getTimeInMillis()));
        text_begin_time.setText(df.format(Calendar.getInstance().getTimeInMillis() - 15768000000d));

        // EndTime is replaced by a fresh calendar set to now, while BeginTime is changed in place,
        // which the date-picker callbacks also use.
        EndTime = Calendar.getInstance();
        BeginTime.setTimeInMillis(Calendar.getInstance().getTimeInMillis() - Long.valueOf("15811200000"));

        // Opening a picker hands it and the current time to JunlUtils.getMaxDatePicker.
        text_begin_time.setOnClickListener(v1 -> {
            long time = new Date().getTime();
            JunlUtils.getMaxDatePicker(datePickerBegin, time);
            SensorsDataAutoTrackHelper.trackViewOnClick(v1);
        });
        text_end_time.setOnClickListener(v12 -> {
            long time = new Date().getTime();
            JunlUtils.getMaxDatePicker(datePickerEnd, time);
            SensorsDataAutoTrackHelper.trackViewOnClick(v12);
        });

        // OK closes the dialog and reloads from page 1 with the state and type the spinners left
        // in flag_filter and flagType, clearing moreData so paging works again.
        filter = new AlertDialog.Builder(this).setView(v).setPositiveButton(R.string.Global_OK, (dialog, which) -> {
            dialog.cancel();
            moreData = 0;
            pageIndex = 1;
            fetchData(BeginTime.getTimeInMillis() / 1000, EndTime.getTimeInMillis() / 1000, flag_filter, 1);
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        }).setNegativeButton(R.string.Global_cancel, (dialog, which) -> {
            dialog.cancel();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        }).create();
        // The company list is the full list without the UploadHistoryClaimFormState3 entry. The
        // spinner listener below must use the same order to map a position to a state code.
        String[] array = {getString(R.string.UploadHistoryClaimFormState9), getString(R.string.UploadHistoryClaimFormState0), getString(R.string.UploadHistoryClaimFormState1),
                getString(R.string.UploadHistoryClaimFormState2), getString(R.string.UploadHistoryClaimFormState3), getString(R.string.UploadHistoryClaimFormState4),
                getString(R.string.UploadHistoryClaimFormState5)};
        String[] arrayCompany = {getString(R.string.UploadHistoryClaimFormState9), getString(R.string.UploadHistoryClaimFormState0), getString(R.string.UploadHistoryClaimFormState1),
                getString(R.string.UploadHistoryClaimFormState2), getString(R.string.UploadHistoryClaimFormState4),
                getString(R.string.UploadHistoryClaimFormState5)};
        String[] array2 = {getString(R.string.UploadHistoryType1), getString(R.string.UploadHistoryType2),};
        // If app.me is null, the NullPointerException is caught and printed, and the state spinner
        // is left with no adapter.
        try {
            if (app.me.PCompanyID != null && (app.me.PCompanyID == 4 || app.me.PCompanyID == 5)) {
                setSpinnerContent(arrayCompany);
            } else {
                setSpinnerContent(array);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayAdapter<String> adapter2 = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, array2);
        adapter2
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(adapter2);

        // Translates the picked position into the server state code. In the full list, position 4
        // gives 3. In the list used for PCompanyID 4 or 5, position 4 gives 4, because state 3 is
        // absent from it. A position outside either table leaves -1.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                flag_filter = -1;
                if (app.me.PCompanyID != null && (app.me.PCompanyID == 4 || app.me.PCompanyID == 5)) {
                    // these companies have no state 3 in the list
                    if (position == 0) {
                        flag_filter = 9;
                    } else if (position == 1) {
                        flag_filter = 0;
                    } else if (position == 2) {
                        flag_filter = 1;
                    } else if (position == 3) {
                        flag_filter = 2;
                    } else if (position == 4) {
                        flag_filter = 4;
                    } else if (position == 5) {
                        flag_filter = 5;
                    }
                } else {
                    if (position == 0) {
                        flag_filter = 9;
                    }
                    if (position == 1) {
                        flag_filter = 0;
                    } else if (position == 2) {
                        flag_filter = 1;
                    } else if (position == 3) {
                        flag_filter = 2;
                    } else if (position == 4) {
                        flag_filter = 3;
                    } else if (position == 5) {
                        flag_filter = 4;
                    } else if (position == 6) {
                        flag_filter = 5;
                    }
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // Position 0 sends Type 0 and position 1 sends Type 1; any other position leaves
                // -1.
                flagType = -1;

                if (position == 0) {
                    flagType = 0;
                } else if (position == 1) {
                    flagType = 1;
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


    /**
     * Installs the given state labels into the spinner that buildFilter just bound.
     */
    private void setSpinnerContent(String[] array) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, array);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * Builds the dialog for the single-state mode. The range setup and OK and Cancel handling
     * match buildFilter, but the state spinner offers one entry and keeps flag_filter at 10. It
     * also rebinds the shared text and spinner fields, so the date pickers then write into this
     * dialog.
     */
    void buildFilter2() {
        View v = li.inflate(R.layout.dialog_filter, null);
        text_begin_time = (EditText) v.findViewById(R.id.text_begin_time);
        text_end_time = (EditText) v.findViewById(R.id.text_end_time);
        spinner = (Spinner) v.findViewById(R.id.spinner);
        spinner2 = (Spinner) v.findViewById(R.id.spinner2);
        DateFormat df = new SimpleDateFormat(getString(R.string.UploadHistoryTime), Locale.getDefault());

        text_end_time.setText(df.format(Calendar.getInstance().getTimeInMillis()));
        text_begin_time.setText(df.format(Calendar.getInstance().getTimeInMillis() - 15768000000d));

        EndTime = Calendar.getInstance();
        BeginTime.setTimeInMillis(Calendar.getInstance().getTimeInMillis() - Long.valueOf("15811200000"));

        text_begin_time.setOnClickListener(v1 -> {
            long time = new Date().getTime();
            JunlUtils.getMaxDatePicker(datePickerBegin, time);
            SensorsDataAutoTrackHelper.trackViewOnClick(v1);
        });
        text_end_time.setOnClickListener(v12 -> {
            long time = new Date().getTime();
            JunlUtils.getMaxDatePicker(datePickerEnd, time);
            SensorsDataAutoTrackHelper.trackViewOnClick(v12);
        });

        filter = new AlertDialog.Builder(this).setView(v).setPositiveButton(R.string.Global_OK, (dialog, which) -> {
            dialog.cancel();
            moreData = 0;
            pageIndex = 1;
            fetchData(BeginTime.getTimeInMillis() / 1000, EndTime.getTimeInMillis() / 1000, flag_filter, 1);
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        }).setNegativeButton(R.string.Global_cancel, (dialog, which) -> {
            dialog.cancel();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        }).create();

        // Only one label is offered, so selecting it cannot change the state code.
        String[] array = {getString(R.string.UploadHistoryClaimFormState1)};
        String[] array2 = {getString(R.string.UploadHistoryType1), getString(R.string.UploadHistoryType2),};

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, array);
        adapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, array2);
        adapter2
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(adapter2);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                flag_filter = 10;
                if (position == 0) {
                    flag_filter = 10;
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                flagType = -1;
                if (position == 0) {
                    flagType = 0;
                } else if (position == 1) {
                    flagType = 1;
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Loads one page of history and either rebuilds or extends the grouped list. ClaimFormState
     * and pageIndex come from the parameters, and Type comes from the flagType field. The
     * pageIndex parameter shadows the field, so the branches below test the requested page, not
     * the field.
     */
    public void fetchData(long begin, long end, final int ClaimFormState, final int pageIndex) {
        app.pop(this, R.string.UploadHistoryIsGetHistory);

        final JSONObject jsonObject = new JSONObject();
        // With begin equal to 0 an empty object is posted. Otherwise times are sent as strings
        // with a fixed fractional suffix: 1000 seconds becomes "1000.00000000". pageSize is sent
        // as the string "10".
        if (begin != 0) {
            jsonObject.put("BeginTime", begin + ".00000000");
            jsonObject.put("EndTime", end + ".00000000");
            jsonObject.put("ClaimFormState", ClaimFormState);
            jsonObject.put("PageIndex", pageIndex);
            jsonObject.put("Type", flagType);
            jsonObject.put("pageSize", "10");
        }
        // Both callbacks stop the pull-to-refresh spinner first, so it ends on success and on
        // failure alike.
        app.post("GetUploadHistory", jsonObject, json -> {
            history_container.setRefreshing(false);
            try {
                JSONArray new_array = new JSONArray();
                // fastjson's getJSONArray returns null for a missing key, so a reply without
                // Results throws here and is reported as a server error by the catch below.
                if (json.getJSONArray("Results").size() > 0) {
                    new_array = json.getJSONArray("Results");
                }
                JSONArray sort_array = new JSONArray();
                for (int i = 0; i < new_array.size(); i++) {
                    if (i == 0) {
                        sort_array.add(new_array.getJSONObject(0));
                    } else {
                        for (int j = 0; j < sort_array.size(); j++) {
                            if (new_array.getJSONObject(i).getLongValue("ScanDate") > (sort_array.getJSONObject(j).getLongValue("ScanDate"))) {
                                sort_array.add(j, new_array.getJSONObject(i));
                                break;
                            }
                        }
                    }

                }
                // A first page discards every existing group and regroups the new rows. It
                // installs a new adapter rather than notifying the old one, which also drops the
                // nested views cached in the old groups.
                if (pageIndex == 1) {
                    manage.uploadHistoryDateArrayVector.clear();
                    for (int i = 0; i < new_array.size(); i++) {
                        JSONObject subJsonObject = new_array.getJSONObject(i);
                        manage.uploadHistoryManageAddItem(subJsonObject);
                    }
                    // clear() does not reset arraySize, so the empty case sets it from the
                    // now-empty vector. Otherwise getCount would keep returning the stale group
                    // count. The non-empty case needs no reset, because the first
                    // uploadHistoryManageAddItem call on an empty vector sets arraySize to 1.
                    if (manage.uploadHistoryDateArrayVector.size() == 0) {
                        app.pop(this, R.string.UploadHistoryBlank);
                        SystemUploadHistoryAdapter = new uploadHistoryAdapter(this);
                        Log.i("====", manage.arraySize + "size");
                        manage.arraySize = manage.uploadHistoryDateArrayVector.size();
                        listView.setAdapter(SystemUploadHistoryAdapter);
                    } else {
                        moreData = 0;
                        SystemUploadHistoryAdapter = new uploadHistoryAdapter(this);
                        listView.setAdapter(SystemUploadHistoryAdapter);
                    }
                }
                // A later page adds its rows into existing or new date groups and refreshes the
                // current adapter. An empty later page sets moreData to 1 so the scroll listener
                // stops requesting pages.
                if (pageIndex > 1) {
                    if (new_array.size() > 0) {
                        for (int i = 0; i < new_array.size(); i++) {
                            JSONObject subJsonObject = new_array.getJSONObject(i);
                            manage.uploadHistoryManageAddItem(subJsonObject);
                        }
                        SystemUploadHistoryAdapter.notifyDataSetChanged();
                    } else {
                        moreData = 1;
                        app.pop(this, R.string.UploadHistoryNoHistory);
                    }
                }
            } catch (NullPointerException e) {
                app.pop(this, R.string.Global_server_error);
            }
        }, er -> {
            // The error string from the request callback is passed to app.pop.
            history_container.setRefreshing(false);
            app.pop(this, er);
        });
    }


    /**
     * Same request and result handling as fetchData, except that ClaimFormState is read from the
     * flag_filter field instead of a parameter.
     */
    public void fetchNeedMoreData(long begin, long end, final int pageIndex) {
        app.pop(this, R.string.UploadHistoryIsGetHistory);

        final JSONObject jsonObject = new JSONObject();
        if (begin != 0) {
            jsonObject.put("BeginTime", begin + ".00000000");
            jsonObject.put("EndTime", end + ".00000000");
            jsonObject.put("ClaimFormState", flag_filter);
            jsonObject.put("PageIndex", pageIndex);
            jsonObject.put("Type", flagType);
            jsonObject.put("pageSize", "10");
        }
        app.post("GetUploadHistory", jsonObject, json -> {
            history_container.setRefreshing(false);
            try {
                JSONArray new_array = new JSONArray();
                if (json.getJSONArray("Results").size() > 0) {
                    new_array = json.getJSONArray("Results");
                }
                JSONArray sort_array = new JSONArray();
                for (int i = 0; i < new_array.size(); i++) {
                    if (i == 0) {
                        sort_array.add(new_array.getJSONObject(0));
                    } else {
                        for (int j = 0; j < sort_array.size(); j++) {
                            if (new_array.getJSONObject(i).getLongValue("ScanDate") > (sort_array.getJSONObject(j).getLongValue("ScanDate"))) {
                                sort_array.add(j, new_array.getJSONObject(i));
                                break;
                            }
                        }
                    }

                }
                if (pageIndex == 1) {
                    manage.uploadHistoryDateArrayVector.clear();
                    for (int i = 0; i < new_array.size(); i++) {
                        JSONObject subJsonObject = new_array.getJSONObject(i);
                        manage.uploadHistoryManageAddItem(subJsonObject);
                    }
                    if (manage.uploadHistoryDateArrayVector.size() == 0) {
                        app.pop(this, R.string.UploadHistoryBlank);
                        SystemUploadHistoryAdapter = new uploadHistoryAdapter(this);
                        manage.arraySize = manage.uploadHistoryDateArrayVector.size();
                        listView.setAdapter(SystemUploadHistoryAdapter);
                    } else {
                        moreData = 0;
                        SystemUploadHistoryAdapter = new uploadHistoryAdapter(this);
                        listView.setAdapter(SystemUploadHistoryAdapter);
                    }
                }
                if (pageIndex > 1) {
                    if (new_array.size() > 0) {
                        for (int i = 0; i < new_array.size(); i++) {
                            JSONObject subJsonObject = new_array.getJSONObject(i);
                            manage.uploadHistoryManageAddItem(subJsonObject);
                        }
                        SystemUploadHistoryAdapter.notifyDataSetChanged();
                    } else {
                        moreData = 1;
                        app.pop(this, R.string.UploadHistoryNoHistory);
                    }
                }
            } catch (NullPointerException e) {
                app.pop(this, R.string.Global_server_error);
            }
        }, er -> {
            history_container.setRefreshing(false);
            app.pop(this, er);
        });
    }

    /**
     * Outer list adapter: one row per date group, each holding a nested ListView of that day's
     * forms. It reads manage directly, so the counts follow whatever the last load left there.
     */
    private class uploadHistoryAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        public ListView listView;

        public uploadHistoryAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        // one extra row: a blank header at position 0
        @Override
        public int getCount() {
            // With 3 groups this returns 4: the blank row at position 0 plus rows 1 to 3.
            return manage.arraySize+1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Position 0 is the blank header; group rows are shifted by one, so position 1 shows
            // group 0.
            if (position==0){
                View itemView = inflater.inflate(R.layout.global_blank, null);
                return itemView;
            }
            final int positionOut = position - 1;
            View itemView = inflater.inflate(R.layout.listview_upload_history_by_date, null);
            JSONArray tmpArray = manage.uploadHistoryDateArrayVector.get(positionOut).uploadHistoryArray;
            listView = (ListView) itemView.findViewById(R.id.upload_history_date_listview);
            // The nested list is given a fixed height large enough for all its rows, so the outer
            // list scrolls instead of the inner one. A group of 3 forms gets getPxFromDp(3 * 115 +
            // 76), which is 421 dp before conversion.
            listView.setScrollContainer(false);

            ((LinearLayout) itemView.findViewById(R.id.linearLayoutControl)).setLayoutParams(
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getPxFromDp(tmpArray.size() * 115 + 76)));

            if (flagType==0){
                ((TextView) itemView.findViewById(R.id.upload_history_type)).setText("上传日期");
            }else {
                ((TextView) itemView.findViewById(R.id.upload_history_type)).setText("上传日期");
            }

            // scanTime is in seconds, so it is multiplied by 1000 before formatting, the same
            // conversion used when grouping.
            String dateString = new SimpleDateFormat(app.getString(R.string.ReceiptScanList_print_date), Locale.getDefault())
                    .format(manage.uploadHistoryDateArrayVector.get(positionOut).scanTime * 1000);
            ((TextView) itemView.findViewById(R.id.upload_history_list_date)).setText(dateString);
            // The group index is passed on so the inner adapter can reach the group's view cache
            // through manage.
            listView.setAdapter(new uploadHistoryFigureAdapter(me, manage.uploadHistoryDateArrayVector.get(positionOut), positionOut));
            return itemView;
        }
    }

    /**
     * Groups result rows into date buckets in arrival order. arraySize and the vector's size are
     * kept equal by uploadHistoryManageAddItem, which also copies the count into the activity's
     * listSize.
     */
    public class uploadHistoryManage {
        /**
         * Read by the outer adapter's getCount and used as the search bound when adding rows.
         */
        int arraySize;

        uploadHistoryManage() {
            arraySize = 0;
        }

        public Vector<uploadHistoryDateArray> uploadHistoryDateArrayVector = new Vector<>();

        // groups items by the day of their scan date
        public void uploadHistoryManageAddItem(JSONObject jsonObject) {
            // The first row always opens a new group and sets both counts to 1.
            if (uploadHistoryDateArrayVector.size() == 0) {
                uploadHistoryDateArray uploadHistoryDateArray = new uploadHistoryDateArray(jsonObject);
                uploadHistoryDateArrayVector.add(uploadHistoryDateArray);
                arraySize = 1;
                listSize = 1;
            }
            else {
                int checkTimeFlag = 0;
                // Groups are tried in order, and the loop stops at the first group that accepts
                // the row, so a row joins at most one group.
                for (int i = 0; i < arraySize && checkTimeFlag == 0; i++) {
                    checkTimeFlag = uploadHistoryDateArrayVector.get(i).checkSubmitTimeEqualAndAdd(jsonObject);
                }
                // No group matched, so the row starts a new group. A page holding rows from two
                // dates, for example, ends with two groups and arraySize 2.
                if (checkTimeFlag == 0) {
                    uploadHistoryDateArray uploadHistoryDateArray = new uploadHistoryDateArray(jsonObject);
                    uploadHistoryDateArrayVector.add(uploadHistoryDateArray);
                    arraySize = uploadHistoryDateArrayVector.size();
                }
                listSize = arraySize;
            }
        }

        /**
         * Concatenates each group's rows, followed by a "*****" marker after each group.
         */
        @Override
        public String toString() {
            String tmpString = "";
            for (int i = 0; i < arraySize; i++) {
                tmpString += uploadHistoryDateArrayVector.get(i).uploadHistoryArray.toString();
                tmpString += "*****";
            }
            return tmpString;
        }
    }

    /**
     * One date group. Its date comes from the first row added, and later rows join only if their
     * ScanDate formats to the same text.
     */
    public class uploadHistoryDateArray {
        public long scanTime;
        public JSONArray uploadHistoryArray;

        // cached item views of the inner list
        public Vector<View> viewArray;

        uploadHistoryDateArray(JSONObject jsonObject) {
            scanTime = jsonObject.getLongValue("ScanDate");
            uploadHistoryArray = new JSONArray();
            viewArray = new Vector<View>();
            this.uploadHistoryArray.add(jsonObject);
        }

        /**
         * Returns 1 after appending the row, or 0 if the dates differ or formatting throws. It
         * compares the ScanDate of the row and of the group, both seconds times 1000, as strings
         * in the ReceiptScanList_print_date pattern, so the match is as coarse as that pattern. If
         * the pattern shows only the day, two scans on the same day at different hours both give
         * the same text and share a group.
         */
        public int checkSubmitTimeEqualAndAdd(JSONObject jsonObject) {
            int time = 0;
            try {

                SimpleDateFormat format = new SimpleDateFormat(app.getString(R.string.ReceiptScanList_print_date), Locale.getDefault());
                time = format.format(jsonObject.getLongValue("ScanDate") * 1000).equals(format.format(scanTime * 1000)) ? 1 : 0;
                if (time == 1) {
                    this.uploadHistoryArray.add(jsonObject);
                }
            } catch (Exception e) {
                Log.d("****", uploadHistoryArray.toString());
            }
            return time == 1 ? 1 : 0;
        }
    }

    /**
     * Nested list adapter for one date group's forms. Each item view is built once and kept in the
     * group's viewArray, so later calls for the same position return the stored view.
     */
    private class uploadHistoryFigureAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private JSONArray data;
        private int positionOut;

        public uploadHistoryFigureAdapter(Context context, uploadHistoryDateArray uploadHistoryDateArray, int positionOut) {
            inflater = LayoutInflater.from(context);
            this.data = uploadHistoryDateArray.uploadHistoryArray;
            this.positionOut = positionOut;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated on every call, and it is replaced below by the cached one
            // when one exists.
            View v = inflater.inflate(R.layout.listview_upload_history_by_figure, null);
            final JSONObject item = data.getJSONObject(position);

            // The cache is filled only through viewArray.add(position, v). Vector.add with an
            // index requires that index to be no greater than the current size, so the nth view
            // can be stored only after the ones before it.
            if (manage.uploadHistoryDateArrayVector.get(positionOut).viewArray.size() <= position) {
                ((TextView) v.findViewById(R.id.upload_history_figure_username)).setText(item.getString("InsuredName"));
                ((TextView) v.findViewById(R.id.upload_history_figure_receipt_num)).setText(item.getString("NumberOfReceipts"));
                ((TextView) v.findViewById(R.id.upload_history_figure_no)).setText(item.getString("ClaimFormID"));
                String dateString = new SimpleDateFormat(app.getString(R.string.ReceiptScanList_print_date), Locale.getDefault()).format(item.getLongValue("ReceiptDate") * 1000);
                ((TextView) v.findViewById(R.id.upload_history_figure_date)).setText(dateString);
                TextView situation_v = (TextView) v.findViewById(R.id.upload_history_figure_situation);
                // One particular state description gets a highlighted background and white text;
                // every other state uses the layout's default style.
                if (item.getString("StateDesc").equals("补充资料")) {
                    situation_v.setBackgroundResource(R.drawable.btn_selecter_delete);
                    situation_v.setTextColor(Color.parseColor("#FFFFFF"));
                }

                ((TextView) v.findViewById(R.id.upload_history_figure_situation)).setText(item.getString("StateDesc"));
                ImageView imageView = ((ImageView) v.findViewById(R.id.upload_history_figure_figure));
                Util.remoteToImageView(item.getString("ImagePath"), imageView, me, 256);
                TextView deleteText = (TextView) v.findViewById(R.id.upload_history_delete);
                // The form ID is kept on the withdraw view so the confirm handler can read it back
                // through view.getTag().
                deleteText.setTag(item.getString("ClaimFormID"));
                // A literal "null" state string is treated as state 0, which hides the withdraw
                // control.
                int claimFormState = Integer.parseInt((item.getString("ClaimFormState")).equals("null") ? "0" : item.getString("ClaimFormState"));
                // Only states 1 and 11 show the withdraw control; every other state hides it and
                // clears its listener.
                if (claimFormState == 1 || claimFormState == 11) {
                    deleteText.setVisibility(View.VISIBLE);
                    deleteText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            // Confirmation dialog. Cancel just dismisses it, while Confirm posts
                            // the withdraw request and then turns this same dialog into a result
                            // message.
                            final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(UploadHistory.this, SweetAlertDialog.WARNING_TYPE);
                            sweetAlertDialog.setTitleText("提示：");
                            sweetAlertDialog.setContentText("请确认是否撤销该就诊日理赔申请？");
                            sweetAlertDialog.setCancelText("取消");
                            sweetAlertDialog.setConfirmText("确定");
                            sweetAlertDialog.showCancelButton(true);
                            sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            });
                            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(final SweetAlertDialog sweetDialog) {
                                    // The request body carries only the ClaimFormID taken from the
                                    // tapped view's tag.
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("ClaimFormID", view.getTag());
                                    Log.e("123", "ClaimFormID===>>>" + view.getTag());
                                    JSONObject model = new JSONObject(map);
                                    app.post("DeleteInsuredClaimForms", model, new App.CallbackJson() {
                                        @Override
                                        public void json(JSONObject json) {
                                            // Code 0 means success: page 1 is reloaded with the
                                            // current state filter before the dialog switches to
                                            // the success message. Any other code shows the
                                            // generic server error instead.
                                            if (json.getIntValue("Code") == 0) {
                                                pageIndex = 1;
                                                moreData = 0;
                                                fetchData(BeginTime.getTimeInMillis() / 1000, EndTime.getTimeInMillis() / 1000, flag_filter, 1);
                                            } else {
                                                sweetDialog.setTitleText("提示：")
                                                        .setContentText(app.getString(R.string.Global_server_error))
                                                        .setConfirmText("确定")
                                                        .showCancelButton(false)
                                                        .setCancelClickListener(null)
                                                        .setConfirmClickListener(null)
                                                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                                // The return stops the success message below from
                                                // overwriting the error.
                                                return;
                                            }
                                            sweetDialog.setTitleText("提示：")
                                                    .setContentText("已成功申请退单!")
                                                    .setConfirmText("确定")
                                                    .showCancelButton(false)
                                                    .setCancelClickListener(null)
                                                    .setConfirmClickListener(null)
                                                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                                        }
                                    }, new App.CallbackError() {
                                        // A failed request shows its error text in the same
                                        // dialog, with only the confirm button left.
                                        @Override
                                        public void error(String error) {
                                            sweetDialog.setTitleText("提示：")
                                                    .setContentText(error)
                                                    .setConfirmText("确定")
                                                    .showCancelButton(false)
                                                    .setCancelClickListener(null)
                                                    .setConfirmClickListener(null)
                                                    .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                        }
                                    });
                                }
                            });
                            sweetAlertDialog.show();

                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                } else {
                    deleteText.setVisibility(View.GONE);
                    deleteText.setOnClickListener(null);
                }

                // Stored at its list position so the next call for this position takes the else
                // branch below.
                manage.uploadHistoryDateArrayVector.get(positionOut).viewArray.add(position, v);
            } else {
                // A cached view may still be attached to a previous parent. Android allows a view
                // only one parent, so it is detached before being handed back.
                v = manage.uploadHistoryDateArrayVector.get(positionOut).viewArray.get(position);
                if (v.getParent() != null) {
                    ((ViewGroup) v.getParent()).removeViewInLayout(v);
                }
            }

            // The click listener is set again on each call, so it always uses the row data for
            // this position.
            v.setOnClickListener(v1 -> {
                app.DetailUploadHistory = item;
                Log.d("Upload", "TAG:" + TAG);
                // TAG picks the detail screen: 1001 opens DetailClaimForm and 1002 opens
                // NewDetailClaimForm, and either sets isRefresh for onResume. Any other TAG value
                // opens nothing and only records the click. The selected row is passed through
                // app.DetailUploadHistory before the screen is opened.
                if (TAG == SWITCH_TO_UPLOAD_IMAGE) {
                    app.coverBy(me, DetailClaimForm.class);
                    isRefresh = true;
                } else if (TAG == SWITCH_TO_NEW_UPLOAD_IMAGE) {
                    app.coverBy(me, NewDetailClaimForm.class);
                    isRefresh = true;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v1);
            });

            return v;
        }
    }
}
