/*
 * Shows a single question, its reply and its input time from the intent extras, and closes when
 * either the back button or the search icon is tapped.
 */
package com.fenvotor.march.insuranceclaims;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

public class SearchDetailsActivity extends ICActivity {
    private TextView tv_questions;
    private TextView tv_reply;
    private TextView tv_time;
    private Button btn_back;
    private ImageView iv_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_details);
        // The views must be found first, because initData and initListener both use them.
        initFindView();
        initData();
        initListener();
    }

    private void initListener() {
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The search icon only closes this screen, the same as the back button.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initData(){
        Intent intent = getIntent();
        // Extras must be present; initData reads all three values from this bundle.
        Bundle bundle = intent.getExtras();
        String Questions = bundle.getString("Questions");
        tv_questions.setText(Questions);

        // The reply text is read from the "Asked" extra.
        String Reply = bundle.getString("Asked");
        tv_reply.setText(Reply);

        String InputTime = bundle.getString("InputTime");
        tv_time.setText(InputTime);

    }

    private void initFindView() {
        tv_questions =(TextView) findViewById(R.id.tv_questions);
        tv_reply = (TextView)findViewById(R.id.tv_reply);
        tv_time = (TextView)findViewById(R.id.tv_time);
        btn_back = (Button) findViewById(R.id.btn_back);
        iv_search = (ImageView) findViewById(R.id.iv_search);

    }
}
