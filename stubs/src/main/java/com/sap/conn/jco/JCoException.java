/*
 * スタブ: SAP JCo 3 の com.sap.conn.jco.JCoException の代替です（SAPとの通信・実行時のエラー）。
 */
package com.sap.conn.jco;

public class JCoException extends Exception {

    private static final long serialVersionUID = 1L;

    public JCoException(String message) {
        super(message);
    }
}
