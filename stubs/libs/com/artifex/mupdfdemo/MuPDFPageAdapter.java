// Part of the plain MuPDF stand-in: one ImageView per page, holding the page rendered at the list's width.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class MuPDFPageAdapter extends BaseAdapter {
    private final Context context;
    private final MuPDFCore core;

    /** filePickerSupport is not used here (the callers pass null). */
    public MuPDFPageAdapter(Context context, Object filePickerSupport, MuPDFCore core) {
        this.context = context;
        this.core = core;
    }

    @Override
    public int getCount() {
        return core.countPages();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        view.setAdjustViewBounds(true);
        view.setScaleType(ImageView.ScaleType.FIT_START);
        int width = parent != null && parent.getWidth() > 0
                ? parent.getWidth() : context.getResources().getDisplayMetrics().widthPixels;
        // Renders the whole page on the calling thread on each getView call, whereas MuPDF's own
        // adapter returns MuPDFPageView pages and sizes them in a background task.
        Bitmap page = core.renderPage(position, Math.max(1, width));
        view.setImageBitmap(page);
        return view;
    }
}
