package com.altetra.jinka;

import android.os.Bundle;
import android.widget.TextView;

import com.altetra.insureinfo.NewBaseActivity;
import com.fenvotor.march.insuranceclaims.R;

/**
 * 个人信息修改申请, opened from the Me tab. Only its title: the first commit holds nothing of what it
 * shows.
 */
public class RelationActivity extends NewBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_title);
        ((TextView) findViewById(R.id.tv_plain_title)).setText("个人信息修改申请");
    }
}
