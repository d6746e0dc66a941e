/*
 * Fills a grid table with clickable image cells, one ImageView per TableCellData, and reports taps
 * by data index. addGridLayoutView places each image at its cell's row and column spans. It sizes
 * the image from the table width inherited from TableDataAdapter. The text and padding setters
 * only store values in this class's fields.
 */
package com.fenvotor.march.insuranceclaims.widget.tableview;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public final class SimpleTableDataAdapter2 extends TableDataAdapter {

    private final static String TAG = "SimpleTableDataAdapter2";

    private float textSize = 16;
    private int paddingLeft = 20;
    private int paddingTop = 15;
    private int paddingRight = 20;
    private int paddingBottom = 15;
    private int typeface = Typeface.NORMAL;
    private int textColor = 376510080;
    /**
     * Receives the index of the tapped cell within the data list passed to addGridLayoutView.
     */
    private ClickItemListener listener;
    public interface ClickItemListener{
        public void onItemClick(int index);
    }

    public SimpleTableDataAdapter2(Context context, List<TableCellData> data, int columnCount,ClickItemListener listener) {
        super(context, data, columnCount);
        this.listener = listener;
    }

    @Override
    protected void addGridLayoutView(final Context context, List<TableCellData> data) {
        int size = data.size();
        for(int i=0; i < size; i++) {
            // The anonymous click listener needs an effectively final copy of the loop index.
            final int pos = i;
            TableCellData t = data.get(i);

            ImageView itemImgIv = new ImageView(context);
            // The drawable is looked up by the resource id the cell data carries.
            itemImgIv.setImageDrawable(context.getResources().getDrawable(t.getBitmapId()));

            int row = t.getRow();
            int column = t.getColumn();
            GridLayout.Spec rowSpec = GridLayout.spec(row, t.getRowSpan());
            GridLayout.Spec columnSpec = GridLayout.spec(column, t.getColumnSpan());

            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(rowSpec, columnSpec);
            lp.setGravity(Gravity.FILL);

            // Multiplying before dividing keeps integer precision. With a table width of 900,
            // columnCount 3 and a column span of 2, the width is 600.
            lp.width = tableDataViewWidth*t.getColumnSpan()/columnCount;

            // cells spanning unequal rows and columns are half as tall as wide
            if (t.getColumnSpan() != t.getRowSpan()){
                // With the same 600 width and a row span of 1, the height becomes 300. Equal spans
                // give a square of 600.
                lp.height = lp.width/2;
            }else {
                lp.height = lp.width;
            }

            itemImgIv.setLayoutParams(lp);

            itemImgIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is stored without a null check, so a null listener throws
                    // NullPointerException on the first tap.
                    listener.onItemClick(pos);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }

            });

            // The same params object is set on the view and passed to addView, so the cell keeps
            // its computed span and size.
            tableDataView.addView(itemImgIv, lp);
        }
    }


    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setPaddings(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public void setTypeface(int typeface) {
        this.typeface = typeface;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
