/*
 * A form for submitting a new problem or suggestion. The spinner sets a numeric type, and
 * commitDataClick checks that the title and content are not empty, builds a map with the type and
 * the creator id, and passes it as JSON to initNetworkData. initNetworkData posts it to the
 * NewProblem endpoint. On success the screen closes; on failure the error is popped and a retry
 * prompt is shown in a dialog.
 */
package com.fenvotor.march.insuranceclaims;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

import java.util.HashMap;
import java.util.Map;

public class ProblemsAdviceActivity extends ICActivity {

    private Spinner spin_style;
    private EditText et_title;
    private EditText et_content;
    private Button btn_commit;
    /**
     * This is a one-based type code derived from the spinner position; it stays 0 until
     * onItemSelected has run.
     */
    private int problemType;
    /**
     * The order matters, because each entry's index plus one is the type code sent to the server.
     */
    private String[] spinnerData = {"额度问题","直付问题","好的建议"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problems);

        initFindID();

        initSpinner();
    }

    /**
     * 提交数据
     * @param view
     */
    public void commitDataClick(View view){
        // Both fields are trimmed, so input made only of spaces counts as empty and is rejected
        // before anything is posted.
        String et_crux = et_title.getText().toString().trim();//标题
        String et_content_text = et_content.getText().toString().trim();
        Map<String, Object> dataMap = new HashMap<>();//初始化Map,冲进去
        if (et_crux == null || et_crux.length() == 0 || et_crux.isEmpty()){
            initDialog("标题不能为空");
            return;
        }else{
            dataMap.put("ProblemTitle", et_crux);
        }
        if (et_content_text == null || et_content_text.length() == 0 || et_content_text.isEmpty()) {
            initDialog("内容不能为空");
            return;
        }else{
            dataMap.put("ProblemContent", et_content_text);
        }
        dataMap.put("ProblemType", problemType);//问题类型1：额度问题,2：直付问题,3：好的建议
        // Creator is taken from the app-wide InsuredID rather than from the form.
        dataMap.put("Creator", app.InsuredID);
        JSONObject jsonObject = new JSONObject(dataMap);
        initNetworkData(jsonObject);
    }

    /**
     * 提交数据网络请求
     * @param jsonObject
     */
    private void initNetworkData(JSONObject jsonObject){
        // The progress dialog is dismissed in both callbacks, so it never outlives the request.
        showDialog("正在努力提交信息...");

        app.post("NewProblem", jsonObject, new App.CallbackJson() {
            @Override
            public void json(JSONObject json) {
                pd.dismiss();

                // The screen closes only on success, which leaves the typed text in place after an
                // error so the user can resubmit.
                finish();
            }
        }, new App.CallbackError() {
            @Override
            public void error(String errorMsg) {
                app.pop(ProblemsAdviceActivity.this, errorMsg);
                pd.dismiss();
                initDialog("提交信息出错，请稍后再尝试!");
            }
        });
    }

    /**
     *  弹窗
     */
    private void initDialog(String msg){
        // Validation and network errors both use this method, and each call builds and shows a
        // fresh dialog.
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(ProblemsAdviceActivity.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        sweetAlertDialog.setTitleText("提示：");
        sweetAlertDialog.setContentText(msg);
        sweetAlertDialog.setCustomImage(R.mipmap.ic_launcher);
        sweetAlertDialog.show();
    }


    /**
     * 初始化Spinner
     */
    private void initSpinner() {
        //  将可选内容与ArrayAdapter适配器连接起来
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                spinnerData);
        //   设置下拉列表的风格
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //   将Adapter添加到Spinner中
        spin_style.setAdapter(spinnerAdapter);
        //   添加事件监听
        spin_style.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Log.i("123","spinner===>>>"+arg2);
                // Positions are zero-based: choosing the second entry, position 1, gives
                // problemType 2.
                problemType = arg2+1;
                SensorsDataAutoTrackHelper.trackListView(arg0, arg1, arg2);

            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * 查找 控件 ID
     */
    private void initFindID(){
        spin_style = findViewById(R.id.spin_style);
        et_title = findViewById(R.id.et_title);
        et_content = findViewById(R.id.et_content);
        btn_commit = findViewById(R.id.btn_commit);
    }


}
