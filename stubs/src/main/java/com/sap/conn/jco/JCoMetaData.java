/*
 * スタブ: SAP JCo 3 の com.sap.conn.jco.JCoMetaData の代替です。
 * 項目名ごとの型と、構造体・テーブル項目のレコードメタデータを保持します。
 * 型コードは、構造体 17、テーブル 99 以外はこのスタブ独自の値です。
 */
package com.sap.conn.jco;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class JCoMetaData {

    public static final int TYPE_CHAR = 0;
    public static final int TYPE_DATE = 1;
    public static final int TYPE_FLOAT = 7;
    public static final int TYPE_INT = 8;
    public static final int TYPE_STRUCTURE = 17;
    public static final int TYPE_TABLE = 99;

    /** 項目名と型（定義順） */
    final LinkedHashMap types = new LinkedHashMap();

    private final HashMap records = new HashMap();

    /** 項目を追加します（スタンドインのSAP側の定義用）。 */
    public JCoMetaData add(String name, int type) {
        types.put(name, Integer.valueOf(type));
        return this;
    }

    /** 構造体・テーブル項目を追加します（スタンドインのSAP側の定義用）。 */
    public JCoMetaData add(String name, int type, JCoRecordMetaData record) {
        records.put(name, record);
        return add(name, type);
    }

    public int getType(String name) {
        Integer type = (Integer) types.get(name);
        if (type == null) {
            throw new IllegalArgumentException("field not found: " + name);
        }
        return type.intValue();
    }

    public JCoRecordMetaData getRecordMetaData(String name) {
        return (JCoRecordMetaData) records.get(name);
    }
}
