/*
 * Full-screen PDF viewer opened with a file path in the pdfPath extra. The toolbar back arrow
 * closes it, and the menu action shares the file. onCreate only stores the path. The MuPDF
 * document is opened in onResume the first time, kept across later pauses and resumes, and
 * released in onDestroy. If opening fails, the activity finishes.
 */
package com.altetra.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFPageAdapter;
import com.artifex.mupdfdemo.MuPDFReaderView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.R;

import java.io.File;

public class PDFViewActivity extends AppCompatActivity {

    private MuPDFReaderView muPDFReaderView;
    private String pdfFilePath;
    MuPDFCore muPDFCore;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdfview_layout);
        toolbar = findViewById(R.id.toolBars);
        muPDFReaderView = findViewById(R.id.readerView);
        setSupportActionBar(toolbar);
        toolbar.setTitle("PDF 查看");
        toolbar.setNavigationIcon(R.drawable.ic_back_24dp);
        toolbar.setNavigationOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // getStringExtra returns null when the extra is absent. The path is used later by onResume
        // and by the share action.
        pdfFilePath = getIntent().getStringExtra("pdfPath");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //加载菜单资源文件
        getMenuInflater().inflate(R.menu.share,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item leads to sharing, whichever item was chosen. It sends a file URI with the
        // PDF MIME type through a system chooser.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        Uri uri = Uri.fromFile(new File(pdfFilePath));
        intent.putExtra(Intent.EXTRA_STREAM,uri);
        startActivity(Intent.createChooser(intent,"保险资料"));
        // The base handler still runs, and its result is returned after the tracking call.
        boolean b = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return b;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check stops the document from being reopened on every resume.
        if (muPDFCore == null) {
            try{
                // If opening fails, the exception is printed and the viewer closes.
                muPDFCore = new MuPDFCore(this, pdfFilePath);
            }catch (Exception e){
                e.printStackTrace();
                finish();
                return;
            }

            muPDFReaderView.setAdapter(new MuPDFPageAdapter(this, null, muPDFCore));
            muPDFReaderView.setmScale(1);
            // Re-applies the current displayed index so that the reader shows that page through
            // the newly attached adapter.
            muPDFReaderView.setDisplayedViewIndex(muPDFReaderView.getDisplayedViewIndex());
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the document before super.onDestroy and clears the field. The null check covers a
        // failed or never-reached open.
        if (muPDFCore != null) {
            muPDFCore.onDestroy();
            muPDFCore = null;
        }
        super.onDestroy();
    }
}
