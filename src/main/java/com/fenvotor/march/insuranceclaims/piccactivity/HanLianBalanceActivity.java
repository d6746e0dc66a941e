/*
 * Shows the signed-in user's stored real name and the balance, frozen amount and card number
 * returned by the QueryConsumerBalance request. onCreate fills the name and sends the request, and
 * only does so when app.me holds a non-empty ID card number. The callback fills the three
 * remaining text views from the first result and closes the progress dialog on every outcome.
 */
package com.fenvotor.march.insuranceclaims.piccactivity;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.reqBean.BalanceData;
import com.fenvotor.march.insuranceclaims.bean.reqBean.HanLianBalanceBean;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.util.SPUtils;

@ContentView(R.layout.activity_han_lian_balance)
public class HanLianBalanceActivity extends ICActivity {
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_card)
    private TextView tv_card;
    @ViewInject(R.id.tv_balance)
    private TextView tv_balance;
    @ViewInject(R.id.tv_FreezedAmt)
    private TextView tv_FreezedAmt;//冻结金额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout named by @ContentView and fills the @ViewInject fields, so the text
        // views are null until this call has run.
        ViewUtils.inject(this);


        // Without an ID card number, no request is sent and the name is left unset, so every view
        // keeps its layout text.
        if (app.me.IDCardNo!=null&&!app.me.IDCardNo.isEmpty()){
            // Reads the name from shared preferences under "REAL_NAME", with an empty string as
            // the default.
            String realName = (String) SPUtils.getParam(this,"REAL_NAME","");
            tv_name.setText(realName);
            JSONObject params = new JSONObject();
            params.put("IDCardNo",app.me.IDCardNo);
            getHanLianBalance(params);
        }
    }


    private void getHanLianBalance(JSONObject params){
        showDialog("正在获取数据");
        app.post("QueryConsumerBalance", params, new App.CallbackJson() {
            @Override
            public void json(JSONObject doc) {
                // The response is serialized back to a string and parsed again so fastjson can map
                // it onto the bean type.
                HanLianBalanceBean hanLianBalanceBean = JSON.parseObject(doc.toString(),HanLianBalanceBean.class);

                // A missing bean or an empty result list only closes the dialog, and the views
                // keep whatever they already showed.
                if (hanLianBalanceBean == null || hanLianBalanceBean.getResults() == null || hanLianBalanceBean.getResults().isEmpty()) {
                    pd.dismiss();
                    return;
                }
                // Only the first entry is shown, even when the server returns several.
                BalanceData balance = hanLianBalanceBean.getResults().get(0);
                // Appending "" turns the formatted value into a String for setText.
                tv_balance.setText(formatFloat(balance.getBalance())+"");

                tv_FreezedAmt.setText(formatFloat(balance.getFreezeBalance())+"");

                // A null card number is shown as the literal text "null" because of the string
                // concatenation.
                tv_card.setText(balance.getCardNo()+"");


                pd.dismiss();

            }
        }, new App.CallbackError() {
            @Override
            public void error(String msg) {
                // On failure the dialog is closed and msg is not shown to the user.
                pd.dismiss();

            }
        });

    }

}
