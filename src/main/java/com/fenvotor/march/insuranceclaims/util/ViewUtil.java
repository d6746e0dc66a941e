/*
 * Measures every adapter row and fixes the ListView's layout height to their sum plus dividers, so
 * a parent ScrollView does the scrolling. The height is set only when this is called, so call it
 * again after the adapter's data changes.
 */
package com.fenvotor.march.insuranceclaims.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/** Lets a ListView inside a ScrollView show all its rows. */
public class ViewUtil {
    public static void setListViewHeightBasedOnChildren1(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) return;
        int total = 0;
        // Rows are measured at most as wide as the list is now; before the first layout getWidth
        // is 0.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            total += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: 3 rows of 50 px with a 2 px divider give 150 + 2 * 2 =
        // 154, and an empty adapter gives 0.
        params.height = total + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
