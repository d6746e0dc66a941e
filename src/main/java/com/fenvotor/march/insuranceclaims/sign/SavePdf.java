package com.fenvotor.march.insuranceclaims.sign;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stamps a signature bitmap onto one page of a PDF and writes the result to a new file. The
 * bitmap covers the part of the page that was on screen: it starts at (widthScale, heightScale)
 * of the page and spans 1/scale of the page width. Pages are redrawn as images.
 */
public class SavePdf {
    /** Pixels per PDF point when a page is redrawn. */
    static final int RENDER_FACTOR = 2;
    private final String inPath;
    private final String outPath;
    private float scale = 1f;
    private int pageNum = 1;
    private float widthScale;
    private float heightScale;
    private float density = 1f;
    private Bitmap bitmap;

    public SavePdf(String inPath, String outPath) {
        this.inPath = inPath;
        this.outPath = outPath;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /** 1-based. */
    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setWidthScale(float widthScale) {
        this.widthScale = widthScale;
    }

    public void setHeightScale(float heightScale) {
        this.heightScale = heightScale;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Writes the signed copy; returns false when the input cannot be read or the output written. */
    public boolean addText() {
        PdfDocument out = new PdfDocument();
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(new File(inPath), ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    int w = page.getWidth();
                    int h = page.getHeight();
                    Bitmap image = Bitmap.createBitmap(w * RENDER_FACTOR, h * RENDER_FACTOR, Bitmap.Config.ARGB_8888);
                    image.eraseColor(Color.WHITE);
                    page.render(image, null, null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT);
                    PdfDocument.Page target = out.startPage(new PdfDocument.PageInfo.Builder(w, h, i + 1).create());
                    Canvas canvas = target.getCanvas();
                    canvas.drawBitmap(image, null, new RectF(0, 0, w, h), null);
                    image.recycle();
                    if (i + 1 == pageNum && bitmap != null) {
                        float left = widthScale * w;
                        float top = heightScale * h;
                        float width = w / (scale > 0 ? scale : 1f);
                        float height = width * bitmap.getHeight() / bitmap.getWidth();
                        canvas.drawBitmap(bitmap, null, new RectF(left, top, left + width, top + height), null);
                    }
                    out.finishPage(target);
                }
            }
            File outFile = new File(outPath);
            if (outFile.getParentFile() != null) outFile.getParentFile().mkdirs();
            try (OutputStream os = new FileOutputStream(outFile)) {
                out.writeTo(os);
            }
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        } finally {
            out.close();
        }
    }

    @Override
    public String toString() {
        return "SavePdf{in=" + inPath + ", out=" + outPath + ", page=" + pageNum + ", scale=" + scale
                + ", widthScale=" + widthScale + ", heightScale=" + heightScale + ", density=" + density + "}";
    }
}
