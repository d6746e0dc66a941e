// Stand-in for Android-PickerView's OptionsPickerView: one to three linked levels, each chosen from a
// plain list dialog in turn; the listener gets the chosen index of each level (0 for a level not shown).
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.lang.reflect.Method;
import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder builder;
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
    }

    public void show() {
        if (options1 == null || options1.isEmpty()) {
            return;
        }
        choose(options1, i -> {
            List<T> level2 = options2 != null && i < options2.size() ? options2.get(i) : null;
            if (level2 == null || level2.isEmpty()) {
                select(i, 0, 0);
                return;
            }
            choose(level2, j -> {
                List<List<T>> group3 = options3 != null && i < options3.size() ? options3.get(i) : null;
                List<T> level3 = group3 != null && j < group3.size() ? group3.get(j) : null;
                if (level3 == null || level3.isEmpty()) {
                    select(i, j, 0);
                    return;
                }
                choose(level3, k -> select(i, j, k));
            });
        });
    }

    /**
     * Does nothing in this stub, so an open list dialog stays until an item is picked or it is
     * cancelled; the library hides its picker here.
     */
    public void dismiss() {
    }

    private void select(int i, int j, int k) {
        if (builder.listener != null) {
            // The view is always null in this stub, whereas the library passes the confirm button
            // that was clicked.
            builder.listener.onOptionsSelect(i, j, k, null);
        }
    }

    private interface Chosen {
        void on(int index);
    }

    private void choose(List<T> items, Chosen chosen) {
        Context context = builder.context;
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = label(items.get(i));
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                .setItems(labels, (d, which) -> chosen.on(which))
                .setNegativeButton("取消", null);
        if (builder.title != null) {
            dialog.setTitle(builder.title);
        }
        dialog.show();
    }

    /** The text shown for an item: its getPickerViewText() or getName() when it has one, else toString(). */
    static String label(Object item) {
        if (item == null) {
            return "";
        }
        if (item instanceof CharSequence) {
            return item.toString();
        }
        // The getName() fallback is this stub's own; the library calls getPickerViewText() only on
        // IPickerViewData items and uses toString() for the rest.
        for (String name : new String[]{"getPickerViewText", "getName"}) {
            try {
                Method m = item.getClass().getMethod(name);
                Object value = m.invoke(item);
                if (value != null) {
                    return value.toString();
                }
            } catch (Exception ignored) {
                // no such getter: try the next one
            }
        }
        return item.toString();
    }
}
