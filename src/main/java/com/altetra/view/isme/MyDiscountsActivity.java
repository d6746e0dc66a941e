/*
 * Shows the discount coupon screen opened from MyCardActivity: a toolbar whose back arrow finishes
 * the activity and a vertical list backed by its own PastDueAdapter. Setup matches the card
 * screen, but there are no cards and no click handling besides the back arrow.
 */
package com.altetra.view.isme;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altetra.view.isme.adapter.PastDueAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.R;

public class MyDiscountsActivity  extends AppCompatActivity {

    private Toolbar mToolBars;
    private RecyclerView mIsmeKaquaRecyclerView;
    private PastDueAdapter pastDueAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.isme_mydiscount_layout);
        initView();
    }

    private void initView() {
        // The toolbar is set up directly rather than through setSupportActionBar, so its title and
        // icon come only from these calls.
        mToolBars = (Toolbar) findViewById(R.id.toolBars);
        mIsmeKaquaRecyclerView = (RecyclerView) findViewById(R.id.ismeKaquaRecyclerView);
        mToolBars.setTitle("我的优惠券");
        mToolBars.setNavigationIcon(R.drawable.ic_back_24dp);
        mToolBars.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // This new adapter has no data set, so the list shows its three placeholder rows.
        pastDueAdapter = new PastDueAdapter(this);
        mIsmeKaquaRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        mIsmeKaquaRecyclerView.setAdapter(pastDueAdapter);
    }
}
