/*
 * Shows the static upload-complete screen from its layout; UploadFileActivity passes this class to
 * app.coverBy after a successful submission.
 */
package com.fenvotor.march.insuranceclaims.activity.livechatactivity;

import android.os.Bundle;

import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

public class UpLoadCompleteActivity extends ICActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_complete);
    }
}
