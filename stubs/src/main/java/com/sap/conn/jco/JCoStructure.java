/*
 * スタブ: SAP JCo 3 の com.sap.conn.jco.JCoStructure の代替です（構造体パラメータ）。
 */
package com.sap.conn.jco;

import java.util.Map;

public class JCoStructure extends JCoRecord {

    private final Map values;

    JCoStructure(JCoMetaData meta) {
        super(meta);
        values = newValues();
    }

    Map values() {
        return values;
    }
}
