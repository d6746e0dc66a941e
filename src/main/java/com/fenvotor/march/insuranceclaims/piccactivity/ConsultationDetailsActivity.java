/*
 * Read-only detail view of one consultation question and its answer. Layout binding comes from the
 * @ContentView annotation through ViewUtils.inject. The status bar is tinted, and every field is
 * filled from the starting Intent's extras. The back button just finishes the screen.
 */
package com.fenvotor.march.insuranceclaims.piccactivity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

/**
 * 功能：专家问诊详情界面
 */
@ContentView(R.layout.activity_consultation_details)
public class ConsultationDetailsActivity extends ICActivity{

    @ViewInject(R.id.btn_back)
    private Button btn_back;
    @ViewInject(R.id.tv_questions_time)
    private TextView tv_questions_time;
    @ViewInject(R.id.et_questions)
    private EditText et_questions;
    @ViewInject(R.id.et_age)
    private TextView et_age;
    @ViewInject(R.id.rg_sex)
    private RadioGroup rg_sex;//问诊人
    @ViewInject(R.id.male)
    private RadioButton male;//问诊人
    @ViewInject(R.id.female)
    private RadioButton female;//问诊人
    @ViewInject(R.id.et_answerContent)
    private EditText et_answerContent;
    @ViewInject(R.id.tv_upDateTime)
    private TextView tv_upDateTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No setContentView call is made: the layout comes from @ContentView, and the annotated
        // fields are bound here, so this must precede any field use.
        ViewUtils.inject(this);

        // The translucent-status flag exists only from API 19, so it is applied only there. The
        // tint manager then paints the configured color behind the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.plicc_bule_title);//通知栏所需颜色


        Bundle bundle = getIntent().getExtras();
        String questions = bundle.getString("questions");
        et_questions.setText(questions);

        // getInt returns 0 when the extra is absent.
        int age = bundle.getInt("age");
        // Appending "" turns the int into text. Passing the bare int to setText would be read as a
        // string resource id.
        et_age.setText(age + "");

        String questionsTime = bundle.getString("questionsTime");
        tv_questions_time.setText(questionsTime);

        int sex = bundle.getInt("sex");
        // Only 0 selects male. Any other value, including a missing extra, selects female.
        if (sex == 0) {
            male.setChecked(true);
        } else {
            female.setChecked(true);
        }

        String answerContent = bundle.getString("answerContent");
        et_answerContent.setText(answerContent);
        String upDateTime = bundle.getString("upDateTime");

        // upDateTime must be decimal integer text for parseInt. A value of 0 is shown as blank,
        // and anything else is shown as the original string.
        int upDate = Integer.parseInt(upDateTime);
        if(upDate == 0){
            tv_upDateTime.setText("");
        }else {
            tv_upDateTime.setText(upDateTime);
        }

        setViewListener();
    }

    private void setViewListener() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Sets or clears only the translucent-status bit and leaves the other window flags as they
     * were. The changed params take effect only when passed back through setAttributes.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
