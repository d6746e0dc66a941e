// Stand-in for the RichText library: renders HTML text into a TextView with android.text.Html (images in
// the markup are not fetched).
package com.zzhoujay.richtext;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class RichText {
    private final String source;

    private RichText(String source) {
        this.source = source;
    }

    /** Nothing is cached: images are not fetched. */
    public static void initCacheDir(Context context) {
    }

    public static RichText from(String source) {
        return new RichText(source);
    }

    /** Nothing is held for the tag, so there is nothing to release. */
    public static void clear(Object tag) {
    }

    public RichText bind(Object tag) {
        return this;
    }

    public void into(TextView textView) {
        String html = source == null ? "" : source;
        textView.setText(Build.VERSION.SDK_INT >= 24
                ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(html));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
