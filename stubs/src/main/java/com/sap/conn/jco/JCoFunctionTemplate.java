/*
 * スタブ: SAP JCo 3 の com.sap.conn.jco.JCoFunctionTemplate の代替です。
 * スタンドインのSAPシステム（stub.sap.SapSystem）に定義されたファンクションモジュールの定義と処理です。
 */
package com.sap.conn.jco;

import stub.sap.SapSystem;

public class JCoFunctionTemplate {

    final String name;

    final JCoListMetaData params;

    final SapSystem.Handler handler;

    public JCoFunctionTemplate(String name, JCoListMetaData params, SapSystem.Handler handler) {
        this.name = name;
        this.params = params;
        this.handler = handler;
    }

    /** 新しいファンクションを返します。 */
    public JCoFunction getFunction() {
        return new JCoFunction(this);
    }

    /**
     * Returns every parameter, unlike JCo, which gives only the import parameters here.
     */
    public JCoListMetaData getImportParameterList() {
        return params;
    }

    public JCoListMetaData getExportParameterList() {
        return params;
    }

    public JCoListMetaData getTableParameterList() {
        return params;
    }
}
