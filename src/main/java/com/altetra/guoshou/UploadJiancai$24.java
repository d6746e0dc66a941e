package com.altetra.guoshou;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.util.CustomProgressDialog;

/**
 * Confirms an upload of the path captured at construction. Later changes on the activity never
 * change which path is sent.
 */
class UploadJiancai$24 implements DialogInterface.OnClickListener {
    final com.altetra.guoshou.UploadJiancai this$0;
    final String val$path;

    UploadJiancai$24(com.altetra.guoshou.UploadJiancai activity, String path) {
        this.this$0 = activity;
        this.val$path = path;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The progress dialog goes up before uploadPhoto starts, so it is showing when the upload
        // begins.
        CustomProgressDialog.show(this.this$0, "资料正在上传中，请稍后...", false, null);
        this.this$0.uploadPhoto(this.val$path);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
