/*
 * スタブ: SAP JCo 3 の com.sap.conn.jco.ext.Environment の代替です。
 * DestinationDataProvider と SessionReferenceProvider を１つずつ登録します。
 * getDestinationDataProvider / getSessionReferenceProvider はこのスタブの各クラスが使用します。
 */
package com.sap.conn.jco.ext;

public class Environment {

    private static DestinationDataProvider destinationDataProvider;

    private static SessionReferenceProvider sessionReferenceProvider;

    public static synchronized void registerDestinationDataProvider(DestinationDataProvider provider) {
        if (destinationDataProvider != null) {
            throw new IllegalStateException("DestinationDataProvider already registered");
        }
        destinationDataProvider = provider;
        if (provider.supportsEvents()) {
            // 接続先はその都度プロパティを読むため、変更の通知で破棄するものはない
            provider.setDestinationDataEventListener(new DestinationDataEventListener() {
                // Change events are accepted here but ignored, whereas JCo drops its cached
                // destination data when notified.
                public void deleted(String destinationName) {
                }

                public void updated(String destinationName) {
                }
            });
        }
    }

    public static synchronized boolean isDestinationDataProviderRegistered() {
        return destinationDataProvider != null;
    }

    public static synchronized void registerSessionReferenceProvider(SessionReferenceProvider provider) {
        if (sessionReferenceProvider != null) {
            throw new IllegalStateException("SessionReferenceProvider already registered");
        }
        sessionReferenceProvider = provider;
    }

    public static synchronized DestinationDataProvider getDestinationDataProvider() {
        return destinationDataProvider;
    }

    public static synchronized SessionReferenceProvider getSessionReferenceProvider() {
        return sessionReferenceProvider;
    }
}
