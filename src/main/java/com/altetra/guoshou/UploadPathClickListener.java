/*
 * Dialog button handler that shows a CustomProgressDialog with an upload-in-progress message, then
 * calls uploadPhoto with the path fixed at construction, and finally records the click with
 * SensorsDataAutoTrackHelper.
 */
package com.altetra.guoshou;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.util.CustomProgressDialog;

class UploadPathClickListener implements DialogInterface.OnClickListener {
    final UploadJiancai activity;
    final String path;

    UploadPathClickListener(UploadJiancai activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    public void onClick(DialogInterface dialog, int which) {
        CustomProgressDialog.show(this.activity, "资料正在上传中，请稍后...", false, null);
        this.activity.uploadPhoto(this.path);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
