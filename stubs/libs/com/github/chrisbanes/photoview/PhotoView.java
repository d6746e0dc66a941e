// Stand-in for the PhotoView library: an ImageView with pinch zoom, panning and double-tap reset (the
// zoom handling is the TouchImageView stand-in's).
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import com.ortiz.touch.TouchImageView;

public class PhotoView extends TouchImageView {
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public PhotoView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }
}
