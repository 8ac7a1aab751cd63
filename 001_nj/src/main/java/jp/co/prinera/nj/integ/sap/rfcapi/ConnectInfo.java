/*
 * Supplies SAP logon settings: client, user, password, language and host with system number. Pool
 * settings and logon-group fields (message server, getR3Name and group) are exposed next to the
 * direct host fields.
 */
package jp.co.prinera.nj.integ.sap.rfcapi;

public interface ConnectInfo {
	
	public abstract String getSAPClient();

	public abstract String getUserId();

	public abstract String getPassword();

	public abstract String getHostName();

    public abstract String getSystemNumber();
    
    public abstract String getLanguage();
    
    public abstract boolean isPoolUse();

	public abstract String getPoolName();

	public abstract int getPoolMaxNumber();

	public abstract boolean isLogonGroup();
	
	public abstract String getMessageServer();
    
    public abstract String getR3Name();
    
    public abstract String getGroup();
        
}
