/*
 * Looks columns up by index in the map it is given. The map is kept, not copied, so later changes
 * to it show in the header.
 */
package com.fenvotor.march.insuranceclaims.view.tableview;

import android.util.Pair;

import java.util.Map;

/**
 * The header columns: column index to (title, weight).
 */
public class TableHeaderColumnModel {

    private Map<Integer, Pair<String, Integer>> columns;

    public TableHeaderColumnModel(Map<Integer, Pair<String, Integer>> columns) {
        this.columns = columns;
    }

    public int getColumnCount() {
        return columns.size();
    }

    public String getColumnTitle(int columnIndex) {
        // The count is the map size, so keys should run from 0 to size - 1; a missing index makes
        // get return null and this line throw NullPointerException.
        return columns.get(columnIndex).first;
    }

    public int getColumnWeight(int columnIndex) {
        return columns.get(columnIndex).second;
    }
}
