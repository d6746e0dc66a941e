package com.altetra.guoshou;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

class UploadJiancai$25 implements DialogInterface.OnClickListener {
    final com.altetra.guoshou.UploadJiancai this$0;

    UploadJiancai$25(com.altetra.guoshou.UploadJiancai activity) {
        this.this$0 = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Dismiss first, so the dialog is not left attached to an activity that onBackPressed may
        // finish.
        dialog.dismiss();
        this.this$0.onBackPressed();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
