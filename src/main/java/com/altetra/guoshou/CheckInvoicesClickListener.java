/*
 * Dialog button handler that closes its dialog and, when the host UploadPhotoJiancai accepts the
 * invoices through checkInvoices, moves the scan to step 1 and redraws; it casts its Activity to
 * UploadPhotoJiancai.
 */
package com.altetra.guoshou;

import android.app.Activity;
import android.content.DialogInterface;

class CheckInvoicesClickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    CheckInvoicesClickListener(Activity aActivity) {
        activity = aActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (((UploadPhotoJiancai) activity).checkInvoices()) {
            ((UploadPhotoJiancai) activity).app.submitScan.current_upload_step = 1; //病历
            ((UploadPhotoJiancai) activity).updateUI();
        }
    }
}
