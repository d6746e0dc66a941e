/*
 * Feeds the table header from a TableHeaderColumnModel. Column count and weights pass straight
 * through, and each header cell is a new centred TextView showing that column's title at the
 * current text size.
 */
package com.fenvotor.march.insuranceclaims.view.tableview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvotor.march.insuranceclaims.widget.tableview.TableHeaderAdapter;

/**
 * Header that shows each column's title from a TableHeaderColumnModel as text.
 */
public class SimpleTableHeaderAdapter extends TableHeaderAdapter {

    private TableHeaderColumnModel columnModel;
    /**
     * In sp, the unit TextView.setTextSize uses by default; a new size applies only to header
     * views built after it is set.
     */
    private float textSize = 18;

    public SimpleTableHeaderAdapter(Context context, TableHeaderColumnModel columnModel) {
        super(context);
        this.columnModel = columnModel;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    @Override
    public int getColumnCount() {
        return columnModel.getColumnCount();
    }

    @Override
    public int getColumnWeight(int columnIndex) {
        return columnModel.getColumnWeight(columnIndex);
    }

    @Override
    public View getHeaderView(int columnIndex, ViewGroup parentView) {
        // A new view on each call, so nothing here depends on parentView or on views made earlier.
        TextView textView = new TextView(context);
        textView.setText(columnModel.getColumnTitle(columnIndex));
        textView.setTextSize(textSize);
        textView.setGravity(Gravity.CENTER);
        // Raw pixels, so the cells look tighter on denser screens.
        textView.setPadding(20, 15, 20, 15);
        return textView;
    }
}
