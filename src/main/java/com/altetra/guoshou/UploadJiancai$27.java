package com.altetra.guoshou;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

class UploadJiancai$27 implements DialogInterface.OnClickListener {
    final com.altetra.guoshou.UploadJiancai this$0;

    UploadJiancai$27(com.altetra.guoshou.UploadJiancai activity) {
        this.this$0 = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Dismiss before leaving, so the dialog is not left open on an activity that onBackPressed
        // may finish.
        dialog.dismiss();
        this.this$0.onBackPressed();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
