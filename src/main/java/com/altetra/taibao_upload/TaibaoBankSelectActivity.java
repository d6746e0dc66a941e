/*
 * Lets the user pick a bank from a paged, searchable list fetched with the QueryInsuranceBank
 * request, then posts the choice on the EventBus and closes. Bank names and codes are kept in two
 * parallel lists, so position i in one matches position i in the other; the adapter shows only the
 * names. getData sends the current pageIndex, pageSize and key, and appends each successful page
 * to both lists. The next-page and search buttons therefore only adjust those three values before
 * calling it.
 */
package com.altetra.taibao_upload;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altetra.insureinfo.NewBaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.util.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TaibaoBankSelectActivity extends NewBaseActivity {

    Toolbar toolbar;

    ListView listView;
    List<String> stringList;
    List<String> codeList;
    ArrayAdapter arrayAdapter;

    /**
     * The first request asks for page 1, and each tap on nextView moves one page ahead and
     * appends. The list therefore grows by up to pageSize rows per tap.
     */
    int pageIndex = 1;
    int pageSize = 30;

    TextView nextView;
    EditText keyEd;
    TextView sousuo;
    String key = "";
    App app;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taibao_bank_list);
        app = (App) getApplication();

        stringList = new ArrayList<>();
        codeList = new ArrayList<>();
        toolbar = findViewById(R.id.toolBar);
        listView = findViewById(R.id.listView);
        nextView = findViewById(R.id.nextpagerBtn);
        keyEd = findViewById(R.id.keyEd);
        sousuo = findViewById(R.id.sousuo);

        setToolbar(toolbar, "选择银行", true);

        arrayAdapter = new ArrayAdapter(this, R.layout.taibao_text_haha, stringList);
        listView.setAdapter(arrayAdapter);

        nextView.setOnClickListener(v->{
            pageIndex ++;
            getData();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        sousuo.setOnClickListener(v->{
            nextView.setText("下一页");
            nextView.setEnabled(true);
            // A new search restarts at page 1 with the trimmed keyword and empties the adapter and
            // both lists, so old results are not mixed with new ones. The next-page button is
            // re-enabled because the previous search may have disabled it.
            key = keyEd.getText().toString().trim();
            pageIndex = 1;
            arrayAdapter.clear();
            stringList.clear();
            codeList.clear();
            getData();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TaibaoBankEvent bankEvent = new TaibaoBankEvent();
                // A tap outside the loaded rows still closes the screen and posts an event, which
                // carries the empty default name and code.
                if (i < stringList.size()){
                    bankEvent.bankHodler = stringList.get(i);
                    bankEvent.bankCodeHodler = codeList.get(i);
                }
                finish();
                EventBus.getDefault().post(bankEvent);
                SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
            }
        });

        getData();
    }

    private void getData(){
        CustomProgressDialog.show(this, "请稍候", false, null);

        JSONObject param = new JSONObject();
        param.put("InsuranceCompanyID",app.InsuranceCompanyId);
        param.put("PageIndex",pageIndex);
        param.put("PageSize",pageSize);
        param.put("BankName",key);

        app.post("QueryInsuranceBank",param, new App.CallbackJson() {
            @Override
            public void json(JSONObject json) {
                CustomProgressDialog.dismissDialog();
                Log.e("sun","银行数据"+ json.toJSONString());

                if (json.getInteger("Code")==0){
                    JSONArray jsonArray = json.getJSONArray("Results");
                    if (jsonArray.size()>0){
                        // A short page means nothing is left: with pageSize 30, a page of 12 rows
                        // disables nextView. A page of exactly 30 leaves it enabled, and a
                        // following empty page adds nothing and changes nothing.
                        if (jsonArray.size() < pageSize){
                            nextView.setText("加载完毕");
                            nextView.setEnabled(false);
                        }
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject object = (JSONObject) jsonArray.get(i);
                            stringList.add(object.getString("BankName"));
                            codeList.add(object.getString("BankCode"));
                        }
                        arrayAdapter.notifyDataSetChanged();
                    }
                }
            }
        }, error -> {
            CustomProgressDialog.dismissDialog();
            // Undoes the increment from the next-page tap so that a retry asks for the same page
            // again. A failure at page 3 falls back to 2, and the next tap requests 3 again; page
            // 1 is never lowered.
            if (pageIndex > 1) {
                pageIndex--;
            }
        });


    }

}
