/*
 * スタブ: SAP JCo 3 の com.sap.conn.jco.JCoRepository の代替です。
 * スタンドインのSAPシステムからファンクションの定義を名前（大文字小文字を区別しない）で返します。
 */
package com.sap.conn.jco;

import stub.sap.SapSystem;

public class JCoRepository {

    JCoRepository() {
    }

    /** ファンクションの定義を返します。ない場合はnullです。 */
    public JCoFunctionTemplate getFunctionTemplate(String name) throws JCoException {
        return SapSystem.getTemplate(name);
    }

    /** ファンクションのパラメータ定義を返します。ない場合はnullです。 */
    public JCoListMetaData getFunctionInterface(String name) throws JCoException {
        JCoFunctionTemplate template = SapSystem.getTemplate(name);
        return template == null ? null : template.params;
    }
}
