/*
 * Shows a menu of twenty-one buttons, each opening TijianDateilsActivity with a number, plus a
 * button that offers to dial a fixed customer-service number. onCreate routes all twenty-two
 * buttons to a single onClick. That handler deals with the call button first; for any other button
 * it maps the clicked id to an imgId extra from 1 to 21, matching the button's suffix.
 */
package com.altetra.view.other_value;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.ui.ICActivityWithTitle;

/**
 * The activity itself is the listener, so every button registered below shares one onClick.
 */
public class TijianActivity extends ICActivityWithTitle implements View.OnClickListener {
    private Button callPhoneBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tijian_layout);

        // The ids tijianBtn_1 to tijianBtn_21 map to numbers in onClick, so a new button needs
        // both a line here and a case in the switch.
        findViewById(R.id.tijianBtn_1).setOnClickListener(this);
        findViewById(R.id.tijianBtn_2).setOnClickListener(this);
        findViewById(R.id.tijianBtn_3).setOnClickListener(this);
        findViewById(R.id.tijianBtn_4).setOnClickListener(this);
        findViewById(R.id.tijianBtn_5).setOnClickListener(this);
        findViewById(R.id.tijianBtn_6).setOnClickListener(this);
        findViewById(R.id.tijianBtn_7).setOnClickListener(this);
        findViewById(R.id.tijianBtn_8).setOnClickListener(this);
        findViewById(R.id.tijianBtn_9).setOnClickListener(this);
        findViewById(R.id.tijianBtn_10).setOnClickListener(this);
        findViewById(R.id.tijianBtn_11).setOnClickListener(this);
        findViewById(R.id.tijianBtn_12).setOnClickListener(this);
        findViewById(R.id.tijianBtn_13).setOnClickListener(this);
        findViewById(R.id.tijianBtn_14).setOnClickListener(this);
        findViewById(R.id.tijianBtn_15).setOnClickListener(this);
        findViewById(R.id.tijianBtn_16).setOnClickListener(this);
        findViewById(R.id.tijianBtn_17).setOnClickListener(this);
        findViewById(R.id.tijianBtn_18).setOnClickListener(this);
        findViewById(R.id.tijianBtn_19).setOnClickListener(this);
        findViewById(R.id.tijianBtn_20).setOnClickListener(this);
        findViewById(R.id.tijianBtn_21).setOnClickListener(this);


        callPhoneBtn = findViewById(R.id.callPhoneBtn);
        callPhoneBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The call button is handled first and returns early, so it never reaches the code that
        // starts the detail screen.
        if (v.getId() == R.id.callPhoneBtn) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The dialog shows the number first, and only its positive button leads on to the
            // dialer.
            builder.setTitle("提示：").setMessage("客服电话：4000000000").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    // ACTION_DIAL fills the number into the dialer; the user still has to place
                    // the call.
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:4000000000"));
                    startActivity(intent);
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel only closes the dialog and starts nothing.
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            builder.create().show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

            return;
        }
        // The intent is built once and the switch only adds the extra; for example, tijianBtn_7
        // sends imgId 7.
        Intent intent = new Intent(this, TijianDateilsActivity.class);
        switch (v.getId()) {
            case R.id.tijianBtn_1:
                intent.putExtra("imgId", 1);
                break;
            case R.id.tijianBtn_2:
                intent.putExtra("imgId", 2);
                break;
            case R.id.tijianBtn_3:
                intent.putExtra("imgId", 3);
                break;
            case R.id.tijianBtn_4:
                intent.putExtra("imgId", 4);
                break;
            case R.id.tijianBtn_5:
                intent.putExtra("imgId", 5);
                break;
            case R.id.tijianBtn_6:
                intent.putExtra("imgId", 6);
                break;
            case R.id.tijianBtn_7:
                intent.putExtra("imgId", 7);
                break;
            case R.id.tijianBtn_8:
                intent.putExtra("imgId", 8);
                break;
            case R.id.tijianBtn_9:
                intent.putExtra("imgId", 9);
                break;
            case R.id.tijianBtn_10:
                intent.putExtra("imgId", 10);
                break;
            case R.id.tijianBtn_11:
                intent.putExtra("imgId", 11);
                break;
            case R.id.tijianBtn_12:
                intent.putExtra("imgId", 12);
                break;
            case R.id.tijianBtn_13:
                intent.putExtra("imgId", 13);
                break;
            case R.id.tijianBtn_14:
                intent.putExtra("imgId", 14);
                break;
            case R.id.tijianBtn_15:
                intent.putExtra("imgId", 15);
                break;
            case R.id.tijianBtn_16:
                intent.putExtra("imgId", 16);
                break;
            case R.id.tijianBtn_17:
                intent.putExtra("imgId", 17);
                break;
            case R.id.tijianBtn_18:
                intent.putExtra("imgId", 18);
                break;
            case R.id.tijianBtn_19:
                intent.putExtra("imgId", 19);
                break;
            case R.id.tijianBtn_20:
                intent.putExtra("imgId", 20);
                break;
            case R.id.tijianBtn_21:
                intent.putExtra("imgId", 21);
                break;
            // Any other id would start the detail screen with no imgId extra, but only the ids
            // registered in onCreate call this method.
            default:
                break;
        }
        // The detail screen is started for every button except the call button, which returned
        // earlier.
        startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
