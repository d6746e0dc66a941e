/*
 * Loads the user's quota figures from QuotaQueryData and fills the labels. Each result entry is
 * sorted by whether its account type contains the personal or public label, and its used amount is
 * shown in the matching view. The last entry's SelfBalance is formatted as the available balance.
 * Remaining personal quota is shown as that balance minus the personal used amount, and only when
 * it is positive. An empty result or a parsing failure shows a pop message instead.
 */
package com.fenvotor.march.insuranceclaims.ui.homepage;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.resBean.JunlQuotaQueryBean;
import com.fenvotor.march.insuranceclaims.bean.resBean.QuotaQueryDataResult;
import com.fenvotor.march.insuranceclaims.ui.ICActivityWithTitle;
import com.fenvotor.march.insuranceclaims.util.MathUtils;

import java.util.List;

/**
 * 额度查询
 */
public class QuotaQueryActivity extends ICActivityWithTitle {
    private TextView selfBalance;
    private TextView selfSumAccount;
    private TextView remainOwnerEdu;
    private TextView pubSumAccount;

    private RelativeLayout rlayout_owner, rlayout_public, rlayout_quota, rlayout_remain_owner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edu_query);

        initWidget();
        fetchData();
    }

    private void initWidget() {
        selfBalance = findViewById(R.id.tv_avaiale_edu);
        selfSumAccount = findViewById(R.id.tv_used_owner_edu);
        remainOwnerEdu = findViewById(R.id.tv_remain_owner);
        pubSumAccount = findViewById(R.id.tv_used_public_edu);
        rlayout_owner = findViewById(R.id.rlayout_owner);
        rlayout_public = findViewById(R.id.rlayout_public);
        rlayout_quota = findViewById(R.id.rlayout_quota);
        rlayout_remain_owner = findViewById(R.id.rlayout_remain_edu);
    }

    /**
     * Posts with a null body and parses the whole reply into QuotaQueryDataResult with fastjson.
     */
    private void fetchData() {
        app.pop(this, R.string.Quota_query_data);
        app.post("QuotaQueryData", null, (App.CallbackJson) jsonObject -> {
            try {
                QuotaQueryDataResult quotaQueryDataResult = JSON.parseObject(jsonObject.toJSONString(), QuotaQueryDataResult.class);
                if (null == quotaQueryDataResult) return;
                List<JunlQuotaQueryBean> results = quotaQueryDataResult.getResults();
                if (null != results && results.size() > 0) {
                    double balance = 0;
                    double ownerUsedEdu = 0;
                    for (int i = 0; i < results.size(); i++) {
                        // The per-entry catch keeps one bad entry, such as one whose type is null,
                        // from stopping the loop for the entries that follow.
                        try {
                            if (results.get(i).getAccountType().contains("个人")) {
                                ownerUsedEdu = results.get(i).getSumAmount();
                                if (!TextUtils.isEmpty(String.valueOf(ownerUsedEdu))) {
                                    selfSumAccount.setText(String.valueOf(ownerUsedEdu));
                                }
                            } else if (results.get(i).getAccountType().contains("公共")) {
                                double pubUsedEdu = results.get(i).getSumAmount();
                                if (!TextUtils.isEmpty(String.valueOf(pubUsedEdu))) {
                                    pubSumAccount.setText(String.valueOf(pubUsedEdu));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This is overwritten on every pass, so the last entry wins; for example,
                        // balances 100 then 80 leave 80.
                        balance = results.get(i).getSelfBalance();
                    }
                    String balanceStr = MathUtils.format4(balance);
                    if (!TextUtils.isEmpty(balanceStr)) {
                        selfBalance.setText(balanceStr);
                    }

                    // For example, a balance of 500 with 120 personal used shows 380, while 100
                    // with 120 gives -20 and leaves the label unchanged.
                    double remainOwnerEduValue = balance - ownerUsedEdu;
                    if (0 >= remainOwnerEduValue) return;
                    if (!TextUtils.isEmpty(String.valueOf(remainOwnerEduValue))) {
                        remainOwnerEdu.setText(String.valueOf(remainOwnerEduValue));
                    }
                } else {
                    app.pop(this, R.string.Global_no_data);
                }
            } catch (Exception e) {
                // A parsing or view error anywhere in the callback ends with the generic server
                // error message.
                e.printStackTrace();
                app.pop(this, R.string.Global_server_error);
            }

        }, s -> app.pop(this, s));
    }

}
