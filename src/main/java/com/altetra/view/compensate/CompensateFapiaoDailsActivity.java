/*
 * Shows the details of one fapiao item that arrives in the launching intent under the "fapiao"
 * extra as a SmallBillFapiaoBean.ResultsBean. onCreate reads that extra before calling initView,
 * because initView both binds the views and fills them from the bean. The toolbar is set up only
 * after initView, since mToolBars is assigned there. The receipt image is loaded with Picasso and
 * opens in PhotoView when tapped, and each amount is shown with a 元 suffix.
 */
package com.altetra.view.compensate;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.altetra.entity.SmallBillFapiaoBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.squareup.picasso.Picasso;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.PhotoView;
import com.fenvotor.march.insuranceclaims.R;

public class CompensateFapiaoDailsActivity extends AppCompatActivity {

    private Toolbar mToolBars;
    private ImageView mCompensateFapiaoImg;
    private TextView mCompensateFapiaoNumber;
    private TextView mCompensateFapiaoMoney;
    private TextView mCompensateFapiaoTongmoney;
    private TextView mCompensateFapiaoHezhunmoney;
    private TextView mCompensateFapiaoZifeimoney;
    private TextView mCompensateFapiaoFenleizifu;
    private TextView mCompensateFapiaoDisanfan;
    private TextView mCompensateFapiaoOther;
    /**
     * Set once in onCreate from the intent; when it is null, initView leaves every view at its
     * layout defaults and attaches no image click listener.
     */
    private SmallBillFapiaoBean.ResultsBean resultsBean;
    private TextView compensate_fapiao_baoxiantype;
    App app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compensate_fapiao_layout);
        app = (App) getApplication();
        // Must run before initView, which reads resultsBean to fill the views.
        resultsBean = getIntent().getParcelableExtra("fapiao");
        initView();
        // mToolBars is only non-null once initView has run.
        mToolBars.setTitle("发票详情");
        mToolBars.setNavigationIcon(R.drawable.ic_back_24dp);
        mToolBars.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initView() {
        mToolBars = (Toolbar)findViewById(R.id.toolBars);

        mCompensateFapiaoImg = (ImageView) findViewById(R.id.compensate_fapiao_img);
        mCompensateFapiaoNumber = (TextView) findViewById(R.id.compensate_fapiao_number);
        mCompensateFapiaoMoney = (TextView) findViewById(R.id.compensate_fapiao_money);
        mCompensateFapiaoTongmoney = (TextView) findViewById(R.id.compensate_fapiao_tongmoney);
        mCompensateFapiaoHezhunmoney = (TextView) findViewById(R.id.compensate_fapiao_hezhunmoney);
        mCompensateFapiaoZifeimoney = (TextView) findViewById(R.id.compensate_fapiao_zifeimoney);
        mCompensateFapiaoFenleizifu = (TextView) findViewById(R.id.compensate_fapiao_fenleizifu);
        mCompensateFapiaoDisanfan = (TextView) findViewById(R.id.compensate_fapiao_disanfan);
        mCompensateFapiaoOther = (TextView) findViewById(R.id.compensate_fapiao_other);

        compensate_fapiao_baoxiantype = (TextView) findViewById(R.id.compensate_fapiao_baoxiantype);

        if (resultsBean != null) {

            if (resultsBean.getImagePathThumb() != null) {
                // Picasso fetches getImagePath() asynchronously and sets the image into the view
                // once it has loaded.
                Picasso.with(this).load(resultsBean.getImagePath()).into(mCompensateFapiaoImg);
            } else {
                Picasso.with(this).load(resultsBean.getImagePath()).into(mCompensateFapiaoImg);
            }

            mCompensateFapiaoImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the image parses the same path as a Uri and hands it to
                    // PhotoView.showImage for a larger view.
                    PhotoView.showImage(Uri.parse(resultsBean.getImagePath()));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // A receipt number of exactly "DEFAULT" is replaced by a waiting-for-manual-entry
            // message; calling equals on the constant means a null receipt number does not throw
            // here.
            if ("DEFAULT".equals(resultsBean.getReceiptNo())) {
                mCompensateFapiaoNumber.setText("等待人工录入");
            } else {
                mCompensateFapiaoNumber.setText(resultsBean.getReceiptNo());
            }

            // Each amount is concatenated with 元, so a value of 12.5 is shown as 12.5元.
            mCompensateFapiaoMoney.setText(resultsBean.getApplyAmount() + "元");
            mCompensateFapiaoTongmoney.setText(resultsBean.getPlanForEntire() + "元");
            mCompensateFapiaoHezhunmoney.setText(resultsBean.getApprovedAmount() + "元");
            mCompensateFapiaoZifeimoney.setText(resultsBean.getPayBySelf() + "元");
            mCompensateFapiaoFenleizifu.setText(resultsBean.getCatePayBySelf() + "元");
            mCompensateFapiaoDisanfan.setText(resultsBean.getThirdPart() + "元");
            mCompensateFapiaoOther.setText(resultsBean.getOther() + "元");

            // The amount fields are forced visible only when the app-wide isOrdeOk flag is set;
            // otherwise they keep the visibility declared in the layout, although their text is
            // filled either way.
            if (app.isOrdeOk) {
                mCompensateFapiaoMoney.setVisibility(View.VISIBLE);
                mCompensateFapiaoTongmoney.setVisibility(View.VISIBLE);
                mCompensateFapiaoHezhunmoney.setVisibility(View.VISIBLE);
                mCompensateFapiaoZifeimoney.setVisibility(View.VISIBLE);
                mCompensateFapiaoFenleizifu.setVisibility(View.VISIBLE);
                mCompensateFapiaoDisanfan.setVisibility(View.VISIBLE);
                mCompensateFapiaoOther.setVisibility(View.VISIBLE);
            }

            // The insurance type is shown exactly as the bean returns it, with no suffix.
            compensate_fapiao_baoxiantype.setText(resultsBean.getInsuranceType());
        }
    }
}
