package com.fenvotor.march.insuranceclaims.piccactivity;

import android.os.Bundle;

import com.fenvotor.march.insuranceclaims.ui.ICActivity;

/**
 * 义诊 (free consultation) entry of the menu: opens the consultation history, from which the user
 * asks a new question (ConsultationQuestionsActivity) or opens an answer
 * (ConsultationDetailsActivity).
 */
public class FreeConsultationActivity extends ICActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.coverBy(this, ConsultationHistoryActivity.class);
        finish();
    }
}
