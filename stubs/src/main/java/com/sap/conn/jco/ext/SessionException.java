/*
 * スタブ: SAP JCo 3 の com.sap.conn.jco.ext.SessionException の代替です。
 */
package com.sap.conn.jco.ext;

public class SessionException extends Exception {

    private static final long serialVersionUID = 1L;
}
