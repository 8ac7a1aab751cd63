/*
 * スタブ: SAP JCo 3 の com.sap.conn.jco.JCoFieldIterator の代替です（レコードの項目を定義順に返します）。
 */
package com.sap.conn.jco;

import java.util.Iterator;

public class JCoFieldIterator {

    private final JCoRecord record;

    private final Iterator names;

    JCoFieldIterator(JCoRecord record, Iterator names) {
        this.record = record;
        this.names = names;
    }

    public boolean hasNextField() {
        return names.hasNext();
    }

    public JCoField nextField() {
        return new JCoField(record, (String) names.next());
    }
}
