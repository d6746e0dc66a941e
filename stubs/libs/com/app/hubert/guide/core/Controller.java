// Stand-in for NewbieGuide's Controller: lays the guide pages one after another over the activity's
// content; a tap goes to the next page, and after the last the guide is removed.
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Controller {
    private static final String PREFS = "NewbieGuide";
    private final Builder builder;
    private GuideLayout current;
    private int pageIndex;

    Controller(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        SharedPreferences prefs = builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The library's Builder throws when no label is set; here a null label just shows the
        // guide every time and remembers nothing.
        if (!builder.alwaysShow && builder.label != null && prefs.getBoolean(builder.label, false)) {
            return;
        }
        if (builder.guidePages.isEmpty()) {
            return;
        }
        if (builder.label != null) {
            prefs.edit().putBoolean(builder.label, true).apply();
        }
        pageIndex = 0;
        showPage();
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onShowed(this);
        }
    }

    private void showPage() {
        FrameLayout content = builder.activity.findViewById(android.R.id.content);
        current = new GuideLayout(builder.activity, builder.guidePages.get(pageIndex), content, this::showNext);
        content.addView(current, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Shows the next page, or removes the guide after the last. */
    public void showNext() {
        removeCurrent();
        pageIndex++;
        if (pageIndex < builder.guidePages.size()) {
            showPage();
        } else if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onRemoved(this);
        }
    }

    public void remove() {
        if (current == null) {
            return;
        }
        removeCurrent();
        pageIndex = builder.guidePages.size();
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onRemoved(this);
        }
    }

    private void removeCurrent() {
        if (current != null && current.getParent() instanceof ViewGroup) {
            ((ViewGroup) current.getParent()).removeView(current);
        }
        current = null;
    }
}
