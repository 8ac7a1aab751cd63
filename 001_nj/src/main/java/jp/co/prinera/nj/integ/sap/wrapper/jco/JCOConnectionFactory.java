/*
 * Builds a single JCo-backed CCI connection when constructed and serves that same instance from
 * getConnection, so every caller of one factory shares one connection. Record factories are
 * created fresh on each call, but each wraps that shared connection. Connection specs, metadata
 * and JNDI references throw UnsupportedOperationException.
 */
package jp.co.prinera.nj.integ.sap.wrapper.jco;

import javax.naming.NamingException;
import javax.naming.Reference;
import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionFactory;
import javax.resource.cci.ConnectionSpec;
import javax.resource.cci.RecordFactory;
import javax.resource.cci.ResourceAdapterMetaData;

import jp.co.prinera.nj.exp.UserException;
import jp.co.prinera.nj.integ.sap.rfcapi.ConnectInfo;

public class JCOConnectionFactory implements ConnectionFactory {

    private static final long serialVersionUID = -5704614999482534762L;
    /**
     * Created once by JCOUtil.createConnection in the constructor; a failure there surfaces as
     * UserException and no factory is built.
     */
    Connection _con;
	
	/**
	 * コンストラクタ
	 * @param info 接続情報
	 */
	public JCOConnectionFactory(ConnectInfo info) throws UserException{
		
		_con = JCOUtil.createConnection(info);
	}
	
	/**
	 * RFCの接続を取得する
	 */
	public Connection getConnection() throws ResourceException{
		// Returns the same shared instance on every call instead of opening a new one.
		return _con;
	}
	
	public RecordFactory getRecordFactory() throws ResourceException{
		// A new record factory per call, each bound to the one shared connection.
		return new JCORecordFactory(_con);
	}
	
	/**
	 * このメソッドはサポートしません。
	 * @throws ResourceException
	 * @throws UnsupportedOperationException
	 */
	public Connection getConnection(ConnectionSpec connectionSpec) throws ResourceException{
		throw new UnsupportedOperationException("メソッド：getConnection(ConnectionSpec)はサポートしてません。");
	}
	/**
	 * このメソッドはサポートしません。
	 * @throws ResourceException
	 * @throws UnsupportedOperationException
	 */
	public ResourceAdapterMetaData getMetaData() throws ResourceException{
		throw new UnsupportedOperationException("メソッド：getMetaData()はサポートしてません。");
	}
	/**
	 * このメソッドはサポートしません。
	 * @throws UnsupportedOperationException
	 */
	public void setReference(Reference reference){
		throw new UnsupportedOperationException("メソッド：setReference(Reference)はサポートしてません。");
	}
	/**
	 * このメソッドはサポートしません。
	 * @throws NamingException
	 * @throws UnsupportedOperationException
	 */
	public Reference getReference() throws NamingException{
		throw new UnsupportedOperationException("メソッド：getReference()はサポートしてません。");
	}
}
