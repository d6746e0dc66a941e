/*
 * Lists the balance of each card tied to the stored ID card number, under the stored real name.
 * onCreate creates an empty LinkedList shared with the inner BanlanceAdapter, posts
 * QueryConsumerBalance, and on success replaces the list's contents and refreshes the adapter. A
 * failed request shows a warning whose confirm button closes the activity. Each row masks the card
 * number, hides the expiry row when the expiry is empty, and shows the balance and frozen amount
 * through formatFloat. mDialog is shared between onCreate and the adapter.
 */
package com.fenvotor.march.insuranceclaims.piccactivity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.reqBean.BalanceData;
import com.fenvotor.march.insuranceclaims.bean.reqBean.HanLianBalanceBean;
import com.fenvotor.march.insuranceclaims.ui.ICActivityWithTitle;
import com.fenvotor.march.insuranceclaims.util.SPUtils;
import com.fenvotor.march.insuranceclaims.view.CustomProgressDialog;

import java.util.LinkedList;

public class HanLianBalance extends ICActivityWithTitle {

    private BanlanceAdapter banlanceAdapter;

    private ListView lv;
    private TextView username;
    private LinkedList<BalanceData> list;

    /**
     * Null whenever no loading dialog is open. showCustomDialog creates it lazily, and
     * dismissCustomDialog closes it and sets it back to null, so extra dismiss calls do nothing.
     */
    public CustomProgressDialog mDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_han_lian_balance2);

        lv = (ListView) findViewById(R.id.lv);
        list = new LinkedList<>();
        // The loading dialog opens before the request. It closes when the response arrives, when
        // the request fails, or at once when no ID card number is stored.
        showCustomDialog();
        banlanceAdapter = new BanlanceAdapter();
        lv.setAdapter(banlanceAdapter);
        username = (TextView) findViewById(R.id.tv_username);
        String username_Str = (String) SPUtils.getParam(this, "REAL_NAME", "");
        username.setText(username_Str);

        if (app.IDCardNo != null && !app.IDCardNo.isEmpty()) {
            JSONObject data = new JSONObject();
            data.put("IDCardNo", app.IDCardNo);
            // The cast picks App.CallbackJson as the interface the success lambda implements. The
            // second lambda handles failure.
            app.post("QueryConsumerBalance", data, (App.CallbackJson) json -> {
                dismissCustomDialog();
                // A null response body or a null results list surfaces as a NullPointerException,
                // which is reported as a server error while the list stays empty.
                try {
                    HanLianBalanceBean response = JSON.parseObject(json.toString(), HanLianBalanceBean.class);
                    // Clearing before addAll makes each response replace the rows instead of
                    // appending to them.
                    list.clear();
                    list.addAll(response.getResults());
                    banlanceAdapter.notifyDataSetChanged();
                } catch (NullPointerException e) {
                    app.pop(HanLianBalance.this, R.string.Global_server_error);
                }
            }, error -> {
                dismissCustomDialog();
                // On failure the user sees a "no data" warning. Confirming it dismisses the
                // warning and finishes the activity.
                new SweetAlertDialog(HanLianBalance.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("暂无数据~")
                        .setConfirmText("确定")
                        .setConfirmClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.dismiss();
                            finish();
                        })
                        .show();

            });
        } else {
            // Without an ID card number no request is sent, so the dialog is closed here and the
            // list stays empty.
            dismissCustomDialog();
        }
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

    /**
     * Reads the activity's list directly. The item id is simply the row position.
     */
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
            String tel = (String) SPUtils.getParam(HanLianBalance.this, "TEL", "");
            View view = getLayoutInflater().inflate(R.layout.item_han_lian_balance, null);
            TextView tv_card = (TextView) view.findViewById(R.id.tv_card);
            TextView tv_balance = (TextView) view.findViewById(R.id.tv_balance);
            TextView tv_FreezedAmt = (TextView) view.findViewById(R.id.tv_FreezedAmt);
            RelativeLayout ExpireTime_re = (RelativeLayout) view.findViewById(R.id.ExpireTime_re);
            TextView ExpireTime = (TextView) view.findViewById(R.id.ExpireTime);
            View ExpireTime_line = view.findViewById(R.id.ExpireTime_line);

            BalanceData balanceData = list.get(i);
            String cardNo = balanceData.getCardNo();
            // Card numbers that are null or at most six characters long are shown as they are.
            // Longer ones keep the first and last four characters around six asterisks, so
            // "6222020200112233" becomes "6222******2233".
            if (cardNo == null || cardNo.length() <= 6) {
                tv_card.setText(cardNo);

            } else {
                int length = cardNo.length();
                String s = cardNo.substring(0, 4) + "******" + cardNo.substring(length - 4, length);
                cardNo = s;
                tv_card.setText(cardNo);
            }
            // Building the first row closes the loading dialog. Later rows find mDialog null, so
            // this does nothing for them.
            dismissCustomDialog();
            // The expiry row and its divider are hidden together when the expiry is null or empty.
            if (balanceData.getExpireTime() == null || "".equals(balanceData.getExpireTime())) {
                ExpireTime_re.setVisibility(View.GONE);
                ExpireTime_line.setVisibility(View.GONE);
            } else {
                ExpireTime_re.setVisibility(View.VISIBLE);
                ExpireTime_line.setVisibility(View.VISIBLE);
                ExpireTime.setText(balanceData.getExpireTime());
            }
            // Appending "" makes the formatted amount a String for setText.
            tv_balance.setText(formatFloat(balanceData.getBalance()) + "");
            tv_FreezedAmt.setText(formatFloat(balanceData.getFreezeBalance()) + "");
            return view;
        }
    }
}
