/*
 * スタブ: SAP JCo 3 の com.sap.conn.jco.JCoDestination の代替です（接続先の名前と接続プロパティ）。
 */
package com.sap.conn.jco;

import java.util.Properties;

public class JCoDestination {

    private final String name;

    private final Properties properties;

    JCoDestination(String name, Properties properties) {
        this.name = name;
        this.properties = properties;
    }

    public JCoRepository getRepository() throws JCoException {
        return new JCoRepository();
    }

    public String toString() {
        return name + properties;
    }
}
