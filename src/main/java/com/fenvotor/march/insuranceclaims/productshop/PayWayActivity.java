/*
 * Puts the payment fragment for the shop's pay screen into frame01, chosen from
 * app.dataHolder.payType and FkWay. FUND_COST gets EduPayWayFragment. CASH_COST gets
 * LinePayWayFragment for FkWay 1 or HomePayWayFragment for FkWay 2. The first two are given the
 * pay type under "TypeTag". Any other combination leaves frame01 empty.
 */
package com.fenvotor.march.insuranceclaims.productshop;

import android.os.Bundle;

import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.fragment.EduPayWayFragment;
import com.fenvotor.march.insuranceclaims.fragment.HomePayWayFragment;
import com.fenvotor.march.insuranceclaims.fragment.LinePayWayFragment;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

public class PayWayActivity extends ICActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_pay_way);


        String payType = app.dataHolder.payType;
        // payType must be non-null, since equals is called on it.
        if (payType.equals(app.dataHolder.FUND_COST)) {
            EduPayWayFragment fragment = new EduPayWayFragment();
            Bundle bundle = new Bundle();
            bundle.putString("TypeTag", app.dataHolder.FUND_COST);
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.frame01, fragment).commit();
        } else if (app.dataHolder.payType.equals(app.dataHolder.CASH_COST)) {
            // Only FkWay 1 and 2 are handled; any other value adds no fragment.
            switch (app.dataHolder.FkWay) {
                case 1:
                    LinePayWayFragment fragment = new LinePayWayFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("TypeTag", app.dataHolder.CASH_COST);
                    fragment.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame01, fragment).commit();
                    break;
                case 2:
                    // Unlike the other two branches, this fragment gets no arguments bundle.
                    HomePayWayFragment fragment1 = new HomePayWayFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame01, fragment1).commit();
                    break;
            }
        }
    }
}
