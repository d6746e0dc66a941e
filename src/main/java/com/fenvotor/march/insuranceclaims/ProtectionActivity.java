/*
 * Shows the protection screen with the user's name, read from the REAL_NAME preference, which
 * falls back to an empty string when nothing is saved.
 */
package com.fenvotor.march.insuranceclaims;

import android.os.Bundle;
import android.widget.TextView;

import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.util.SPUtils;

public class ProtectionActivity extends ICActivity {
    private TextView userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protection);

        userName = (TextView) this.findViewById(R.id.get_balance_username);
        String name = (String) SPUtils.getParam(this, "REAL_NAME", "");
        userName.setText(name);
    }

}
