/*
 * Builds a connection factory from transaction logic and connection settings.
 */
package jp.co.prinera.nj.integ.sap.rfcapi;

public interface ConnectManager {
    
    public abstract ConnectionFactory getConnectionFactory(Transactional transLogic, ConnectInfo connectInfo) 
        throws Exception;

}
