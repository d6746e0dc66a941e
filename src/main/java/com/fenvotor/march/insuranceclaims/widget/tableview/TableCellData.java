package com.fenvotor.march.insuranceclaims.widget.tableview;

/**
 * One image cell of the table: its drawable and where it sits in the grid. The spans default to 1.
 */
public class TableCellData {

    private int bitmapId;
    private int row;
    private int column;
    private int rowSpan;
    private int columnSpan;

    public TableCellData(int bitmapId, int row, int column) {
        this(bitmapId, row, column, 1, 1);
    }

    public TableCellData(int bitmapId, int row, int column, int rowSpan, int columnSpan) {
        this.bitmapId = bitmapId;
        this.row = row;
        this.column = column;
        this.rowSpan = rowSpan;
        this.columnSpan = columnSpan;
    }

    public int getBitmapId() {
        return bitmapId;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public int getRowSpan() {
        return rowSpan;
    }

    public int getColumnSpan() {
        return columnSpan;
    }
}
