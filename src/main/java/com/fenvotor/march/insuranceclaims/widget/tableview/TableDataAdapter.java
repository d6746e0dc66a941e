package com.fenvotor.march.insuranceclaims.widget.tableview;

import android.content.Context;
import android.widget.GridLayout;

import java.util.List;

/**
 * Body of a table: the cells go into a GridLayout of columnCount columns. Subclasses add one view
 * per cell in addGridLayoutView, sizing it from tableDataViewWidth.
 */
public abstract class TableDataAdapter {

    protected Context context;
    protected List<TableCellData> data;
    protected int columnCount;
    protected GridLayout tableDataView;
    protected int tableDataViewWidth;

    public TableDataAdapter(Context context, List<TableCellData> data, int columnCount) {
        this.context = context;
        this.data = data;
        this.columnCount = columnCount;
        tableDataView = new GridLayout(context);
        tableDataView.setColumnCount(columnCount);
    }

    protected abstract void addGridLayoutView(Context context, List<TableCellData> data);

    /**
     * Lays the cells out again for the given width and returns the grid that holds them.
     */
    public GridLayout getTableDataView(int width) {
        tableDataViewWidth = width;
        tableDataView.removeAllViews();
        addGridLayoutView(context, data);
        return tableDataView;
    }
}
