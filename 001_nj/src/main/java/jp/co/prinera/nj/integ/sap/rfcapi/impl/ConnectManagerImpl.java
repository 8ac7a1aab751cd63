/*
 * Creates the connection factory by building a JCo-based connector factory from the logon settings
 * and wrapping it, together with the transaction logic, in ConnectionFactoryImpl.
 */
package jp.co.prinera.nj.integ.sap.rfcapi.impl;

import jp.co.prinera.nj.integ.sap.rfcapi.ConnectInfo;
import jp.co.prinera.nj.integ.sap.rfcapi.ConnectManager;
import jp.co.prinera.nj.integ.sap.rfcapi.ConnectionFactory;
import jp.co.prinera.nj.integ.sap.rfcapi.Transactional;
import jp.co.prinera.nj.integ.sap.wrapper.jco.JCOConnectionFactory;

public class ConnectManagerImpl implements ConnectManager {

    public ConnectionFactory getConnectionFactory(Transactional transLogic, ConnectInfo connectInfo) 
        throws Exception {
    	// The method declares Exception, so any exception raised while building
    	// JCOConnectionFactory reaches the caller unwrapped.
    	return new ConnectionFactoryImpl(transLogic, new JCOConnectionFactory(connectInfo));
    }

}
