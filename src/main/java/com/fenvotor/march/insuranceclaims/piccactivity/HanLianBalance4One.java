/*
 * Shows one masked card number and a list of named balances for the stored ID card number, fetched
 * with GetBalanceSy. onCreate creates an empty LinkedList shared with the inner BanlanceAdapter
 * and posts the request. On success it masks the card number, sorts the items by their sort value,
 * loads them into the list and refreshes the adapter. Each row shows an item's name and its
 * balance formatted through formatFloat. Building a row closes the shared loading dialog, so each
 * path that builds no row has to close it itself.
 */
package com.fenvotor.march.insuranceclaims.piccactivity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.reqBean.HanLianBalanceBean4One;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.util.JudgeNullUtil;
import com.fenvotor.march.insuranceclaims.util.SPUtils;
import com.fenvotor.march.insuranceclaims.view.CustomProgressDialog;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class HanLianBalance4One extends ICActivity {

    private BanlanceAdapter banlanceAdapter;

    private ListView lv;
    private TextView username;
    private TextView mCardNum;
    private LinkedList<HanLianBalanceBean4One.Item> list;

    public CustomProgressDialog mDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_han_lian_balance4one);

        lv = (ListView) findViewById(R.id.lv);
        list = new LinkedList<>();
        // The loading dialog stays open until the first row is built or the request ends without rows.
        showCustomDialog();
        banlanceAdapter = new BanlanceAdapter();
        lv.setAdapter(banlanceAdapter);
        username = (TextView) findViewById(R.id.tv_username);
        mCardNum = (TextView) findViewById(R.id.tv_card);
        String username_Str = (String) SPUtils.getParam(this, "REAL_NAME", "");
        username.setText(username_Str);

        if (app.IDCardNo != null && !app.IDCardNo.isEmpty()) {
            JSONObject data = new JSONObject();
            data.put("IDCardNo", app.IDCardNo);
            // The cast picks App.CallbackJson as the interface the success lambda implements. The
            // second lambda handles failure.
            app.post("GetBalanceSy", data, (App.CallbackJson) json -> {
                try {
                    HanLianBalanceBean4One response = JSON.parseObject(json.toString(), HanLianBalanceBean4One.class);
                    String cardNo = response.getBankCardNo();
                    // Null or short numbers, of six characters or fewer, are shown as they are.
                    // Longer ones keep four characters at each end, so "6222020200112233" becomes
                    // "6222******2233".
                    if (cardNo == null || cardNo.length() <= 6) {
                        mCardNum.setText(cardNo);
                    } else {
                        int length = cardNo.length();
                        String s = cardNo.substring(0, 4) + "******" + cardNo.substring(length - 4, length);
                        mCardNum.setText(s);
                    }
                    // The list is cleared before the results are checked, so old rows never mix
                    // with a new response.
                    list.clear();
                    List<HanLianBalanceBean4One.Item> results = response.getResults();
                    // Rows are added only when JudgeNullUtil.iList accepts the results. Otherwise
                    // no row will be built to close the dialog, so it is closed here.
                    if (JudgeNullUtil.iList(results)) {
                        sortData(results);
                        list.addAll(results);
                        banlanceAdapter.notifyDataSetChanged();
                    } else {
                        dismissCustomDialog();
                    }
                } catch (NullPointerException e) {
                    dismissCustomDialog();
                    app.pop(HanLianBalance4One.this, R.string.Global_server_error);
                }
            }, error -> {
                dismissCustomDialog();
                app.pop(HanLianBalance4One.this, R.string.Global_server_error);
            });
        } else {
            // Without an ID card number no request is sent, so the dialog is closed at once.
            dismissCustomDialog();
        }
    }

    /**
     * Sorts the list in place, in ascending order of getSort read as an integer. Values 10, 2 and
     * 1 therefore come out as 1, 2, 10. Collections.sort is stable, so items with equal values
     * keep the server's order.
     */
    private void sortData(List<HanLianBalanceBean4One.Item> list4One) {
        Collections.sort(list4One, (o1, o2) -> {
            Integer left = Integer.valueOf(o1.getSort());
            Integer right = Integer.valueOf(o2.getSort());
            return left.compareTo(right);
        });
    }

    public void showCustomDialog() {
        if (null == mDialog) {
            mDialog = CustomProgressDialog.createDialog(this);
            mDialog.setMessage("正在加载中……");
        }
        mDialog.show();
    }

    public void dismissCustomDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    class BanlanceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            View view = getLayoutInflater().inflate(R.layout.item_han_lian_balance_test, null);
            TextView mTitle = (TextView) view.findViewById(R.id.item_balance_title);
            TextView mBalance = (TextView) view.findViewById(R.id.item_balance_amount);

            HanLianBalanceBean4One.Item item4One = list.get(i);
            mTitle.setText(item4One.getCFormName());
            mBalance.setText(formatFloat(item4One.getBalance()) + "");

            // The first row closes the loading dialog. After that mDialog is null, so later rows
            // do nothing here.
            dismissCustomDialog();

            return view;
        }
    }
}
