/*
 * スタブ: SAP JCo 3 の com.sap.conn.jco.JCoListMetaData の代替です。
 * ファンクションのパラメータ定義で、各パラメータがインポート・エクスポート・テーブルのどれかを保持します。
 */
package com.sap.conn.jco;

import java.util.HashMap;

public class JCoListMetaData extends JCoMetaData {

    public static final String IMPORT = "import";
    public static final String EXPORT = "export";
    public static final String TABLE = "table";

    private final HashMap lists = new HashMap();

    /** パラメータを追加します（スタンドインのSAP側の定義用）。list は IMPORT, EXPORT, TABLE のいずれか。 */
    public JCoListMetaData add(String list, String name, int type, JCoRecordMetaData record) {
        lists.put(name, list);
        add(name, type, record);
        return this;
    }

    public boolean isImport(String name) {
        return IMPORT.equals(lists.get(name));
    }

    public boolean isExport(String name) {
        return EXPORT.equals(lists.get(name));
    }

    public boolean isTable(String name) {
        return TABLE.equals(lists.get(name));
    }

    /** 指定のリストに属するパラメータだけの定義を返します。 */
    JCoMetaData select(String list) {
        JCoMetaData selected = new JCoMetaData();
        for (java.util.Iterator it = types.keySet().iterator(); it.hasNext();) {
            String name = (String) it.next();
            if (list.equals(lists.get(name))) {
                selected.add(name, getType(name), getRecordMetaData(name));
            }
        }
        return selected;
    }
}
