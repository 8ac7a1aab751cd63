/*
 * スタブ: SAP JCo 3 の com.sap.conn.jco.JCoParameterList の代替です（ファンクションのインポート・エクスポート・テーブルの各パラメータ）。
 */
package com.sap.conn.jco;

public class JCoParameterList extends JCoRecord {

    JCoParameterList(JCoMetaData meta) {
        super(meta);
    }
}
