/*
 * スタブ: SAP JCo 3 の com.sap.conn.jco.JCoStructure の代替です（構造体パラメータ）。
 */
package com.sap.conn.jco;

/**
 * A class here, while in JCo 3 it is an interface.
 */
public class JCoStructure extends JCoRecord {

    JCoStructure(JCoMetaData meta) {
        super(meta);
    }
}
