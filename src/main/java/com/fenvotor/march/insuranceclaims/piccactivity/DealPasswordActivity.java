/*
 * Changes the user's password using three fields: old, new and confirmation. While a field has
 * focus, its show/hide checkbox is visible, and the new and confirmation fields also show a clear
 * icon. Every field is capped at eight characters by its own MyTextWatcher. The public methods
 * that take a View (forget, clear, show/hide, submit) use the signature of layout onClick
 * handlers, and this class never registers them itself. submitPassword checks the input in order,
 * then posts "UpdateConsumerPwd" with app.IDCardNo and both passwords, and keeps btn_ok disabled
 * while the request is pending.
 */
package com.fenvotor.march.insuranceclaims.piccactivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

public class DealPasswordActivity extends ICActivity {

    private EditText text_new;//新密码
    private EditText text_old;//旧密码
    private EditText text_confirm;//确认新密码
    private Button btn_ok;//提交
    private CheckBox old_password;
    private CheckBox new_password;
    private CheckBox cb_password;

    private ImageView new_clearPassword;
    private ImageView iv_clearPassword;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_password);

        // findViews must run first, because setPasswordListener uses the view fields it assigns.
        findViews();
        setPasswordListener();
    }

    // 忘记密码
    public void onForget(View V){
        // Leaves this screen for BackPassword through the app helper.
        app.coverBy(this, BackPassword.class);
    }

    // 输入超过 8 个字符时删除新输入的字符
    class MyTextWatcher implements TextWatcher {

        private EditText editText;
        /**
         * Text reference captured in onTextChanged so that afterTextChanged can check its length.
         */
        CharSequence temp;
        int editStart,editEnd;

        public MyTextWatcher(EditText editText) {
            super();
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = editText.getSelectionStart();
            editEnd = editText.getSelectionEnd();
            // Over the limit, the character just before the cursor is deleted, which is the one
            // just typed; for example, typing a ninth character at the end leaves the cursor at 9,
            // and delete(8, 9) removes it.
            if (temp.length() > 8) {
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                // setText calls this watcher again, but the text is now eight characters long, so
                // the nested call changes nothing.
                editText.setText(s);
                editText.setSelection(tempSelection);
            }
        }
    }

    private void setPasswordListener(){
        // Each focus listener shows its field's controls only while that field has focus and hides
        // them with GONE otherwise, so they take no layout space.
        text_old.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    old_password.setVisibility(View.VISIBLE);
                }else{
                    old_password.setVisibility(View.GONE);
                }
            }
        });

        text_new.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    new_clearPassword.setVisibility(View.VISIBLE);
                    new_password.setVisibility(View.VISIBLE);
                }else{
                    new_clearPassword.setVisibility(View.GONE);
                    new_password.setVisibility(View.GONE);
                }
            }
        });

        text_confirm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    iv_clearPassword.setVisibility(View.VISIBLE);
                    cb_password.setVisibility(View.VISIBLE);
                }else{
                    iv_clearPassword.setVisibility(View.GONE);
                    cb_password.setVisibility(View.GONE);
                }
            }
        });
    }

    private void findViews() {
        text_new = (EditText) findViewById(R.id.text_new);
        text_old = (EditText) findViewById(R.id.text_old);
        text_confirm = (EditText) findViewById(R.id.text_confirm);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        old_password = (CheckBox) findViewById(R.id.old_password);
        new_password = (CheckBox) findViewById(R.id.new_password);
        cb_password = (CheckBox) findViewById(R.id.cb_password);

        new_clearPassword = (ImageView)findViewById(R.id.new_clearPassword);
        iv_clearPassword = (ImageView)findViewById(R.id.iv_clearPassword);

        // Each field gets its own watcher because the watcher reads the cursor of the EditText it
        // was built with.
        text_new.addTextChangedListener(new MyTextWatcher(text_new));
        text_old.addTextChangedListener(new MyTextWatcher(text_old));
        text_confirm.addTextChangedListener(new MyTextWatcher(text_confirm));
    }

    //清空旧密码
    public void oldClearPassword(View view){
        // Clearing triggers the length watcher with empty text, which does nothing.
        text_old.setText("");
    }
    //清空新密码
    public void newClearPassword(View view){
        text_new.setText("");
    }

    //清空确认密码
    public void clearPassword(View view){
        text_confirm.setText("");
    }

    //显示或隐藏旧密码
    public void oldPasswordClick(View v){
        // A checked box masks the text and an unchecked box shows it in plain text, so the checked
        // state means hidden.
        if (old_password.isChecked()) {
            text_old.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        } else {
            text_old.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        }
    }

    //显示或隐藏新密码
    public void newPasswordClick(View v){
        if (new_password.isChecked()) {
            text_new.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        } else {
            text_new.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        }
    }

    //显示或隐藏确认密码
    public void passwordClick(View v){
        if (cb_password.isChecked()) {
            text_confirm.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        } else {
            text_confirm.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        }
    }

    // 提交密码
    public void submitPassword(View v){
        String t_new = text_new.getText().toString();
        String t_old = text_old.getText().toString();
        String t_confirm = text_confirm.getText().toString();

        // An empty old password returns at once; the later checks form an else-if chain, so each
        // tap shows at most one prompt.
        if(t_old.isEmpty()){
            promptDialog(R.string.UpdatePassWord_old_empty, "提示：", "确定", true);
            return;
        }

        if (t_new.isEmpty()) {
            promptDialog(R.string.UpdatePassWord_new_empty, "提示：", "确定", true);
        }else if (!t_new.equals(t_confirm)) {
            promptDialog(R.string.UpdatePassWord_not_match, "提示：", "确定", true);
        }else{
            JSONObject json = new JSONObject();
            json.put("IDCardNo", app.IDCardNo);
            json.put("OldPassWord", t_old);
            json.put("NewPassWord", t_new);
            // Disabled to block repeat submits while the request is pending; only the error
            // callback enables it again, and success leaves the screen.
            btn_ok.setEnabled(false);
            // The first lambda handles success and the second handles errors; inside them, this
            // refers to the activity.
            app.post("UpdateConsumerPwd", json, js -> {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.UpdatePassWord_ok)
                        .setTitle("提示：")//设置弹出框标题
                        .setIcon(R.mipmap.ic_launcher)//设置icon图标
                        .setCancelable(false)//点击返回键无效
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {//设置按钮点击事件
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // app.back runs only from this button because the dialog cannot be
                                // cancelled.
                                app.back(DealPasswordActivity.this);
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }).show();
            },error -> {
                btn_ok.setEnabled(true);
                promptDialog(R.string.UpdatePassWord_submit, "提示：", "确定", true);
            });
        }
    }

    /**
     * Same one-button prompt as in the consultation screen; cancelable controls whether the back
     * key dismisses it.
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
}
