// Shim for the old support-design Snackbar: hands each call to the material Snackbar.
package android.support.design.widget;

import android.view.View;

public final class Snackbar {
    public static final int LENGTH_INDEFINITE = com.google.android.material.snackbar.Snackbar.LENGTH_INDEFINITE;
    public static final int LENGTH_SHORT = com.google.android.material.snackbar.Snackbar.LENGTH_SHORT;
    public static final int LENGTH_LONG = com.google.android.material.snackbar.Snackbar.LENGTH_LONG;

    private final com.google.android.material.snackbar.Snackbar delegate;

    private Snackbar(com.google.android.material.snackbar.Snackbar delegate) {
        this.delegate = delegate;
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        return new Snackbar(com.google.android.material.snackbar.Snackbar.make(view, text, duration));
    }

    public static Snackbar make(View view, int resId, int duration) {
        return new Snackbar(com.google.android.material.snackbar.Snackbar.make(view, resId, duration));
    }

    public void show() {
        delegate.show();
    }

    public void dismiss() {
        delegate.dismiss();
    }
}
