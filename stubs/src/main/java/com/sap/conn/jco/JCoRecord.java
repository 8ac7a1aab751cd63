/*
 * スタブ: SAP JCo 3 の com.sap.conn.jco.JCoRecord の代替です。
 * 項目定義に従って値を保持し、設定された値を項目の型に変換します。
 */
package com.sap.conn.jco;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class JCoRecord {

    final JCoMetaData meta;

    private Map fields;

    JCoRecord(JCoMetaData meta) {
        this.meta = meta;
    }

    /** 現在の値（テーブルでは現在行）の項目名と値 */
    Map values() {
        if (fields == null) {
            fields = newValues();
        }
        return fields;
    }

    /** 項目定義に従った初期値を作ります。 */
    Map newValues() {
        HashMap values = new HashMap();
        for (Iterator it = meta.types.keySet().iterator(); it.hasNext();) {
            String name = (String) it.next();
            int type = meta.getType(name);
            if (type == JCoMetaData.TYPE_STRUCTURE) {
                values.put(name, new JCoStructure(meta.getRecordMetaData(name)));
            } else if (type == JCoMetaData.TYPE_TABLE) {
                values.put(name, new JCoTable(meta.getRecordMetaData(name)));
            } else {
                values.put(name, convert(type, null));
            }
        }
        return values;
    }

    public Object getValue(String name) {
        meta.getType(name);
        return values().get(name);
    }

    public void setValue(String name, Object value) {
        values().put(name, convert(meta.getType(name), value));
    }

    public JCoFieldIterator getFieldIterator() {
        return new JCoFieldIterator(this, meta.types.keySet().iterator());
    }

    /**
     * Bad text fails with NumberFormatException or IllegalArgumentException here, unlike JCo,
     * which reports conversion failures as ConversionException.
     */
    private static Object convert(int type, Object value) {
        switch (type) {
        case JCoMetaData.TYPE_INT:
            return Integer.valueOf(value == null ? 0 : value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString().trim()));
        case JCoMetaData.TYPE_FLOAT:
            return Double.valueOf(value == null ? 0 : value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString().trim()));
        case JCoMetaData.TYPE_DATE:
            if (value == null || value instanceof java.sql.Date) {
                return value;
            }
            return value instanceof java.util.Date ? new java.sql.Date(((java.util.Date) value).getTime()) : java.sql.Date.valueOf(value.toString());
        case JCoMetaData.TYPE_CHAR:
            return value == null ? "" : value.toString();
        default:
            throw new IllegalArgumentException("a structure or table can't be set");
        }
    }
}
