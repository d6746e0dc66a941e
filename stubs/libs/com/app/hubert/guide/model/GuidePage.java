// Stand-in for NewbieGuide's GuidePage: one screen of the guide, i.e. a background colour, the views to
// highlight (with their options and side layouts) and an optional full-screen layout.
package com.app.hubert.guide.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {
    /** One highlighted view with its options and side layout (either may be null). */
    public static class HighLight {
        public final View view;
        public final HighlightOptions options;
        public final RelativeGuide relativeGuide;

        HighLight(View view, HighlightOptions options, RelativeGuide relativeGuide) {
            this.view = view;
            this.options = options;
            this.relativeGuide = relativeGuide;
        }
    }

    public int backgroundColor = 0xb2000000;
    public final List<HighLight> highLights = new ArrayList<>();
    public int layoutResId;
    public int[] clickToDismissIds = new int[0];

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public GuidePage addHighLightWithOptions(View view, HighlightOptions options) {
        highLights.add(new HighLight(view, options, null));
        return this;
    }

    public GuidePage addHighLight(View view, RelativeGuide relativeGuide) {
        highLights.add(new HighLight(view, null, relativeGuide));
        return this;
    }

    /** A layout laid over the whole page; a tap on one of the ids (or anywhere when none) goes on. */
    public GuidePage setLayoutRes(int resId, int... clickToDismissIds) {
        layoutResId = resId;
        this.clickToDismissIds = clickToDismissIds == null ? new int[0] : clickToDismissIds;
        return this;
    }
}
