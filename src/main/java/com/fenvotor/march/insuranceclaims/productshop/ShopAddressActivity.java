/*
 * Lists the user's saved delivery addresses from the InsuredAddressFilter request and opens
 * EditAddress to add or change one. The choice is passed through app.me: showEdit stores the
 * address ID and clears needFreshAddresses. onResume reloads the list only when that flag is true
 * again, and goes back when app.me is null.
 */
package com.fenvotor.march.insuranceclaims.productshop;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.EditAddress;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

public class ShopAddressActivity extends ICActivity {

    ListView list_addresses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);
        list_addresses =  findViewById(R.id.list_addresses);
        fetchData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (app.me == null){
            app.back(this);
        }else if (app.me.needFreshAddresses){
            fetchData();
        }
    }

    void fetchData(){
        // Empties the list first, so old rows are not shown while the request runs.
        list_addresses.setAdapter(new AddressAdapter(this,new JSONArray()));
        app.pop(this,R.string.Global_loading);
        // Sent with null parameters. The first lambda handles the JSON reply, and the second shows
        // the failure string in a pop-up.
        app.post("InsuredAddressFilter",null,
                (App.CallbackJson) jsonObject -> {
                    try {
                        // fastjson returns null for a missing Results key, so size() throws and
                        // the catch shows the server error. An empty array instead shows the
                        // prompt to add an address.
                        JSONArray array = jsonObject.getJSONArray("Results");
                        if (array.size()>0){
                            list_addresses.setAdapter(new AddressAdapter(this,array));
                        }else {
                            app.pop(this,"您当前没有收货地址，请添加");
                        }
                    }catch (NullPointerException npe){
                        app.pop(this,R.string.Global_server_error);
                    }
                },s->app.pop(this,s));
    }
    void showEdit(int currentInsuredAddressID){
        // Cleared before leaving, so coming back from the editor does not reload the list unless
        // the flag is set true again.
        app.me.needFreshAddresses = false;
        app.me.currentInsuredAddressID = currentInsuredAddressID;
        app.coverBy(this,EditAddress.class);
    }
    public void iv_add(View view){
        // Passes ID 0 instead of an existing InsuredAddressID.
        showEdit(0);
    }

    private class AddressAdapter extends BaseAdapter {
        private JSONArray data;
        private LayoutInflater inflater;

        public AddressAdapter(Context ctx, JSONArray cats) {
            inflater = LayoutInflater.from(ctx);
            data = cats;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        /**
         * getItem and getItemId return fixed placeholders; getView binds rows straight from data
         * by position.
         */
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
            // Reuses a recycled row when one is given and rebinds every field, so no text from an
            // earlier address remains.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listview_address, null);
            }
            final JSONObject obj = data.getJSONObject(position);

            TextView text_ReceiverName =  convertView.findViewById(R.id.text_ReceiverName);
            text_ReceiverName.setText(obj.getString("ReceiverName"));

            TextView text_ReceiverPhone =  convertView.findViewById(R.id.text_ReceiverPhone);
            text_ReceiverPhone.setText(obj.getString("ReceiverPhone"));

            TextView text_Province =  convertView.findViewById(R.id.text_Province);
            text_Province.setText(obj.getString("Province"));

            TextView text_City =  convertView.findViewById(R.id.text_City);
            text_City.setText(obj.getString("City"));

            TextView    text_District =  convertView.findViewById(R.id.text_District);
            text_District.setText(obj.getString("District"));

            TextView    text_Address =  convertView.findViewById(R.id.text_Address);
            text_Address.setText(obj.getString("Adress"));

            // Each click stores the whole row object in app.me.currentAddress and passes its
            // InsuredAddressID to showEdit.
            convertView.setOnClickListener(v -> {
                app.me.currentAddress = obj;
                showEdit(obj.getIntValue("InsuredAddressID"));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            return convertView;
        }
    }

}
