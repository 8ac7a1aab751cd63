/*
 * スタブ: SAP JCo 3 の com.sap.conn.jco.JCoRecordMetaData の代替です（構造体・テーブル行の項目定義）。
 */
package com.sap.conn.jco;

public class JCoRecordMetaData extends JCoMetaData {
}
