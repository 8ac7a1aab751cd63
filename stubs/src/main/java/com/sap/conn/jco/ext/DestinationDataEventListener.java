/*
 * スタブ: SAP JCo 3 の com.sap.conn.jco.ext.DestinationDataEventListener の代替です（接続先の変更の通知先）。
 */
package com.sap.conn.jco.ext;

public interface DestinationDataEventListener {

    void deleted(String destinationName);

    void updated(String destinationName);
}
