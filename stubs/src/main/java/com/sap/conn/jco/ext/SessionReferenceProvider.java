/*
 * スタブ: SAP JCo 3 の com.sap.conn.jco.ext.SessionReferenceProvider の代替です（現在のセッションを返します）。
 */
package com.sap.conn.jco.ext;

public interface SessionReferenceProvider {

    JCoSessionReference getCurrentSessionReference(String scopeType);
}
