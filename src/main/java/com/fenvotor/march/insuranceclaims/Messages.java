/*
 * Shows one ListView that switches between the user's messages and system messages, chosen by an
 * intent extra, the tab view or the two buttons. User messages come from the shared app.message
 * object: it is synced, then read with get_messages(), and can be filtered by read state or by a
 * send-time range picked in a date dialog. System messages are fetched with a "GetSystemMessage"
 * post and kept in a JSONArray field. The adapters read the current arrays from the activity on
 * every call, so swapping an array and calling notifyDataSetChanged refreshes the list. Tapping a
 * row stores the message in app.message and opens DetailMessage.
 */
package com.fenvotor.march.insuranceclaims;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.altetra.myview.TabView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.transaction.Message;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Messages extends ICActivity
{
    Button btn_user_message;
    Button btn_system_message;
    ListView list_messages;
    SwipeRefreshLayout swipe_container;
    
    /**
     * Reload action for the tab that is showing; it is replaced on each tab switch and also run by
     * pull-to-refresh.
     */
    Runnable fetch_data;
    /**
     * Run by the scroll listener when scrolling stops on the last row. Only onUserMessages assigns
     * it, and it does nothing, so it stays in place after a switch to system messages.
     */
    Runnable fetch_more;

    /**
     * Set while a tab switch is loading so the other tab's handler returns early. The user path
     * clears it as soon as the sync is started; the system path clears it in either network
     * callback.
     */
    boolean if_fetching_more = false;

    JSONArray SystemMessages = new JSONArray();
    JSONArray UserMessages = new JSONArray();

    /**
     * Holds Message.USER_MESSAGES or Message.SYSTEM_MESSAGES once a tab has opened. Starting empty
     * lets the first switch in onCreate get past the same-tab guard.
     */
    String current = "";

    int PageIndex;

    /**
     * Row count used by the end-of-list check; only the system-message load sets it.
     */
    int listSize;

    DatePickerDialog datePickerBegin;
    DatePickerDialog datePickerEnd;
    Calendar BeginTime;
    Calendar EndTime;
    Calendar now;

    EditText text_begin_time;
    EditText text_end_time;
    DateFormat df;
    AlertDialog filter;

    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);
        // Creates the shared Message helper lazily, so other screens that use app.message see this
        // same instance.
        if (null == app.message)
            app.message = new Message(app);
        findViews();
        // Clears any read-state or send-time filter left on the shared helper, so each opening
        // starts with the unfiltered list.
        app.message.filter_state = 0;
        app.message.filter_start_send_time = 0;
        app.message.filter_end_send_time = 0;

        initFilterSendTime();

        // An extra "jump" equal to "SystemMessage" opens the system tab first; any other value or
        // no extra opens user messages.
        String jumpPage = getIntent().getStringExtra("jump");
        if (jumpPage != null && jumpPage.equals("SystemMessage")) {
            onSystemMessages(null);
        } else {
            onUserMessages(null);
        }
        //新消息界面
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetch_data.run();
            }
        });

        mTabView = (TabView)findViewById(R.id.tabView);
        list_messages.setOnScrollListener(new AbsListView.OnScrollListener() {
            int lastItem = -1;

            // Example: with listSize 20, reaching scroll-idle while the last visible position is
            // 19 runs fetch_more. lastItem is refreshed in onScroll before the state change
            // arrives.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            { if (lastItem == listSize - 1 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && fetch_more != null) fetch_more.run(); }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            { lastItem = view.getLastVisiblePosition(); }
        });

    }

    TabView mTabView;
    @Override
    protected void onResume()
    {
        super.onResume();
        // The tab listener is set in onResume, so it is reattached whenever the activity returns.
        // Position 0 maps to user messages, position 1 to system messages, and any other position
        // does nothing.
        mTabView.setOnItemChange(new TabView.OnItemChange() {
            @Override
            public void onItemChange(int tabPosition) {
                switch (tabPosition) {
                    case 0:
                        onUserMessages(null);
                        break;
                    case 1:
                        onSystemMessages(null);
                        break;
                    default:
                        break;
                }
            }
        });
    }
    private void findViews() {
        btn_user_message = (Button)findViewById(R.id.btn_user_message);
        btn_system_message = (Button)findViewById(R.id.btn_system_message);
        list_messages = (ListView)findViewById(R.id.list_messages);
        swipe_container = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        //新消息界面：
        tabLayout=(TabLayout)findViewById(R.id.tabLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The user-message menu, with its read, unread and send-time filters, is inflated only on
        // the user tab. invalidateOptionsMenu in each tab switch rebuilds it.
        if (current.equals(Message.USER_MESSAGES))
            getMenuInflater().inflate(R.menu.user_messages, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch(menuItem.getItemId()) {
            case R.id.action_filter_read:
                // Filter value 2 matches the read option and 1 the unread option; state 2 is also
                // what getView shows as read. The list is re-read after the field changes.
                app.message.filter_state = 2;
                UserMessages = app.message.get_messages();
                UserMessagesAdapter.notifyDataSetChanged();
                break;
            case R.id.action_filter_unread:
                app.message.filter_state = 1;
                UserMessages = app.message.get_messages();
                UserMessagesAdapter.notifyDataSetChanged();
                break;
            case R.id.action_filter_by_send_time:
                onFilterSendTime();
                break;
        }
        // The base handler and the analytics tracking still run for every item, filter items
        // included.
        boolean res = super.onOptionsItemSelected(menuItem);
        SensorsDataAutoTrackHelper.trackMenuItem(this,menuItem);
        return res;
    }

    void onFilterSendTime()
    {
        filter.show();
    }

    /**
     * 初始化时间筛选
     */
    void initFilterSendTime()
    {
        now = Calendar.getInstance();
        BeginTime = Calendar.getInstance();
        EndTime = Calendar.getInstance();

        // Setting HOUR to 0 together with AM_PM AM puts both calendars at the start of today.
        BeginTime.set(Calendar.HOUR, 0);
        BeginTime.set(Calendar.MINUTE, 0);
        BeginTime.set(Calendar.SECOND, 0);
        BeginTime.set(Calendar.MILLISECOND, 0);
        BeginTime.set(Calendar.AM_PM,Calendar.AM);

        EndTime.set(Calendar.HOUR, 0);
        EndTime.set(Calendar.MINUTE, 0);
        EndTime.set(Calendar.SECOND, 0);
        EndTime.set(Calendar.MILLISECOND, 0);
        EndTime.set(Calendar.AM_PM,Calendar.AM);

        // The default range runs from one month ago to today, and the two text fields show these
        // dates.
        BeginTime.add(Calendar.MONTH,-1);
        android.view.View view =
                li.inflate(R.layout.dialog_fillter_timer, null);
        //时间格式
        df = new SimpleDateFormat(app.getString(R.string.SubmitScan_date_view_format), Locale.getDefault());
        text_begin_time = (EditText) view.findViewById(R.id.text_begin_time_filter);
        text_end_time = (EditText) view.findViewById(R.id.text_end_time_filter);
        text_end_time.setText(df.format(EndTime.getTimeInMillis()));
        text_begin_time.setText(df.format(BeginTime.getTimeInMillis()));

        text_begin_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerBegin.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        text_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerEnd.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Picking a date changes only year, month and day. The midnight time set above is kept, so
        // BeginTime stays at the start of the chosen day.
        datePickerBegin = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int mYear, int mMonth, int mDay) {
                BeginTime.set(mYear, mMonth, mDay);
                text_begin_time.setText(df.format(BeginTime.getTimeInMillis()));
            }
        }, BeginTime.get(Calendar.YEAR),
                BeginTime.get(Calendar.MONTH),
                BeginTime.get(Calendar.DAY_OF_MONTH)
        );

        // The end picker opens on today's date from now, not on EndTime, even after an end date
        // was picked earlier.
        datePickerEnd = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int mYear, int mMonth, int mDay) {
                EndTime.set(mYear, mMonth, mDay);
                text_end_time.setText(df.format(EndTime.getTimeInMillis()));
            }
        }, now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );

        // The dialog view is built once here and reused by onFilterSendTime; only OK applies the
        // range.
        filter = new AlertDialog.Builder(Messages.this).setView(view)
                .setPositiveButton(R.string.Global_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Filter bounds are in seconds. The end bound moves 86400 seconds past the
                        // chosen end day's midnight, so messages sent on that day fall inside the
                        // range. Example: an end day starting at second 1000000 gives an end bound
                        // of 1086400.
                        app.message.filter_start_send_time = BeginTime.getTimeInMillis()/1000;
                        app.message.filter_end_send_time = EndTime.getTimeInMillis()/1000 + 24 * 60 * 60;
                        UserMessages = app.message.get_messages();
                        UserMessagesAdapter.notifyDataSetChanged();
                        SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                    }
                }).setNegativeButton(R.string.Global_cancel, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog,int which)
                    {
                        dialog.cancel();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).create();
    }
    /**
     * The selected side gets the filled drawable and the 0xFFFFFFFF text colour; the other side
     * gets the "_off" drawable and 0xFF7CBFD4.
     */
    void setButtonColors()
    {
        if (current.equals(Message.USER_MESSAGES)) {
            btn_user_message.setBackgroundResource(R.drawable.detail_claim_form_button_left);
            btn_user_message.setTextColor(0xFFFFFFFF);
            btn_system_message.setBackgroundResource(R.drawable.detail_claim_form_button_right_off);
            btn_system_message.setTextColor(0xFF7CBFD4);
        } else {
            btn_user_message.setBackgroundResource(R.drawable.detail_claim_form_button_left_off);
            btn_user_message.setTextColor(0xFF7CBFD4);
            btn_system_message.setBackgroundResource(R.drawable.detail_claim_form_button_right);
            btn_system_message.setTextColor(0xFFFFFFFF);
        }
    }
    public void onUserMessages(View v)
    {
        // Re-selecting the open tab, or switching while a load is still marked as running, is
        // ignored.
        if (current.equals(Message.USER_MESSAGES) || if_fetching_more)
            return;
        if_fetching_more = true;
        setTitle(R.string.Messages_user_message);
        current = Message.USER_MESSAGES;
        invalidateOptionsMenu();
        setButtonColors();
        // An empty runnable is installed so the scroll listener's end-of-list check runs nothing
        // on this tab.
        fetch_more = new Runnable() {
            @Override
            public void run() {

            }
        };
        // Starts the sync, then installs a new adapter at once over the current UserMessages. When
        // the sync callback runs, it stops the refresh spinner and swaps in the list from
        // get_messages().
        fetch_data = new Runnable() {
            @Override
            public void run() {

                // 去服务器、数据库读新消息、更新列表


                app.message.sync(new Runnable() {
                    @Override
                    public void run() {
                        swipe_container.setRefreshing(false);
                        UserMessages = app.message.get_messages();
                        UserMessagesAdapter.notifyDataSetChanged();
                    }
                });

                // The fetching flag is cleared here, right after the sync is started and not in
                // its callback, so tab switches are allowed again at once.
                if_fetching_more = false;
                UserMessagesAdapter = new UserMessagesAdapter(Messages.this);
                list_messages.setAdapter(UserMessagesAdapter);
            }
        };
        fetch_data.run();
    }

    BaseAdapter UserMessagesAdapter;
    BaseAdapter SystemMessagesAdapter;



    public void onSystemMessages(View v)
    {
        // Same guard as onUserMessages: no reload of the tab already open, and no switch while a
        // load is marked as running.
        if (current.equals(Message.SYSTEM_MESSAGES) || if_fetching_more)
            return;

        if_fetching_more = true;
        setTitle(R.string.Messages_system_message);
        current = Message.SYSTEM_MESSAGES;
        invalidateOptionsMenu();
        setButtonColors();
        fetch_data = new Runnable() {
            @Override
            public void run() {
                app.pop(Messages.this, R.string.Global_loading);
                // Each load asks again for page 1 and replaces SystemMessages with that page
                // instead of appending to it.
                PageIndex = 1;
                JSONObject p = new JSONObject();
                p.put("PageIndex", PageIndex);
                app.post("GetSystemMessage", p, new App.CallbackJson() {
                    @Override
                    public void json(JSONObject j) {
                        swipe_container.setRefreshing(false);
                        if_fetching_more = false;
                        try {
                            // Any exception while reading "Results" or its size shows the
                            // server-error popup. In that case the list, listSize and the adapter
                            // stay as they were.
                            SystemMessages = j.getJSONArray("Results");
                            listSize = SystemMessages.size();
                            SystemMessagesAdapter = new SystemMessageAdapter(Messages.this);
                            list_messages.setAdapter(SystemMessagesAdapter);
                        } catch (Exception ex) {
                            app.pop(Messages.this, R.string.Global_server_error);
                        }
                    }
                }, new App.Callback() {
                    @Override
                    public void run(String prompt) {
                        // On request failure the flag is cleared so the user can switch tabs
                        // again, and the prompt text from the failure callback is shown.
                        if_fetching_more = false;
                        app.pop(Messages.this, prompt);
                    }
                });
            }
        };

        fetch_data.run();
    }

    /**
     * Row views for UserMessages. getCount and getView read the activity's field each time, so
     * they follow any reassignment of the array.
     */
    private class UserMessagesAdapter extends BaseAdapter
    {
        private LayoutInflater inflater;

        UserMessagesAdapter(Context context)
        { inflater = LayoutInflater.from(context); }
        @Override
        public int getCount()
        { return UserMessages.size(); }
        /**
         * getItem and getItemId are not used for lookups; rows are found by position in
         * UserMessages.
         */
        @Override
        public Object getItem(int i)
        { return null; }
        @Override
        public long getItemId(int i)
        { return 0; }
        @Override
        public View getView(int position, View view, ViewGroup parent)
        {
            // Recycled row views are reused; only a null view causes a new inflation.
            if (view == null) {
                view = inflater.inflate(R.layout.listview_user_message, null);
            }
           
            // PushTime is in seconds and is multiplied by 1000 before formatting. Example: 1500
            // becomes 1500000 milliseconds.
            JSONObject message = UserMessages.getJSONObject(position);
            int state = message.getIntValue("State");
            long pushTime = message.getLong("PushTime");

             java.text.SimpleDateFormat df = new java.text.SimpleDateFormat(app.getString(R.string.SubmitScan_date_view_format),
                    Locale.getDefault());
            String pushTime1 = df.format(pushTime * 1000);

            TextView timeView = (TextView) view.findViewById(R.id.tv_msg_time);
            TextView titleView = (TextView) view.findViewById(R.id.text);
        //新消息界面：
            timeView.setText(pushTime1);
            titleView.setText(message.getString("Message").trim());

            ImageView redView = (ImageView) view.findViewById(R.id.red);
            TextView readView = (TextView) view.findViewById(R.id.tv_read);
            // State 2 hides the red marker and shows the read style; any other state shows the
            // marker and the unread style.
            if (state == 2) {
                redView.setVisibility(View.GONE);
                readView.setBackgroundResource(R.drawable.btn_unread_press);
                readView.setText("已读");
            } else {
                redView.setVisibility(View.VISIBLE);
                readView.setBackgroundResource(R.drawable.btn_selecter_delete);
                readView.setText("未读");
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The message is looked up by position when clicked, not when the row was
                    // built. After set_read, the list is reloaded and the record with the same
                    // MessageID, if still listed, is taken so the detail view gets the update.
                    JSONObject message = UserMessages.getJSONObject(position);
                    // set_read is called before the list is re-read, so the reloaded record and
                    // the redrawn rows show the new read state.
                    int messageId = message.getIntValue("MessageID");
                    app.message.set_read(messageId);
                    UserMessages = app.message.get_messages();
                    for (int i = 0; i < UserMessages.size(); i++)
                        if (UserMessages.getJSONObject(i).getIntValue("MessageID") == messageId)
                            message = UserMessages.getJSONObject(i);
                    notifyDataSetChanged();
                    showUserMessage(message);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return view;
        }
    }

    /**
     * Row views for SystemMessages. Each row shows the formatted CreateTime and the trimmed Title,
     * and its read icon is hidden.
     */
    private class SystemMessageAdapter extends BaseAdapter
    {
        private LayoutInflater inflater;

        SystemMessageAdapter(Context context)
        { inflater = LayoutInflater.from(context); }
        @Override
        public int getCount()
        { return SystemMessages.size(); }
        @Override
        public Object getItem(int i)
        { return null; }
        @Override
        public long getItemId(int i)
        { return 0; }
        @Override
        public View getView(final int position, View view, ViewGroup parent)
        {
            if (view == null){
                view = inflater.inflate(R.layout.listview_system_message, null);
            }
            // CreateTime is in seconds, like PushTime, and is multiplied by 1000 before
            // formatting.
            final JSONObject message = SystemMessages.getJSONObject(position);
            long pushTime = message.getLong("CreateTime");
            SimpleDateFormat df = new SimpleDateFormat(app.getString(R.string.SubmitScan_date_view_format),
                    Locale.getDefault());
            String pushTime1 = df.format(pushTime * 1000);

            TextView timeView = (TextView) view.findViewById(R.id.tv_msg_time);
            ImageView icon=view.findViewById(R.id.iv_read);
            // The read icon is hidden on every system row; these rows carry no read state here.
            icon.setVisibility(View.GONE);

            TextView titleView = (TextView) view.findViewById(R.id.text);
            timeView.setText("消息时间："+pushTime1);
            titleView.setText(message.getString("Title").trim());

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The message is looked up again by position at click time, so a list reloaded
                    // since the row was drawn gives the current record.
                    final JSONObject message = SystemMessages.getJSONObject(position);
                    showSystemMessage(message);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return view;
        }
    }

    /**
     * Puts the message and its type on the shared app.message object, then opens DetailMessage
     * through app.coverBy.
     */
    void showUserMessage(JSONObject message)
    {
        app.message.detail_message = message;
        app.message.detail_message_type = Message.USER_MESSAGES;
        app.coverBy(this, DetailMessage.class);
    }
    /**
     * Same handover as showUserMessage, but the type is set to Message.SYSTEM_MESSAGES.
     */
    void showSystemMessage(JSONObject message)
    {
        app.message.detail_message = message;
        app.message.detail_message_type = Message.SYSTEM_MESSAGES;
        app.coverBy(this, DetailMessage.class);
    }
}
