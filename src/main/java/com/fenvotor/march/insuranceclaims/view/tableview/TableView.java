package com.fenvotor.march.insuranceclaims.view.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import com.fenvotor.march.insuranceclaims.widget.tableview.TableDataAdapter;
import com.fenvotor.march.insuranceclaims.widget.tableview.TableHeaderAdapter;
import com.fenvotor.march.insuranceclaims.widget.tableview.TableHeaderView;

/**
 * A table: the header row from a TableHeaderAdapter above the cell grid from a TableDataAdapter.
 * The cells are sized from this view's width, so the grid is laid out once the width is known.
 */
public class TableView extends LinearLayout {

    private TableDataAdapter dataAdapter;

    public TableView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setTableAdapter(TableHeaderAdapter headerAdapter, TableDataAdapter dataAdapter) {
        removeAllViews();
        TableHeaderView headerView = new TableHeaderView(getContext());
        headerView.setAdapter(headerAdapter);
        addView(headerView);
        this.dataAdapter = dataAdapter;
        if (getWidth() > 0) {
            showData(getWidth());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (dataAdapter != null && w != oldw) {
            // Not during this layout pass: the grid is rebuilt on the next loop turn.
            post(() -> showData(w));
        }
    }

    private void showData(int width) {
        GridLayout grid = dataAdapter.getTableDataView(width - getPaddingLeft() - getPaddingRight());
        if (grid.getParent() == null) {
            addView(grid);
        }
    }
}
