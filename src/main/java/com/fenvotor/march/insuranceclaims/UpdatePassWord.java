/*
 * Lets the user change their password through three fields (old, new and confirmation), each with
 * a show/hide checkbox, and the new and confirm fields with a clear icon. onCreate sets up the
 * toolbar, whose back arrow closes the screen, and reads the launch extras. It then calls
 * findViews to bind the widgets and setPasswordListener to wire the focus handlers. onUpdate
 * checks the input in a fixed order and stops at the first failure with a promptDialog message. If
 * all checks pass, it posts the old and new values to "UpdatePassWord"; success returns the user
 * to Login with local login state cleared, and failure re-enables the submit button.
 */
package com.fenvotor.march.insuranceclaims;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.ui.ICActivityWithTitle;
import com.fenvotor.march.insuranceclaims.util.PswCheck;

public class UpdatePassWord extends ICActivityWithTitle {

    /**
     * The widget fields are null until findViews runs in onCreate, so the listeners and click
     * handlers below depend on that call having happened first.
     */
    private EditText text_new, text_old, text_confirm;
    private Button btn_ok;
    private CheckBox old_password, new_password, cb_password;
    private ImageView iv_clearPassword, new_clearPassword;
    /**
     * Stays 0 when the screen is started without extras, and also when extras exist but lack the
     * key, since Bundle.getInt falls back to 0.
     */
    private int first_login_flag;
    SharedPreferences shared;
    private Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pass_word);
        toolbar=findViewById(R.id.toolBars);
        setSupportActionBar(toolbar);
        toolbar.setTitle("修改密码");
        toolbar.setNavigationIcon(R.drawable.ic_back_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Extras are optional, so the bundle is null-checked before reading the flag.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            first_login_flag = bundle.getInt("FIRST_LOGIN_FLAG");
        }

        // findViews must run before setPasswordListener, because the listeners are attached to the
        // EditText fields it assigns.
        findViews();

        setPasswordListener();
    }

    /**
     * 响应事件
     */
    private void setPasswordListener() {

        //原密码
        text_old.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The old-password visibility toggle is shown only while its field has focus and
                // hidden again when focus moves away.
                if (hasFocus) {
                    old_password.setVisibility(View.VISIBLE);
                } else {
                    old_password.setVisibility(View.GONE);
                }
            }
        });

        //获得焦点后文本的清除键
        text_new.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear icon and visibility toggle for the new password appear together on
                // focus and disappear together on blur.
                if (hasFocus) {
                    new_clearPassword.setVisibility(View.VISIBLE);
                    new_password.setVisibility(View.VISIBLE);
                } else {
                    new_clearPassword.setVisibility(View.GONE);
                    new_password.setVisibility(View.GONE);
                }
            }
        });
        text_confirm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    iv_clearPassword.setVisibility(View.VISIBLE);
                    cb_password.setVisibility(View.VISIBLE);
                } else {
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
        new_clearPassword = (ImageView) findViewById(R.id.new_clearPassword);
        iv_clearPassword = (ImageView) findViewById(R.id.iv_clearPassword);

        // An optional "pwd" extra pre-fills the old password; a missing or empty value leaves the
        // field as laid out.
        String oldPwd = this.getIntent().getStringExtra("pwd");
        if (oldPwd != null && !"".equals(oldPwd)) {
            text_old.setText(oldPwd);
        }
    }

    /**
     * These handlers take a View so they match the framework's click-handler signature; each
     * empties only its own field.
     */
    public void oldClearPassword(View view) { text_old.setText(""); }
    //清除密码
    public void newClearPassword(View view) {
        text_new.setText("");
    }
    public void clearPassword(View view) {
        text_confirm.setText("");
    }
    //显示/隐藏原密码
    public void oldPasswordClick(View view) {
        // A checked box masks the text and an unchecked box shows it in plain form, so the checked
        // state means hidden.
        if (old_password.isChecked()) {
            text_old.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            text_old.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }
    //显示/隐藏新密码
    public void newPasswordClick(View view) {
        if (new_password.isChecked()) {
            text_new.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            text_new.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }
    //显示/隐藏确认密码
    public void passwordClick(View view) {
        if (cb_password.isChecked()) {
            text_confirm.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            text_confirm.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    public void onUpdate(View v) {
        // All three inputs are trimmed, so a password that is only spaces counts as empty, and
        // surrounding spaces are never sent.
        final String newPassWord = text_new.getText().toString().trim();
        final String oldPassWord = text_old.getText().toString().trim();
        String PassWord = text_confirm.getText().toString().trim();

        if (oldPassWord.isEmpty()) {
            promptDialog(R.string.UpdatePassWord_old_empty, "提示：", "确定", true);
            return;
        }

        if (newPassWord.isEmpty()) {
            promptDialog(R.string.UpdatePassWord_new_empty, "提示：", "确定", true);
            return;
        }

        // The confirm field has no separate empty check: if the new value is "abc123" and the
        // confirm field is empty, the check fails here with the mismatch message.
        if (!newPassWord.equals(PassWord)) {
            promptDialog(R.string.UpdatePassWord_not_match, "提示：", "确定", true);
            return;
        }

        // The length check comes after the match check, so "abc12" typed in both fields passes the
        // match and then stops here with the length message.
        if (newPassWord.length() < 6) {
            promptDialog(R.string.UpdatePassWord_length_not_enough, "提示：", "确定", true);
            return;
        }

        // Only passwords of six or more characters reach this point, and PswCheck.checkPassword
        // decides whether they are strong enough.
        if (!PswCheck.checkPassword(newPassWord) || newPassWord.length() < 6) {
            promptDialog(R.string.UpdatePassWord_not_enough, "提示：", "确定", true);
            return;
        }

        final JSONObject data = new JSONObject();
        data.put("OldPassWord", oldPassWord);
        data.put("NewPassWord", newPassWord);
        // Disabling the button blocks a second submit while the request is pending; only the error
        // callback turns it back on, because success leaves the screen.
        btn_ok.setEnabled(false);
        app.post("UpdatePassWord", data, (App.CallbackJson) response -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(UpdatePassWord.this);
                // The dialog cannot be cancelled, so the user has to press the button that runs
                // the logout and redirect steps.
                builder.setMessage("密码修改成功，请重新登录！")
                        .setTitle("提示：")
                        .setIcon(R.mipmap.ic_launcher)
                        .setCancelable(false)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // User clicked OK button

                                dialog.dismiss();

                                // The push service is unbound and the login status cleared before
                                // Login starts, so the next screen starts without the old session.
                                app.unbindPushService();
                                app.clearLoginStatus();

                                shared = getSharedPreferences("userInfo", MODE_PRIVATE); //私有数据
                                SharedPreferences.Editor editor = shared.edit();//获取编辑器
                                // The new password replaces the "PASSWORD" entry in the private
                                // "userInfo" preferences; commit writes it synchronously before
                                // navigation.
                                editor.putString("PASSWORD", newPassWord);
                                editor.commit();

                                Intent intent = new Intent(UpdatePassWord.this, Login.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Bundle bundle = new Bundle();
                                // Login is started with FIRST_LOGIN_FLAG set to 200, the same key
                                // this screen reads in onCreate.
                                bundle.putInt("FIRST_LOGIN_FLAG", 200);
                                intent.putExtras(bundle);
                                startActivity(intent);

                                // Finishing removes this screen, so Back from Login does not
                                // return to the password form.
                                finish();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                            }
                        })
                        .show();
        }, error -> {

                Log.e("sun", "修改密码错误" + error);
                // Re-enabling the button lets the user retry after the failure message.
                btn_ok.setEnabled(true);
                promptDialog(R.string.UpdatePassWord_submit, "提示：", "确定", true);

        });
    }

    /**
     * Shows a one-button dialog with a message from a string resource; every caller in this class
     * passes true, so validation messages can be dismissed with Back.
     */
    public void promptDialog(int string, String title, String button, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(string)
                .setTitle(title)
                .setIcon(R.mipmap.ic_launcher)
                .setCancelable(cancelable)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User clicked OK button

                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                    }
                })
                .show();
    }
}
