/*
 * Runs a satisfaction questionnaire of five scores, each picked from 1 to 5 in a popup, plus an
 * optional free-text suggestion toggled by a radio group. Answers accumulate in fenArray, which
 * the submit branch validates and turns into a list of question and score pairs. Both buttons post
 * to "QuestionNaire": skipping sends ActionType false with no answers, and submitting sends
 * ActionType true with six entries. On success either path opens MainActivity and finishes. On
 * error only the progress dialog is closed, so the user can retry.
 */
package com.altetra.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altetra.tool.SelectViewTools;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.MainActivity;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.util.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class SurveyActivity extends AppCompatActivity implements android.view.View.OnClickListener{
    App app;
    /**
     * Choice labels "1" to "5", shared by all five score popups; a picked position p yields score
     * p+1.
     */
    List<String> list;
    TextView go;//仍就跳过
    TextView title;
    TextView desc;

    TextView descstr;

    // 打分按钮
    TextView fen1;
    TextView fen2;
    TextView fen3;
    TextView fen4;
    TextView fen5;

    // 建议
    EditText fenJianyi;
    /**
     * Shows the typed length against 200; this code only displays the count and does not cut the
     * text.
     */
    TextView changdu;
    // 提交
    Button submit;

    RadioGroup radio;
    RadioButton radio1;
    RadioButton radio2;

    /**
     * These five strings mirror fenArray slots 0 to 4; only fenArray is sent.
     */
    String fen_1;
    String fen_2;
    String fen_3;
    String fen_4;
    String fen_5;


    /**
     * Slots 0 to 4 hold the five scores, with "-2" meaning not yet answered; slot 5 starts as "否"
     * and receives the suggestion text on submit.
     */
    String[]fenArray={"-2","-2","-2","-2","-2","否"};//答案保存
    StringBuilder jianyiSb = new StringBuilder();//建议
   String  descStr;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.survey_activity_layout);
        changdu = findViewById(R.id.textNUmber);
        go = findViewById(R.id.go);
        title = findViewById(R.id.title);
        desc = findViewById(R.id.desc);
        descstr = findViewById(R.id.descstr);

        fen1 = findViewById(R.id.fen_1);
        fen2 = findViewById(R.id.fen_2);
        fen3 = findViewById(R.id.fen_3);
        fen4 = findViewById(R.id.fen_4);
        fen5 = findViewById(R.id.fen_5);
        fenJianyi = findViewById(R.id.fen_jianyi);
        submit = findViewById(R.id.submit);
        radio=findViewById(R.id.radio);
        radio1=findViewById(R.id.radio1);
        radio2=findViewById(R.id.radio2);


        go.setOnClickListener(this);
        fen1.setOnClickListener(this);
        fen2.setOnClickListener(this);
        fen3.setOnClickListener(this);
        fen4.setOnClickListener(this);
        fen5.setOnClickListener(this);
        submit.setOnClickListener(this);
        app= (App) getApplication();
        list=new ArrayList<>();
        list.add("1");
        list.add("2");
        list.add("3");
        list.add("4");
        list.add("5");

        // Starts on the first option; submit checks the suggestion box's visibility, not the
        // checked id, to decide whether text is required.
        radio.check(R.id.radio1);

        radio.setOnCheckedChangeListener((radioGroup, i) -> {
            if(i==R.id.radio2){
                // Choosing radio2 hides the suggestion box, so submit skips the text check and
                // slot 5 keeps its earlier value.
                fenJianyi.setVisibility(android.view.View.GONE);
            }else {
                fenJianyi.setVisibility(android.view.View.VISIBLE);
            }
            SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, i);
        });


        fenJianyi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence text, int i, int i1, int i2) {
             // text is the whole current content, so typing 15 characters shows "15/200".
             changdu.setText(text.length()+"/200");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(android.view.View v) {
        switch (v.getId()){
            case R.id.go://仍就跳过

                CustomProgressDialog.show(SurveyActivity.this,"请稍候...",false,null);
                /* 无论是否完成调查，都需要向服务器提交 */
                JSONObject req = new JSONObject();
                // Skipping still reports to the server, with ActionType false and no answer list.
                req.put("ActionType", false);
                req.put("InsuredID", app.InsuredID);
                app.post("QuestionNaire", req, new App.CallbackJson() {
                    @Override
                    public void json(JSONObject json) {
                        CustomProgressDialog.dismissDialog();
                        Log.e("sun", "json: 跳过了");
                        startActivity(new Intent(SurveyActivity.this, MainActivity.class));
                        // Finishing after starting MainActivity keeps the questionnaire off the
                        // back stack.
                        finish(); // 跳转成功 直接finish
                    }
                }, new App.CallbackError() {
                    @Override
                    public void error(String message) {
                        CustomProgressDialog.dismissDialog();
                    }
                });
                break;
            case R.id.fen_1:
                SelectViewTools.showSelectView(SurveyActivity.this, "请打分", list, new SelectViewTools.OnSelectListener() {
                    @Override
                    public void onSelect(int position) {
                        // For example, position 2 gives "3", stores "3" in slot 0 and labels the
                        // field "3分".
                        fen_1 = list.get(position);
                        fenArray[0] = fen_1;
                        fen1.setText(fen_1 + "分");
                    }
                });
                break;
            case R.id.fen_2:
                SelectViewTools.showSelectView(SurveyActivity.this, "请打分", list, new SelectViewTools.OnSelectListener() {
                    @Override
                    public void onSelect(int position) {
                        fen_2 = list.get(position);
                        fenArray[1] = fen_2;
                        fen2.setText(fen_2 + "分");

                    }
                });
                break;
            case R.id.fen_3:
                SelectViewTools.showSelectView(SurveyActivity.this, "请打分", list, new SelectViewTools.OnSelectListener() {
                    @Override
                    public void onSelect(int position) {
                        fen_3 = list.get(position);
                        fenArray[2] = fen_3;
                        fen3.setText(fen_3 + "分");
                    }
                });
                break;
            case R.id.fen_4:
                SelectViewTools.showSelectView(SurveyActivity.this, "请打分", list, new SelectViewTools.OnSelectListener() {
                    @Override
                    public void onSelect(int position) {
                        fen_4 = list.get(position);
                        fenArray[3] = fen_4;
                        fen4.setText(fen_4 + "分");
                    }
                });
                break;
            case R.id.fen_5:
                SelectViewTools.showSelectView(SurveyActivity.this, "请打分", list, new SelectViewTools.OnSelectListener() {
                    @Override
                    public void onSelect(int position) {
                        fen_5 = list.get(position);
                        fenArray[4] = fen_5;
                        fen5.setText(fen_5 + "分");
                    }
                });
                break;
            case R.id.submit://提交
                // Scans all six slots, but slot 5 never holds "-2", so in effect only the five
                // scores can block submission.
                for (int i = 0; i < fenArray.length; i++) {
                    if (fenArray[i].equals("-2")) {
                        Toast.makeText(SurveyActivity.this,"请填写完成问卷！",Toast.LENGTH_SHORT).show();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                }
                if(fenJianyi.getVisibility()==android.view.View.VISIBLE){
                    // This local shadows the field of the same name; the trimmed text overwrites
                    // slot 5 before it is checked.
                    String descStr = fenJianyi.getText().toString().trim();
                    fenArray[5] = descStr;
                    // Typing exactly "否" is refused like empty text, because it cannot be told
                    // apart from the default in slot 5.
                    if ("否".equals(fenArray[5])||"".equals(fenArray[5])) {
                        Toast.makeText(SurveyActivity.this,"请填写意见！",Toast.LENGTH_SHORT).show();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                }

                // 提交服务器
                CustomProgressDialog.show(SurveyActivity.this,"请稍候...",false,null);
                JSONObject send = new JSONObject();
                send.put("ActionType", true);
                send.put("InsuredID", app.InsuredID);
                JSONArray array = new JSONArray();
                // 答案
                for (int i = 1; i <=6; i++) {
                    JSONObject json = new JSONObject();
                    json.put("QuestionID", i);
                    json.put("Score", fenArray[i-1]);
                    array.add(json);
                    }
                send.put("List", array);

                app.post("QuestionNaire", send, new App.CallbackJson() {
                    @Override
                    public void json(JSONObject json) {
                        CustomProgressDialog.dismissDialog();
                        startActivity(new Intent(SurveyActivity.this, MainActivity.class));
                        finish();
                    }
                }, new App.CallbackError() {
                    @Override
                    public void error(String message) {
                        // Answers stay in fenArray, so pressing submit again resends them without
                        // re-entry.
                        CustomProgressDialog.dismissDialog();
                    }
                });
                break;
        }
        // Tracks every click that reaches the end of the switch; the early returns in submit track
        // their own click before leaving.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }
}
