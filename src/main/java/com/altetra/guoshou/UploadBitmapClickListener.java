/*
 * Dialog button handler that starts an upload by passing UploadJiancai's upload_bm and upload_uri
 * fields, read at click time, to uploadPhoto, then records the click; it does not dismiss the
 * dialog.
 */
package com.altetra.guoshou;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

class UploadBitmapClickListener implements DialogInterface.OnClickListener {
    final UploadJiancai activity;

    UploadBitmapClickListener(UploadJiancai activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.uploadPhoto(this.activity.upload_bm, this.activity.upload_uri);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
