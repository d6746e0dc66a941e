// Plain stand-in for the MuPDF engine (a PDF renderer is not rebuilt; this only lets the project's code
// run): it opens the file with android.graphics.pdf.PdfRenderer and renders whole pages to bitmaps. Where the
// platform renderer can't run (a host without its native part), it reads the file itself: each page's size and
// the text lines of its plain (unfiltered) content, drawn black on white. The constructor throws when the file
// is no PDF or can't be read.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFCore {
    private static final Pattern OBJECT = Pattern.compile("(\\d+)\\s+0\\s+obj(.*?)endobj", Pattern.DOTALL);
    private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)");
    private static final Pattern CONTENTS = Pattern.compile("/Contents\\s*(\\[[^\\]]*\\]|\\d+\\s+0\\s+R)");
    private static final Pattern REFERENCE = Pattern.compile("(\\d+)\\s+0\\s+R");
    private static final Pattern SHOWN_TEXT = Pattern.compile("\\(((?:\\\\.|[^\\\\)])*)\\)\\s*Tj");

    private final ParcelFileDescriptor descriptor;
    private final PdfRenderer renderer;
    /** Read from the file when the platform renderer can't run: each page's size and text lines. */
    private final List<PointF> sizes = new ArrayList<>();
    private final List<List<String>> lines = new ArrayList<>();

    public MuPDFCore(Context context, String filename) throws Exception {
        ParcelFileDescriptor fd = null;
        PdfRenderer opened = null;
        try {
            fd = ParcelFileDescriptor.open(new File(filename), ParcelFileDescriptor.MODE_READ_ONLY);
            opened = new PdfRenderer(fd);
        } catch (Throwable t) {
            if (fd != null) {
                try {
                    fd.close();
                } catch (Throwable ignored) {
                    // already failing
                }
            }
            fd = null;
            try {
                read(new String(Files.readAllBytes(new File(filename).toPath()), StandardCharsets.ISO_8859_1));
            } catch (Exception e) {
                throw new Exception("Cannot open document: " + filename, e);
            }
        }
        renderer = opened;
        descriptor = fd;
    }

    private void read(String pdf) throws Exception {
        if (!pdf.startsWith("%PDF-")) {
            throw new Exception("not a PDF");
        }
        List<String> bodies = new ArrayList<>();
        List<String> numbers = new ArrayList<>();
        for (Matcher m = OBJECT.matcher(pdf); m.find(); ) {
            numbers.add(m.group(1));
            bodies.add(m.group(2));
        }
        for (String body : bodies) {
            if (!body.matches("(?s).*/Type\\s*/Page(?![a-zA-Z]).*")) {
                continue;
            }
            Matcher box = MEDIA_BOX.matcher(body);
            sizes.add(box.find()
                    ? new PointF(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1)),
                    Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2)))
                    : new PointF(612, 792));
            List<String> text = new ArrayList<>();
            Matcher contents = CONTENTS.matcher(body);
            // one content stream, or an array of them (as a PDF writer makes when it adds to a page)
            for (Matcher ref = REFERENCE.matcher(contents.find() ? contents.group(1) : ""); ref.find(); ) {
                int at = numbers.indexOf(ref.group(1));
                if (at >= 0 && !bodies.get(at).contains("/Filter")) {
                    for (Matcher shown = SHOWN_TEXT.matcher(bodies.get(at)); shown.find(); ) {
                        text.add(shown.group(1).replaceAll("\\\\(.)", "$1"));
                    }
                }
            }
            lines.add(text);
        }
        if (sizes.isEmpty()) {
            throw new Exception("no pages");
        }
    }

    public synchronized int countPages() {
        return renderer != null ? renderer.getPageCount() : sizes.size();
    }

    /** The page's size in points. */
    public synchronized PointF getPageSize(int page) {
        if (renderer == null) {
            return new PointF(sizes.get(page).x, sizes.get(page).y);
        }
        try (PdfRenderer.Page p = renderer.openPage(page)) {
            return new PointF(p.getWidth(), p.getHeight());
        }
    }

    /** Renders the whole page on white, scaled to the given width. */
    public synchronized Bitmap renderPage(int page, int width) {
        if (renderer == null) {
            PointF size = sizes.get(page);
            float scale = width / size.x;
            Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, Math.round(size.y * scale)), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.setTextSize(14 * scale);
            Canvas canvas = new Canvas(bitmap);
            float y = 72 * scale;
            for (String line : lines.get(page)) {
                canvas.drawText(line, 72 * scale, y, paint);
                y += 24 * scale;
            }
            return bitmap;
        }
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
            if (renderer != null) {
                renderer.close();
                descriptor.close();
            }
        } catch (Exception ignored) {
            // closing anyway
        }
    }
}
