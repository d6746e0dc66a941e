// Stand-in for xUtils 2's ViewUtils: annotation-driven view injection for an Activity, done by reflection.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ResInject;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Sets the layout named by the nearest @ContentView (the class or a superclass), then fills every
     * @ViewInject field with findViewById and every @ResInject field with its resource, walking up the
     * superclasses until the framework's own classes.
     */
    public static void inject(Activity activity) {
        for (Class<?> c = activity.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
            ContentView contentView = c.getAnnotation(ContentView.class);
            if (contentView != null) {
                activity.setContentView(contentView.value());
                break;
            }
        }
        for (Class<?> c = activity.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                ResInject resInject = field.getAnnotation(ResInject.class);
                if (viewInject == null && resInject == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    if (viewInject != null) {
                        View view;
                        if (viewInject.parentId() != 0) {
                            View parent = activity.findViewById(viewInject.parentId());
                            view = parent == null ? null : parent.findViewById(viewInject.value());
                        } else {
                            view = activity.findViewById(viewInject.value());
                        }
                        if (view != null) {
                            field.set(activity, view);
                        }
                    } else {
                        field.set(activity, resInject.type().getValue(activity, resInject.id()));
                    }
                } catch (Exception e) {
                    throw new RuntimeException("cannot inject " + c.getName() + "." + field.getName(), e);
                }
            }
        }
    }

    private static boolean isFrameworkClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.");
    }
}
