/*
 * Runs on a background thread through AsyncTask. doInBackground fills one list of JPEG paths in
 * file and page order, and onPostExecute hands that list to the listener on the main thread. The
 * list may be shorter than the total page count, or empty.
 */
package com.fenvotor.march.insuranceclaims.sign;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;

import com.artifex.mupdfdemo.MuPDFCore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** Renders every page of the given PDFs (through MuPDFCore, as the reader does) to JPEG files and hands their paths to the listener. */
public class PDFToImageTask extends AsyncTask<File, Void, List<String>> {
    /** Pixels per PDF point. */
    static final int RENDER_FACTOR = 2;
    private final Context context;
    private OnPDFToImageConvertedListener listener;

    public interface OnPDFToImageConvertedListener {
        void onPDFToImageConverted(List<String> imagePaths);
    }

    public PDFToImageTask(Context context) {
        // Keeps only the application context, so a task that outlives its screen does not hold the
        // Activity.
        this.context = context.getApplicationContext();
    }

    public void setOnPDFToImageConvertedListener(OnPDFToImageConvertedListener listener) {
        this.listener = listener;
    }

    @Override
    protected List<String> doInBackground(File... files) {
        List<String> paths = new ArrayList<>();
        File dir = context.getExternalFilesDir("pdf_images");
        // getExternalFilesDir returns null when external storage is unavailable; the images then
        // go under internal storage instead.
        if (dir == null) dir = new File(context.getFilesDir(), "pdf_images");
        dir.mkdirs();
        for (File pdf : files) {
            MuPDFCore core = null;
            // If a file fails partway through, the pages already added stay in the list and the
            // rest of that file is skipped.
            try {
                core = new MuPDFCore(context, pdf.getAbsolutePath());
                for (int i = 0; i < core.countPages(); i++) {
                    PointF size = core.getPageSize(i);
                    // The pixel width is the page width times the factor: a 595-point page gives
                    // 1190. Math.max keeps it at least 1 for a zero-width page.
                    Bitmap image = core.renderPage(i, Math.max(1, Math.round(size.x * RENDER_FACTOR)));
                    // The name is the PDF name plus the zero-based page index, so page 0 of a.pdf
                    // becomes a.pdf_0.jpg. A rerun overwrites files of the same name.
                    File out = new File(dir, pdf.getName() + "_" + i + ".jpg");
                    try (OutputStream os = new FileOutputStream(out)) {
                        image.compress(Bitmap.CompressFormat.JPEG, 90, os);
                    }
                    // Freeing each bitmap right after writing it stops a long document from
                    // holding every page in memory at once.
                    image.recycle();
                    paths.add(out.getAbsolutePath());
                }
            } catch (Exception e) {
                // An unreadable file adds no pages.
            } finally {
                // The native document is released after both success and failure.
                if (core != null) core.onDestroy();
            }
        }
        return paths;
    }

    @Override
    protected void onPostExecute(List<String> paths) {
        // With no listener set, the paths are dropped.
        if (listener != null) listener.onPDFToImageConverted(paths);
    }
}
