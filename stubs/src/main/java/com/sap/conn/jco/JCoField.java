/*
 * スタブ: SAP JCo 3 の com.sap.conn.jco.JCoField の代替です（レコードの１項目）。
 */
package com.sap.conn.jco;

public class JCoField {

    private final JCoRecord record;

    private final String name;

    JCoField(JCoRecord record, String name) {
        this.record = record;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return record.getValue(name);
    }

    public boolean isStructure() {
        return record.meta.getType(name) == JCoMetaData.TYPE_STRUCTURE;
    }

    public boolean isTable() {
        return record.meta.getType(name) == JCoMetaData.TYPE_TABLE;
    }

    public JCoStructure getStructure() {
        return (JCoStructure) getValue();
    }

    public JCoTable getTable() {
        return (JCoTable) getValue();
    }
}
