// Plain stand-in for the MuPDF engine (a PDF renderer is not rebuilt; this only lets the project's code
// run): it opens the file with android.graphics.pdf.PdfRenderer and renders whole pages to bitmaps. The
// constructor throws when the file cannot be opened that way.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;

public class MuPDFCore {
    private final ParcelFileDescriptor descriptor;
    private final PdfRenderer renderer;

    public MuPDFCore(Context context, String filename) throws Exception {
        ParcelFileDescriptor fd = null;
        try {
            fd = ParcelFileDescriptor.open(new File(filename), ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(fd);
            descriptor = fd;
        } catch (Throwable t) {
            if (fd != null) {
                try {
                    fd.close();
                } catch (Exception ignored) {
                    // already failing
                }
            }
            throw new Exception("Cannot open document: " + filename, t);
        }
    }

    public synchronized int countPages() {
        return renderer.getPageCount();
    }

    /** The page's size in points. */
    public synchronized PointF getPageSize(int page) {
        try (PdfRenderer.Page p = renderer.openPage(page)) {
            return new PointF(p.getWidth(), p.getHeight());
        }
    }

    /** Renders the whole page on white, scaled to the given width. */
    public synchronized Bitmap renderPage(int page, int width) {
        try (PdfRenderer.Page p = renderer.openPage(page)) {
            int height = Math.max(1, Math.round(width * (float) p.getHeight() / p.getWidth()));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            p.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return bitmap;
        }
    }

    public synchronized void onDestroy() {
        try {
            renderer.close();
            descriptor.close();
        } catch (Exception ignored) {
            // closing anyway
        }
    }
}
