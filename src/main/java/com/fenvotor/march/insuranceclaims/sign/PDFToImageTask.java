package com.fenvotor.march.insuranceclaims.sign;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** Renders every page of the given PDFs to JPEG files and hands their paths to the listener. */
public class PDFToImageTask extends AsyncTask<File, Void, List<String>> {
    /** Pixels per PDF point. */
    static final int RENDER_FACTOR = 2;
    private final Context context;
    private OnPDFToImageConvertedListener listener;

    public interface OnPDFToImageConvertedListener {
        void onPDFToImageConverted(List<String> imagePaths);
    }

    public PDFToImageTask(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setOnPDFToImageConvertedListener(OnPDFToImageConvertedListener listener) {
        this.listener = listener;
    }

    @Override
    protected List<String> doInBackground(File... files) {
        List<String> paths = new ArrayList<>();
        File dir = context.getExternalFilesDir("pdf_images");
        if (dir == null) dir = new File(context.getFilesDir(), "pdf_images");
        dir.mkdirs();
        for (File pdf : files) {
            try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(pdf, ParcelFileDescriptor.MODE_READ_ONLY);
                 PdfRenderer renderer = new PdfRenderer(fd)) {
                for (int i = 0; i < renderer.getPageCount(); i++) {
                    try (PdfRenderer.Page page = renderer.openPage(i)) {
                        Bitmap image = Bitmap.createBitmap(page.getWidth() * RENDER_FACTOR,
                                page.getHeight() * RENDER_FACTOR, Bitmap.Config.ARGB_8888);
                        image.eraseColor(Color.WHITE);
                        page.render(image, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        File out = new File(dir, pdf.getName() + "_" + i + ".jpg");
                        try (OutputStream os = new FileOutputStream(out)) {
                            image.compress(Bitmap.CompressFormat.JPEG, 90, os);
                        }
                        image.recycle();
                        paths.add(out.getAbsolutePath());
                    }
                }
            } catch (IOException | RuntimeException e) {
                // An unreadable file adds no pages.
            }
        }
        return paths;
    }

    @Override
    protected void onPostExecute(List<String> paths) {
        if (listener != null) listener.onPDFToImageConverted(paths);
    }
}
