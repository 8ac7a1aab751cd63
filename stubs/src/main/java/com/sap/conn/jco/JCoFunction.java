/*
 * スタブ: SAP JCo 3 の com.sap.conn.jco.JCoFunction の代替です。
 * インポート・エクスポート・テーブルのパラメータを持ち、execute でスタンドインのSAPシステムの処理を呼び出します。
 */
package com.sap.conn.jco;

public class JCoFunction {

    private final JCoFunctionTemplate template;

    private final JCoParameterList importList;

    private final JCoParameterList exportList;

    private final JCoParameterList tableList;

    JCoFunction(JCoFunctionTemplate template) {
        this.template = template;
        importList = new JCoParameterList(template.params.select(JCoListMetaData.IMPORT));
        exportList = new JCoParameterList(template.params.select(JCoListMetaData.EXPORT));
        tableList = new JCoParameterList(template.params.select(JCoListMetaData.TABLE));
    }

    public String getName() {
        return template.name;
    }

    public void execute(JCoDestination destination) throws JCoException {
        // The destination is ignored and the template's handler runs locally, unlike JCo, which
        // calls the backend through it.
        template.handler.execute(this);
    }

    public JCoParameterList getImportParameterList() {
        return importList;
    }

    public JCoParameterList getExportParameterList() {
        return exportList;
    }

    public JCoParameterList getTableParameterList() {
        return tableList;
    }
}
