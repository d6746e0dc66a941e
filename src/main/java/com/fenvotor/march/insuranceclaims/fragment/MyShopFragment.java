/*
 * Shows the shop section of the user page: a screen-wide banner, the cached real name, an entry
 * that opens GetBalance and five entries that open ShopOrderActivity. Each order entry first
 * stores an order-state code from 0 to 4 on the shared App.dataHolder and then navigates through
 * the App's coverBy with the host activity.
 */
package com.fenvotor.march.insuranceclaims.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.GetBalance;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.productshop.ShopOrderActivity;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.util.SPUtils;

public class MyShopFragment extends BaseFragment implements View.OnClickListener {

    App app;
    /**
     * Host activity cast from getActivity(); the fragment must be attached to an ICActivity or
     * onCreateView throws ClassCastException, and its app field supplies the App used for
     * navigation.
     */
    ICActivity me;
    View contentView;
    ImageView iv;
    ViewGroup my_score,my_address;
    LinearLayout allOrder,tv_on_pay,tv_on_send,tv_has_send,tv_on_end;
    TextView tv_name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        me=(ICActivity) getActivity();
        app=me.app;
        contentView=inflater.inflate(R.layout.fragment_my_shop, container, false);
        iv=(ImageView)contentView.findViewById(R.id.iv_adv);
        // Banner keeps a 2:1 ratio from the screenWidth field, so a width of 1080 gives a height
        // of 540 by integer division.
        iv.getLayoutParams().width=screenWidth;
        iv.getLayoutParams().height=screenWidth/2;
        my_score=(ViewGroup)contentView.findViewById(R.id.lin);

        my_score.setOnClickListener(this);
        allOrder=(LinearLayout)contentView.findViewById(R.id.btn_onAllOrder);
        tv_on_pay=(LinearLayout)contentView.findViewById(R.id.tv_on_pay);
        tv_on_send=(LinearLayout)contentView.findViewById(R.id.tv_on_send);
        tv_on_end=(LinearLayout)contentView.findViewById(R.id.tv_on_end);
        tv_has_send=(LinearLayout)contentView.findViewById(R.id.tv_has_send);
        tv_name=(TextView)contentView.findViewById(R.id.tv_name);

        // Name read from shared preferences under REAL_NAME with an empty string passed as the
        // default, and shown without any network request.
        String cacheName=(String) SPUtils.getParam(getActivity(),"REAL_NAME","");

        tv_name.setText(cacheName);


        allOrder.setOnClickListener(this);
        tv_on_pay.setOnClickListener(this);
        tv_on_send.setOnClickListener(this);
        tv_has_send.setOnClickListener(this);
        tv_on_end.setOnClickListener(this);

        return contentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onClick(View v) {
        // Dispatch by view id, and each branch navigates only when app is non-null. OrderState is
        // set to 0, 1, 2, 3 and 4 for btn_onAllOrder, tv_on_pay, tv_on_send, tv_has_send and
        // tv_on_end.
        switch (v.getId()){
            case R.id.lin:
                if (app!=null){
                    app.coverBy(me, GetBalance.class);
                }

                break;
            case R.id.btn_onAllOrder:
                if (app!=null){
                    App.dataHolder.OrderState=0;
                    app.coverBy(me, ShopOrderActivity.class);
                }
                break;
            case R.id.tv_on_pay:
                if (app!=null){
                    App.dataHolder.OrderState=1;
                    app.coverBy(me, ShopOrderActivity.class);
                }
                break;

            case R.id.tv_on_send:
                if (app!=null){
                    App.dataHolder.OrderState=2;
                    app.coverBy(me, ShopOrderActivity.class);
                }
                break;
            case R.id.tv_has_send:
                if (app!=null){
                    App.dataHolder.OrderState=3;
                    app.coverBy(me, ShopOrderActivity.class);
                }
                break;
            case R.id.tv_on_end:
                if (app!=null){
                    App.dataHolder.OrderState=4;
                    app.coverBy(me, ShopOrderActivity.class);
                }
                break;
        }
        // Sensors Data click tracking runs for every click, including ids not matched above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);//神策
    }

}
