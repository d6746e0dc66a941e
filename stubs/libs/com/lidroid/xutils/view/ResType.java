// Stand-in for xUtils 2's ResType: the kind of resource a @ResInject field receives.
package com.lidroid.xutils.view;

import android.content.Context;

public enum ResType {
    Drawable, String, Color, Dimension;

    /** Loads resource id of this kind from the context's resources. */
    public Object getValue(Context context, int id) {
        switch (this) {
            case Drawable:
                return context.getResources().getDrawable(id, context.getTheme());
            case String:
                return context.getString(id);
            case Color:
                return context.getResources().getColor(id, context.getTheme());
            default:
                return context.getResources().getDimension(id);
        }
    }
}
