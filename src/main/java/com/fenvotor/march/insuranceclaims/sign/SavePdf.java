package com.fenvotor.march.insuranceclaims.sign;

import android.graphics.Bitmap;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;

import java.io.File;
import java.io.IOException;

/**
 * Stamps a signature bitmap onto one page of a PDF and writes the result to a new file (pdfbox-android).
 * The bitmap covers the part of the page that was on screen: it starts at (widthScale, heightScale)
 * of the page and spans 1/scale of the page width. The other pages and the page's own content are kept.
 */
public class SavePdf {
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
        try (PDDocument doc = PDDocument.load(new File(inPath))) {
            if (bitmap != null && pageNum >= 1 && pageNum <= doc.getNumberOfPages()) {
                PDPage page = doc.getPage(pageNum - 1);
                PDRectangle box = page.getMediaBox();
                float w = box.getWidth();
                float h = box.getHeight();
                float width = w / (scale > 0 ? scale : 1f);
                float height = width * bitmap.getHeight() / bitmap.getWidth();
                // PDF coordinates start at the bottom left
                float left = box.getLowerLeftX() + widthScale * w;
                float bottom = box.getUpperRightY() - heightScale * h - height;
                // the added content stays unfiltered, as plain readers take it
                try (PDPageContentStream over = new PDPageContentStream(doc, page, PDPageContentStream.AppendMode.APPEND, false, true)) {
                    over.drawImage(LosslessFactory.createFromImage(doc, bitmap), left, bottom, width, height);
                }
            }
            File outFile = new File(outPath);
            if (outFile.getParentFile() != null) outFile.getParentFile().mkdirs();
            doc.save(outFile);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    @Override
    public String toString() {
        return "SavePdf{in=" + inPath + ", out=" + outPath + ", page=" + pageNum + ", scale=" + scale
                + ", widthScale=" + widthScale + ", heightScale=" + heightScale + ", density=" + density + "}";
    }
}
