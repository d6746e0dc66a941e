/*
 * Shows the card number, holder name, balance and frozen amount for the stored PKB card code.
 * Views are injected by xUtils. When the code is present, the masked number and the name are shown
 * at once, and QueryUserFund is posted. The callback parses the reply into QueryUserFundRes and
 * fills the two amounts from the first result. The loading dialog is dismissed on empty results,
 * on success and on error.
 */
package com.fenvotor.march.insuranceclaims;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.fenvotor.march.insuranceclaims.bean.resBean.AccountFundInfo;
import com.fenvotor.march.insuranceclaims.bean.resBean.QueryUserFundRes;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

import java.util.List;

/**
 * 卡包余额查询
 */

@ContentView(R.layout.activity_yue)
public class BalanceActivity extends ICActivity {
    @ViewInject(R.id.tv_card)private TextView tv_card;     //卡号
    @ViewInject(R.id.tv_name)private TextView tv_name;     //用户名
    @ViewInject(R.id.tv_balance)private TextView tv_balance;//余额
    @ViewInject(R.id.tv_FreezedAmt)private TextView tv_FreezedAmt;//冻结金额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        //需要判断是否有PKBExternalUserCode

        if(app.PKBExternalUserCode != null && !app.PKBExternalUserCode.isEmpty()) {
            String s = app.PKBExternalUserCode;
            // Drops the first six characters and prefixes six asterisks. For example, "1234567890"
            // becomes "******7890".
            s = s.substring(6);
            s = "******" + s;
            tv_card.setText(s);

            tv_name.setText(app.getPreference("PersonName",""));
            //卡号要将前6位隐藏，前面6位替换为*，规则：******XXXX
            JSONObject map=new JSONObject();
            // The server receives the full, unmasked card code.
            map.put("CardCode",app.PKBExternalUserCode);

            this.getUserFund(map);
        }
    }

    //查询账户余额和冻结金额
    private void getUserFund(JSONObject json){
        showDialog("正在获取数据");
        // Parses the reply with fastjson into QueryUserFundRes and reads only the first
        // AccountFundInfo.
        App.CallbackJson callbackJson=new App.CallbackJson() {
            @Override
            public void json(JSONObject object) {

                QueryUserFundRes queryUserFundRes= JSON.parseObject(object.toString(),QueryUserFundRes.class);
                List<AccountFundInfo> results=queryUserFundRes.getResults();
                // With no results, the amount fields keep their layout defaults and only the
                // dialog is closed.
                if(results==null || results.isEmpty()){
                    pd.dismiss();
                    return;
                }
                AccountFundInfo fundInfo=results.get(0);

                // Both amounts are passed through formatFloat before display.
                tv_balance.setText(""+formatFloat(fundInfo.getAmt()));//获取账户的余额
                tv_FreezedAmt.setText(""+formatFloat(fundInfo.getFreezedAmt()));//获取冻结金额
                pd.dismiss();
            }
        };
        // On failure, the server message is shown and the dialog is closed, leaving the amounts
        // unchanged.
        app.post("QueryUserFund", json,callbackJson, new App.CallbackError() {
            @Override
            public void error(String message) {
                app.pop(BalanceActivity.this,message);
                pd.dismiss();
            }
        });
    }


}
