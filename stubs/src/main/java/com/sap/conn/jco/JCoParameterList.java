/*
 * スタブ: SAP JCo 3 の com.sap.conn.jco.JCoParameterList の代替です（ファンクションのインポート・エクスポート・テーブルの各パラメータ）。
 */
package com.sap.conn.jco;

import java.util.Map;

public class JCoParameterList extends JCoRecord {

    private final Map values;

    JCoParameterList(JCoMetaData meta) {
        super(meta);
        values = newValues();
    }

    Map values() {
        return values;
    }
}
