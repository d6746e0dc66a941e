/*
 * Lists the user's saved delivery addresses and opens the editor for a new or existing one.
 * fetchData posts InsuredAddressFilter and swaps a fresh AddressAdapter into the list once the
 * "Results" array arrives. Row taps and the add menu action both go through showEdit, which
 * records the chosen ID on app.me before covering this screen with EditAddress. The
 * app.me.needFreshAddresses flag is shared with that flow: showEdit clears it, and onResume
 * reloads only if it is true again when the user comes back.
 */
package com.fenvotor.march.insuranceclaims;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.ui.ICActivityWithTitle;

public class Address extends ICActivityWithTitle {
    ListView list_addresses;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.general_add, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The add action passes ID 0, while list rows pass their InsuredAddressID. The superclass
        // handler still runs afterwards for every item.
        if (item.getItemId()==R.id.action_add) showEdit(0);
        boolean res=super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);//埋点统计
        return res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);

        list_addresses = (ListView) findViewById(R.id.list_addresses);

        // The first load happens here; later reloads depend on the flag checked in onResume.
        fetchData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // With no logged-in user, the screen backs out and does not reach
        // app.me.needFreshAddresses.
        if (app.me==null) app.back(this);
        else if (app.me.needFreshAddresses) fetchData();
    }

    /**
     * The empty adapter is set first so old rows are cleared while the request is in flight. If
     * the reply has no rows, that empty list stays on screen.
     */
    void fetchData() {
        //initial view
        list_addresses.setAdapter(new AddressAdapter(this, new JSONArray()));

        app.pop(this, R.string.Global_loading);

        app.post("InsuredAddressFilter", null, results -> {
            try {
                // If "Results" is missing, getJSONArray returns null and ja.size() throws the
                // NullPointerException caught below.
                JSONArray ja = results.getJSONArray("Results");
                // With an empty array, the empty adapter stays and a prompt to add an address is
                // shown instead.
                if (ja.size() > 0) list_addresses.setAdapter(new AddressAdapter(this, ja));
                else app.pop(this,"您当前没有收货地址，请添加");
            } catch (NullPointerException e) {
                app.pop(this,R.string.Global_server_error);
            }
        }, message -> app.pop(this,message));
    }

    void showEdit(int id) {
        // Cleared before leaving, so returning skips the reload unless the flag has been set to
        // true again by then.
        app.me.needFreshAddresses = false;
        //跳转时传递当前点击的收货地址的ID
        app.me.currentInsuredAddressID = id;
        app.coverBy(this, EditAddress.class);
    }

    /**
     * Binds each JSON object in the array to one row. getItem and getItemId are not used for
     * lookup; clicks read the captured object directly.
     */
    private class AddressAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private JSONArray data;

        public AddressAdapter(Context context, JSONArray ja) {
            inflater = LayoutInflater.from(context);
            data = ja;
        }

        @Override public int getCount() { return data.size(); }
        @Override public Object getItem(int position) { return null; }
        @Override public long getItemId(int position) { return 0; }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A recycled row view is reused and only inflated when none is passed in. Because of
            // that reuse, every text field and the click listener are rebound below on each call.
            View v = view;
            if (v == null) {
                //convertView为空，则用LayoutInflater去加载布局
                v = inflater.inflate(R.layout.listview_address, null);
            }
            JSONObject jo = data.getJSONObject(position);

            ((TextView) v.findViewById(R.id.text_ReceiverName)).setText(jo.getString("ReceiverName"));//收货人的名字
            ((TextView) v.findViewById(R.id.text_ReceiverPhone)).setText(jo.getString("ReceiverPhone"));
            ((TextView) v.findViewById(R.id.text_Province)).setText(jo.getString("Province"));
            ((TextView) v.findViewById(R.id.text_City)).setText(jo.getString("City"));
            ((TextView) v.findViewById(R.id.text_District)).setText(jo.getString("District"));
            ((TextView) v.findViewById(R.id.text_Address)).setText(jo.getString("Adress"));
            // The listener captures this row's jo, so a recycled view always opens the address it
            // currently shows. The object is stored on app.me.currentAddress before showEdit runs.
            v.setOnClickListener(view1 -> {
                app.me.currentAddress=jo;
                //如果被选中了，会跳转到编辑收货地址的activity界面，自动填充好数据
                showEdit(jo.getIntValue("InsuredAddressID"));
                SensorsDataAutoTrackHelper.trackViewOnClick(view1);//埋点统计
            });

            return v;
        }
    }
}
