/*
 * スタブ: SAP JCo 3 の com.sap.conn.jco.JCoDestinationManager の代替です。
 * 登録された DestinationDataProvider からその都度プロパティを読んで接続先を返します。
 */
package com.sap.conn.jco;

import java.util.Properties;

import com.sap.conn.jco.ext.DestinationDataProvider;
import com.sap.conn.jco.ext.Environment;

public class JCoDestinationManager {

    public static JCoDestination getDestination(String name) throws JCoException {
        DestinationDataProvider provider = Environment.getDestinationDataProvider();
        // When no provider is registered this stub throws. SAP JCo instead reads a
        // name.jcoDestination file.
        Properties properties = provider == null ? null : provider.getDestinationProperties(name);
        if (properties == null) {
            throw new JCoException("destination " + name + " does not exist");
        }
        return new JCoDestination(name, properties);
    }
}
