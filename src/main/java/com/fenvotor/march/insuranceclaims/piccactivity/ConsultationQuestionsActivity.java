/*
 * Collects a free-consultation form (age, question text, sex, two 0/1 flags and an optional image
 * list) and posts it as JSON to "SubmitFreeConsultationInfo". onCreate injects the views before
 * setViewListener wires the listeners, because those listeners dereference the injected fields.
 * Checking the report box enables the upload button, which resets app.submitScan to step 3 and
 * opens UploadReportActivity for a result; onActivityResult then replaces the image list. The
 * submit handler validates the fields, builds the map and calls initNetworkData, which shows a
 * progress dialog and then either a success dialog that finishes the activity or an error prompt.
 */
package com.fenvotor.march.insuranceclaims.piccactivity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.questionsbean.ImageListData;
import com.fenvotor.march.insuranceclaims.transaction.SubmitScan;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_consultation_questions)
public class ConsultationQuestionsActivity extends ICActivity {

    @ViewInject(R.id.rb_questions_btn)
    private CheckBox rb_questions_btn;
    @ViewInject(R.id.rb_questions)
    private CheckBox rb_questions;

    @ViewInject(R.id.et_age)
    private EditText et_age;//年龄

    @ViewInject(R.id.et_questions)
    private EditText et_questions;//问题描述

    @ViewInject(R.id.btn_questions_submit)
    private Button btn_questions_submit;

    @ViewInject(R.id.btn_questions_upload)
    private Button btn_questions_upload;

    /**
     * Holds the label text of the checked sex radio button; it stays "男" until rg_sex reports a
     * change, so an untouched form submits Sex 0.
     */
    private String sex = "男";
    /**
     * Mirrors rb_questions_btn as 1 when checked and 0 otherwise, and is sent as IsProfessorLook.
     */
    private int isProfessorLook;//题目是否让专家查看

    /**
     * Mirrors rb_questions in the same 0/1 way, and is sent as IsQuestionForReport.
     */
    private int isQuestionForReport;//问题是否是报告问题

    private ProgressDialog pd;

    @ViewInject(R.id.rg_sex)
    private RadioGroup rg_sex;
    /**
     * Image entries sent as ImageList; the report checkbox empties it when unchecked, and
     * onActivityResult swaps in a new list object.
     */
    private List<ImageListData> list = new ArrayList<>();
    /**
     * Request code that matches the UploadReportActivity launch with its result in
     * onActivityResult.
     */
    private static final int REQUSET = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setViewListener, since every view field is null until injection.
        ViewUtils.inject(this);
        setViewListener();
        // 需要设置这个 flag 才能修改 StatusBar 颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The translucent status flag lets SystemBarTintManager draw its tint behind the
            // status bar.
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.plicc_bule_title);//通知栏所需颜色
    }

    private void setViewListener() {

        //专家是否再次查看
        rb_questions_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    isProfessorLook = 1;
                }else{
                    isProfessorLook = 0;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        //有无问题报告按钮
        rb_questions.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    btn_questions_upload.setBackgroundResource(R.drawable.btn_bule_press);
                    btn_questions_upload.setEnabled(true);
                    isQuestionForReport = 1;
                    // Each time the box is checked, a fresh listener replaces the previous one on
                    // the same button.
                    btn_questions_upload.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Starts a new SubmitScan at step 3; the submit handler later reads
                            // this step as QuestionType.
                            app.submitScan = new SubmitScan(app);
                            app.submitScan.current_upload_step = 3;
                            Intent intent = new Intent(ConsultationQuestionsActivity.this,UploadReportActivity.class);
                            Bundle bundle = new Bundle();
                            // The cast holds while list is an ArrayList; after a result it is
                            // whatever list UploadReportActivity returned.
                            bundle.putSerializable("list", (Serializable) list);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, REQUSET);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }else{
                    btn_questions_upload.setBackgroundResource(R.drawable.btn_gray_unpress);
                    btn_questions_upload.setEnabled(false);
                    isQuestionForReport = 0;
                    // Unchecking discards any images already chosen, so a later submit sends an
                    // empty ImageList.
                    list.clear();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });


        //提交按钮
        btn_questions_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                // Only an empty string is rejected, so a single space passes as an age and is sent
                // as text.
                if(et_age.getText().toString()==null||et_age.getText().toString().isEmpty()){
                    app.pop(ConsultationQuestionsActivity.this, "年龄不能为空");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }else{
                    params.put("Age", et_age.getText().toString());
                }

                if(et_questions.getText().toString()==null||et_questions.getText().toString().isEmpty()){
                    app.pop(ConsultationQuestionsActivity.this, "问题描述不能为空");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }else{
                    params.put("QuestionContent", et_questions.getText().toString());
                }

                // Any label other than "男" maps to 1.
                if(sex!=null&&!sex.isEmpty()){
                    if("男".equals(sex)){
                        params.put("Sex",0);
                    }else{
                        params.put("Sex",1);
                    }
                }

                // Reads the step from app.submitScan, which the upload button sets to 3.
                params.put("QuestionType", app.submitScan.current_upload_step);
                params.put("IsProfessorLook", isProfessorLook);
                params.put("IsQuestionForReport", isQuestionForReport);
                params.put("ImageList",list);

                // The map's keys become the JSON field names of the request body.
                JSONObject json = new JSONObject(params);
                initNetworkData(json);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });

        rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // The text of the checked button becomes sex, so the first button's label must be
                // exactly "男" for the 0/1 mapping above to work.
                int rb_id = group.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) findViewById(rb_id);
                sex = rb.getText().toString();
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });



    }

    private void initNetworkData(JSONObject json) {
        // Kept in a field so both network callbacks can dismiss it.
        pd = ProgressDialog.show(this, null, "正在努力提交信息...");
        app.post("SubmitFreeConsultationInfo", json, new App.CallbackJson(){

            @Override
            public void json(JSONObject json) {
                pd.dismiss();
                // The response body is not read; any success reply leads to the same confirmation
                // dialog.
                dialogShowOKCancel();
            }
        }, new App.CallbackError(){
            @Override
            public void error(String errorMsg) {
                // On failure the server message is shown through app.pop, and a fixed error dialog
                // follows it.
                app.pop(ConsultationQuestionsActivity.this, errorMsg);
                pd.dismiss();
                promptDialog(R.string.UploadReport_upload_error, "错误提示：", "确定", true);
            }
        });
    }

    /**
     * Shows a one-button message dialog; cancelable decides whether the back key can close it.
     */
    public void promptDialog(int Msg, String Title, String PosName, boolean cancelable){
        new AlertDialog.Builder(this)
                .setMessage(Msg)
                .setTitle(Title)//设置弹出框标题
                .setIcon(R.mipmap.ic_launcher)//设置icon图标
                .setCancelable(cancelable)//点击返回键是否可关闭
                .setPositiveButton(PosName, new DialogInterface.OnClickListener() {//设置按钮点击事件
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .show();
    }

    //提交成功后弹出对话框
    private void dialogShowOKCancel() {
        // Not cancelable, so the only way out is the button, which also finishes the activity.
        new AlertDialog.Builder(this)
                .setTitle("提交提示：")
                .setIcon(R.mipmap.ic_launcher)
                .setMessage("您的信息已经提交成功")
                .setCancelable(false)
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .show();
    }


    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Bitwise OR sets just the translucent-status bit and leaves the other window flags
            // unchanged.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results leave the current list as it was.
        if(requestCode==REQUSET && resultCode==RESULT_OK){
            list.clear();
            list = (List<ImageListData>)data.getSerializableExtra("bitmapList");
        }
    }

}
