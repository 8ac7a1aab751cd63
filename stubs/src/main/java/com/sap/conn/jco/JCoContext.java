/*
 * スタブ: SAP JCo 3 の com.sap.conn.jco.JCoContext の代替です。
 * begin から end までの呼出しを、現在のセッション（SessionReferenceProvider が返すもの）の
 * スタンドインのSAPシステム上の１つのセッションで実行させます。
 */
package com.sap.conn.jco;

import com.sap.conn.jco.ext.Environment;
import com.sap.conn.jco.ext.JCoSessionReference;

import stub.sap.SapSystem;

public class JCoContext {

    /**
     * This stub ignores destination. SAP JCo binds the stateful context to that destination.
     */
    public static void begin(JCoDestination destination) throws JCoException {
        JCoSessionReference session = Environment.getSessionReferenceProvider().getCurrentSessionReference("jco");
        session.contextStarted();
        SapSystem.beginSession(session.getID());
    }

    /** セッションを終了します。begin されていない場合も例外にはしません。 */
    public static void end(JCoDestination destination) throws JCoException {
        JCoSessionReference session = Environment.getSessionReferenceProvider().getCurrentSessionReference("jco");
        SapSystem.endSession(session.getID());
        session.contextFinished();
    }
}
