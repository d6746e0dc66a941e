/*
 * Fetches bank records page by page from the QueryInsuranceBank service, filtered by a keyword,
 * and accumulates them in bankModels for an adapter. refresh and loadByKeword restart at page 1,
 * and loadMore moves to the next page. Each handled reply ends by posting true (list changed) or
 * false (error) to bankDataChanged.
 */
package com.fenvotor.march.insuranceclaims.activity.bank;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.BankBean;
import com.fenvotor.march.insuranceclaims.bean.BankModel;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

import java.util.ArrayList;

public class BankSelectVM {

    private App app;
    private JSONObject reqBankList = new JSONObject();
    private ICActivity aty;
    /**
     * 20 rows are requested per page, and pageIndex counts from 1.
     */
    private int pageSize = 20;
    private int pageIndex = 1;
    private int insuranceCompanyID = -1;
    public ArrayList<BankModel> bankModels = new ArrayList<>();
    public MutableLiveData<Boolean> bankDataChanged = new MutableLiveData<>();
    private String mKeywords = "";

    public BankSelectVM(ICActivity activity) {
        this.app = activity.app;
        aty = activity;
    }

    public void refresh() {
        pageIndex = 1;
        getBankList();
    }

    public void loadMore() {
        // On -1 it shows a prompt and returns before pageIndex is incremented, so no request is
        // sent.
        if (app.InsuranceCompanyID == -1) {
            app.pop(aty, "InsuranceCompanyID有误");
            return;
        }

        pageIndex++;
        getBankList();
    }

    private void getBankList() {
        reqBankList.put("PageIndex", pageIndex);
        reqBankList.put("PageSize", pageSize);
        reqBankList.put("BankName", mKeywords);
        reqBankList.put("InsuranceCompanyID", app.InsCompanyID);
        // These record the page and keyword this request was sent for. A reply is dropped if
        // either has since changed, for example when a search for "ab" starts while the reply for
        // "a" is still pending.
        final int page = pageIndex;
        final String keywords = mKeywords;
        app.post("QueryInsuranceBank", reqBankList, (App.CallbackJson) json -> {
            if (page != pageIndex || !TextUtils.equals(keywords, mKeywords)) {
                return;
            }
            try {
                BankBean bankBean = json.toJavaObject(BankBean.class);
                if (bankBean.getCode() == 0) {
                    // A page-1 reply replaces the list, so results for a new keyword are not
                    // appended to the old ones.
                    if (pageIndex == 1) {
                        bankModels.clear();
                    }

                    // Appending stops once the server total is reached. With Total 45, pages 1–3
                    // give 20+20+5 rows, and a page-4 reply adds nothing. With Total 0 the cleared
                    // list stays empty, but true is still posted so the view redraws.
                    if (bankModels.size() >= bankBean.getTotal()) {
                        bankDataChanged.postValue(true);
                        return;
                    }

                    bankModels.addAll(bankBean.getResults());
                    bankDataChanged.postValue(true);
                } else {
                    bankDataChanged.postValue(false);
                    app.pop(aty, R.string.Global_server_error);
                }
            } catch (Exception e) {
                bankDataChanged.postValue(false);
                app.pop(aty, R.string.Global_server_error);
            }
        }, msg -> {
            // When the failed page is still the current one, this undoes the increment from
            // loadMore, so the next load-more asks for the same page again. Page 1 is never
            // decremented.
            if (page == pageIndex && page > 1 && TextUtils.equals(keywords, mKeywords)) {
                pageIndex--;
            }
            bankDataChanged.postValue(false);
            app.pop(aty, msg);
        });
    }

    public void loadByKeword(String s) {
        mKeywords = s;
        refresh();
    }
}
