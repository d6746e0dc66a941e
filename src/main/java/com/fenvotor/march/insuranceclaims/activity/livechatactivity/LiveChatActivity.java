/*
 * Offers two ways to get in touch: an online chat screen and a direct phone call to a fixed
 * number. A call is placed only when the CALL_PHONE permission is held. Without it the permission
 * is requested with code 0, and onRequestPermissionsResult places the call once the user grants
 * it.
 */
package com.fenvotor.march.insuranceclaims.activity.livechatactivity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

public class LiveChatActivity extends ICActivity {
    private static final String INSURANCE_PHONE = "400-000-0000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_chat);
    }

    public void onlineClick(View v) {
        app.coverBy(this, OnlineChatActivity.class);
    }

    public void phoneClick(View v) {
        tellPhone(INSURANCE_PHONE);
    }

    public void tellPhone(String phone) {
        // ACTION_CALL dials straight away without showing the dialer, which is why the runtime
        // permission is needed.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    0);
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 0 matches the request made in tellPhone; a denied or cancelled request leads to no
        // call and no message.
        switch (requestCode) {
            case 0: {
                // only retry the call once the permission was actually granted
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    tellPhone(INSURANCE_PHONE);
                }
                return;
            }
        }
    }
}
