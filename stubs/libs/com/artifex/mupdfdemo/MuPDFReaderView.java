// Part of the plain MuPDF stand-in: the reader view used from layouts; it is the ReaderView as is.
package com.artifex.mupdfdemo;

import android.content.Context;
import android.util.AttributeSet;

public class MuPDFReaderView extends ReaderView {
    public MuPDFReaderView(Context context) {
        super(context);
    }

    public MuPDFReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MuPDFReaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
