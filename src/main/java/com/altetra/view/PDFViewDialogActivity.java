/*
 * Dialog-style PDF viewer that shows a title from the title extra and the document at pdfPath, and
 * closes from its confirm button. Like the full-screen viewer, it opens the MuPDF core on the
 * first resume, finishes if opening throws, and releases the core in onDestroy.
 */
package com.altetra.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFPageAdapter;
import com.artifex.mupdfdemo.MuPDFReaderView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.R;

public class PDFViewDialogActivity extends Activity {

    private MuPDFReaderView muPDFReaderView;
    private String pdfFilePath;
    MuPDFCore muPDFCore;
    private TextView tvTitle;
    private Button btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdfview_layout_dialog);

        muPDFReaderView = findViewById(R.id.readerView);
        tvTitle = findViewById(R.id.tv_title);
        btn = findViewById(R.id.btn_ensure);
        btn.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        String title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
        pdfFilePath = getIntent().getStringExtra("pdfPath");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opening only while the core is null keeps later resumes from reloading the document. On
        // failure, the stack trace is printed and the dialog closes.
        if (muPDFCore == null) {
            try {
                muPDFCore = new MuPDFCore(this, pdfFilePath);
            }catch (Exception e){
                e.printStackTrace();
                finish();
                return;
            }
            muPDFReaderView.setAdapter(new MuPDFPageAdapter(this, null, muPDFCore));
            muPDFReaderView.setmScale(1);
            muPDFReaderView.setDisplayedViewIndex(muPDFReaderView.getDisplayedViewIndex());

        }
    }

    @Override
    protected void onDestroy() {
        // Releases the document and clears the field before the superclass teardown. The check
        // skips this when opening failed.
        if (muPDFCore != null) {
            muPDFCore.onDestroy();
            muPDFCore = null;
        }
        super.onDestroy();
    }
}
