/*
 * A read-only detail screen for one submitted problem: it copies six string extras from the
 * starting Intent into text views that xUtils injects through the @ViewInject fields. The Intent
 * must carry extras, because getExtras() is used without a check.
 */
package com.fenvotor.march.insuranceclaims;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

public class ProblemDetailsActivity extends ICActivity {

    @ViewInject(R.id.tv_title)
    private TextView tv_title;// 标题

    @ViewInject(R.id.tv_dateTime)
    private TextView tv_dateTime; //时间

    @ViewInject(R.id.tv_name)
    private TextView tv_name; //昵称

    @ViewInject(R.id.tv_content)
    private TextView tv_content; //内容


    @ViewInject(R.id.tv_tv_upData_content)
    private TextView tv_tv_upData_content;// 修改内容

    @ViewInject(R.id.tv_up_date_time)
    private TextView tv_up_date_time;// 修改时间


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_details);

        // Injection has to follow setContentView, since the annotated ids are looked up in the
        // layout just inflated.
        ViewUtils.inject(this);

        Bundle extras = getIntent().getExtras();

        String ProblemTitle = extras.getString("ProblemTitle");
        tv_title.setText(ProblemTitle);

        String ProblemContent = extras.getString("ProblemContent");
        tv_content.setText(ProblemContent);

        String InputTime = extras.getString("InputTime");
        tv_dateTime.setText(InputTime);

        String SuggestionContent = extras.getString("SuggestionContent");
        // SuggestionContent fills the modified-content view, and further down AuditorName fills
        // tv_name.
        tv_tv_upData_content.setText(SuggestionContent);

        String AuditorName = extras.getString("AuditorName");
        tv_name.setText(AuditorName);

        String ModifyTime = extras.getString("ModifyTime");
        tv_up_date_time.setText(ModifyTime);

    }
}
