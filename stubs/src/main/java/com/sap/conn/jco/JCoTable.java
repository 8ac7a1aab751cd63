/*
 * スタブ: SAP JCo 3 の com.sap.conn.jco.JCoTable の代替です。
 * 行の一覧と現在行（0始まり）を持ち、値の取得・設定は現在行に対して行います。
 */
package com.sap.conn.jco;

import java.util.ArrayList;
import java.util.Map;

public class JCoTable extends JCoRecord {

    private final ArrayList rows = new ArrayList();

    private int row;

    JCoTable(JCoMetaData meta) {
        super(meta);
    }

    Map values() {
        return (Map) rows.get(row);
    }

    public boolean isFirstRow() {
        return row == 0;
    }

    public boolean isLastRow() {
        return row == rows.size() - 1;
    }

    public void firstRow() {
        row = 0;
    }

    public void lastRow() {
        row = Math.max(rows.size() - 1, 0);
    }

    public boolean nextRow() {
        if (row + 1 >= rows.size()) {
            return false;
        }
        row++;
        return true;
    }

    public boolean previousRow() {
        if (row <= 0) {
            return false;
        }
        row--;
        return true;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getRow() {
        return row;
    }

    public int getNumRows() {
        return rows.size();
    }

    /** 行を追加し、最後の行に位置づけます。 */
    public void appendRows(int count) {
        for (int i = 0; i < count; i++) {
            rows.add(newValues());
        }
        lastRow();
    }

    public void deleteRow() {
        rows.remove(row);
        if (row >= rows.size()) {
            lastRow();
        }
    }

    public int getInt(String name) {
        // Only Number values are read here, and any other type throws ClassCastException, whereas
        // JCo converts between compatible field types.
        return ((Number) getValue(name)).intValue();
    }

    public long getLong(String name) {
        return ((Number) getValue(name)).longValue();
    }

    public double getDouble(String name) {
        return ((Number) getValue(name)).doubleValue();
    }

    public java.util.Date getDate(String name) {
        return (java.util.Date) getValue(name);
    }

    public String getString(String name) {
        Object value = getValue(name);
        return value == null ? null : value.toString();
    }
}
