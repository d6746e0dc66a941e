package com.altetra.guoshou;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

class UploadJiancai$26 implements DialogInterface.OnClickListener {
    final com.altetra.guoshou.UploadJiancai this$0;

    UploadJiancai$26(com.altetra.guoshou.UploadJiancai activity) {
        this.this$0 = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // upload_bm and upload_uri are read at click time, so whatever the activity stored last is
        // sent. Unlike the path upload, no progress dialog is shown.
        this.this$0.uploadPhoto(this.this$0.upload_bm, this.this$0.upload_uri);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
