/*
 * Singleton JCo destination data provider that keeps destination properties in an in-memory map
 * keyed by destination name. JCo reads properties through getDestinationProperties and registers
 * its listener through setDestinationDataEventListener. changePropertiesForABAP_AS then adds,
 * replaces or removes an entry and notifies that listener so JCo can refresh the destination.
 */
package jp.co.prinera.nj.integ.sap.wrapper.jco;

import com.sap.conn.jco.ext.DestinationDataEventListener;
import com.sap.conn.jco.ext.DestinationDataProvider;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import jp.co.prinera.nj.logging.NjLog;
import jp.co.prinera.nj.logging.NjLogFactory;

/**
 * JCODestinationDataProvider.<br>
 */
public class JCOCustomDestinationDataProvider implements DestinationDataProvider{
	private static NjLog _log = NjLogFactory.getLog(JCOCustomDestinationDataProvider.class);
	
	private static JCOCustomDestinationDataProvider _instance = new JCOCustomDestinationDataProvider();
	public static JCOCustomDestinationDataProvider getInstance(){
		return _instance;
	}
	private JCOCustomDestinationDataProvider(){}
	
    /**
     * Static, so its contents are shared by every reference to the provider; each single get, put
     * and remove is synchronized.
     */
    private static Map<String, Properties> _map = Collections.synchronizedMap(new HashMap<String, Properties>());
	
    private DestinationDataEventListener eL;
	
    // *** public メソッド ***
    @Override
    public Properties getDestinationProperties(String destinationName) {
        return _map.get(destinationName);
    }

    @Override
    public void setDestinationDataEventListener(DestinationDataEventListener eventListener) {
    	if(_log.isInfoEnabled()){
    		_log.info("setDestinationDataEventListener()" + eventListener);
    	}
        this.eL = eventListener;
    }
    
    @Override
    public boolean supportsEvents() {
        return true;
    }
    
    // *** 個別処理メソッド ***
    protected void changePropertiesForABAP_AS(String name, Properties properties) {
        if(_log.isInfoEnabled()){
    		_log.info("changePropertiesForABAP_AS()" + eL);
    	}
        System.out.println("changePropertiesForABAP_AS()" + eL);
        // Requires setDestinationDataEventListener to have run first, since eL is used here
        // without a check. Null properties mean delete, and the listener is told before the entry
        // leaves the map.
        if ( properties == null ) {
            eL.deleted(name);
            _map.remove(name);
        } else if ( null == _map.get(name) || !_map.get(name).equals(properties)) {
            _map.put(name, properties);
            eL.updated(name);
        }
    }

    protected Properties getPoolProperties(String name) {
        return _map.get(name);
    }

    

}
