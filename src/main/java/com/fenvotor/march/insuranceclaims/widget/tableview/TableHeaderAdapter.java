package com.fenvotor.march.insuranceclaims.widget.tableview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Header of a table, rendered by TableHeaderView: one view per column, sized by its weight.
 */
public abstract class TableHeaderAdapter {

    protected Context context;

    public TableHeaderAdapter(Context context) {
        this.context = context;
    }

    public abstract int getColumnCount();

    public abstract int getColumnWeight(int columnIndex);

    public abstract View getHeaderView(int columnIndex, ViewGroup parentView);
}
