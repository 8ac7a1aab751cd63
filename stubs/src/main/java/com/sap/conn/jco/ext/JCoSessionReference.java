/*
 * スタブ: SAP JCo 3 の com.sap.conn.jco.ext.JCoSessionReference の代替です（JCoContext の開始・終了を受け取るセッション）。
 */
package com.sap.conn.jco.ext;

public interface JCoSessionReference {

    void contextStarted();

    void contextFinished();

    String getID();
}
