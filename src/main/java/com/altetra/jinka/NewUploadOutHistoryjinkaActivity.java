package com.altetra.jinka;

import android.os.Bundle;
import android.widget.EditText;

import com.altetra.insureinfo.NewUploadOutHistoryActivity;
import com.fenvotor.march.insuranceclaims.R;

/**
 * The accident details of the jinka and guoshou claim forms. The same screen as
 * NewUploadOutHistoryActivity, but those forms send ClaimContent as the case number (CaseNum).
 */
public class NewUploadOutHistoryjinkaActivity extends NewUploadOutHistoryActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((EditText) findViewById(R.id.et_out_claim_content)).setHint("案件号");
    }
}
