package com.fenvotor.march.insuranceclaims;

import android.content.Intent;
import android.os.Bundle;

import com.fenvotor.march.insuranceclaims.ui.ICActivity;

/**
 * 附近药店: the store list of DrugStoreActivity, opened with "from" = 1 so that it locates with the
 * location service's own option instead of the default one.
 */
public class NearByDrugActivity extends ICActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, DrugStoreActivity.class);
        intent.putExtra("from", 1);
        startActivity(intent);
        finish();
    }
}
