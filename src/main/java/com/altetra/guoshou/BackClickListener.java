/*
 * Dialog button handler for UploadJiancai: it dismisses the dialog first, then calls the
 * activity's onBackPressed, and only afterwards reports the click to
 * SensorsDataAutoTrackHelper.trackDialog.
 */
package com.altetra.guoshou;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

class BackClickListener implements DialogInterface.OnClickListener {
    final UploadJiancai activity;

    BackClickListener(UploadJiancai activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.onBackPressed();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
