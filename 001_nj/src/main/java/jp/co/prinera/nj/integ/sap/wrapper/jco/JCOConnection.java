/*
 * Adapts a JCo destination to the CCI Connection interface so callers written against CCI can run
 * SAP functions. createInteraction hands out a JCOInteraction bound to this connection, and that
 * interaction later reads the destination back through getJCOClient to execute each function. The
 * metadata, local transaction and auto-commit methods all throw UnsupportedOperationException.
 */
package jp.co.prinera.nj.integ.sap.wrapper.jco;

import com.sap.conn.jco.JCoDestination;

import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionMetaData;
import javax.resource.cci.Interaction;
import javax.resource.cci.LocalTransaction;
import javax.resource.cci.ResultSetInfo;

public class JCOConnection implements Connection{

	/**
	 * The destination that every interaction created here runs its functions against; it is set
	 * only in the constructor.
	 */
	private JCoDestination _client;
	private boolean _isPool;
	
	public JCOConnection(JCoDestination client, boolean isPool){
		_client = client;
		_isPool = isPool;
	}
	
	/**
	 * NJInteractionを生成する
	 */
	public Interaction createInteraction() throws ResourceException {
		// Each call returns a new interaction sharing this one connection, and
		// JCOInteraction.close delegates back to this object's close.
		return new JCOInteraction(this);
	}

	/**
	 * 接続を閉じる
	 */
	public void close() throws ResourceException {
		if(_isPool){
		}
	}

	/**
	 * 保持しているRFCのクライアントを取得する
	 * @return RFCクライアント
	 */
	public JCoDestination getJCOClient(){
		return _client;
	}
	
	/**
	 * このメソッドはサポートしません。<br>
	 * @throws ResourceException
	 * @throws UnsupportedOperationException
	 */
	public LocalTransaction getLocalTransaction() throws ResourceException {
		throw new UnsupportedOperationException("メソッド：getLocalTransaction()はサポートしてません。");
	}

	/**
	 * このメソッドはサポートしません。
	 * @throws ResourceException
	 * @throws UnsupportedOperationException
	 */
	public ConnectionMetaData getMetaData() throws ResourceException {
		throw new UnsupportedOperationException("メソッド：getMetaData()はサポートしてません。");
	}

	/**
	 * このメソッドはサポートしません。
	 * @throws ResourceException
	 * @throws UnsupportedOperationException
	 */
	public ResultSetInfo getResultSetInfo() throws ResourceException {
		throw new UnsupportedOperationException("メソッド：getResultSetInfo()はサポートしてません。");
	}

	/**
	 * このメソッドはサポートしません。
	 * @throws ResourceException
	 * @throws UnsupportedOperationException
	 */
	public void setAutoCommit(boolean autoCommit) throws ResourceException {
		throw new UnsupportedOperationException("メソッド：getResultSetInfo()はサポートしてません。");

		
	}

	/**
	 * このメソッドはサポートしません。
	 * @throws ResourceException
	 * @throws UnsupportedOperationException
	 */
	public boolean getAutoCommit() throws ResourceException {
		throw new UnsupportedOperationException("メソッド：getResultSetInfo()はサポートしてません。");

	}

}
