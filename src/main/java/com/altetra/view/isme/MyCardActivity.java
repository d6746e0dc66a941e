/*
 * Shows the card and coupon screen: a toolbar whose back arrow closes the activity, two tappable
 * cards, and a vertical list filled by PastDueAdapter. onCreate sets the content view before
 * initView looks up views, because findViewById only finds views once a layout is set. Card clicks
 * come to this activity's own onClick, where only the discount card opens MyDiscountsActivity.
 */
package com.altetra.view.isme;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altetra.view.isme.adapter.PastDueAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.R;

public class MyCardActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar mToolBars;
    private CardView mIsmeKaquaKabao;
    private CardView mIsmeKaquaYouhui;
    private RecyclerView mIsmeKaquaRecyclerView;
    private PastDueAdapter pastDueAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.isme_mycard_layout);
        initView();
    }

    private void initView() {
        mToolBars = (Toolbar) findViewById(R.id.toolBars);
        mIsmeKaquaKabao = (CardView) findViewById(R.id.ismeKaquaKabao);
        // The activity itself listens to both cards, so both clicks arrive at one onClick that
        // tells them apart by view id.
        mIsmeKaquaKabao.setOnClickListener(this);
        mIsmeKaquaYouhui = (CardView) findViewById(R.id.ismeKaquaYouhui);
        mIsmeKaquaYouhui.setOnClickListener(this);
        mIsmeKaquaRecyclerView = (RecyclerView) findViewById(R.id.ismeKaquaRecyclerView);
        mToolBars.setTitle("我的卡券");
        mToolBars.setNavigationIcon(R.drawable.ic_back_24dp);
        mToolBars.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() only schedules the activity to close, so the view passed to tracking
                // afterwards is still usable.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        pastDueAdapter = new PastDueAdapter(this);
        // The list is vertical and not reversed, so rows stack top to bottom in adapter order;
        // with no data set, the adapter supplies three rows.
        mIsmeKaquaRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        mIsmeKaquaRecyclerView.setAdapter(pastDueAdapter);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ismeKaquaYouhui){
            Intent intent = new Intent(this,MyDiscountsActivity.class);
            startActivity(intent);
        }
        // This runs for every click that reaches here, including the other card, which starts no
        // screen.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
