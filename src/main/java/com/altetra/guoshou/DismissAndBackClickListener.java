/*
 * Same steps as BackClickListener: dismiss the dialog, call onBackPressed on the held
 * UploadJiancai, then pass the dialog and button index to SensorsDataAutoTrackHelper.trackDialog
 * for tracking.
 */
package com.altetra.guoshou;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

class DismissAndBackClickListener implements DialogInterface.OnClickListener {
    final UploadJiancai activity;

    DismissAndBackClickListener(UploadJiancai activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.onBackPressed();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
