/*
 * Header row for the table: a horizontal LinearLayout that rebuilds one child view per adapter
 * column. It rebuilds whenever the adapter is set or invalidate is called. Each column's width is
 * split by the adapter's weight for it.
 */
package com.fenvotor.march.insuranceclaims.widget.tableview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TableHeaderView extends LinearLayout {

    protected TableHeaderAdapter adapter;

    public TableHeaderView(Context context) {
        super(context);

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(TableHeaderAdapter adapter) {
        this.adapter = adapter;
        renderHeaderViews();
    }

    @Override
    public void invalidate() {
        // Children are rebuilt on every invalidate, so an adapter must be set before the first
        // invalidate, or renderHeaderViews dereferences null.
        renderHeaderViews();
        super.invalidate();
    }

    protected void renderHeaderViews() {
        // Clearing first keeps repeated renders from stacking duplicate header cells.
        removeAllViews();

        for(int i=0; i < adapter.getColumnCount(); i++) {
            View view = adapter.getHeaderView(i, this);

            if(view == null) {
                // An empty TextView keeps the column's slot when the adapter supplies no view.
                view = new TextView(getContext());
            }
            int weight = adapter.getColumnWeight(i);
            // Zero width plus a weight splits the row by weight. Weights 1 and 2 give a third and
            // two thirds.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, weight);
            addView(view, lp);
        }
    }
}
