/*
 * Lists the user's account balances by insurance type. onCreate shows the stored real name, then
 * stops with a warning dialog if no bank card is set. Otherwise it posts GetBalance, with the
 * external card code when there is one, and copies the returned rows into a list that the inner
 * adapter reads directly. Each row shows the type, the formatted balance, an icon and a background
 * colour picked from a fixed palette.
 */
package com.fenvotor.march.insuranceclaims;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvotor.march.insuranceclaims.bean.resBean.GetBalanceRes;
import com.fenvotor.march.insuranceclaims.bean.resBean.ItemGetBalance;
import com.fenvotor.march.insuranceclaims.ui.ICActivityWithTitle;
import com.fenvotor.march.insuranceclaims.util.SPUtils;

import java.util.HashMap;
import java.util.LinkedList;

public class GetBalance extends ICActivityWithTitle
{
    ListView lv;

    TextView username;

    TextView name1;

    TextView money1;

    TextView name2;

    TextView money2;

    BanlanceAdapter banlanceAdapter;

    /**
     * Shared with the adapter and filled in place, so the adapter needn't be replaced when data
     * arrives.
     */
    private LinkedList<ItemGetBalance> list;

    /**
     * getView indexes this array by row position, cycling through the entries here (six) when
     * there are more rows.
     */
    private String[] color = {"#DA89AF","#D0D687","#8BC689","#E2C28C","#81C5D9","#8BCBBF"};

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_balance2);

        lv = (ListView) findViewById(R.id.lv);

        list = new LinkedList<>();

        banlanceAdapter = new BanlanceAdapter();

        lv.setAdapter(banlanceAdapter);


        username = (TextView) findViewById(R.id.get_balance_username);
        try {
            // Falls back to an empty name when nothing is stored, and any exception while reading
            // leaves the label as laid out.
            String realname = (String) SPUtils.getParam(this, "REAL_NAME","");
            username.setText(realname);
        }catch (Exception e){
            e.printStackTrace();
        }

        HashMap<String, Object> hashMap = new HashMap<>();

        // CardCode is sent only when an external user code exists; otherwise the request carries
        // an empty object.
        if (app.PKBExternalUserCode != null && !app.PKBExternalUserCode.isEmpty()) {
            hashMap.put("CardCode", app.PKBExternalUserCode);
        }
        JSONObject param = new JSONObject(hashMap);

        // Without a bank card no request is made: confirming the dialog closes the activity, and
        // the early return keeps GetBalance from being posted behind the dialog.
        if (TextUtils.isEmpty(app.USER_BANK_CARD)){
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("很抱歉，贵司尚未开通瀚银通直付功能~")
                    .setConfirmText("确定")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        sweetAlertDialog.dismiss();
                        finish();
                    })
                    .show();

            return;
        }

        app.post("GetBalance",param,result -> {

            try {
                // Clearing before adding replaces the old rows instead of appending to them. A
                // null result list makes addAll throw, and that NullPointerException becomes the
                // server error message.
                GetBalanceRes getBalanceRes = JSON.parseObject(result.toString(), GetBalanceRes.class);

                list.clear();

                list.addAll(getBalanceRes.getResults());

                banlanceAdapter.notifyDataSetChanged();
            }catch (NullPointerException e){
                app.pop(this, R.string.Global_server_error);
            }

        },msg -> {
            // The server's own failure text is dropped in favour of a generic message.
            app.pop(this, R.string.Global_server_error);
        });

    }



    /**
     * Reads the activity's list on every call, so calling notifyDataSetChanged after the list
     * changes is enough to redraw the rows.
     */
    class BanlanceAdapter extends BaseAdapter
    {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated for every position, and convertView is never reused.
            View layoutView =getLayoutInflater().inflate(R.layout.item_balance,null);
            ImageView iv_balance = (ImageView) layoutView.findViewById(R.id.iv_balance);
            TextView name = (TextView) layoutView.findViewById(R.id.get_balance_name);
            TextView money = (TextView) layoutView.findViewById(R.id.get_balance_money);
            LinearLayout linearLayout = (LinearLayout) layoutView.findViewById(R.id.lin);

            name.setText(list.get(position).getInsuranceType());
            money.setText(formatFloat(list.get(position).getBalance()));
            app.bitmapUtils.display(iv_balance,list.get(position).getBalanceIcon());
            // The palette index wraps with the row number, so row 7 uses entry 1 and row 6 uses
            // entry 0.
            linearLayout.setBackgroundColor(Color.parseColor(color[position % color.length]));
            return layoutView;
        }
    }
}
