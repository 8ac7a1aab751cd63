/*
 * スタブ: SAP JCo 3 の com.sap.conn.jco.ext.DestinationDataProvider の代替です（接続先のプロパティを提供します）。
 */
package com.sap.conn.jco.ext;

import java.util.Properties;

public interface DestinationDataProvider {

    /**
     * Only some of JCo's property-name constants are declared here, with the same key strings as
     * JCo.
     */
    String JCO_ASHOST = "jco.client.ashost";
    String JCO_SYSNR = "jco.client.sysnr";
    String JCO_CLIENT = "jco.client.client";
    String JCO_USER = "jco.client.user";
    String JCO_PASSWD = "jco.client.passwd";
    String JCO_LANG = "jco.client.lang";
    String JCO_MSHOST = "jco.client.mshost";
    String JCO_R3NAME = "jco.client.r3name";
    String JCO_GROUP = "jco.client.group";
    String JCO_PEAK_LIMIT = "jco.destination.peak_limit";

    Properties getDestinationProperties(String destinationName);

    void setDestinationDataEventListener(DestinationDataEventListener eventListener);

    boolean supportsEvents();
}
